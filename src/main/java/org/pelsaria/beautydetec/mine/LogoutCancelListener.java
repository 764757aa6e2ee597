/*
 * Backs the logout dialog's cancel button; onClick does nothing, so the dialog closes on its own
 * and the session stays as it was.
 */
package org.pelsaria.beautydetec.mine;

import android.content.DialogInterface;

class LogoutCancelListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    LogoutCancelListener(SettingActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
