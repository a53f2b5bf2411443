/*
 * Robolectric test that the launcher intent targets MainActivity and that the home list shows the
 * second category with its name and background color. It then taps that row and checks
 * SecondListActivity is opened with the category's name, its color string and its 1-based
 * position.
 */
package com.calvivex.mazzeh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void listsCategoriesAndOpensTheTappedOne() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.list);
		// The list needs at least two rows, because the test reads row index 1.
		assertTrue(list.getAdapter().getCount() >= 2);
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("اسنک‌ها", ((TextView) second.findViewById(R.id.tvName)).getText().toString());
		// Color.parseColor of "#b5e0c4" adds full alpha, which gives 0xffb5e0c4 as the
		// ColorDrawable's color.
		assertEquals(0xffb5e0c4, ((ColorDrawable) second.getBackground()).getColor());

		shadowOf(list).performItemClick(1);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SecondListActivity.class.getName(), next.getComponent().getClassName());
		// Row index 1 is sent as position "2".
		assertEquals("2", next.getStringExtra("position"));
		assertEquals("اسنک‌ها", next.getStringExtra("name"));
		assertEquals("#b5e0c4", next.getStringExtra("color"));
	}
}
