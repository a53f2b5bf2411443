/*
 * Drives the shopping list end to end. Ingredients added on a recipe screen appear as rows.
 * Ticking a row flips its stored STATUS between 0 and 1, and strikes through and recolours its
 * title. Removing a row deletes it from the table, so a freshly built screen shows one item.
 */
package com.calvivex.mazzeh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Paint;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShoppingListTest {

	/**
	 * Asks the adapter for a new row view with nothing to recycle, so each call reflects the
	 * current data; this is why the test fetches rows again after every click.
	 */
	static View row(ShoppingList activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.list);
		return list.getAdapter().getView(position, null, list);
	}

	static boolean struck(View row) {
		TextView title = (TextView) row.findViewById(R.id.shoppingTitle);
		// A row counts as struck only when the strike-through bit is set in its title's paint
		// flags; the mask ignores every other flag.
		return (title.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
	}

	@Test
	public void ticksAndRemovesItemsAddedFromRecipes() {
		FoodActivity food = FoodActivityTest.openFood("0");
		// Clicking the first child of ingredients 0 and 2 adds two items; the STATUS query below
		// shows that row 0 maps to the lowest _id.
		FoodActivityTest.ingredient(food, 0).getChildAt(0).performClick();
		FoodActivityTest.ingredient(food, 2).getChildAt(0).performClick();

		ShoppingList activity = Robolectric.buildActivity(ShoppingList.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("ماست چکیده، یک پیمانه",
				((TextView) row(activity, 0).findViewById(R.id.shoppingTitle)).getText().toString());

		row(activity, 0).findViewById(R.id.shopped).performClick();
		assertEquals(List.of("1", "0"), FoodActivityTest.query(activity, "SELECT STATUS FROM mazzehTestReq ORDER BY _id"));
		View bought = row(activity, 0);
		assertEquals(true, struck(bought));
		assertNotEquals(((TextView) row(activity, 1).findViewById(R.id.shoppingTitle)).getCurrentTextColor(),
				((TextView) bought.findViewById(R.id.shoppingTitle)).getCurrentTextColor());

		// Clicking the same button again must undo the tick, both in the table and in the title's
		// strike-through.
		bought.findViewById(R.id.shopped).performClick();
		assertEquals(List.of("0", "0"), FoodActivityTest.query(activity, "SELECT STATUS FROM mazzehTestReq ORDER BY _id"));
		assertEquals(false, struck(row(activity, 0)));

		row(activity, 1).findViewById(R.id.remove).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(List.of("ماست چکیده، یک پیمانه"), FoodActivityTest.query(activity, "SELECT NAME FROM mazzehTestReq"));

		// A new activity reads the table again, so the removal must have been stored and not only
		// dropped from the adapter.
		ShoppingList reopened = Robolectric.buildActivity(ShoppingList.class).setup().get();
		assertEquals(1, ((ListView) reopened.findViewById(R.id.list)).getAdapter().getCount());
	}
}
