/*
 * Saves the slide switch position to the photoTip preference, which SettingActivity reads back,
 * defaulting to true, when it sets the switch up.
 */
package org.pelsaria.beautydetec.mine;

import org.pelsaria.beautydetec.utils.PreferenceUtils;
import org.pelsaria.beautydetec.view.SlideSwitch;

class PhotoTipSwitchListener implements SlideSwitch.OnSlideListener {
    final SettingActivity activity;

    PhotoTipSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOpen() {
        PreferenceUtils.put(activity, "photoTip", Boolean.valueOf(true));
    }

    @Override
    public void onClose() {
        PreferenceUtils.put(activity, "photoTip", Boolean.valueOf(false));
    }
}
