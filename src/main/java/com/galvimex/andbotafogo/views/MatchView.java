/*
 * Renders one match as a card: both team logos, local date and kick-off time, stadium, competition
 * name, score and an alert toggle. Logos load through Picasso with a default placeholder. The
 * kick-off text comes from a GMT timestamp reformatted in the device time zone. Whether the match
 * is still pre-match decides the rest. Before kick-off, the time box shows, the score box is
 * hidden, and the alert icon is enabled and tagged with the match's alert settings; otherwise the
 * score shows and the icon is disabled. All three constructors inflate the same layout and look up
 * the same children.
 */
package com.galvimex.andbotafogo.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.bo.AlertMatch;
import com.galvimex.andbotafogo.helpers.Helper;
import com.galvimex.gsm.bo.Match;
import com.galvimex.utils.Utils;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

public class MatchView extends LinearLayout {
    /**
     * Day and month only, separated by a dot, formatted in the default time zone.
     */
    private static final SimpleDateFormat sDateTimeFormat = new SimpleDateFormat("dd'.'MM");
    private final ImageView team_a_logo;
    private final ImageView team_b_logo;
    private final TextView  date;
    private final TextView  time;
    private final TextView  stadium;
    private final TextView  championship;
    private final TextView  score_a;
    private final TextView  score_b;
    private final View      score_box;
    private final View      time_box;
    /**
     * Hidden at construction; setMatch changes its listener, tag, enabled and activated state, but
     * never its visibility.
     */
    private final ImageView alerts_icon;

    public MatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_match, this);

        team_a_logo = (ImageView) findViewById(R.id.team_a_logo);
        team_b_logo = (ImageView) findViewById(R.id.team_b_logo);
        date = (TextView) findViewById(R.id.date);
        time = (TextView) findViewById(R.id.time);
        stadium = (TextView) findViewById(R.id.stadium);
        championship = (TextView) findViewById(R.id.championship);
        score_a = (TextView) findViewById(R.id.score_a);
        score_b = (TextView) findViewById(R.id.score_b);
        score_box = findViewById(R.id.score_box);
        time_box = findViewById(R.id.time_box);
        alerts_icon = (ImageView) findViewById(R.id.alerts);
        alerts_icon.setVisibility(GONE);
    }

    public MatchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.view_match, this);

        team_a_logo = (ImageView) findViewById(R.id.team_a_logo);
        team_b_logo = (ImageView) findViewById(R.id.team_b_logo);
        date = (TextView) findViewById(R.id.date);
        time = (TextView) findViewById(R.id.time);
        stadium = (TextView) findViewById(R.id.stadium);
        championship = (TextView) findViewById(R.id.championship);
        score_a = (TextView) findViewById(R.id.score_a);
        score_b = (TextView) findViewById(R.id.score_b);
        score_box = findViewById(R.id.score_box);
        time_box = findViewById(R.id.time_box);
        alerts_icon = (ImageView) findViewById(R.id.alerts);
        alerts_icon.setVisibility(GONE);
    }

    public MatchView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.view_match, this);

        team_a_logo = (ImageView) findViewById(R.id.team_a_logo);
        team_b_logo = (ImageView) findViewById(R.id.team_b_logo);
        date = (TextView) findViewById(R.id.date);
        time = (TextView) findViewById(R.id.time);
        stadium = (TextView) findViewById(R.id.stadium);
        championship = (TextView) findViewById(R.id.championship);
        score_a = (TextView) findViewById(R.id.score_a);
        score_b = (TextView) findViewById(R.id.score_b);
        score_box = findViewById(R.id.score_box);
        time_box = findViewById(R.id.time_box);
        alerts_icon = (ImageView) findViewById(R.id.alerts);
        alerts_icon.setVisibility(GONE);
    }

    public void setMatch(Match match, OnClickListener onAlertsClickListener, Map<String, AlertMatch> alerts) {
        // An empty URL loads nothing: a reused view drops its pending load and shows the default logo.
        if (!TextUtils.isEmpty(match.homeTeamLogo)) {
            Picasso.with(getContext()).load(match.homeTeamLogo).placeholder(R.drawable.def_logo).into(team_a_logo);
        } else {
            Picasso.with(getContext()).load((String) null).placeholder(R.drawable.def_logo).into(team_a_logo);
        }

        if (!TextUtils.isEmpty(match.awayTeamLogo)) {
            Picasso.with(getContext()).load(match.awayTeamLogo).placeholder(R.drawable.def_logo).into(team_b_logo);
        } else {
            Picasso.with(getContext()).load((String) null).placeholder(R.drawable.def_logo).into(team_b_logo);
        }

        try {
            // The incoming timestamp text is read as GMT.
            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            Date value = formatter.parse(match.dateTime);

            // Formatting the same instant in the device time zone produces local wall-clock text,
            // which Utils.toLong turns into the long that is later wrapped in a Date.
            formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            formatter.setTimeZone(TimeZone.getDefault());

            long timeDate = Utils.toLong(formatter.format(value));

            date.setText(sDateTimeFormat.format(new Date(timeDate)));

            String startMatchTime;
            // When the minute text is 00, only the hour text followed by h is shown; otherwise the
            // minutes follow, suffixed with min.
            if (!Utils.formatDate("mm", timeDate).equals("00")) {
                startMatchTime = Utils.formatDate("kk", timeDate) + "h " + Utils.formatDate("mm", timeDate) + "min";
            } else {
                startMatchTime = Utils.formatDate("kk", timeDate) + "h";
            }

            time.setText(startMatchTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(match.stadium)) {
            stadium.setVisibility(View.VISIBLE);
            stadium.setText(match.stadium);
        } else {
            stadium.setVisibility(View.GONE);
        }

        // compId is narrowed to int for the name lookup.
        championship.setText(Helper.loadCompName(getContext(), (int) match.compId));
        score_a.setText(String.valueOf(match.full_score_a));
        score_b.setText(String.valueOf(match.full_score_b));

        if (match.isPreMatch()) {
            time_box.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the box's space, so the card's layout does not
            // shift between the pre-match state and the state after kick-off.
            score_box.setVisibility(View.INVISIBLE);

            // With a null listener, any listener attached earlier stays in place.
            if (onAlertsClickListener != null) {
                alerts_icon.setOnClickListener(onAlertsClickListener);
            }

            // alerts must be non-null here. An entry counts as active only if at least one of
            // goals, lineups or events is set. Otherwise the tag gets a fresh all-false
            // AlertMatch, so in this branch a click listener always finds an AlertMatch tag.
            if (alerts.containsKey(match.id) && (alerts.get(match.id).goals || alerts.get(match.id).lineups || alerts.get(match.id).events)) {
                alerts_icon.setTag(alerts.get(match.id));
                alerts_icon.setActivated(true);
            } else {
                alerts_icon.setTag(new AlertMatch(match.id, false, false, false));
                alerts_icon.setActivated(false);
            }
            alerts_icon.setEnabled(true);

        } else {
            time_box.setVisibility(View.INVISIBLE);
            score_box.setVisibility(View.VISIBLE);

            // After kick-off the toggle is disabled and shown as not activated; its tag keeps
            // whatever was last set.
            alerts_icon.setEnabled(false);
            alerts_icon.setActivated(false);
        }
    }
}
