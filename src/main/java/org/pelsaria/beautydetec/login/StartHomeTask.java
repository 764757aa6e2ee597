package org.pelsaria.beautydetec.login;

import android.content.Intent;

import org.pelsaria.beautydetec.HomeActivity;
import org.pelsaria.beautydetec.utils.ToastUtils;

class StartHomeTask implements Runnable {

    private final String account;
    final LoginSuccessCallback loginSuccessCallback;

    StartHomeTask(LoginSuccessCallback loginSuccessCallback, String account) {
        this.loginSuccessCallback = loginSuccessCallback;
        this.account = account;
    }

    @Override
    public void run() {
        loginSuccessCallback.loginActivity.startActivity(new Intent(loginSuccessCallback.loginActivity, HomeActivity.class));
        ToastUtils.getInstance().showToast(loginSuccessCallback.loginActivity, account);
        loginSuccessCallback.loginActivity.dismissDialog();
        loginSuccessCallback.loginActivity.finish();
    }
}
