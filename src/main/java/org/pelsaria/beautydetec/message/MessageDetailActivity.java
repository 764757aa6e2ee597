/*
 * Shows one message passed in by intent and lets the user delete it. initViews finds the views,
 * and initData fills them from the intent and keeps the message id. submitDelete sends that id
 * with the stored token and shows a progress dialog. DeleteMessageCallback then closes the dialog
 * through dismissDialog and finishes the screen.
 */
package org.pelsaria.beautydetec.message;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.pelsaria.beautydetec.BaseActivity;
import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.api.MessageApi;
import org.pelsaria.beautydetec.bean.MessageModel;
import org.pelsaria.beautydetec.utils.ActivityStack;
import org.pelsaria.beautydetec.utils.ImageLoader;
import org.pelsaria.beautydetec.utils.PreferenceUtils;
import org.pelsaria.beautydetec.utils.ProgressDialogHelper;
import org.pelsaria.beautydetec.utils.TimeUtils;

public class MessageDetailActivity extends BaseActivity {
    private ImageView headPicView;
    private TextView userNameView;
    private TextView descView;
    private TextView fromView;
    /**
     * Taken from the intent in initData; a delete before initData would send null.
     */
    private String messageId;
    /**
     * Kept in a field so DeleteMessageCallback can close it through dismissDialog; each new delete
     * replaces it.
     */
    private Dialog progressDialog; //加载对话框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterTitleRes(R.string.message);
        setLeftIcon(R.drawable.arrow_left);
        setRightText(R.string.delete);
        setRightTextColor(R.color.title_text_selectior);
        inflateContent(R.layout.activity_message_detail);
        ActivityStack.getInstance().push(this);

    }

    @Override
    protected void initViews(View parentView) {
        headPicView = (ImageView) findViewById(R.id.messageDetail_civ_headPic); // 头像
        fromView = (TextView) findViewById(R.id.messageDetail_tv_from);
        userNameView = (TextView) findViewById(R.id.messageDetail_tv_userName);
        descView = (TextView) findViewById(R.id.messageDetail_tv_desc);
    }

    @Override
    protected void initData() {
        // The intent must carry a MessageModel under the key message; a missing extra leaves
        // message null and the next line throws.
        MessageModel message = (MessageModel) getIntent().getSerializableExtra("message");

        // 加载用户图片
        ImageLoader.displayImage(message.getUser_face(), headPicView, R.drawable.icon_head);
        userNameView.setText(message.getTitle());

        descView.setText(message.getBody());
        String fromDate = TimeUtils.formatTime(message.getTimestamp());
        fromView.setText(fromDate);

        messageId = message.getId();
    }

    @Override
    protected void initListeners() {
    }

    /**
     * The left-side click starts the delete, while the right-side click and the back key only
     * close the screen.
     */
    @Override
    protected void onLeftClick(View view) {
        submitDelete();
    }

    /**
     * 删除消息
     */

    private void submitDelete() {
        // Reads the token preference, with an empty string when none is stored.
        String token = (String) PreferenceUtils.get(this, "token", "");

        progressDialog = ProgressDialogHelper.createProgressDialogById(this, R.string.submiting);
        progressDialog.show(); // 显示进度条
        MessageApi.getInstance(this).deleteMessage(token, messageId, new DeleteMessageCallback(this));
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

    /**
     * 关闭加载dialog
     */
    final void dismissDialog() {
        // Null until the first delete, so a dismiss before that does nothing.
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
    }
}
