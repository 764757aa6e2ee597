/*
 * Walks the launch screens. WelcomeActivity fades in, swallows back, fetches menu codes, and after
 * two seconds moves to GuideActivity on first launch or to HomeActivity afterwards. The guide's
 * dots follow its pages, and its enter button clears "isFirst". The home screen opens on the
 * contrast tab, sends a logged-out user to login from the other tabs, and exits only on a quick
 * second back. The main looper is advanced by hand, so delayed posts run at chosen points.
 */
package org.pelsaria.beautydetec;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import java.time.Duration;

import org.junit.Test;
import org.pelsaria.beautydetec.login.LoginActivity;
import org.pelsaria.beautydetec.utils.MenuHelper;
import org.pelsaria.beautydetec.utils.PreferenceUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class StartScreensTest extends AppTest {

	@Test
	public void firstLaunchShowsWelcomeThenGuideAndFetchesCodes() {
		ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).create();
		WelcomeActivity welcome = controller.get();
		// The fade animation is already attached after create alone, before the activity is
		// started.
		assertTrue(welcome.findViewById(R.id.welcome_iv).getAnimation() instanceof AlphaAnimation);
		controller.start().resume().visible();
		// Back during the welcome returns true, so the key is consumed and the screen keeps
		// running.
		assertTrue(welcome.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// MenuHelper is filled in the background; once code 100 is present, 215 must be present
		// too.
		waitUntil(() -> MenuHelper.containsName("100"));
		assertTrue(MenuHelper.containsName("215"));
		assertFalse(welcome.isFinishing());
		// Two seconds of looper time fire the delayed move, and only then does the welcome finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		next(welcome, GuideActivity.class);
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void laterLaunchGoesStraightHome() {
		PreferenceUtils.put(RuntimeEnvironment.getApplication(), "isFirst", false);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		next(welcome, HomeActivity.class);
	}

	@Test
	public void guideDotsFollowPagesAndEnterOpensHomeOnce() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewPager pager = guide.findViewById(R.id.guide_viewpage);
		LinearLayout dots = guide.findViewById(R.id.guide_indicator);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(4, dots.getChildCount());
		pager.setCurrentItem(3);
		// Idling the looper lets the page-change handling run, so only the fourth dot shows as
		// current.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 4; i++) {
			assertEquals(i == 3 ? R.drawable.indicators_now : R.drawable.indicators_default,
					shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId());
		}
		View enter = pager.getChildAt(3).findViewById(R.id.guide_btn_enter);
		assertEquals(View.VISIBLE, enter.getVisibility());
		enter.performClick();
		next(guide, HomeActivity.class);
		// Entering from the guide stores isFirst as false, which is what sends a later launch
		// straight home.
		assertEquals(false, PreferenceUtils.get(guide, "isFirst", true));
	}

	@Test
	public void homeShowsContrastFirstAsksLoginAndLeavesOnSecondBack() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals(home.getString(R.string.beauty_contrast), text(home, R.id.commonTitle_tv_center));
		assertTrue(home.findViewById(R.id.constrast_ll_menuSkin).isShown());
		// Both the message tab and the me tab start LoginActivity when nobody is logged in.
		for (int tab : new int[] { R.id.tab_ll_message, R.id.tab_ll_me }) {
			click(home, tab, LoginActivity.class);
		}
		home.onBackPressed();
		assertEquals("再按一次退出程序 ", toast());
		Thread.sleep(2100); // the app reads the wall clock
		// With over two seconds gone since the first press, this press starts a new window instead
		// of exiting; the immediate third press exits.
		home.onBackPressed();
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}
}
