/*
 * Shows the same title-less, full-width three-switch layout as the per-match alerts dialog, but
 * its alert settings are not tied to any match. newInstance stores only the lineups, events and
 * goals flags in the argument Bundle, and onCreateDialog sets each switch from them. The save
 * button passes the current switch states to the host activity when it implements this class's own
 * OnAlertsChangedListener, then dismisses.
 */
package com.galvimex.andbotafogo.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.bo.AlertMatch;

public class CalendarAlertsDialogFragment extends DialogFragment {

    private static final String EXTRA_MATCH_ID = "extra_match_id";

    private static final String EXTRA_LINEUPS = "extra_lineups";
    private static final String EXTRA_EVENTS = "extra_events";
    private static final String EXTRA_GOALS = "extra_goals";

    /**
     * No match id is stored, so the callback carries only the three flags. The flags live in the
     * Bundle, which the framework restores when the fragment is re-created, rather than in fields.
     */
    public static CalendarAlertsDialogFragment newInstance(boolean lineups, boolean events, boolean goals) {
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_LINEUPS, lineups);
        args.putBoolean(EXTRA_EVENTS, events);
        args.putBoolean(EXTRA_GOALS, goals);
        CalendarAlertsDialogFragment dialog = new CalendarAlertsDialogFragment();
        dialog.setArguments(args);
        return dialog;
    }

    public static CalendarAlertsDialogFragment newInstance(AlertMatch alertMatch) {
        return newInstance(alertMatch.lineups, alertMatch.events, alertMatch.goals);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dlg = new Dialog(getActivity());
        // Must come before setContentView, because Android rejects window feature requests once
        // content is set.
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setFullWidthLayoutParams(dlg);
        dlg.setContentView(R.layout.alerts_dialog_layout);

        final View lineups = dlg.findViewById(R.id.lineups);
        setupRow(lineups, R.drawable.calendar_squad_alert_icon, R.string.alerts_escalation);
        final SwitchCompat lineupsSwitch = (SwitchCompat) lineups.findViewById(R.id.switch_button);
        lineupsSwitch.setChecked(getArguments().getBoolean(EXTRA_LINEUPS));

        final View events = dlg.findViewById(R.id.events);
        setupRow(events, R.drawable.calendar_time_alert_icon, R.string.alerts_events);
        final SwitchCompat eventsSwitch = (SwitchCompat) events.findViewById(R.id.switch_button);
        eventsSwitch.setChecked(getArguments().getBoolean(EXTRA_EVENTS));

        final View goals = dlg.findViewById(R.id.goals);
        setupRow(goals, R.drawable.calendar_goal_alert_icon, R.string.alerts_goals);
        final SwitchCompat goalsSwitch = (SwitchCompat) goals.findViewById(R.id.switch_button);
        goalsSwitch.setChecked(getArguments().getBoolean(EXTRA_GOALS));

        dlg.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check is against this class's nested interface, not the per-match one. A
                // host must implement the three-boolean onChange to receive the result.
                if (getActivity() instanceof OnAlertsChangedListener) {
                    ((OnAlertsChangedListener) getActivity()).onChange(
                            lineupsSwitch.isChecked(),
                            eventsSwitch.isChecked(),
                            goalsSwitch.isChecked());
                }
                // Closes even if no listener received the values.
                dismiss();
            }
        });

        return dlg;
    }

    private void setupRow(View parent, int iconResId, int textResId) {
        ImageView icon = (ImageView) parent.findViewById(R.id.image);
        icon.setImageResource(iconResId);
        TextView text = (TextView) parent.findViewById(R.id.text);
        text.setText(textResId);
    }

    /**
     * Starts from a copy of the existing window attributes and forces only width to MATCH_PARENT
     * and height to WRAP_CONTENT.
     */
    private void setFullWidthLayoutParams(Dialog dlg) {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        final Window window = dlg.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Its onChange has no match id, so its signature differs from the per-match variant and one
     * activity can implement both.
     */
    public interface OnAlertsChangedListener {
        void onChange(boolean lineups, boolean events, boolean goals);
    }
}
