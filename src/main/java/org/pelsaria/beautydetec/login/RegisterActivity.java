/*
 * Serves three flows from one screen, chosen by the type extra: registering (1), resetting a
 * forgotten password (2) and changing the password from settings (any other value). Both buttons
 * first require a valid phone number. The code button starts the countdown and asks AuthApi for a
 * captcha, whose reply comes back to this activity's onResponse. The submit button checks the code
 * and password, shows a progress dialog and sends the request for the current type with its own
 * callback, which uses dismissDialog and finishes the activity when the reply parses.
 */
package org.pelsaria.beautydetec.login;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;
import org.pelsaria.beautydetec.BaseActivity;
import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.api.AuthApi;
import org.pelsaria.beautydetec.callback.ResponseCallback;
import org.pelsaria.beautydetec.utils.AreaDatabase;
import org.pelsaria.beautydetec.utils.NetworkUtils;
import org.pelsaria.beautydetec.utils.PhoneUtils;
import org.pelsaria.beautydetec.utils.ProgressDialogHelper;
import org.pelsaria.beautydetec.utils.ToastUtils;

/**
 * type 1 注册，2 找回密码，3 设置中修改密码
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {
    private EditText phoneView;
    private EditText codeView;
    private EditText passwordView;
    /**
     * Not private, so other classes in this package can reach the button.
     */
    Button sendCodeButton;
    private int type;
    private CodeCountDownTimer timer;
    private Dialog progressDialog; //加载对话框
    /**
     * Set only for the change-password type, just before its request; ChangePasswordCallback saves
     * it once a reply parses.
     */
    String newToken; //修改密码成功后保存的token

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Defaults to registration when the extra is missing; the title, the submit label in
        // initData and submit all branch on this value.
        type = getIntent().getIntExtra("type", 1);
        super.onCreate(savedInstanceState);
        if (type == 1) {
            setCenterTitleRes(R.string.login_register);
        } else if (type == 2) {
            setCenterTitleRes(R.string.login_forget);
        } else {
            setCenterTitleRes(R.string.login_change_password);
        }
        setLeftIcon(R.drawable.arrow_left);
        setRightHidden(true);
        inflateContent(R.layout.activity_register);
    }

    @Override
    protected void initViews(View parentView) {
        phoneView = (EditText) findViewById(R.id.register_et_phone);
        codeView = (EditText) findViewById(R.id.register_et_code);
        passwordView = (EditText) findViewById(R.id.register_et_password);
        sendCodeButton = (Button) findViewById(R.id.register_btn_code);
    }

    @Override
    protected void initData() {
        // Counts down 60 seconds in 1-second ticks; cancelled in onDestroy.
        timer = new CodeCountDownTimer(this, 60000, 1000);
        ((Button) findViewById(R.id.register_btn_submit)).setText(type == 1 ? R.string.login_register : R.string.sure);
    }

    @Override
    protected void initListeners() {
        sendCodeButton.setOnClickListener(this);
        findViewById(R.id.register_btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String phone = phoneView.getText().toString().trim();
        // Runs before either button's action, so neither a captcha request nor a submit is sent
        // for an invalid number.
        if (!PhoneUtils.isPhoneValid(phone)) {
            ToastUtils.getInstance().showToast(this, R.string.input_phone_error);
            return;
        }
        if (v.getId() == R.id.register_btn_code) {
            // The countdown starts when the request is sent, whatever the reply turns out to be.
            timer.start();
            AuthApi.getInstance(this).getCaptcha(phone, this);
        } else {
            submit(phone);
        }
    }

    /**
     * 获取验证码的回复
     */
    @Override
    public void onResponse(String response) {
        try {
            // Replies that are not JSON or lack a message show nothing; the exception is only
            // printed.
            ToastUtils.getInstance().showToast(this, new JSONObject(response).getString("message"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void submit(String phone) {
        String code = codeView.getText().toString().trim();
        String password = passwordView.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.getInstance().showToast(this, R.string.login_code_empty);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.getInstance().showToast(this, R.string.login_password_empty);
            return;
        }
        progressDialog = ProgressDialogHelper.createProgressDialogById(this, R.string.submiting);
        progressDialog.show(); // 显示进度条
        AuthApi api = AuthApi.getInstance(this);
        if (type == 1) {
            // 定位到的城市在地区库中的省份和城市ID，没有定位到时都为1
            int provinceId = 1;
            int cityId = 1;
            // NetworkUtils.city stays null until a location has been stored, and in that case
            // registration uses IDs 1 and 1.
            if (!TextUtils.isEmpty(NetworkUtils.city)) {
                AreaDatabase.AreaEntry area = AreaDatabase.getInstance(this).findByName("china", NetworkUtils.city);
                if (area != null) {
                    provinceId = area.proId;
                    cityId = area.cityId;
                }
            }
            api.register(phone, code, password, 1, provinceId, cityId, new RegisterCallback(this));
        } else if (type == 2) {
            // Reset and change both call changePassword; they differ only in the callback, and
            // change also prepares newToken.
            api.changePassword(phone, code, password, new ResetPasswordCallback(this));
        } else {
            // Built the same way as the login token, but from the phone and the new password.
            newToken = "Basic " + Base64.encodeToString((phone + ":" + password).getBytes(), Base64.NO_WRAP);
            api.changePassword(phone, code, password, new ChangePasswordCallback(this));
        }
    }

    /**
     * 关闭加载dialog
     */
    final void dismissDialog() {
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it does not keep ticking after the activity is gone.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onRightClick(View view) {
        finish();
        overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
    }

    @Override
    public void onBackPressed() {   // 监听手机返回按键
        finish();
        overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
    }
}
