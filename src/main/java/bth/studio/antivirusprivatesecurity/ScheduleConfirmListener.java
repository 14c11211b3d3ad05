package bth.studio.antivirusprivatesecurity;

import android.view.View;
import android.widget.ToggleButton;

import bth.studio.antivirusprivatesecurity.process.AlarmScheduler;

class ScheduleConfirmListener implements View.OnClickListener{
    final MainFragment fragment;

    private final ToggleButton scheduleToggle;

    ScheduleConfirmListener(MainFragment fragment, ToggleButton scheduleToggle) {
        this.fragment = fragment;
        this.scheduleToggle = scheduleToggle;
    }

    /**
     * Schedules the alarm if the schedule toggle is checked and cancels it otherwise. Either
     * way it then closes the dialog last created by the fragment.
     */
    public void onClick(View v) {
        if (scheduleToggle.isChecked()) {
            AlarmScheduler.schedule(fragment.getActivity()
                    .getApplicationContext());
        } else {
            AlarmScheduler.cancel(fragment.getActivity()
                    .getApplicationContext());
        }
        fragment.dialog.dismiss();
    }
}
