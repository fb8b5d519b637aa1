/*
 * Checks EntranceActivity's tab host. Tabs tagged 0 to 5 must exist and no seventh, the first tab
 * must be current and show MainPageActivity, and the home page built on its own must list four
 * menu entries.
 */
package yiwu.activity;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTabHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EntranceActivityTest {

	@Test
	public void opensWithSixTabsAndShowsTheHomePage() {
		EntranceActivity activity = Robolectric.buildActivity(EntranceActivity.class).setup().get();
		ShadowTabHost tabs = shadowOf(activity.getTabHost());
		// Tags 0 to 5 must be present and tag 6 absent, which fixes the count at six when the tags
		// run in order.
		for (int i = 0; i < 6; i++)
			assertNotNull(tabs.getSpecByTag(String.valueOf(i)));
		assertNull(tabs.getSpecByTag("6"));
		assertEquals(0, activity.getTabHost().getCurrentTab());
		assertEquals(MainPageActivity.class.getName(),
				shadowOf(tabs.getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName());

		// MainPageActivity is built directly with no intent, not through the tab, so only its own
		// setup fills the menu.
		MainPageActivity home = Robolectric.buildActivity(MainPageActivity.class).setup().get();
		ListView menu = (ListView) home.findViewById(R.id.mainListView);
		assertEquals(4, menu.getAdapter().getCount());
	}
}
