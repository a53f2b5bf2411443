/*
 * Robolectric tests for SearchActivity. The search helper sets the query text, fires the field's
 * search action, and reads every result row's name through the adapter. One test checks the result
 * list for several terms, and checks that a term with no match or an empty query gives an empty
 * list plus a no-result toast. The other test uses the heart and the tap on a result row.
 */
package com.calvivex.mazzeh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	/** Types the text, presses the keyboard's search action and returns the names listed. */
	static List<String> search(SearchActivity activity, String text) {
		EditText field = (EditText) activity.findViewById(R.id.editText1);
		field.setText(text);
		// Delivers IME_ACTION_SEARCH to the field's OnEditorActionListener, as pressing the
		// keyboard's search key would.
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView list = (ListView) activity.findViewById(R.id.list);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are built with a null convertView, so the names come from the adapter's current
			// data, not from the views on screen.
			TextView name = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvName);
			names.add(name.getText().toString());
		}
		return names;
	}

	@Test
	public void findsFoodsByNameIngredientOrStep() {
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		assertEquals(List.of("دیپ ماست و خیار"), search(activity, "گردو"));
		assertEquals(List.of("سالاد شیرازی"), search(activity, "آبغوره"));
		assertEquals(List.of("چیپس سیب زمینی", "سیب زمینی سرخ کرده با سس"), search(activity, "سیب زمینی"));
		// No toast has appeared so far, so searches that find matches show none.
		assertNull(ShadowToast.getLatestToast());

		assertEquals(List.of(), search(activity, "شکلات"));
		assertEquals(activity.getString(R.string.there_is_no_result), ShadowToast.getTextOfLatestToast());
		// Resetting clears the recorded toasts, so the next check sees only the toast from the
		// empty query and not the one left by the previous search.
		ShadowToast.reset();
		assertEquals(List.of(), search(activity, ""));
		assertEquals(activity.getString(R.string.there_is_no_result), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void heartAndTapWorkOnResults() {
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		search(activity, "سالاد");
		ListView list = (ListView) activity.findViewById(R.id.list);
		ListAdapter adapter = list.getAdapter();
		// Row 1 of the results for this term is food 6, so its heart stores "6" in the favourites
		// table.
		adapter.getView(1, null, list).findViewById(R.id.favoriteImage).performClick();
		assertEquals(List.of("6"), FoodActivityTest.query(activity, "SELECT ID FROM mazzehTestFavorite"));

		shadowOf(list).performItemClick(1);
		Intent food = shadowOf(activity).getNextStartedActivity();
		assertEquals(FoodActivity.class.getName(), food.getComponent().getClassName());
		assertEquals("6", food.getStringExtra("foodid"));
		assertEquals("سالاد شیرازی", food.getStringExtra("name"));
		// The tap passes favorite "1" because the heart was just set; the next heart click then
		// deletes the row again.
		assertEquals("1", food.getStringExtra("favorite"));

		adapter.getView(1, null, list).findViewById(R.id.favoriteImage).performClick();
		assertEquals(List.of(), FoodActivityTest.query(activity, "SELECT ID FROM mazzehTestFavorite"));
	}
}
