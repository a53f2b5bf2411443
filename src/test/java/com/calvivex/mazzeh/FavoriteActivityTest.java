/*
 * Robolectric test for the favourites screen. It first marks two foods as favourites from other
 * screens: the second food of category 1 through its list heart, and food 5 through FoodActivity's
 * heart. It then checks that FavoriteActivity lists both, that its heart removes one, and that
 * tapping the remaining food opens FoodActivity with favorite "1". Finally it removes that food on
 * the food screen and checks the list is empty after the activity resumes.
 */
package com.calvivex.mazzeh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

	@Test
	public void listsOpensAndRemovesFavorites() {
		SecondListActivity category = SecondListActivityTest.openCategory("1");
		ListView foods = (ListView) category.findViewById(R.id.list);
		// getView with a null convertView inflates a fresh row; clicking its heart acts on the
		// food the row is bound to, even though the row is never on screen.
		foods.getAdapter().getView(1, null, foods).findViewById(R.id.favoriteImage).performClick();
		Intent salad = new Intent().putExtra("foodid", "5").putExtra("name", "سالاد ماکارونی")
				.putExtra("color", "#f8cfc4").putExtra("favorite", "0");
		FoodActivityTest.open(salad).findViewById(R.id.favorite).performClick();

		ActivityController<FavoriteActivity> controller = Robolectric.buildActivity(FavoriteActivity.class).setup();
		FavoriteActivity activity = controller.get();
		assertEquals(activity.getString(R.string.favorite),
				((TextView) activity.findViewById(R.id.textView1)).getText().toString());
		ListView list = (ListView) activity.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());

		list.getAdapter().getView(0, null, list).findViewById(R.id.favoriteImage).performClick();
		assertEquals(1, list.getAdapter().getCount());
		TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvName);
		assertEquals("سالاد ماکارونی", name.getText().toString());

		shadowOf(list).performItemClick(0);
		Intent food = shadowOf(activity).getNextStartedActivity();
		assertEquals(FoodActivity.class.getName(), food.getComponent().getClassName());
		assertEquals("5", food.getStringExtra("foodid"));
		assertEquals("1", food.getStringExtra("favorite"));

		// removed on the food screen, then back to the favourites
		FoodActivityTest.open(food).findViewById(R.id.favorite).performClick();
		// The removal happened in another activity, and the test expects the adapter to show it
		// only after a pause and resume cycle.
		controller.pause().resume();
		assertEquals(0, list.getAdapter().getCount());
	}
}
