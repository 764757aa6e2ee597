/*
 * Settings screen that offers a password change, an update check, cache clearing, logout and a
 * photo tip toggle. initViews wires the rows to onClick and restores the switch and the cache size
 * label. initData then hides the password row for logins other than phone, so it depends on
 * passwordLayout having been set first. onClick dispatches by view id, and the logout and update
 * branches hand their results to separate listener classes in this package.
 */
package org.pelsaria.beautydetec.mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;

import org.pelsaria.beautydetec.BaseActivity;
import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.login.RegisterActivity;
import org.pelsaria.beautydetec.utils.FileUtils;
import org.pelsaria.beautydetec.utils.PreferenceUtils;
import org.pelsaria.beautydetec.view.SlideSwitch;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private SlideSwitch photoSwitch;
    private TextView cacheTextView;
    private RelativeLayout passwordLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterTitleRes(R.string.option);
        setLeftIcon(R.drawable.arrow_left);
        setLeftTextColor(R.color.title_text_selectior);
        setRightHidden(true);
        inflateContent(R.layout.activity_setting);
    }

    @Override
    protected void onRightClick(View view) {
        // The title-bar handler and the back key both finish with the same slide-out transition,
        // which is set right after finish so it applies to this exit.
        finish();
        overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
    }

    @Override
    protected void initViews(View view) {
        cacheTextView = (TextView) findViewById(R.id.set_clear_tv_cache);
        passwordLayout = (RelativeLayout) findViewById(R.id.set_password);
        passwordLayout.setOnClickListener(this);
        findViewById(R.id.set_update).setOnClickListener(this);
        findViewById(R.id.set_clear).setOnClickListener(this);
        findViewById(R.id.set_exit).setOnClickListener(this);
        photoSwitch = (SlideSwitch) findViewById(R.id.set_photo_slideSwitch);
        // A missing preference counts as on, so the tip switch starts open until the user first
        // slides it.
        boolean phototip = (Boolean) PreferenceUtils.get(this, "photoTip", Boolean.valueOf(true));
        photoSwitch.setOpen(phototip);
        photoSwitch.setOnSlideListener(new PhotoTipSwitchListener(this));
        int cacheSize = FileUtils.getCacheSize(this);
        // A zero cache size shows an empty label rather than a formatted zero.
        if (cacheSize != 0) {
            cacheTextView.setText(FileUtils.formatSize(cacheSize));
        } else {
            cacheTextView.setText("");
        }
    }

    @Override
    protected void initData() {
        // An absent login type is treated as phonelogin, so the password row shows by default.
        String loginType = (String) PreferenceUtils.get(this, "logintype", "phonelogin");
        // Changing the password is only offered to accounts that signed in by phone
        if ("phonelogin".equals(loginType)) {
            passwordLayout.setVisibility(View.VISIBLE);
        } else {
            passwordLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.set_password:
                Intent registerIntent = new Intent(this, RegisterActivity.class);
                registerIntent.putExtra("type", 3);
                startActivity(registerIntent);
                break;
            case R.id.set_update:
                // Lets the check run on any network, not only Wi-Fi; the listener is set before
                // update so the result reaches it.
                UmengUpdateAgent.setUpdateOnlyWifi(false);
                UmengUpdateAgent.setUpdateListener(new UpdateResponseListener(this));
                UmengUpdateAgent.update(this);
                break;
            case R.id.set_clear:
                FileUtils.clearCache(this);
                // The label is blanked at once, matching the empty text initViews shows for a
                // zero-size cache.
                cacheTextView.setText("");
                break;
            case R.id.set_exit:
                logout();
                break;
            default:
                break;
        }
    }

    private void logout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.logout);
        builder.setMessage(R.string.confirm_logout);
        builder.setPositiveButton(R.string.sure, new LogoutConfirmListener(this));
        builder.setNegativeButton(R.string.cancel, new LogoutCancelListener(this));
        builder.create().show();
    }
}
