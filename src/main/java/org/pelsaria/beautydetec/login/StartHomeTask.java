/*
 * Runs on the main thread after a complete login: it opens HomeActivity, shows the server message,
 * closes the progress dialog and finishes the login screen.
 */
package org.pelsaria.beautydetec.login;

import android.content.Intent;

import org.pelsaria.beautydetec.HomeActivity;
import org.pelsaria.beautydetec.utils.ToastUtils;

class StartHomeTask implements Runnable {

    /**
     * Text passed through from LoginSuccessCallback and shown as the toast.
     */
    private final String message;
    final LoginSuccessCallback loginSuccessCallback;

    StartHomeTask(LoginSuccessCallback loginSuccessCallback, String message) {
        this.loginSuccessCallback = loginSuccessCallback;
        this.message = message;
    }

    @Override
    public void run() {
        loginSuccessCallback.loginActivity.startActivity(new Intent(loginSuccessCallback.loginActivity, HomeActivity.class));
        ToastUtils.getInstance().showToast(loginSuccessCallback.loginActivity, message);
        loginSuccessCallback.loginActivity.dismissDialog();
        loginSuccessCallback.loginActivity.finish();
    }
}
