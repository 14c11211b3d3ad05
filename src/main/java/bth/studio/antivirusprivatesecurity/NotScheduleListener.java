/*
 * Makes the not-scheduled row of the schedule dialog act as a radio choice. A click checks its
 * toggle and unchecks the schedule toggle, and ScheduleConfirmListener later reads that toggle and
 * cancels the alarm.
 */
package bth.studio.antivirusprivatesecurity;

import android.view.View;
import android.widget.ToggleButton;

class NotScheduleListener implements View.OnClickListener {
    final MainFragment fragment;

    private final ToggleButton notScheduleToggle;
    private final ToggleButton scheduleToggle;

    NotScheduleListener(MainFragment fragment, ToggleButton notScheduleToggle, ToggleButton scheduleToggle) {
        this.fragment = fragment;
        this.notScheduleToggle = notScheduleToggle;
        this.scheduleToggle = scheduleToggle;
    }


    @Override
    public void onClick(View v) {
        notScheduleToggle.setChecked(true);
        scheduleToggle.setChecked(false);
    }
}
