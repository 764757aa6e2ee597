/*
 * Covers the mine tab while logged in: the header filled from server user info, each row's target
 * screen, editing personal info with validation and a camera avatar, the coupon count and rules,
 * and my messages with paging, detail and deletion. The UserInfo singleton and the PreferenceUtils
 * values "ticket" and "token" are shared by the screens and the assertions, so tests set or clear
 * them before acting. Activities are chained by feeding started Intents and result codes back
 * through Robolectric shadows, and asynchronous work is awaited with waitUntil.
 */
package org.pelsaria.beautydetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;



import java.io.File;

import org.junit.Test;
import org.pelsaria.beautydetec.bean.MessageModel;
import org.pelsaria.beautydetec.bean.UserInfo;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The mine tab, personal info, coupons and my messages. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineTest extends AppTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void mineHeaderFromServerAndRowsOpenTheirScreens() {
		signUpAndLogIn(ctx);
		// Clearing UserInfo and the stored ticket forces the mine tab to fetch both again, so the
		// waits prove the fetch ran and the ticket comes back as 10.
		UserInfo.parse("null");
		PreferenceUtils.put(ctx, "ticket", "");
		HomeActivity home = home(R.id.tab_ll_me).get();
		waitUntil(() -> UserInfo.getInstance() != null);
		assertEquals(UserInfo.getInstance().getNick_name(), text(home, R.id.mine_tv_name));
		assertEquals("ID:" + UserInfo.getInstance().getUser_id(), text(home, R.id.mine_tv_uid));
		assertEquals("10", PreferenceUtils.get(ctx, "ticket", ""));
		click(home, R.id.mine_rl_personinfo, PersonInfoActivity.class);
		click(home, R.id.mine_rl_constrast, ReleaseResultActivity.class);
		click(home, R.id.mine_rl_coupon, CouponActivity.class);
		click(home, R.id.mine_rl_myMessage, MyMessageActivity.class);
	}

	@Test
	public void personalInfoIsEditedWithANewAvatar() throws Exception {
		String phone = signUpAndLogIn(ctx);
		// External storage is marked mounted before the avatar flow, which writes its camera
		// picture under ImageIntents.getCameraPath().
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		HomeActivity home = home(R.id.tab_ll_me).get();
		Intent toInfo = click(home, R.id.mine_rl_personinfo, PersonInfoActivity.class);
		PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class, toInfo).setup().get();
		String id = UserInfo.getInstance().getUser_id();
		assertEquals("ID:" + id, text(info, R.id.person_tv_id));
		assertEquals(id, text(info, R.id.personl_info_tv_userid));
		assertEquals(UserInfo.getInstance().getNick_name(), text(info, R.id.personinfo_tv_nickname));
		assertEquals(phone, text(info, R.id.personl_info_tv_phone));

		Intent toChange = click(info, R.id.personinfo_btnchange, ChangeInfoActivity.class);
		ChangeInfoActivity change = Robolectric.buildActivity(ChangeInfoActivity.class, toChange).setup().get();
		change.findViewById(R.id.changeinfo_et_sex).performClick();
		// Item 1 of the gender dialog fills the field with 女.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("女", text(change, R.id.changeinfo_et_sex));
		// Each row holds nickname, phone, email and the toast expected on confirm: an empty
		// nickname, then a five-digit phone, then an email with nothing after the @.
		Object[][] refused = {{"", phone, "", R.string.input_nicknaem_empty}, {"Lily", "12345", "", R.string.input_phone_error},
				{"Lily", phone, "lily@", R.string.input_email_error}};
		for (Object[] r : refused) {
			type(change, R.id.changeinfo_et_nickname, (String) r[0]);
			type(change, R.id.changeinfo_et_phone, (String) r[1]);
			type(change, R.id.changeinfo_et_email, (String) r[2]);
			change.findViewById(R.id.changeinfo_btn_check).performClick();
			assertEquals(change.getString((Integer) r[3]), toast());
		}
		// A complete email is typed, so only the avatar remains before a confirm can succeed.
		type(change, R.id.changeinfo_et_email, "lily@example.com");

		// Item 0 of the photo dialog starts the camera for a result. The test writes a FACE JPEG
		// at the camera path before answering RESULT_OK, and the app then starts a crop whose
		// result the inherited crop helper builds.
		change.findViewById(R.id.changeinfo_img_photo).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(change).getNextStartedActivityForResult().intent;
		Pictures.jpeg(new File(ImageIntents.getCameraPath()), Pictures.FACE);
		shadowOf(change).receiveResult(camera, Activity.RESULT_OK, null);
		Intent toCrop = shadowOf(change).getNextStartedActivityForResult().intent;
		shadowOf(change).receiveResult(toCrop, Activity.RESULT_OK, crop(toCrop));

		change.findViewById(R.id.changeinfo_btn_check).performClick();
		// Confirming finishes asynchronously, so the test waits for the screen to close before
		// checking the toast, the OK result, and that the face address now lies under
		// server.url().
		waitUntil(change::isFinishing);
		assertEquals("修改成功", toast());
		assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
		assertTrue(UserInfo.getInstance().getUser_face().startsWith(server.url() + "/"));
		// confirming again after a refused try keeps the avatar's address as it is
		String face = UserInfo.getInstance().getUser_face(), token = (String) PreferenceUtils.get(ctx, "token", "");
		// Reopening from the same Intent with the token cleared makes the first confirm fail; the
		// wait counts toasts because that failure's text isn't fixed.
		ChangeInfoActivity again = Robolectric.buildActivity(ChangeInfoActivity.class, toChange).setup().get();
		PreferenceUtils.put(ctx, "token", "");
		again.findViewById(R.id.changeinfo_btn_check).performClick();
		int toasts = ShadowToast.shownToastCount();
		waitUntil(() -> ShadowToast.shownToastCount() > toasts);
		// With the token restored the next confirm succeeds, and the face must equal the earlier
		// one, so the refused try left the stored address unchanged.
		PreferenceUtils.put(ctx, "token", token);
		again.findViewById(R.id.changeinfo_btn_check).performClick();
		waitUntil(again::isFinishing);
		assertEquals(face, UserInfo.getInstance().getUser_face());
		// Passing RESULT_OK back makes PersonInfoActivity show the edited fields, and its
		// back-press result in turn updates the home header's name.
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
		// The coupon count comes from the ticket preference and shows as the my_coupon text plus
		// ":7", without any login.
		PreferenceUtils.put(ctx, "ticket", "7");
		CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class).setup().get();
		assertEquals(coupons.getString(R.string.my_coupon) + ":7", text(coupons, R.id.coupon_tv_num));
		ListView rules = (ListView) coupons.findViewById(R.id.coupon_lv_rule);
		String[] texts = coupons.getResources().getStringArray(R.array.coupon_texts);
		assertEquals(texts.length, rules.getAdapter().getCount());
		assertEquals(texts[0], text(rules.getAdapter().getView(0, null, rules), R.id.rule_name));
	}

	@Test
	public void myMessagesPageReloadOpenAndDelete() throws Exception {
		signUpAndLogIn(ctx);
		MyMessageActivity page = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		// The test reads MessageFragment's progressBar, emptyText, refreshView, messages and
		// hasMore directly, so they must stay visible to this package.
		MessageFragment fragment = (MessageFragment) page.getFragmentManager().findFragmentById(R.id.my_message_fragment);
		// A fresh account's first load returns no messages: the progress bar hides and the empty
		// text shows.
		waitUntil(() -> fragment.progressBar.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, fragment.emptyText.getVisibility());

		// After the inherited publish helper, a pull-down loads 10 messages with more reported.
		// One pull-up then adds none and clears hasMore, and another only toasts no_more_data.
		publish(ctx, "6", "4");
		pull(fragment.refreshView, true);
		ListView list = fragment.refreshView.getRefreshableView();
		waitUntil(() -> fragment.messages.size() == 10);
		assertEquals(View.GONE, fragment.emptyText.getVisibility());
		assertTrue(fragment.hasMore);
		pull(fragment.refreshView, false);
		waitUntil(() -> !fragment.hasMore);
		assertEquals(10, fragment.messages.size());
		pull(fragment.refreshView, false);
		assertEquals(page.getString(R.string.no_more_data), toast());

		// Item 1 opens for a result, and its detail shows that message's title, body and formatted
		// timestamp; the right title button deletes it and finishes.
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
		// Returning the detail's result code makes the page drop that message from its list at
		// once, leaving 9.
		shadowOf(page).receiveResult(toDetail, shadowOf(detail).getResultCode(), null);
		assertEquals(9, fragment.messages.size());
		assertTrue(!fragment.messages.contains(m));
		// a pull-down on the shown list lets the list know it was emptied before the reload
		new ListRefreshListener(fragment).onPullDownToRefresh(fragment.refreshView);
		// The ListView's count already equals the adapter's, so the adapter announced the clearing
		// before the reload refills the list to 9.
		assertEquals(list.getAdapter().getCount(), list.getCount());
		waitUntil(() -> fragment.messages.size() == 9);
		// a reply without the messages still ends the loading, and says so
		fragment.progressBar.setVisibility(View.VISIBLE);
		// An empty JSON object stands for a reply that lacks the messages array.
		new MessageListCallback(fragment).onResponse("{}");
		assertEquals(View.GONE, fragment.progressBar.getVisibility());
		assertEquals(page.getString(R.string.generic_error), toast());
	}
}
