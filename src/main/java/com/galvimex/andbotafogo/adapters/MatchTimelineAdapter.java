/*
 * Shows a match's timeline events as a non-clickable list, in the reverse of the order passed to
 * setData. getView picks one of three layouts per event: a time indicator for type "Times", a
 * message row for "comment" in any letter case, and otherwise an event row. That event row uses
 * the team A half when fk_team_id equals the home team id given to the constructor, and the team B
 * half for any other id. Event rows show the minute and either one player name or, for
 * substitutions, two names. They also show an icon pair chosen from the event type and, for
 * bookings, from its type code.
 */
package com.galvimex.andbotafogo.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.bo.TimelineEvent;
import com.galvimex.asyncimageview.AsyncImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MatchTimelineAdapter extends BaseAdapter {

    private final List<TimelineEvent> list = new ArrayList<>();
    private final LayoutInflater inflater;
    private final String homeTeam;
    private final Context context;

    public MatchTimelineAdapter(Context context, String homeTeam) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.homeTeam = homeTeam;
    }

    public void setData(List<TimelineEvent> events) {
        // Reverses the caller's list in place before copying it, so the caller's list order
        // changes too and the adapter shows the events last to first.
        Collections.reverse(events);
        list.clear();
        list.addAll(events);
        notifyDataSetChanged();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public TimelineEvent getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Stays null for header and comment rows, which are bound below by direct view lookups
        // instead.
        ViewHolder vh = null;
        TimelineEvent event = list.get(position);
        // A new view is inflated for every row and the passed-in view is never reused, so nothing
        // carries over from an earlier row. "Times" must match exactly, while "comment" ignores
        // letter case.
        if ("Times".equals(event.type)) { //Header
            view = inflater.inflate(R.layout.match_timeline_time_indicator_item, parent, false);
        } else if ("comment".equalsIgnoreCase(event.type)) {
            view = inflater.inflate(R.layout.match_timeline_message_item, parent, false);
        } else {
            view = inflater.inflate(R.layout.match_timeline_list_item, parent, false);
            vh = new ViewHolder();
            vh.teamAContentView = view.findViewById(R.id.teamAEventView);
            vh.teamAplayerSubsInName = (TextView) view.findViewById(R.id.teamAPlayerSubsIn);
            vh.teamAplayerSubsOutName = (TextView) view.findViewById(R.id.teamAplayerSubsOut);
            vh.teamAplayerName = (TextView) view.findViewById(R.id.teamAPlayerName);
            vh.teamAEventImage = (AsyncImageView) view.findViewById(R.id.teamAEventImage);
            vh.teamAInsideImage = (AsyncImageView) view.findViewById(R.id.teamAImageInside);

            vh.teamBContentView = view.findViewById(R.id.teamBEventView);
            vh.teamBplayerSubsInName = (TextView) view.findViewById(R.id.teamBSubsIn);
            vh.teamBplayerSubsOutName = (TextView) view.findViewById(R.id.teamBSubsOut);
            vh.teamBplayerName = (TextView) view.findViewById(R.id.teamBPlayerName);
            vh.teamBEventImage = (AsyncImageView) view.findViewById(R.id.teamBEventsImage);
            vh.teamBInsideImage = (AsyncImageView) view.findViewById(R.id.teamBInsideImage);
            vh.textViewTime = (TextView) view.findViewById(R.id.text_view_event);

            view.setTag(vh);
        }

        if ("Times".equals(event.type)) { //Header
            TextView timeContentText = (TextView) view.findViewById(R.id.match_event_time_text);
            timeContentText.setText(event.message);
        } else if ("comment".equalsIgnoreCase(event.type)) {
            final TextView teamCommentTime = (TextView) view.findViewById(R.id.teamCommentTime);
            final TextView teamComment = (TextView) view.findViewById(R.id.teamComment);

            // Comments at minute zero or below show no time label.
            if (event.minute <= 0) {
                teamCommentTime.setVisibility(View.GONE);
            } else {
                teamCommentTime.setVisibility(View.VISIBLE);
                teamCommentTime.setText(event.minute + "'");
            }

            teamComment.setText(event.message);
        } else if (homeTeam.equals(event.fk_team_id)) {
            vh.teamBContentView.setVisibility(View.INVISIBLE);
            vh.teamAContentView.setVisibility(View.VISIBLE);

            // The minute is formatted through the timeline_min_format string resource.
            vh.textViewTime.setText(context.getString(R.string.timeline_min_format, event.minute));

            /**
             * Substitutions are a special case:
             * they show two names.
             */
            if (event.type.equals("substitution")) {
                vh.teamAEventImage.setImageResource(R.drawable.balloon_events_image);
                vh.teamAInsideImage.setImageResource(R.drawable.substitution_events_image);
                // person_name2 is shown as the player coming in and person_name as the player
                // going out.
                vh.teamAplayerSubsInName.setText(event.person_name2);
                vh.teamAplayerSubsOutName.setText(event.person_name);
                vh.teamAplayerSubsInName.setVisibility(View.VISIBLE);
                vh.teamAplayerSubsOutName.setVisibility(View.VISIBLE);
                vh.teamAplayerName.setVisibility(View.INVISIBLE);
            } else {
                vh.teamAplayerSubsOutName.setVisibility(View.INVISIBLE);
                vh.teamAplayerSubsInName.setVisibility(View.INVISIBLE);
                vh.teamAplayerName.setVisibility(View.VISIBLE);
                vh.teamAplayerName.setText(event.person_name);
            }
            // Bookings get icons only for type codes RC and YC. Any other code, and any type other
            // than substitution, goal or booking, keeps the images the freshly inflated layout
            // provides.
            if (TextUtils.equals(event.type, "Goals")) {
                vh.teamAEventImage.setImageResource(R.drawable.balloon_events_image);
                vh.teamAInsideImage.setImageResource(R.drawable.ball_events_image);
            } else if ("Bookings".equals(event.type)) {
                if (TextUtils.equals(event.type_code, "RC")) {
                    vh.teamAEventImage.setImageResource(R.drawable.balloon_events_image);
                    vh.teamAInsideImage.setImageResource(R.drawable.red_card_events_image);
                } else if (TextUtils.equals(event.type_code, "YC")) {
                    vh.teamAEventImage.setImageResource(R.drawable.balloon_events_image);
                    vh.teamAInsideImage.setImageResource(R.drawable.yellow_card_events_image);
                }
            }

        } else {
            vh.teamAContentView.setVisibility(View.INVISIBLE);
            vh.teamBContentView.setVisibility(View.VISIBLE);

            vh.textViewTime.setText(context.getString(R.string.timeline_min_format, event.minute));

            /**
             * Substitutions are a special case:
             * they show two names.
             */
            if ("substitution".equals(event.type)) {
                // Team B uses a different balloon drawable from team A in all four icon cases.
                vh.teamBEventImage.setImageResource(R.drawable.icone_balao_direita);
                vh.teamBInsideImage.setImageResource(R.drawable.substitution_events_image);
                vh.teamBplayerSubsInName.setText(event.person_name2);
                vh.teamBplayerSubsOutName.setText(event.person_name);
                vh.teamBplayerSubsInName.setVisibility(View.VISIBLE);
                vh.teamBplayerSubsOutName.setVisibility(View.VISIBLE);
                vh.teamBplayerName.setVisibility(View.INVISIBLE);
            } else {
                vh.teamBplayerSubsOutName.setVisibility(View.INVISIBLE);
                vh.teamBplayerSubsInName.setVisibility(View.INVISIBLE);
                vh.teamBplayerName.setVisibility(View.VISIBLE);
                vh.teamBplayerName.setText(event.person_name);
            }
            if (event.type.equals("Goals")) {
                vh.teamBEventImage.setImageResource(R.drawable.icone_balao_direita);
                vh.teamBInsideImage.setImageResource(R.drawable.ball_events_image);
            } else if ("Bookings".equals(event.type)) {
                if (TextUtils.equals(event.type_code, "RC")) {
                    vh.teamBEventImage.setImageResource(R.drawable.icone_balao_direita);
                    vh.teamBInsideImage.setImageResource(R.drawable.red_card_events_image);
                } else if (TextUtils.equals(event.type_code, "YC")) {
                    vh.teamBEventImage.setImageResource(R.drawable.icone_balao_direita);
                    vh.teamBInsideImage.setImageResource(R.drawable.yellow_card_events_image);
                }
            }
        }


        return view;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Every row is disabled, so no timeline entry can be clicked or selected.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * Views of an event row, stored in the row's tag; header and comment rows get no holder.
     */
    private class ViewHolder {
        View teamAContentView;
        TextView teamAplayerName;
        TextView teamAplayerSubsInName;
        TextView teamAplayerSubsOutName;
        AsyncImageView teamAEventImage;
        AsyncImageView teamAInsideImage;

        View teamBContentView;
        TextView teamBplayerName;
        TextView teamBplayerSubsInName;
        TextView teamBplayerSubsOutName;
        AsyncImageView teamBEventImage;
        AsyncImageView teamBInsideImage;
        TextView teamComment;
        TextView textViewTime;
    }

    /**
     * Returns the localized label for the four known raw type strings, and returns any other
     * value, including null, unchanged.
     */
    private String getLocalizedEventType(String type) {
        if (TextUtils.equals("Goals", type)) {
            type = context.getString(R.string.event_type_goals);
        } else if (TextUtils.equals("Times", type)) {
            type = context.getString(R.string.event_type_times);
        } else if (TextUtils.equals("Bookings", type)) {
            type = context.getString(R.string.event_type_cards);
        } else if (TextUtils.equals("substitution", type)) {
            type = context.getString(R.string.event_type_substitution);
        }
        return type;
    }
}
