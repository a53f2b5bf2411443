/*
 * Robolectric tests for FoodActivity, the recipe screen. The open helper runs the activity's
 * AsyncTask inline and drains the main looper, so the data is loaded by the time it returns. query
 * reads one column from the app's ORCL database, and ingredient picks one ingredient row out of
 * the list header. The tests cover the header picture, the ingredients and numbered steps, a food
 * with no ingredients, adding ingredients to the shopping list, toggling the favourite, and the
 * share text.
 */
package com.calvivex.mazzeh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FoodActivityTest {

	/**
	 * Opens the first food, with foodid and position both "1"; favorite is "0" or "1", the same
	 * value the lists pass.
	 */
	static FoodActivity openFood(String favorite) {
		return open(new Intent().putExtra("position", "1").putExtra("foodid", "1")
				.putExtra("name", "دیپ ماست و خیار").putExtra("color", "#fbe3b5")
				.putExtra("favorite", favorite));
	}

	/** Opens a food the way the lists do and lets its loading task finish. */
	static FoodActivity open(Intent intent) {
		// An executor that runs each task directly makes AsyncTasks finish during setup; idling
		// the main looper afterwards delivers the results they posted.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		FoodActivity activity = Robolectric.buildActivity(FoodActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** The first column of every row a query returns. */
	static List<String> query(Context context, String sql) {
		// Opens the same database file the app writes to; mode 0 is Context.MODE_PRIVATE.
		SQLiteDatabase db = context.openOrCreateDatabase("ORCL", 0, null);
		Cursor cursor = db.rawQuery(sql, null);
		List<String> values = new ArrayList<String>();
		while (cursor.moveToNext()) {
			// Only column 0 is read, so callers join several values into one column, as in NAME ||
			// '|' || STATUS.
			values.add(cursor.getString(0));
		}
		cursor.close();
		db.close();
		return values;
	}

	static ViewGroup ingredient(FoodActivity activity, int index) {
		// Position 0 of the step adapter is the header view that holds the ingredients, so step
		// rows start at position 1.
		LinearLayout header = (LinearLayout) activity.recipelist.getAdapter().getView(0, null, activity.recipelist);
		// the header's first child is the spacer that its negative top padding covers
		return (ViewGroup) header.getChildAt(1 + index);
	}

	@Test
	public void showsHeaderPictureIngredientsAndNumberedSteps() {
		FoodActivity activity = openFood("0");
		ListView steps = (ListView) activity.findViewById(R.id.recipeList);
		ListAdapter adapter = steps.getAdapter();
		// One header plus three step rows, including the step whose name is empty.
		assertEquals(1 + 3, adapter.getCount());

		LinearLayout header = (LinearLayout) adapter.getView(0, null, steps);
		assertEquals(1 + 3, header.getChildCount());
		// style 320 for a 640 px wide screen, on this 320 px wide one
		assertEquals(160, ((BitmapDrawable) header.getBackground()).getBitmap().getHeight());
		ViewGroup walnut = ingredient(activity, 2);
		assertEquals("گردوی خرد شده، نصف پیمانه", ((TextView) walnut.getChildAt(0)).getText().toString());
		assertNotNull(((ImageView) walnut.findViewById(R.id.plus)).getDrawable());
		// laid out, every ingredient row stands wholly inside the header, below its top edge
		assertTrue(ingredient(activity, 0).getTop() >= 0);
		assertTrue(walnut.getBottom() <= header.getHeight());

		// The middle step has an empty name, so it gets no number and the third step is numbered
		// 2.
		String[][] expected = { { "1:", "ماست را در کاسه بریزید و خیار را به آن اضافه کنید." },
				{ "", "" }, { "2:", "با نان تازه سرو کنید." } };
		for (int i = 0; i < expected.length; i++) {
			View row = adapter.getView(1 + i, null, steps);
			assertEquals(expected[i][0], ((TextView) row.findViewById(R.id.recipeNumber)).getText().toString());
			assertEquals(expected[i][1], ((TextView) row.findViewById(R.id.recipeName)).getText().toString());
			assertNotNull(((ImageView) row.findViewById(R.id.recipeImage)).getDrawable());
		}
	}

	@Test
	public void stepsShowForAFoodWithoutIngredients() {
		// This executor drops every task, so the loading task never runs and the test calls
		// bindData and fetchData itself.
		ShadowPausedAsyncTask.overrideExecutor(task -> { });
		FoodActivity activity = Robolectric.buildActivity(FoodActivity.class, new Intent().putExtra("foodid", "1")
				.putExtra("name", "دیپ ماست و خیار").putExtra("color", "#fbe3b5").putExtra("favorite", "0")).setup().get();
		activity.bindData();
		// Clearing the ingredients before fetchData builds the list checks that the step rows do
		// not depend on there being any ingredients.
		activity.requirementDataCollection.clear();
		activity.fetchData();
		assertEquals(1 + 3, activity.recipelist.getAdapter().getCount());
	}

	@Test
	public void ingredientAndItsPlusAddToTheShoppingList() {
		FoodActivity activity = openFood("0");
		// Tapping an ingredient's text and tapping its plus icon both add it. The toast is the
		// ingredient text followed by the add message, and each ingredient is stored with STATUS
		// 0, in the order it was added by _id.
		ingredient(activity, 0).getChildAt(0).performClick();
		assertEquals("ماست چکیده، یک پیمانه" + activity.getString(R.string._add_to_shopping_list),
				ShadowToast.getTextOfLatestToast());
		ingredient(activity, 1).findViewById(R.id.plus).performClick();
		assertEquals("خیار رنده شده، دو عدد" + activity.getString(R.string._add_to_shopping_list),
				ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("ماست چکیده، یک پیمانه|0", "خیار رنده شده، دو عدد|0"),
				query(activity, "SELECT NAME || '|' || STATUS FROM mazzehTestReq ORDER BY _id"));
	}

	@Test
	public void heartAddsAndRemovesTheFavorite() {
		FoodActivity activity = openFood("0");
		ImageView heart = (ImageView) activity.findViewById(R.id.favorite);
		// getCreatedFromResId tells which drawable resource the heart image was made from, here
		// the empty heart.
		assertEquals(R.drawable.heart, shadowOf(heart.getDrawable()).getCreatedFromResId());
		heart.performClick();
		assertEquals(R.drawable.heartfull, shadowOf(heart.getDrawable()).getCreatedFromResId());
		// The favourites table holds the food id; a second tap deletes that row again.
		assertEquals(List.of("1"), query(activity, "SELECT ID FROM mazzehTestFavorite"));
		heart.performClick();
		assertEquals(R.drawable.heart, shadowOf(heart.getDrawable()).getCreatedFromResId());
		assertEquals(List.of(), query(activity, "SELECT ID FROM mazzehTestFavorite"));
	}

	@Test
	public void shareSendsNameIngredientsNumberedStepsAndFooter() {
		FoodActivity activity = openFood("1");
		activity.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the actual ACTION_SEND intent in its EXTRA_INTENT extra.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// Expected text: the name line, a blank line, the ingredients header and lines, then the
		// steps header with only named steps, numbered 1 and 2 so the empty step is left out, then
		// a fixed footer.
		assertEquals("دیپ ماست و خیار:\n\n"
				+ "\n" + activity.getString(R.string.requirement) + ":\n"
				+ "ماست چکیده، یک پیمانه\nخیار رنده شده، دو عدد\nگردوی خرد شده، نصف پیمانه\n"
				+ "\n" + activity.getString(R.string.recipe) + ":\n"
				+ "1: ماست را در کاسه بریزید و خیار را به آن اضافه کنید.\n2: با نان تازه سرو کنید.\n"
				+ "\n COPYRIGHT @ FOODAPP 2014\n WWW.FOODAPP.EXAMPLE",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
