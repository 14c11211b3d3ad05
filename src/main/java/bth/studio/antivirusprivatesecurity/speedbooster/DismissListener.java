/*
 * Closes the result dialog built by SpeedBoosterActivity.showResultDialog when its OK button is
 * tapped; onClick uses only the dialog, not the stored activity.
 */
package bth.studio.antivirusprivatesecurity.speedbooster;

import android.app.Dialog;
import android.view.View;

class DismissListener implements View.OnClickListener 
{
    final SpeedBoosterActivity activity;
    private final Dialog dialog;
    
    DismissListener(SpeedBoosterActivity activity, Dialog dialog) 
    {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) 
    {
        dialog.dismiss();
    }   
}
