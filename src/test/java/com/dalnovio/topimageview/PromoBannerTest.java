/*
 * Checks the top image banner inside the TestMyControl screen. Five pictures give five pages and
 * five indicator dots, and the title text follows the page shown.
 */
package com.dalnovio.topimageview;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import yiwu.activity.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PromoBannerTest {

	@Test
	public void showsAPagePerPictureWithItsTitleAndDot() {
		TestMyControl screen = Robolectric.buildActivity(TestMyControl.class).setup().get();
		TopImageSwitchView banner = (TopImageSwitchView) screen.findViewById(R.id.view1);
		ViewPager pages = (ViewPager) banner.findViewById(R.id.vp);
		TextView title = (TextView) banner.findViewById(R.id.tv_title);
		assertEquals(5, pages.getAdapter().getCount());
		assertEquals(5, ((LinearLayout) banner.findViewById(R.id.ll_indicator)).getChildCount());
		assertEquals("国际酒店1", title.getText().toString());
		// Moving to page 2, the third, must change the title to the third picture's title, so the
		// title tracks the pager rather than staying on the first.
		pages.setCurrentItem(2);
		assertEquals("国际酒店3", title.getText().toString());
	}
}
