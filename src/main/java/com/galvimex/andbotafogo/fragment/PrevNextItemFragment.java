/*
 * Shows one match as a tappable card with team names, logos, scores, competition and status, and
 * keeps the score current while the match is live. The match comes wrapped with Parceler in the
 * arguments and is restored in onCreate. onViewCreated binds the views and fills them once through
 * initMatchView. For a live match, onResume starts a repeating task that requests the current
 * result every WAIT ms, onPause cancels it, and onRequestFinishedSuccess writes the returned
 * scores into the score views.
 */
package com.galvimex.andbotafogo.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.abstracts.NetcoDataFragment;
import com.galvimex.andbotafogo.data.DataService;
import com.galvimex.andbotafogo.helpers.Utils;
import com.galvimex.andbotafogo.phone.MatchesActivity;
import com.galvimex.asyncimageview.AsyncImageView;
import com.galvimex.gsm.bo.Match;

import org.parceler.Parcels;

public class PrevNextItemFragment extends NetcoDataFragment {

    private static final String EXTRA_MATCH = "extra_match";
    private AsyncImageView mTeam1Logo;
    private AsyncImageView mTeam2Logo;
    private TextView mTeam1Name;
    private TextView mTeam2Name;
    private TextView mScore1;
    private TextView mScore2;
    private TextView mCompetitionTime;
    private TextView mCompetition;

    private RelativeLayout parentLayout;
    private Match mMatch;

    /**
     * Delay in milliseconds between score requests, so 25000 means one request every 25 seconds.
     */
    private static final int WAIT = 25000;
    private final Handler handler = new Handler();

    /**
     * Sends a match-result request keyed by the match id and then re-posts itself, so one post
     * repeats every WAIT ms until removeCallbacks stops it; it reads mMatch.id, which is why
     * onResume posts it only when mMatch is set.
     */
    private final Runnable run = new Runnable() {
        @Override
        public void run() {
            Bundle bundle = new Bundle();
            bundle.putString("uID", mMatch.id);
            loadRequest(DataService.WORKER_TYPE.GET_MATCH_RESULT, bundle);
            handler.postDelayed(PrevNextItemFragment.this.run, WAIT);
        }
    };

    /**
     * No arguments are set, so mMatch stays null: initMatchView fills nothing, no polling starts,
     * and a tap passes null to MatchesActivity.launch.
     */
    public static PrevNextItemFragment newInstance() {
        return new PrevNextItemFragment();
    }

    public static PrevNextItemFragment newInstance(final Match match) {
        final Bundle args = new Bundle();
        args.putParcelable(EXTRA_MATCH, Parcels.wrap(match));
        final PrevNextItemFragment fragment = new PrevNextItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMatch = Parcels.unwrap(getArguments().getParcelable(EXTRA_MATCH));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first request goes out at once through post, and later ones follow every WAIT ms.
        if (mMatch != null && mMatch.isLive()) {
            handler.post(run);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the repeating request whenever the fragment leaves the foreground; onResume starts
        // a new chain.
        handler.removeCallbacks(run);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_header_matches, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MatchesActivity.launch(v.getContext(), mMatch);
            }
        });
        parentLayout = (RelativeLayout) view.findViewById(R.id.parent_layout);
        mTeam1Logo = (AsyncImageView) view.findViewById(R.id.flag_team_1);
        mTeam2Logo = (AsyncImageView) view.findViewById(R.id.flag_team_2);
        mTeam1Name = (TextView) view.findViewById(R.id.abbrev_team_1);
        mTeam2Name = (TextView) view.findViewById(R.id.abbrev_team_2);
        mScore1 = (TextView) view.findViewById(R.id.score_1);
        mScore2 = (TextView) view.findViewById(R.id.score_2);
        mCompetitionTime = (TextView) view.findViewById(R.id.competition_time);
        mCompetition = (TextView) view.findViewById(R.id.stadium);

        initMatchView();
        parentLayout.invalidate();
    }

    private void initMatchView() {
        if (mMatch != null) {
            mTeam1Name.setText(mMatch.part_a1_name);
            mTeam2Name.setText(mMatch.part_b1_name);
            if (mMatch.isFinished() || mMatch.isLive()) {
                // Dashes appear only when both scores are below zero, e.g. -1 and -1; if only one
                // is negative, both numbers are printed as they are, e.g. "-1" and "2".
                if (mMatch.full_score_a < 0 && mMatch.full_score_b < 0) {
                    mScore1.setText("-");
                    mScore2.setText("-");
                } else {
                    mScore1.setText(String.valueOf(mMatch.full_score_a));
                    mScore2.setText(String.valueOf(mMatch.full_score_b));
                }
            }
            // Live takes priority, then unconfirmed; otherwise the kickoff is written on two lines
            // from the pattern "dd/MM'\n'HH:mm", with "h" after the minutes.
            if (mMatch.isLive()) {
                mCompetitionTime.setText("Ao vivo");
            } else if (mMatch.isNotConfirmed()) {
                mCompetitionTime.setText("A definir");
            } else {
                mCompetitionTime.setText(Utils.format(mMatch.dateTime, "dd/MM'\n'HH:mm") + "h");
            }

            mCompetition.setText(mMatch.comp_name);
            mTeam1Logo.setUrl(mMatch.homeTeamLogo);
            mTeam2Logo.setUrl(mMatch.awayTeamLogo);
        }
    }

    @Override
    public void onRequestFinishedSuccess(DataService.WORKER_TYPE workerType, Bundle payload) {
        // Bundle.getInt yields 0 for an absent key, so a reply without scores shows 0 to 0. The
        // views exist by then because polling starts in onResume, after onViewCreated.
        if (workerType == DataService.WORKER_TYPE.GET_MATCH_RESULT) {
            final int score1 = payload.getInt("homeScore");
            final int score2 = payload.getInt("awayScore");
            mScore1.setText(String.valueOf(score1));
            mScore2.setText(String.valueOf(score2));
        }
    }

    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE workerType, Bundle payload) {
    }
}
