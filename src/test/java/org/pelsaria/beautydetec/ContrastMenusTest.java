/*
 * Checks the contrast section. HomeActivity's skin and plastic menu entries each open
 * ContrastActivity, whose grid, title, icons and label colours switch with its two tabs. Grid
 * items lead to one of three screens, depending on the item and the "photoTip" preference:
 * straight to ChooseActivity, to ContrastPopupActivity, or to the PhotographActivity tips screen.
 * Each screen is built from the Intent the previous one started, through the inherited click and
 * next helpers, so flows advance one activity at a time rather than through a real back stack.
 */
package org.pelsaria.beautydetec;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.pelsaria.beautydetec.contrast.ChooseActivity;
import org.pelsaria.beautydetec.contrast.ContrastActivity;
import org.pelsaria.beautydetec.contrast.ContrastPopupActivity;
import org.pelsaria.beautydetec.contrast.PhotographActivity;
import org.pelsaria.beautydetec.utils.PreferenceUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ContrastMenusTest extends AppTest {

	/** Clicks grid or list item {@code position} as the user would. */
	static void clickItem(android.widget.AbsListView list, int position, int clickableId) {
		// Builds a fresh row view from the adapter instead of using an attached child, so the list
		// need not be laid out. The click goes to the inner view clickableId, not through the
		// list's item-click path.
		list.getAdapter().getView(position, null, list).findViewById(clickableId).performClick();
	}

	/**
	 * Opens a new HomeActivity and follows the chosen entry's Intent into ContrastActivity, so
	 * every call yields an independent grid: true picks the skin entry, false the plastic one.
	 */
	private ContrastActivity openGrid(boolean skin) {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		return Robolectric.buildActivity(ContrastActivity.class, click(home,
				skin ? R.id.constrast_ll_menuSkin : R.id.constrast_ll_menuPlastic, ContrastActivity.class)).setup().get();
	}

	@Test
	public void menusOpenTheirGridAndTheOtherTabSwitchesIt() {
		ContrastActivity grid = openGrid(true);
		GridView items = grid.findViewById(R.id.contrast_gv_menu);
		assertEquals(grid.getString(R.string.skin_beauty), text(grid, R.id.commonTitle_tv_center));
		// The skin grid shows 10 items and, after the tab click on the same GridView, the plastic
		// grid shows 8, so the tab swaps contents in place.
		assertEquals(10, items.getAdapter().getCount());
		assertEquals(R.drawable.icon_skin_classify_selected,
				shadowOf(((ImageView) grid.findViewById(R.id.contrast_iv_skinMenu)).getDrawable()).getCreatedFromResId());
		grid.findViewById(R.id.contrast_rl_shapingMenu).performClick();
		assertEquals(grid.getString(R.string.plastic_beauty), text(grid, R.id.commonTitle_tv_center));
		assertEquals(8, items.getAdapter().getCount());
		assertEquals(R.drawable.icon_skin_classify_normal,
				shadowOf(((ImageView) grid.findViewById(R.id.contrast_iv_skinMenu)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.icon_shaping_classify_selceted,
				shadowOf(((ImageView) grid.findViewById(R.id.contrast_iv_shapingMenu)).getDrawable()).getCreatedFromResId());
		assertEquals(grid.getColor(R.color.text_yellow),
				((TextView) grid.findViewById(R.id.contrast_tv_shapingMenu)).getCurrentTextColor());
		assertEquals(grid.getColor(R.color.text_gray),
				((TextView) grid.findViewById(R.id.contrast_tv_skinMenu)).getCurrentTextColor());
		assertEquals(grid.getString(R.string.plastic_beauty), text(openGrid(false), R.id.commonTitle_tv_center));
	}

	@Test
	public void plasticItemOpensPopupThatClosesOnOutsideTapOrBack() {
		// With the tips preference off, no item passes through PhotographActivity.
		PreferenceUtils.put(RuntimeEnvironment.getApplication(), "photoTip", false);
		ContrastActivity grid = openGrid(false);
		GridView items = grid.findViewById(R.id.contrast_gv_menu);
		// Plastic item 7 goes directly to ChooseActivity with code 226, while item 0 opens the
		// popup whose first row leads there with its own code.
		clickItem(items, 7, R.id.contrastGridItem_ll);
		assertEquals("226", next(grid, ChooseActivity.class).getStringExtra("typeCode"));
		clickItem(items, 0, R.id.contrastGridItem_ll);
		Intent popupIntent = next(grid, ContrastPopupActivity.class);
		// The popup is rebuilt from the same Intent for each closing route: false taps the
		// background view, true presses back.
		for (boolean back : new boolean[] { false, true }) {
			ContrastPopupActivity popup = Robolectric.buildActivity(ContrastPopupActivity.class, popupIntent).setup().get();
			assertEquals("眼部", text(popup, R.id.contrast_popup_tv_title));
			ListView list = popup.findViewById(R.id.contrast_popup_lv_content);
			clickItem(list, 0, R.id.contrastPopupItem_tv_name);
			assertEquals("200", next(popup, ChooseActivity.class).getStringExtra("typeCode"));
			View body = popup.findViewById(R.id.contrast_popup_rl);
			// A down/up pair 10 pixels in and 5 below the body's top lands inside the popup body,
			// which must not close it.
			for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
				((View) body.getParent()).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, body.getTop() + 5, 0));
			}
			// Running 500 ms of main-looper time lets any pending close happen, so the assertion
			// proves the inside tap scheduled none.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			assertFalse(popup.isFinishing());
			if (back) {
				popup.onBackPressed();
			} else {
				popup.findViewById(R.id.contrast_popup_rl_bg).performClick();
			}
			// Closing is delayed: right after the tap or back press the popup is not finishing,
			// and only after another 500 ms of looper time has it finished.
			assertFalse(popup.isFinishing());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			assertTrue(popup.isFinishing());
		}
	}

	@Test
	public void skinItemGoesToTipsWhileOnAndTipsTurnsThemOff() {
		// With the tips preference on, skin item 2 passes through PhotographActivity before
		// ChooseActivity.
		PreferenceUtils.put(RuntimeEnvironment.getApplication(), "photoTip", true);
		ContrastActivity grid = openGrid(true);
		GridView items = grid.findViewById(R.id.contrast_gv_menu);
		// The second pass still reaching the tips screen shows that sure leaves the preference on,
		// and the final click going straight to ChooseActivity shows that the tips button turned
		// it off.
		for (int button : new int[] { R.id.photograph_btn_sure, R.id.photograph_btn_tips }) {
			clickItem(items, 2, R.id.contrastGridItem_ll);
			Intent tipsIntent = next(grid, PhotographActivity.class);
			assertEquals("102", tipsIntent.getStringExtra("typeCode"));
			PhotographActivity tips = Robolectric.buildActivity(PhotographActivity.class, tipsIntent).setup().get();
			tips.findViewById(button).performClick();
			assertEquals("102", next(tips, ChooseActivity.class).getStringExtra("typeCode"));
			assertTrue(tips.isFinishing());
		}
		clickItem(items, 2, R.id.contrastGridItem_ll);
		next(grid, ChooseActivity.class);
	}
}
