/*
 * Logs out when the dialog's confirm button is pressed, by wiping stored preferences and closing
 * the settings screen.
 */
package org.pelsaria.beautydetec.mine;

import android.content.DialogInterface;

import org.pelsaria.beautydetec.utils.PreferenceUtils;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    LogoutConfirmListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PreferenceUtils.clear(activity);
        // Written after clear, because clear would otherwise wipe this flag as well.
        PreferenceUtils.put(activity, "isFirst", Boolean.valueOf(false));
        activity.finish();
    }
}
