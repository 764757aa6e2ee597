/*
 * Turns the result of the update check started in SettingActivity into feedback: status 0 opens
 * the library's update dialog, and statuses 1 and 3 show toasts built from the noupdate and
 * timeout strings.
 */
package org.pelsaria.beautydetec.mine;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.utils.ToastUtils;

class UpdateResponseListener implements UmengUpdateListener {
    final SettingActivity activity;

    UpdateResponseListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        switch (updateStatus) {
            case 0:
                UmengUpdateAgent.showUpdateDialog(activity, updateInfo);
                break;
            case 1:
                ToastUtils.getInstance().showToast(activity,
                        activity.getResources().getString(R.string.noupdate));
                break;
            case 3:
                ToastUtils.getInstance().showToast(activity,
                        activity.getResources().getString(R.string.timeout));
                break;
            // Any other status gives the user no feedback at all.
            default:
                break;
        }
    }
}
