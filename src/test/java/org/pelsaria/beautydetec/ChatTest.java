/*
 * Drives HomeActivity under Robolectric in two flows. First, when online, the start screen must
 * copy a shadowed GPS fix into NetworkUtils' static latitude and longitude, and with no network it
 * must toast the no-internet text. Second, after the inherited signUpAndLogIn, it walks the
 * messages tab. The state here is shared and static: the NetworkUtils fields, the EMChatManager
 * singleton and the shadowed system services. So each step depends on what the earlier ones left
 * behind.
 */
package org.pelsaria.beautydetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;

import org.junit.Test;
import org.pelsaria.beautydetec.utils.NetworkUtils;
import org.pelsaria.chatuidemo.activity.AddContactActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start's network check and the messages tab (the chat helper and login, and the update check: AccountTest). */
public class ChatTest extends AppTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void homeLocatesOnlineOrToastsOffline() {
		LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.3);
		fix.setLongitude(120.6);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		// Zeroing the static latitude first means the wait below passes only once HomeActivity has
		// written the fix's 31.3, not a value left from before.
		NetworkUtils.latitude = 0;
		Robolectric.buildActivity(HomeActivity.class).setup();
		waitUntil(() -> NetworkUtils.latitude == 31.3);
		assertEquals(120.6, NetworkUtils.longitude, 0);

		// With the active network removed, the second launch takes the offline branch, and the
		// toast is already shown by the time setup returns.
		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Robolectric.buildActivity(HomeActivity.class).setup();
		assertEquals(ctx.getString(R.string.no_internet), toast());
	}

	@Test
	public void messagesTabShowsConversationsAndAddsContacts() {
		signUpAndLogIn(ctx);
		ActivityController<HomeActivity> controller = home(R.id.tab_ll_message);
		HomeActivity home = controller.get();
		View add = home.findViewById(R.id.commonTitle_tv_right);
		ListView list = (ListView) home.findViewById(R.id.chat_lv_content);
		// Conversations is the starting sub-tab, so the title's add button is hidden and the list
		// holds one row per EMChatManager conversation.
		assertEquals(View.GONE, add.getVisibility());
		assertEquals(EMChatManager.getInstance().getAllConversations().size(), list.getAdapter().getCount());

		home.findViewById(R.id.chat_tv_contacts).performClick();
		assertEquals(View.VISIBLE, add.getVisibility());
		AddContactActivity adding = Robolectric.buildActivity(AddContactActivity.class,
				click(home, R.id.commonTitle_tv_right, AddContactActivity.class)).setup().get();
		// With the name field still empty, add only toasts add_contact_empty and leaves the screen
		// open for the typed name.
		adding.findViewById(R.id.addcontact_btn_add).performClick();
		assertEquals(ctx.getString(R.string.add_contact_empty), toast());
		// The nanoTime suffix gives each run a distinct contact name, so the last-row check below
		// can only match this run's entry.
		String name = "friend" + System.nanoTime();
		type(adding, R.id.addcontact_et_name, name);
		adding.findViewById(R.id.addcontact_btn_add).performClick();
		assertTrue(adding.isFinishing());
		// Pausing and resuming the home lets it rebuild the contact list, after which the new name
		// must be the adapter's last item.
		controller.pause().resume();
		int n = list.getAdapter().getCount();
		assertEquals(name, list.getAdapter().getItem(n - 1));

		home.findViewById(R.id.chat_tv_conversations).performClick();
		assertEquals(View.GONE, add.getVisibility());
	}
}
