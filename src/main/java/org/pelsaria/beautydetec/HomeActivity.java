/*
 * Main screen that swaps three tab fragments (chat messages, contrast and "me") inside one content
 * frame. Tab clicks, onResume and login results all go through showTab. showTab restyles the tab
 * bar, hides every fragment, adds or shows the chosen one and sets the title bar in one
 * transaction. The message and me tabs need a non-empty "token" preference; without one they
 * launch LoginActivity with request code 1. The static loginPending flag and getInstance let other
 * screens reach this activity.
 */
package org.pelsaria.beautydetec;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.pelsaria.beautydetec.login.LoginActivity;
import org.pelsaria.beautydetec.mine.SettingActivity;
import org.pelsaria.beautydetec.utils.LogUtils;
import org.pelsaria.beautydetec.utils.NetworkUtils;
import org.pelsaria.beautydetec.utils.PreferenceUtils;
import org.pelsaria.chatuidemo.activity.AddContactActivity;
import org.pelsaria.chatuidemo.activity.ChatTabFragment;

/**
 * 项目主页面的界面，包含对应三个主fragment的父view
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout tabLayout, contrastTab;
	private LinearLayout messageTab, meTab;
	private FragmentTransaction transaction;
	private ContrastFragment contrastFragment;
	private MineFragment meFragment;
	private ChatTabFragment chatFragment;
	private FragmentManager fragmentManager;
	/**
	 * Read with exitHintShown in onBackPressed to require two back presses within 2000 ms to exit.
	 */
	private long lastBackPressTime = 0;
	private boolean exitHintShown = false;
	/**
	 * Tab numbers are 0 message, 1 contrast and 2 me, matching the cases in showTab, so the
	 * contrast tab opens first.
	 */
	private int currentTab = 1;
	//记录当前是否为登录过程导致的onResume
	public static boolean loginPending = false;
	
	//是否处于联系人模式
	private boolean contactMode;
	/**
	 * Set in onCreate, so getInstance returns null before any HomeActivity is created and the last
	 * created one afterwards.
	 */
	private static HomeActivity instance = null;

	public static HomeActivity getInstance() {
		return instance;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.activity_home);
		setLeftIcon(R.drawable.icon_photography);
		setRightHidden(true);
		setLeftHidden(true);
		instance = this;
		checkForUpdate();
		NetworkUtils.checkNetwork(this);

	}

	// 检查应用更新
	private void checkForUpdate() {
		// Allows the update check on any network; the result goes to UpdateListener.
		com.umeng.update.UmengUpdateAgent.setUpdateOnlyWifi(false);
		// 监听更新
		com.umeng.update.UmengUpdateAgent.setUpdateListener(new UpdateListener(this));
		com.umeng.update.UmengUpdateAgent.update(this);
	}

	@Override
	protected void initViews(View parent) {
		// showTab and resetTabIcons read these tab views, so initViews must have run before
		// initData calls showTab.
		tabLayout = (LinearLayout) parent.findViewById(R.id.home_tab_layout);
		messageTab = (LinearLayout) tabLayout.findViewById(R.id.tab_ll_message);
		meTab = (LinearLayout) tabLayout.findViewById(R.id.tab_ll_me);
		contrastTab = (LinearLayout) tabLayout
				.findViewById(R.id.tab_ll_contrast);
	}

	@Override
	protected void initData() {
		fragmentManager = getFragmentManager();
		showTab(currentTab);
	}

	@Override
	protected void initListeners() {
		messageTab.setOnClickListener(this);
		meTab.setOnClickListener(this);
		contrastTab.setOnClickListener(this);
	}

	/**
	 * 重置Tab底部菜单
	 */
	private void resetTabIcons() {
		((ImageView) contrastTab.findViewById(R.id.tab_iv_contrast_pic))
				.setImageResource(R.drawable.icon_contrast_normal);
		((TextView) contrastTab.findViewById(R.id.tab_tv_contrast_text))
				.setTextColor(getResources().getColor(R.color.text_gray));
		((ImageView) meTab.findViewById(R.id.tab_iv_me_pic))
				.setImageResource(R.drawable.icon_me_normal);
		((TextView) meTab.findViewById(R.id.tab_tv_me_text)).setTextColor(getResources()
				.getColor(R.color.text_gray));
		((ImageView) messageTab.findViewById(R.id.tab_iv_message_pic))
				.setImageResource(R.drawable.icon_news_normal);
		((TextView) messageTab.findViewById(R.id.tab_tv_message_text))
				.setTextColor(getResources().getColor(R.color.text_gray));
	}

	/**
	 * 隐藏已有fragment
	 * 
	 * @param transaction
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// Every existing fragment is hidden first so that only the chosen one stays visible;
		// fragments not yet created are skipped.
		if (chatFragment != null) {
			transaction.hide(chatFragment);
		}
		if (contrastFragment != null) {
			transaction.hide(contrastFragment);
		}
		if (meFragment != null) {
			transaction.hide(meFragment);
		}
	}

	/**
	 * 切换Tab显示内容
	 * 
	 * @param index
	 */
	private void showTab(int index) {
		resetTabIcons();
		// Each switch uses its own transaction, which collects the hides plus one add or show and
		// is committed at the end.
		transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 0:
			setCenterTitle(getResources().getString(R.string.message));
			((ImageView) messageTab.findViewById(R.id.tab_iv_message_pic))
					.setImageResource(R.drawable.icon_news_selectedl);
			((TextView) messageTab.findViewById(R.id.tab_tv_message_text))
					.setTextColor(getResources().getColor(R.color.text_light));
			// Each fragment is created and added only on its first visit and shown on later ones,
			// so being hidden rather than removed keeps its state between switches.
			if (chatFragment == null) {
				chatFragment = new ChatTabFragment();
				transaction.add(R.id.home_fl_content, chatFragment);
			} else {
				transaction.show(chatFragment);
			}
			// On the message tab the right button follows contactMode, so switching back restores
			// the add icon if contact mode is on.
			if (contactMode) {
				setRightHidden(false);
				setRightIcon(R.drawable.add);
			} else {
				setRightHidden(true);
			}
			break;
		case 1:
			setCenterTitle(getResources().getString(R.string.beauty_contrast));
			((ImageView) contrastTab.findViewById(R.id.tab_iv_contrast_pic))
					.setImageResource(R.drawable.icon_contrast_selectedl);
			((TextView) contrastTab.findViewById(R.id.tab_tv_contrast_text))
					.setTextColor(getResources().getColor(R.color.text_light));
			if (contrastFragment == null) {
				contrastFragment = new ContrastFragment();
				transaction.add(R.id.home_fl_content, contrastFragment);
			} else {
				transaction.show(contrastFragment);
			}
			setRightHidden(true);
			break;
		case 2:
			setCenterTitle(getResources().getString(R.string.me));
			((ImageView) meTab.findViewById(R.id.tab_iv_me_pic))
					.setImageResource(R.drawable.icon_me_selectedl);
			((TextView) meTab.findViewById(R.id.tab_tv_me_text)).setTextColor(getResources()
					.getColor(R.color.text_light));
			if (meFragment == null) {
				meFragment = new MineFragment();
				transaction.add(R.id.home_fl_content, meFragment);
			} else {
				transaction.show(meFragment);
			}
			setRightHidden(false);
			setRightIcon(R.drawable.icon_set_up);
			break;

		// Any other index leaves every fragment hidden and commits only that.
		default:
			break;
		}
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_ll_message:
			// An empty token means not logged in, so LoginActivity opens and currentTab stays
			// unchanged until a result or onResume switches it.
			String token = (String) PreferenceUtils.get(this, "token", "");
			if (!TextUtils.isEmpty(token)) {
				currentTab = 0;
				showTab(currentTab);
			} else {

				startActivityForResult(new Intent(this, LoginActivity.class), 1);
			}

			break;
		case R.id.tab_ll_contrast:
			currentTab = 1;
			showTab(currentTab);

			break;
		case R.id.tab_ll_me:
			String token1 = (String) PreferenceUtils.get(this, "token", "");
			if (!TextUtils.isEmpty(token1)) {
				currentTab = 2;
				showTab(currentTab);
			}else{
				startActivityForResult(new Intent(this, LoginActivity.class), 1);
			}
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		if (exitHintShown) {
			// Example: a hint shows at t=0 ms; a press at 1500 ms exits, while a press at 3000 ms
			// shows the hint again and restarts the window from 3000.
			if (System.currentTimeMillis() - lastBackPressTime <= 2000) {
				finish();
			} else {
				lastBackPressTime = System.currentTimeMillis();
				Toast.makeText(this, "再按一次退出程序 ", Toast.LENGTH_SHORT).show();
			}
		} else {
			lastBackPressTime = System.currentTimeMillis();
			Toast.makeText(this, "再按一次退出程序 ", Toast.LENGTH_SHORT).show();
			exitHintShown = true;
		}
	}

	@Override
	protected void onLeftClick(View view) {
		// The left button's action depends on the tab: settings on tab 2, adding a contact on tab
		// 0, and nothing on tab 1.
		if (currentTab == 2) {
			startActivity(new Intent(this, SettingActivity.class));
			overridePendingTransition(R.anim.anim_slider_right_in,
					R.anim.anim_slider_left_out);
		}
		if (currentTab == 0) {
			startActivity(new Intent(this, AddContactActivity.class));
			overridePendingTransition(R.anim.anim_slider_right_in,
					R.anim.anim_slider_left_out);
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		String token = (String) PreferenceUtils.get(this, "token", "");
		// Without a token only the contrast tab is allowed, so a screen that needs login is
		// replaced on return, for example after logging out.
		if (TextUtils.isEmpty(token)) {
			currentTab = 1;
			showTab(currentTab);
		}
		// Clearing loginPending before switching makes a later onResume leave the current tab
		// alone.
		if(loginPending && !TextUtils.isEmpty(token)){
			//如果真的是从loginActivity发来的onResume,那么将loginPending设为false,跳到我的tab
			loginPending = false;
			switchToMeTab();
		}
	}
	
	/**
	 * 跳到我的Tab<br> 
	 */
	private void switchToMeTab() {
		//跳转后要重新获取我的界面相关信息，因为用户登录了
		if(meFragment != null){
			// Only a fragment that already exists is asked to refetch the user's info here.
			meFragment.fetchUserInfo(this);
		}
		currentTab = 2;
		showTab(currentTab);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Login returns result code 1. When loginPending is set, onResume does the switch instead,
		// so the me tab is shown only once.
		if (!loginPending && resultCode == 1) {
			//结果码为1时跳转到我的界面
			switchToMeTab();
		}
	}


	/**
	 * 设置是否处于联系人模式<br>
	 */
	public void setContactMode(boolean contactMode) {
		this.contactMode = contactMode;
		LogUtils.log("++++++++contactMode=" + contactMode);
		// The right button updates at once, whichever tab is showing; showTab reapplies this state
		// when the message tab is chosen.
		if (contactMode) {
			setRightHidden(false);
			setRightIcon(R.drawable.add);
		} else {
			setRightHidden(true);
		}

	}
}
