package org.pelsaria.beautydetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.pelsaria.beautydetec.AccountTest.clicked;
import static org.pelsaria.beautydetec.AccountTest.toast;
import static org.pelsaria.beautydetec.AccountTest.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.pelsaria.beautydetec.api.PostApi;
import org.pelsaria.beautydetec.bean.ExifInfo;
import org.pelsaria.beautydetec.bean.MessageModel;
import org.pelsaria.beautydetec.bean.UserInfo;
import org.pelsaria.beautydetec.contrast.CropActivity;
import org.pelsaria.beautydetec.message.MessageDetailActivity;
import org.pelsaria.beautydetec.mine.ChangeInfoActivity;
import org.pelsaria.beautydetec.mine.CouponActivity;
import org.pelsaria.beautydetec.mine.PersonInfoActivity;
import org.pelsaria.beautydetec.release.ReleaseResultActivity;
import org.pelsaria.beautydetec.utils.PreferenceUtils;
import org.pelsaria.beautydetec.utils.TimeUtils;
import org.pelsaria.beautydetec.utils.picker.ImageIntents;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Issue 7 jobs 3, 4, 5 and 7: the mine tab, personal info, coupons and my messages. */
public class MineTest extends AppTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static HomeActivity meTab() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.tab_ll_me).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	@Test
	public void mineHeaderFromServerAndRowsOpenTheirScreens() {
		signUpAndLogIn(ctx);
		UserInfo.parse("null");
		HomeActivity home = meTab();
		waitUntil(() -> UserInfo.getInstance() != null);
		assertEquals(UserInfo.getInstance().getNick_name(), text(home, R.id.mine_tv_name));
		assertEquals("ID:" + UserInfo.getInstance().getUser_id(), text(home, R.id.mine_tv_uid));
		assertEquals("10", PreferenceUtils.get(ctx, "ticket", ""));
		assertEquals(PersonInfoActivity.class.getName(), clicked(home, R.id.mine_rl_personinfo).getComponent().getClassName());
		assertEquals(ReleaseResultActivity.class.getName(), clicked(home, R.id.mine_rl_constrast).getComponent().getClassName());
		assertEquals(CouponActivity.class.getName(), clicked(home, R.id.mine_rl_coupon).getComponent().getClassName());
		assertEquals(MyMessageActivity.class.getName(), clicked(home, R.id.mine_rl_myMessage).getComponent().getClassName());
	}

	@Test
	public void personalInfoIsEditedWithANewAvatar() throws Exception {
		String phone = signUpAndLogIn(ctx);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		HomeActivity home = meTab();
		Intent toInfo = clicked(home, R.id.mine_rl_personinfo);
		PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class, toInfo).setup().get();
		String id = UserInfo.getInstance().getUser_id();
		assertEquals("ID:" + id, text(info, R.id.person_tv_id));
		assertEquals(id, text(info, R.id.personl_info_tv_userid));
		assertEquals(UserInfo.getInstance().getNick_name(), text(info, R.id.personinfo_tv_nickname));
		assertEquals(phone, text(info, R.id.personl_info_tv_phone));

		Intent toChange = clicked(info, R.id.personinfo_btnchange);
		ChangeInfoActivity change = Robolectric.buildActivity(ChangeInfoActivity.class, toChange).setup().get();
		change.findViewById(R.id.changeinfo_et_sex).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("女", text(change, R.id.changeinfo_et_sex));
		Object[][] refused = {{"", phone, "", R.string.input_nicknaem_empty}, {"Lily", "12345", "", R.string.input_phone_error},
				{"Lily", phone, "lily@", R.string.input_email_error}};
		for (Object[] r : refused) {
			type(change, R.id.changeinfo_et_nickname, (String) r[0]);
			type(change, R.id.changeinfo_et_phone, (String) r[1]);
			type(change, R.id.changeinfo_et_email, (String) r[2]);
			change.findViewById(R.id.changeinfo_btn_check).performClick();
			assertEquals(change.getString((Integer) r[3]), toast());
		}
		type(change, R.id.changeinfo_et_email, "lily@example.com");

		change.findViewById(R.id.changeinfo_img_photo).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(change).getNextStartedActivityForResult().intent;
		Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xFF336699);
		try (FileOutputStream out = new FileOutputStream(ImageIntents.getCameraPath())) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(change).receiveResult(camera, Activity.RESULT_OK, null);
		Intent toCrop = shadowOf(change).getNextStartedActivityForResult().intent;
		CropActivity crop = Robolectric.buildActivity(CropActivity.class, toCrop).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		crop.findViewById(R.id.commonTitle_tv_right).performClick();
		shadowOf(change).receiveResult(toCrop, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

		change.findViewById(R.id.changeinfo_btn_check).performClick();
		waitUntil(change::isFinishing);
		assertEquals("修改成功", toast());
		assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
		assertTrue(UserInfo.getInstance().getUser_face().startsWith(server.url() + "/"));
		shadowOf(info).receiveResult(toChange, Activity.RESULT_OK, null);
		assertEquals("Lily", text(info, R.id.personinfo_tv_nickname));
		assertEquals("女", text(info, R.id.personinfo_tv_gender));
		assertEquals("lily@example.com", text(info, R.id.personinfo_tv_email));
		info.onBackPressed();
		shadowOf(home).receiveResult(toInfo, shadowOf(info).getResultCode(), null);
		assertEquals("Lily", text(home, R.id.mine_tv_name));
	}

	@Test
	public void couponsShowTheCountAndTheRules() {
		PreferenceUtils.put(ctx, "ticket", "7");
		CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class).setup().get();
		assertEquals(coupons.getString(R.string.my_coupon) + ":7", text(coupons, R.id.coupon_tv_num));
		ListView rules = (ListView) coupons.findViewById(R.id.coupon_lv_rule);
		String[] texts = coupons.getResources().getStringArray(R.array.coupon_texts);
		assertEquals(texts.length, rules.getAdapter().getCount());
		TextView first = (TextView) rules.getAdapter().getView(0, null, rules).findViewById(R.id.rule_name);
		assertEquals(texts[0], first.getText().toString());
	}

	static void pull(PullToRefreshBase<ListView> view, boolean up) throws Exception {
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2<ListView> listener = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(view);
		if (up) {
			listener.onPullUpToRefresh(view);
		} else {
			listener.onPullDownToRefresh(view);
		}
	}

	void publish(int experts) throws Exception {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		ExifInfo exif = new ExifInfo(new ExifInterface(new ByteArrayInputStream(jpeg.toByteArray())));
		String[] reply = new String[1];
		PostApi.getInstance(ctx).publishPost((String) PreferenceUtils.get(ctx, "token", ""), "body", "" + experts, "101",
				1, 1, 1, 1, "a.jpg", "b.jpg", exif, exif, r -> reply[0] = r);
		waitUntil(() -> reply[0] != null);
	}

	@Test
	public void myMessagesPageReloadOpenAndDelete() throws Exception {
		signUpAndLogIn(ctx);
		MyMessageActivity page = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		MessageFragment fragment = (MessageFragment) page.getFragmentManager().findFragmentById(R.id.my_message_fragment);
		waitUntil(() -> fragment.progressBar.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, fragment.emptyText.getVisibility());

		publish(6);
		publish(4);
		pull(fragment.refreshView, false);
		ListView list = fragment.refreshView.getRefreshableView();
		waitUntil(() -> fragment.messages.size() == 10);
		assertEquals(View.GONE, fragment.emptyText.getVisibility());
		assertTrue(fragment.hasMore);
		pull(fragment.refreshView, true);
		waitUntil(() -> !fragment.hasMore);
		assertEquals(10, fragment.messages.size());
		pull(fragment.refreshView, true);
		assertEquals(page.getString(R.string.no_more_data), toast());

		shadowOf(list).performItemClick(1);
		Intent toDetail = shadowOf(page).getNextStartedActivityForResult().intent;
		MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, toDetail).setup().get();
		MessageModel m = fragment.messages.get(1);
		assertEquals(m.getTitle(), text(detail, R.id.messageDetail_tv_userName));
		assertEquals(m.getBody(), text(detail, R.id.messageDetail_tv_desc));
		assertEquals(TimeUtils.formatTime(m.getTimestamp()), text(detail, R.id.messageDetail_tv_from));
		detail.findViewById(R.id.commonTitle_tv_right).performClick();
		waitUntil(detail::isFinishing);
		assertEquals("删除成功", toast());
		shadowOf(page).receiveResult(toDetail, shadowOf(detail).getResultCode(), null);
		assertEquals(9, fragment.messages.size());
		assertTrue(!fragment.messages.contains(m));
	}
}
