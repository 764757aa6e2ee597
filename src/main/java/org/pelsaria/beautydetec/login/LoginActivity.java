/*
 * Logs the user in with phone and password. login builds a Basic credential, saves it as the
 * stored token, shows a progress dialog and asks AuthApi to log in, with LoginSuccessCallback
 * receiving the reply. The register and forgot-password links open RegisterActivity with type 1 or
 * 2. Leaving by back or the title-bar button runs close, which blanks the saved token and clears
 * HomeActivity.loginPending, so nothing from an unfinished login remains.
 */
package org.pelsaria.beautydetec.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import com.easemob.chat.EMChatManager;

import org.pelsaria.beautydetec.BaseActivity;
import org.pelsaria.beautydetec.HomeActivity;
import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.api.AuthApi;
import org.pelsaria.beautydetec.utils.LogUtils;
import org.pelsaria.beautydetec.utils.PreferenceUtils;
import org.pelsaria.beautydetec.utils.ProgressDialogHelper;
import org.pelsaria.beautydetec.utils.ToastUtils;

/**
 * 手机号登录，可进入注册和找回密码
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneView;
    private EditText passwordView;
    /**
     * Created only in login, so it stays null until the first login attempt; dismissDialog checks
     * for that.
     */
    private Dialog progressDialog; //加载对话框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterTitleRes(R.string.login_title);
        setLeftIcon(R.drawable.arrow_left);
        setRightHidden(true);
        inflateContent(R.layout.activity_login);
    }

    @Override
    protected void initViews(View parentView) {
        phoneView = (EditText) findViewById(R.id.login_et_phone);
        passwordView = (EditText) findViewById(R.id.login_et_password);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.login_btn_login).setOnClickListener(this);
        findViewById(R.id.login_tv_register).setOnClickListener(this);
        findViewById(R.id.login_tv_forget).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn_login:
                login();
                break;
            case R.id.login_tv_register:
                startRegister(1);
                break;
            case R.id.login_tv_forget:
                startRegister(2);
                break;
            default:
                break;
        }
    }

    /**
     * 注册(1)或找回密码(2)
     */
    private void startRegister(int type) {
        // RegisterActivity reads this type extra and falls back to 1 when it is missing.
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
        // Slides the new screen in from the right; close and RegisterActivity play the reverse
        // pair when leaving.
        overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    /**
     * 用手机号和密码登录，token为两者的HTTP Basic认证
     */
    private void login() {
        // The phone is trimmed but the password is used exactly as typed, so spaces in it count.
        String phone = phoneView.getText().toString().trim();
        String password = passwordView.getText().toString();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            ToastUtils.getInstance().showToast(this, R.string.login_empty);
            return;
        }
        // For phone 13800000000 and password abc, the encoded text is 13800000000:abc. NO_WRAP
        // keeps line breaks out of the Base64 output, which would otherwise break the header
        // value.
        String token = "Basic " + Base64.encodeToString((phone + ":" + password).getBytes(), Base64.NO_WRAP);
        // The token is stored before the server has answered; close blanks it again if the user
        // leaves without logging in.
        PreferenceUtils.put(this, "token", token);
        PreferenceUtils.put(this, "logintype", "phonelogin");
        // 登录成功后重新打开的HomeActivity据此跳到我的tab
        HomeActivity.loginPending = true;

        progressDialog = ProgressDialogHelper.createProgressDialogById(this, R.string.login_logining);
        progressDialog.show(); // 显示进度条
        AuthApi.getInstance(this).login(token, new LoginSuccessCallback(this, getString(R.string.login_success)));
    }

    /**
     * 关闭加载dialog
     */
    final void dismissDialog() {
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
    }

    /**
     * 聊天登录成功后加载联系人列表
     */
    final void initContacts() {
        // Prints only when LogUtils.enabled is true.
        LogUtils.log("contacts: " + EMChatManager.getInstance().getContactUserNames());
    }

    @Override
    protected void onRightClick(View view) {
        close();
    }

    @Override
    public void onBackPressed() {   // 监听手机返回按键
        close();
    }

    /**
     * 未登录就离开：去掉未被服务器接受的token
     */
    private void close() {
        // Leaves an empty string rather than removing the key; TokenStringRequest sends no
        // Authorization header for an empty token.
        PreferenceUtils.put(this, "token", "");
        HomeActivity.loginPending = false;
        finish();
        overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
    }
}
