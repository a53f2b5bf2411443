/*
 * Robolectric tests for SecondListActivity, the food list of one category. openCategory starts it
 * with the same extras MainActivity sends, and the position extra picks the category. One test
 * checks the row count, text, color and icon for category 2, plus the extras of a tapped food. The
 * other toggles a food's heart and checks the activity's favorite set, which fillFavorite reloads.
 */
package com.calvivex.mazzeh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecondListActivityTest {

	static SecondListActivity openCategory(String position) {
		Intent intent = new Intent().putExtra("name", "اسنک‌ها").putExtra("color", "#b5e0c4")
				.putExtra("position", position);
		return Robolectric.buildActivity(SecondListActivity.class, intent).setup().get();
	}

	@Test
	public void listsTheCategoryFoodsAndOpensOne() {
		SecondListActivity activity = openCategory("2");
		ListView list = (ListView) activity.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("چیپس سیب زمینی", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
		// The row's color, 0xffcdeed8, is not the category color passed in (0xffb5e0c4).
		assertEquals(0xffcdeed8, ((ColorDrawable) row.getBackground()).getColor());
		assertNotNull(row.findViewById(R.id.list_image).getBackground());

		shadowOf(list).performItemClick(1);
		Intent food = shadowOf(activity).getNextStartedActivity();
		assertEquals(FoodActivity.class.getName(), food.getComponent().getClassName());
		assertEquals("4", food.getStringExtra("foodid"));
		assertEquals("سیب زمینی سرخ کرده با سس", food.getStringExtra("name"));
		assertEquals("#a8dcbb", food.getStringExtra("color"));
		// favorite is "0" because this test stored no favourite before the tap.
		assertEquals("0", food.getStringExtra("favorite"));
	}

	@Test
	public void heartAddsAndRemovesTheFavorite() {
		SecondListActivity activity = openCategory("1");
		ListView list = (ListView) activity.findViewById(R.id.list);
		View row = list.getAdapter().getView(1, null, list);
		ImageView heart = (ImageView) row.findViewById(R.id.favoriteImage);
		assertEquals(R.drawable.heart, shadowOf(heart.getDrawable()).getCreatedFromResId());

		heart.performClick();
		// fillFavorite is called by hand here to reload the favorite set after the click.
		activity.fillFavorite();
		assertEquals(1, activity.favorite.size());
		// The second row of category 1 is the food with id "2".
		assertTrue(activity.favorite.contains("2"));
		// Passing the old row as convertView rebinds that recycled view, so its heart shows the
		// updated state.
		heart = (ImageView) list.getAdapter().getView(1, row, list).findViewById(R.id.favoriteImage);
		assertEquals(R.drawable.heartfull, shadowOf(heart.getDrawable()).getCreatedFromResId());

		heart.performClick();
		activity.fillFavorite();
		assertTrue(activity.favorite.isEmpty());
	}
}
