/*
 * Walks the post screens after signing up and logging in. These are the my-contrasts list with
 * paging and recycled rows, the post detail with its pictures and experts, an expert's info and
 * web page, and the subjective judgment. Posts are created with AppTest's publish. Each screen is
 * read only after its progress bar hides or its row count reaches the expected value, because
 * loading is asynchronous. ReleaseResultActivity.currentPost is static, and the judgment result
 * marks it rated.
 */
package org.pelsaria.beautydetec.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import beautyserver.StandInServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.pelsaria.beautydetec.AppTest;
import org.pelsaria.beautydetec.ExpertInfoActivity;
import org.pelsaria.beautydetec.ExpertWebActivity;
import org.pelsaria.beautydetec.HomeActivity;
import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.bean.UserInfo;
import org.pelsaria.beautydetec.utils.MenuHelper;
import org.pelsaria.beautydetec.utils.TimeUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** My contrasts, the post detail, its pictures and experts, and the subjective judgment. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostsTest extends AppTest {

	/** The rows the list shows (its own loading rows left out). */
	static int rows(ReleaseResultActivity activity) {
		// Subtracts the header and footer views the pull-to-refresh list adds: 12 adapter items
		// with one header and one footer give 10 rows.
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.releaseresult_lv_content)).getRefreshableView();
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void myContrastsFromTheMineTabPageAndReload() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		signUpAndLogIn(context);
		// Opens the home screen on the mine tab.
		HomeActivity home = home(R.id.tab_ll_me).get();
		ReleaseResultActivity mine = Robolectric.buildActivity(ReleaseResultActivity.class,
				click(home, R.id.mine_rl_constrast, ReleaseResultActivity.class)).setup().get();
		waitUntil(() -> mine.findViewById(R.id.common_rl_progressbar).getVisibility() == View.GONE);
		// Before anything is published the list shows its no-data label.
		assertEquals(View.VISIBLE, mine.findViewById(R.id.releaseresult_tv_nodate).getVisibility());

		// Publishes eleven posts, one per argument, each argument becoming that post's join count.
		// Bodies are numbered from 0 and the list is newest first, so row 0 is post 10 with join
		// count "2".
		publish(context, "1", "0", "0", "0", "0", "0", "0", "0", "0", "0", "2");
		pull(mine, true);
		// The first page holds 10 rows, and the eleventh only comes with the pull-up.
		waitUntil(() -> rows(mine) == 10);
		assertEquals(View.GONE, mine.findViewById(R.id.releaseresult_tv_nodate).getVisibility());
		ListView list = ((PullToRefreshListView) mine.findViewById(R.id.releaseresult_lv_content)).getRefreshableView();
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		// The test item reads as the menu name of code "101" followed by the contrast string.
		assertEquals(MenuHelper.getNameByCode(context, "101") + context.getString(R.string.contrast), text(row, R.id.releaseLvItem_tv_testItem));
		// The source line begins with the formatted timestamp and two spaces.
		assertTrue(text(row, R.id.releaseLvItem_tv_from).startsWith(TimeUtils.formatTime(mine.posts.get(0).getTimestamp()) + "  "));
		assertEquals("帖子10", text(row, R.id.releaseLvItem_tv_desc));
		assertEquals("2", text(row, R.id.releaseLvItem_tv_joinNum));
		assertEquals(mine.posts.get(0).getDetect_result(), text(row, R.id.releaseLvItem_tv_testResult));
		ImageView p1 = row.findViewById(R.id.releaseLvItem_iv_p1), p2 = row.findViewById(R.id.releaseLvItem_iv_p2);
		// Both thumbnails load asynchronously, so the test polls until each is a bitmap.
		waitUntil(() -> p1.getDrawable() instanceof BitmapDrawable && p2.getDrawable() instanceof BitmapDrawable);
		// a recycled row shows only the pictures its own post carries
		mine.posts.get(1).getPicture_name().remove(1);
		mine.posts.get(2).getPicture_name().clear();
		// The adapter reuses the given row; for post 1, left with one picture, the second
		// thumbnail is cleared, and for post 2, left with none, the first is.
		assertSame(row, list.getAdapter().getView(list.getHeaderViewsCount() + 1, row, list));
		assertFalse(p2.getDrawable() instanceof BitmapDrawable);
		list.getAdapter().getView(list.getHeaderViewsCount() + 2, row, list);
		assertFalse(p1.getDrawable() instanceof BitmapDrawable);
		// the post detail of a post with one picture
		Intent one = new Intent().putExtra("postInfo", mine.posts.get(1));
		// A detail screen opened straight from the postInfo extra shows that post's body.
		assertEquals("帖子9", text(Robolectric.buildActivity(ReleaseResultDetailActivity.class, one).setup().get(), R.id.releaseItemDetail_tv_desc));

		// A pull-up loads the next page, whose only row is the oldest post.
		pull(mine, false);
		waitUntil(() -> rows(mine) == 11);
		assertEquals("帖子0", mine.posts.get(10).getBody());
		// One more pull-up past the end only shows the no_more_data toast.
		pull(mine, false);
		assertEquals(context.getString(R.string.no_more_data), toast());
		// a pull-down on the shown list lets the list know it was emptied before the reload
		new ReleaseRefreshListener(mine).onPullDownToRefresh(null);
		// Adapter and list counts still agree right after the pull-down, before the reload lands;
		// ListView rejects a mismatch on its next layout.
		assertEquals(list.getAdapter().getCount(), list.getCount());
		waitUntil(() -> rows(mine) == 10);
	}

	static void pull(ReleaseResultActivity activity, boolean down) {
		// Delegates to AppTest's pull on the list view: down reloads from the top, up loads the
		// next page.
		AppTest.pull(activity.findViewById(R.id.releaseresult_lv_content), down);
	}

	/** Opens my contrasts and taps the given row: the detail screen it opens. */
	static ReleaseResultDetailActivity detail(int row) {
		// A fresh list screen with no intent extras loads the logged-in user's posts.
		ReleaseResultActivity mine = Robolectric.buildActivity(ReleaseResultActivity.class).setup().get();
		waitUntil(() -> rows(mine) > row);
		ListView list = ((PullToRefreshListView) mine.findViewById(R.id.releaseresult_lv_content)).getRefreshableView();
		// The clicked position is offset by the header views, as in rows.
		list.performItemClick(null, list.getHeaderViewsCount() + row, 0);
		ReleaseResultDetailActivity detail = Robolectric.buildActivity(ReleaseResultDetailActivity.class,
				next(mine, ReleaseResultDetailActivity.class)).setup().get();
		// The detail loads its experts remotely, so the test waits for the progress bar to hide.
		waitUntil(() -> detail.findViewById(R.id.common_rl_progressbar).getVisibility() == View.GONE);
		return detail;
	}

	@Test
	public void postDetailPicturesExpertsAndTheirPages() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		signUpAndLogIn(context);
		// Two posts with join counts 10 and 0; detail(1) picks the older one, whose body is "帖子0"
		// and whose join count is 10.
		publish(context, "10", "0");
		ReleaseResultDetailActivity detail = detail(1);
		assertEquals(UserInfo.getInstance().getNick_name(), text(detail, R.id.releaseItemDetail_tv_userName));
		assertEquals(MenuHelper.getNameByCode(context, "101") + context.getString(R.string.contrast), text(detail, R.id.releaseItemDetail_tv_testItem));
		assertTrue(text(detail, R.id.releaseItemDetail_tv_from).endsWith(context.getString(R.string.from) + "Android"));
		assertEquals("帖子0", text(detail, R.id.releaseItemDetail_tv_desc));
		assertEquals("10", text(detail, R.id.releaseItemDetail_tv_joinNum));
		// The subjective judgment entry shows while the post is not yet rated.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.releaseItemDetail_tv_subjudgment).getVisibility());
		ListView experts = detail.findViewById(R.id.releaseItemDetail_lv_expert);
		Set<String> names = new HashSet<>();
		for (int i = 0; i < experts.getAdapter().getCount(); i++) {
			names.add(text(experts.getAdapter().getView(i, null, experts), R.id.releaseExpertLvItem_tv_userName));
		}
		assertEquals(10, names.size());
		View first = experts.getAdapter().getView(1, null, experts);
		// Position 1 shows a fixed name from the backend's expert data and a result starting with
		// assessment_results.
		assertEquals("林若溪", text(first, R.id.releaseExpertLvItem_tv_userName));
		assertTrue(text(first, R.id.releaseExpertLvItem_tv_testResult).startsWith(context.getString(R.string.assessment_results)));

		detail.findViewById(R.id.releaseItemDetail_iv_p1).performClick();
		PictureShowActivity pictures = Robolectric.buildActivity(PictureShowActivity.class,
				next(detail, PictureShowActivity.class)).setup().get();
		// The indicator reads current over total: 1/2 at first, 2/2 after paging to the second
		// picture.
		assertEquals("1/2", text(pictures, R.id.picture_tv_indicate));
		((ViewPager) pictures.findViewById(R.id.view_pager)).setCurrentItem(1);
		assertEquals("2/2", text(pictures, R.id.picture_tv_indicate));

		// Tapping expert 0 opens its info screen, whose link rows arrive asynchronously; two are
		// expected.
		experts.performItemClick(null, 0, 0);
		ExpertInfoActivity info = Robolectric.buildActivity(ExpertInfoActivity.class,
				next(detail, ExpertInfoActivity.class)).setup().get();
		LinearLayout links = info.findViewById(R.id.experinfo_ll_homepageLink);
		waitUntil(() -> links.getChildCount() == 2);
		JsonObject expert;
		// The expected field values are the first entry of the experts.json resource next to the
		// server class.
		try (Reader in = new InputStreamReader(StandInServer.class.getResourceAsStream("experts.json"), "UTF-8")) {
			expert = JsonParser.parseReader(in).getAsJsonArray().get(0).getAsJsonObject();
		}
		assertEquals("ID:9001", text(info, R.id.expertinfo_tv_id));
		assertEquals("周启明", text(info, R.id.expertinfo_tv_uname));
		// ids and keys are parallel arrays: each text view must show the JSON value of the key at
		// the same index, and the key doubles as the failure message.
		int[] ids = {R.id.experinfo_tv_phone, R.id.experinfo_tv_service, R.id.experinfo_tv_job, R.id.experinfo_tv_project,
				R.id.experinfo_tv_learning, R.id.experinfo_tv_jobResume, R.id.experinfo_tv_research, R.id.experinfo_tv_academicPosition};
		String[] keys = {"contact", "institution", "title", "expertise", "education", "experience", "achievement", "post"};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(keys[i], expert.get(keys[i]).getAsString(), text(info, ids[i]));
		}
		// 学习经历, 工作经历 and 研究方向 read as such
		assertTrue(text(info, R.id.experinfo_tv_learning).contains("大学") && text(info, R.id.experinfo_tv_jobResume).contains("至今")
				&& text(info, R.id.experinfo_tv_research).contains("研究"));
		// The link name keeps a trailing space after the text.
		assertEquals("发表论文 ", text(links.getChildAt(1), R.id.experUrl_tv_name));
		// a link text that is missing, empty or without an address still closes the loading
		ExpertInfoActivity none = Robolectric.buildActivity(ExpertInfoActivity.class, new Intent().putExtra("id", "0")).setup().get();
		// The loading dialog is the one the new info screen showed last. It is shown again before
		// each reply, so every case proves its own close.
		Dialog loading = ShadowDialog.getLatestDialog();
		for (String reply : new String[] {"{}", "{\"link\":\"\"}", "{\"link\":\"个人主页\"}"}) {
			loading.show();
			// Delivers the reply body to the screen's ExpertInfoCallback.
			reply("ExpertInfoCallback", "{\"data\":" + reply + "}", none);
			assertFalse(loading.isShowing());
		}
		// Tapping the second link's address opens the web screen on that address.
		links.getChildAt(1).findViewById(R.id.experUrl_tv_url).performClick();
		ExpertWebActivity web = Robolectric.buildActivity(ExpertWebActivity.class,
				next(info, ExpertWebActivity.class)).setup().get();
		assertEquals("http://papers.example.org/9001",
				shadowOf((WebView) web.findViewById(R.id.expertWeb_webView)).getLastLoadedUrl());
	}

	@Test
	public void subjectiveJudgmentMarksThePostRated() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		signUpAndLogIn(context);
		publish(context, "1");
		ReleaseResultDetailActivity detail = detail(0);
		// The judgment is started for result, so its answer must be fed back through
		// receiveResult.
		detail.findViewById(R.id.releaseItemDetail_tv_subjudgment).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivityForResult().intent;
		ReleaseSubJudgmentActivity judge = Robolectric.buildActivity(ReleaseSubJudgmentActivity.class, intent).setup().get();
		judge.findViewById(R.id.subjectivity_tv_appraise).performClick();
		// Item 1 of the appraisal dialog sets the text "有所改善".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("有所改善", text(judge, R.id.subjectivity_tv_appraise));
		judge.findViewById(R.id.subjectivity_btn_ok).performClick();
		// Submitting without a remark only shows the remark_empty toast.
		assertEquals(context.getString(R.string.remark_empty), toast());

		// With a remark, submitting finishes the screen and shows the success toast.
		type(judge, R.id.subjectivity_et_remark, "斑点淡了");
		judge.findViewById(R.id.subjectivity_btn_ok).performClick();
		waitUntil(judge::isFinishing);
		assertEquals("提交成功", toast());
		// Feeding the judgment's result back hides the entry and marks currentPost rated.
		shadowOf(detail).receiveResult(intent, shadowOf(judge).getResultCode(), shadowOf(judge).getResultIntent());
		assertEquals(View.GONE, detail.findViewById(R.id.releaseItemDetail_tv_subjudgment).getVisibility());
		assertTrue(ReleaseResultActivity.currentPost.isIs_subjective_comment());
		// the server keeps the rating: the reloaded post comes rated
		ReleaseResultActivity mine = Robolectric.buildActivity(ReleaseResultActivity.class).setup().get();
		waitUntil(() -> rows(mine) == 1);
		assertTrue(mine.posts.get(0).isIs_subjective_comment());
	}
}
