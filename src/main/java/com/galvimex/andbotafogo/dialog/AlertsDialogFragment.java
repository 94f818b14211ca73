/*
 * Shows a title-less, full-width dialog with three switch rows (lineups, events, goals) for one
 * match, each starting from the flag it was created with. The match id and the three flags travel
 * through the fragment's argument Bundle: newInstance writes them and onCreateDialog reads them
 * back to build the rows. Pressing save reads the switches as they are at that moment and hands
 * them, with the match id, to the host activity if it implements OnAlertsChangedListener. The
 * dialog then closes either way.
 */
package com.galvimex.andbotafogo.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.bo.AlertMatch;

public class AlertsDialogFragment extends DialogFragment {

    /**
     * These Bundle keys are shared by newInstance and onCreateDialog; if one side changes alone,
     * getBoolean falls back to false and getString to null.
     */
    private static final String EXTRA_MATCH_ID = "extra_match_id";

    private static final String EXTRA_LINEUPS = "extra_lineups";
    private static final String EXTRA_EVENTS = "extra_events";
    private static final String EXTRA_GOALS = "extra_goals";

    public static AlertsDialogFragment newInstance(String matchId, boolean lineups, boolean events, boolean goals) {
        Bundle args = new Bundle();
        args.putString(EXTRA_MATCH_ID, matchId);
        args.putBoolean(EXTRA_LINEUPS, lineups);
        args.putBoolean(EXTRA_EVENTS, events);
        args.putBoolean(EXTRA_GOALS, goals);
        AlertsDialogFragment dialog = new AlertsDialogFragment();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * The four values are read when the dialog is created, so later changes to the AlertMatch's
     * boolean fields do not reach this dialog.
     */
    public static AlertsDialogFragment newInstance(AlertMatch alertMatch) {
        return newInstance(alertMatch.id, alertMatch.lineups, alertMatch.events, alertMatch.goals);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read once and captured by the save listener, so the callback reports the id the dialog
        // was created for.
        final String matchId = getArguments().getString(EXTRA_MATCH_ID);

        Dialog dlg = new Dialog(getActivity());
        // Android requires window features to be requested before setContentView, so this call
        // must come first.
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
                if (getActivity() instanceof OnAlertsChangedListener) {
                    ((OnAlertsChangedListener) getActivity()).onChange(matchId,
                            lineupsSwitch.isChecked(),
                            eventsSwitch.isChecked(),
                            goalsSwitch.isChecked());
                }
                // Runs even when the host does not implement the listener, and in that case the
                // choices are dropped.
                dismiss();
            }
        });

        return dlg;
    }

    /**
     * Each row layout must contain views with ids image and text, and the casts fail if those are
     * other view types.
     */
    private void setupRow(View parent, int iconResId, int textResId) {
        ImageView icon = (ImageView) parent.findViewById(R.id.image);
        icon.setImageResource(iconResId);
        TextView text = (TextView) parent.findViewById(R.id.text);
        text.setText(textResId);
    }

    /**
     * Copies the window's current attributes and overrides only width and height. The MATCH_PARENT
     * width lets the dialog span the screen, while its height follows the content.
     */
    private void setFullWidthLayoutParams(Dialog dlg) {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        final Window window = dlg.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    public interface OnAlertsChangedListener {
        void onChange(String matchId, boolean lineups, boolean events, boolean goals);
    }
}
