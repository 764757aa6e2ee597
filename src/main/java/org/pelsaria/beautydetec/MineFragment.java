/*
 * Shows the user's avatar, nickname and ID, and sends taps on its four rows to the personal-info,
 * contrast, coupon and message screens. On view creation it reads the cached UserInfo singleton.
 * When that is null, it shows a loading dialog and requests the profile with the stored token, and
 * UserInfoCallback later fills the same three views and closes the dialog through dismissLoading.
 * When PersonInfoActivity returns RESULT_OK, the views are filled again from the singleton.
 */
package org.pelsaria.beautydetec;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.pelsaria.beautydetec.api.UserInfoApi;
import org.pelsaria.beautydetec.bean.UserInfo;
import org.pelsaria.beautydetec.mine.CouponActivity;
import org.pelsaria.beautydetec.mine.PersonInfoActivity;
import org.pelsaria.beautydetec.release.ReleaseResultActivity;
import org.pelsaria.beautydetec.utils.ImageLoader;
import org.pelsaria.beautydetec.utils.PreferenceUtils;
import org.pelsaria.beautydetec.utils.ProgressDialogHelper;

/**
 * 个人模块
 */
public class MineFragment extends Fragment implements View.OnClickListener {

	/**
	 * Lets onActivityResult pick out the return from the personal-info screen.
	 */
	private static final int REQUEST_PERSON_INFO = 1;
	/**
	 * These three views are package-visible so that UserInfoCallback can write the fetched profile
	 * into them.
	 */
	ImageView photoView;
	TextView nameView;
	TextView uidView;
	private Dialog progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the container's layout params are not applied to the root
		// view.
		View view = inflater.inflate(R.layout.fragment_me, null);
		view.findViewById(R.id.mine_rl_personinfo).setOnClickListener(this);
		view.findViewById(R.id.mine_rl_constrast).setOnClickListener(this);
		view.findViewById(R.id.mine_rl_coupon).setOnClickListener(this);
        view.findViewById(R.id.mine_rl_myMessage).setOnClickListener(this);
		photoView = (ImageView) view.findViewById(R.id.mine_img_photo);
		nameView = (TextView) view.findViewById(R.id.mine_tv_name);
		uidView = (TextView) view.findViewById(R.id.mine_tv_uid);

        //加载用户信息
        UserInfo userInfo = UserInfo.getInstance();
        // With no cached profile, the views keep their layout defaults until the network reply
        // fills them.
        if (userInfo == null) {
            fetchUserInfo(getActivity());
        } else {
            ImageLoader.displayImage(userInfo.getUser_face(), photoView, R.drawable.icon_head);
            nameView.setText(userInfo.getNick_name());
            // The ID gets an "ID:" prefix, so user id 42 shows as "ID:42".
            uidView.setText("ID:" + userInfo.getUser_id());
        }
		return view;
	}

	/**
	 * The dialog is only created in fetchUserInfo, so this can run before any fetch without
	 * failing.
	 */
	final void dismissLoading() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 获取用户信息
	 */
	public void fetchUserInfo(Context context) {
		// Each call creates a new dialog and overwrites the field, so dismissLoading only closes
		// the latest one.
		progressDialog = ProgressDialogHelper.createProgressDialogById(context,R.string.loading);
		progressDialog.show();
		// If no token is stored, an empty string is sent as the token.
		String token = (String) PreferenceUtils.get(context, "token", "");
		UserInfoApi uia = UserInfoApi.getInstance(getActivity());
		uia.getUserInfo(token,new UserInfoCallback(this));
	}

	/**
	 * 点击事件监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mine_rl_personinfo:
            // 个人信息
            if (UserInfo.getInstance() != null) {
                // The info screen opens only when a profile is cached, so a tap before the fetch
                // finishes does nothing.
                startActivityForResult(new Intent(getActivity(), PersonInfoActivity.class),REQUEST_PERSON_INFO);
                // Called right after starting the activity so the slide animation applies to that
                // transition.
                getActivity().overridePendingTransition(R.anim.anim_slider_right_in,R.anim.anim_slider_left_out);
            }
            break;
        case R.id.mine_rl_coupon:
			// 优惠券
			Intent couponIntent = new Intent(getActivity(), CouponActivity.class);
			startActivity(couponIntent);
			getActivity().overridePendingTransition(R.anim.anim_slider_right_in,R.anim.anim_slider_left_out);
			break;
		case R.id.mine_rl_constrast:
			//整形对比
			Intent contrastIntent = new Intent(getActivity(),ReleaseResultActivity.class);
			startActivity(contrastIntent);
			getActivity().overridePendingTransition(R.anim.anim_slider_right_in,R.anim.anim_slider_left_out);
			break;
        case R.id.mine_rl_myMessage:
            //我的消息
            Intent messageIntent = new Intent(getActivity(), MyMessageActivity.class);
            startActivity(messageIntent);
            getActivity().overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
            break;
		}
	}

	/**
	 * 个人信息变化后变化信息
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both checks must pass, so a cancelled return from the info screen leaves the views as
		// they are.
		if (resultCode == Activity.RESULT_OK && requestCode==REQUEST_PERSON_INFO) {
			// The personal-info screen is launched only when the singleton is non-null.
			UserInfo userInfo = UserInfo.getInstance();
            ImageLoader.displayImage(userInfo.getUser_face(), photoView, R.drawable.icon_head);
            nameView.setText(userInfo.getNick_name());
            uidView.setText("ID:" + userInfo.getUser_id());
		}
	}
}
