/*
 * Shows the user's coupon count and the coupon rules list. The count is the ticket value stored in
 * preferences at login. Both the back key and the right-side click close the screen with a slide
 * animation.
 */
package org.pelsaria.beautydetec.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.pelsaria.beautydetec.BaseActivity;
import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.utils.PreferenceUtils;

public class CouponActivity extends BaseActivity {
    private TextView couponCountView;
    private ListView ruleListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterTitleRes(R.string.my_coupon);
        inflateContent(R.layout.activity_coupon);
        setLeftIcon(R.drawable.arrow_left);
    }

    @Override
    protected void initViews(View parentView) {
        couponCountView = (TextView) parentView.findViewById(R.id.coupon_tv_num);
        // Looked up on parentView; CouponRuleAdapter is given only this activity.
        ruleListView = (ListView) parentView.findViewById(R.id.coupon_lv_rule);
        // 加载
        ruleListView.setAdapter(new CouponRuleAdapter(this));
    }

    @Override
    protected void initData() {
        String ticket = (String) PreferenceUtils.get(this, "ticket", ""); // 获取优惠券数量
        // The stored ticket string is appended as is; with none stored, the label ends with
        // nothing after the colon.
        couponCountView.setText(getString(R.string.my_coupon) + ":" + ticket);

    }

    @Override
    protected void initListeners() {

    }

    // 监听返回
    @Override

    protected void onRightClick(View v) {
        finish();
        overridePendingTransition(R.anim.anim_slider_left_in,
                R.anim.anim_slider_right_out);
    }

    @Override
    public void onBackPressed() {   // 监听手机返回按键
        finish();
        overridePendingTransition(R.anim.anim_slider_left_in,
                R.anim.anim_slider_right_out);
    }


}
