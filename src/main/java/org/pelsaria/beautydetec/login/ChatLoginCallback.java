/*
 * Completes the chat-side login after the app server has accepted the user. On success it records
 * the chat id and password in the application, loads groups and conversations, initialises
 * contacts and posts StartHomeTask. Any exception on that path, or a chat login error, posts
 * LoginFailureTask instead. UI work is posted with runOnUiThread so it runs on the main thread
 * whatever thread the chat SDK calls back on.
 */
package org.pelsaria.beautydetec.login;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

import org.pelsaria.beautydetec.MyApplication;

class ChatLoginCallback implements EMCallBack {

    /**
     * Owner of the user info, the activity and the toast text; userInfo must be set before the
     * chat login starts, because onSuccess reads the user id from it.
     */
    final LoginSuccessCallback loginSuccessCallback;

    ChatLoginCallback(LoginSuccessCallback loginSuccessCallback) {
        this.loginSuccessCallback = loginSuccessCallback;
    }

    @Override
    public void onSuccess() {
        // 设置用户名和密码
        MyApplication.getInstance().setHxId( loginSuccessCallback.userInfo.getUser_id());
        MyApplication.getInstance().setHxPassword("CHAT_PASSWORD");

        // 加载好友列表
        try {
            // 加载群
            EMGroupManager.getInstance().loadAllGroups();
            // 加载聊天记录
            EMChatManager.getInstance().loadAllConversations();
            loginSuccessCallback.loginActivity.initContacts();
            loginSuccessCallback.loginActivity.runOnUiThread(new StartHomeTask(loginSuccessCallback, loginSuccessCallback.message));
        } catch (Exception e) {
            e.printStackTrace();
            loginSuccessCallback.loginActivity.runOnUiThread(new LoginFailureTask(this));
        }
    }

    @Override
    public void onError(int code, String message) {
        loginSuccessCallback.loginActivity.runOnUiThread(new LoginFailureTask(this));
    }

    @Override
    public void onProgress(int progress, String status) {

    }

}
