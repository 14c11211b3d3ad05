/*
 * Handles the scheduled row of the schedule dialog. It opens MainFragment's time picker, checks
 * the schedule toggle and unchecks the other, so ScheduleConfirmListener schedules the alarm when
 * OK is pressed.
 */
package bth.studio.antivirusprivatesecurity;

import android.view.View;
import android.widget.ToggleButton;

class ScheduleListener implements View.OnClickListener {
    final MainFragment fragment;

    private final ToggleButton notScheduleToggle;
    private final ToggleButton scheduleToggle;

    ScheduleListener(MainFragment fragment, ToggleButton notScheduleToggle, ToggleButton scheduleToggle) {
        this.fragment = fragment;
        this.notScheduleToggle = notScheduleToggle;
        this.scheduleToggle = scheduleToggle;
    }

    @Override
    public void onClick(View v) {
        fragment.showTimePicker();
        notScheduleToggle.setChecked(false);
        scheduleToggle.setChecked(true);
    }
}
