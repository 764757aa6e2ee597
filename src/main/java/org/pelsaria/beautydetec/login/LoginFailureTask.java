/*
 * Undoes a half-finished login on the main thread: it logs the chat SDK out, closes the login
 * progress dialog and shows the failure toast, and it is reached from both failure paths of
 * ChatLoginCallback.
 */
package org.pelsaria.beautydetec.login;

import android.widget.Toast;

import org.pelsaria.beautydetec.R;
import org.pelsaria.chatuidemo.DemoHXSDKHelper;

class LoginFailureTask implements Runnable {


    final ChatLoginCallback chatLoginCallback;

    LoginFailureTask(ChatLoginCallback chatLoginCallback) {
        this.chatLoginCallback = chatLoginCallback;
    }

    @Override
    public void run() {
        DemoHXSDKHelper.getInstance().logout(true,null);
        chatLoginCallback.loginSuccessCallback.loginActivity.dismissDialog();
        Toast.makeText(chatLoginCallback.loginSuccessCallback.loginActivity.getApplicationContext(), R.string.login_failure_failed, Toast.LENGTH_SHORT).show();

    }
}
