package org.pelsaria.beautydetec.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.pelsaria.beautydetec.AppTest;
import org.pelsaria.beautydetec.HomeActivity;
import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.api.PostApi;
import org.pelsaria.beautydetec.bean.ExifInfo;
import org.pelsaria.beautydetec.http.PhotoUploader;
import org.pelsaria.beautydetec.http.QiniuUploader;
import org.pelsaria.beautydetec.utils.MenuHelper;
import org.pelsaria.beautydetec.utils.PreferenceUtils;
import org.pelsaria.beautydetec.utils.TimeUtils;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** My contrasts, the post detail, its pictures and experts, and the subjective judgment. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostsTest extends AppTest {

	/** Uploads the two cropped photos once and publishes one post per expert count, "帖子0" first. */
	static void publish(Context context, String... experts) throws Exception {
		ReleaseTest.cropped(context, 0);
		ReleaseTest.cropped(context, 1);
		Object[] upload = new Object[2];
		PhotoUploader.uploadDetectionPhotos(context, new PhotoUploader.PhotoUploadCallback() {
			@Override
			public void onSuccess(QiniuUploader qiniu, String[] keys, ExifInfo[] infos) {
				upload[1] = infos;
				upload[0] = keys;
			}
		});
		waitUntil(() -> upload[0] != null);
		String[] keys = (String[]) upload[0];
		ExifInfo[] infos = (ExifInfo[]) upload[1];
		String token = (String) PreferenceUtils.get(context, "token", "");
		for (int i = 0; i < experts.length; i++) {
			String[] reply = new String[1];
			PostApi.getInstance(context).publishPost(token, "帖子" + i, experts[i], "101", 1, 1, 1, 1,
					keys[0], keys[1], infos[0], infos[1], response -> reply[0] = response);
			waitUntil(() -> reply[0] != null);
		}
	}

	/** Drags the list down from its top or up from its end, as a finger does, and lets go. */
	static void pull(ReleaseResultActivity activity, boolean down) {
		PullToRefreshListView view = activity.findViewById(R.id.releaseresult_lv_content);
		ListView list = view.getRefreshableView();
		list.setSelection(down ? 0 : list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		float from = view.getHeight() * (down ? 0.1f : 0.9f), to = view.getHeight() - from;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 270, from, 0));
		for (int i = 1; i <= 20; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 270, from + (to - from) * i / 20, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 210, MotionEvent.ACTION_UP, 270, to, 0));
	}

	/** The rows the list shows (its own loading rows left out). */
	static int rows(ReleaseResultActivity activity) {
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.releaseresult_lv_content)).getRefreshableView();
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void myContrastsFromTheMineTabPageAndReload() throws Exception {
		Context context = ReleaseTest.logIn();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.tab_ll_me).performClick();
		waitUntil(() -> home.findViewById(R.id.mine_rl_constrast) != null);
		home.findViewById(R.id.mine_rl_constrast).performClick();
		ReleaseResultActivity mine = Robolectric.buildActivity(ReleaseResultActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		waitUntil(() -> mine.findViewById(R.id.common_rl_progressbar).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.releaseresult_tv_nodate).getVisibility());

		publish(context, "1", "0", "0", "0", "0", "0", "0", "0", "0", "0", "2");
		pull(mine, true);
		waitUntil(() -> rows(mine) == 10);
		assertEquals(View.GONE, mine.findViewById(R.id.releaseresult_tv_nodate).getVisibility());
		ListView list = ((PullToRefreshListView) mine.findViewById(R.id.releaseresult_lv_content)).getRefreshableView();
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals(MenuHelper.getNameByCode(context, "101") + context.getString(R.string.contrast), text(row, R.id.releaseLvItem_tv_testItem));
		assertTrue(text(row, R.id.releaseLvItem_tv_from).startsWith(TimeUtils.formatTime(mine.posts.get(0).getTimestamp()) + "  "));
		assertEquals("帖子10", text(row, R.id.releaseLvItem_tv_desc));
		assertEquals("2", text(row, R.id.releaseLvItem_tv_joinNum));
		assertEquals(mine.posts.get(0).getDetect_result(), text(row, R.id.releaseLvItem_tv_testResult));
		ImageView p1 = row.findViewById(R.id.releaseLvItem_iv_p1), p2 = row.findViewById(R.id.releaseLvItem_iv_p2);
		waitUntil(() -> p1.getDrawable() instanceof BitmapDrawable && p2.getDrawable() instanceof BitmapDrawable);

		pull(mine, false);
		waitUntil(() -> rows(mine) == 11);
		assertEquals("帖子0", mine.posts.get(10).getBody());
		pull(mine, false);
		assertEquals(context.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());
		pull(mine, true);
		waitUntil(() -> rows(mine) == 10);
	}
}
