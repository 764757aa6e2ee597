/*
 * Shows the signed-in user's profile from the shared UserInfo and opens ChangeInfoActivity for
 * edits. initData fills every field from UserInfo. onActivityResult calls it again when
 * ChangeInfoActivity returns RESULT_OK under REQUEST_CODE_CHANGE, which that screen does on every
 * exit, so the fields are reread after each edit visit. Leaving this screen also returns RESULT_OK
 * to its own caller.
 */
package org.pelsaria.beautydetec.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.pelsaria.beautydetec.BaseActivity;
import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.bean.UserInfo;
import org.pelsaria.beautydetec.utils.ActivityStack;
import org.pelsaria.beautydetec.utils.ImageLoader;

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The only request code used here; onActivityResult ignores any other.
     */
    private static final int REQUEST_CODE_CHANGE = 1;

    private ImageView headPicView;
    private TextView idView;
    private TextView userNameView;
    private TextView nameView;
    private TextView userIdView;
    private TextView genderView;
    private TextView nicknameView;
    private TextView phoneView;
    private TextView emailView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_personl_info);
        setCenterTitle(getString(R.string.person_info));
        setLeftIcon(R.drawable.arrow_left);
        setRightHidden(true);
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void initViews(View parentView) {
        // 更新信息
        findViewById(R.id.personinfo_btnchange).setOnClickListener(this);
        headPicView = (ImageView) findViewById(R.id.personinfo_img);
        idView = (TextView) findViewById(R.id.person_tv_id);
        userNameView = (TextView) findViewById(R.id.person_tv_uname);
        nameView = (TextView) findViewById(R.id.personl_info_tv_name); // 姓名
        userIdView = (TextView) findViewById(R.id.personl_info_tv_userid); // 会员id
        genderView = (TextView) findViewById(R.id.personinfo_tv_gender);  // 性别
        nicknameView = (TextView) findViewById(R.id.personinfo_tv_nickname); // 昵称
        phoneView = (TextView) findViewById(R.id.personl_info_tv_phone); // 电话
        emailView = (TextView) findViewById(R.id.personinfo_tv_email); // 邮箱
    }

    // 点击返回按钮
    @Override
    protected void onRightClick(View v) {
        // Returns RESULT_OK on every exit, with or without changes.
        setResult(Activity.RESULT_OK); // 返回成功
        finish();
        overridePendingTransition(R.anim.anim_slider_left_in,
                R.anim.anim_slider_right_out);
    }

    @Override
    public void onBackPressed() { // 监听手机返回按键

        setResult(Activity.RESULT_OK); // 返回成功
        finish();
        overridePendingTransition(R.anim.anim_slider_left_in,
                R.anim.anim_slider_right_out);
    }

    @Override
    protected void initData() {
        // Reads whatever the shared UserInfo holds at call time; nothing is cached in this
        // activity.
        UserInfo userInfo = UserInfo.getInstance();
        // 加载用户图片
        ImageLoader.displayImage(userInfo.getUser_face(), headPicView, R.drawable.icon_head);
        idView.setText("ID:" + userInfo.getUser_id());
        userNameView.setText(userInfo.getNick_name());
        nameView.setText(userInfo.getUser_name()); // 姓名
        // Concatenating an empty string turns the id into a String whatever its type.
        userIdView.setText(userInfo.getUser_id() + ""); // 会员id
        genderView.setText(userInfo.getGender());
        nicknameView.setText(userInfo.getNick_name()); // 昵称
        phoneView.setText(userInfo.getPhone()); // 电话
        emailView.setText(userInfo.getEmail()); // 邮箱
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.personinfo_btnchange:
                // Opened for a result so the refresh in onActivityResult can follow.
                startActivityForResult(new Intent(this, ChangeInfoActivity.class), REQUEST_CODE_CHANGE);
                overridePendingTransition(R.anim.anim_slider_right_in,
                        R.anim.anim_slider_left_out);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both conditions must hold; a cancelled or other result leaves the fields as they were.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHANGE) {
            // Rereads the shared UserInfo rather than anything in the returned intent; data is not
            // used.
            initData();
        }
    }
}
