/*
 * Tests the slide-out menu on the home screen and the shopping list. The navigation button shows
 * the menu. Tapping the overlay or picking an item hides it. Each item starts its screen, except
 * the item for the screen already showing. The pick helper clicks an item, waits, and reads the
 * next started activity, so a null result means no screen was started.
 */
package com.calvivex.mazzeh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlideMenuTest {

	/**
	 * Positions of rows in the menu list, in the order of the ids checked below; positions 1 and 4
	 * are never picked here.
	 */
	static final int HOME = 0, FAVORITES = 2, SHOPPING = 3, ABOUT = 5;

	/** Picks a menu item and returns what the screen starts within the menu's second of waiting. */
	static Intent pick(Activity activity, int position) throws InterruptedException {
		ListView items = (ListView) activity.findViewById(R.id.menu_listview);
		// No row view is supplied, and the position is also passed as the id argument.
		items.performItemClick(null, position, position);
		// Sleeps 1.8 seconds of real time so the menu's delayed start has run before the started
		// activity is read.
		Thread.sleep(1800);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void homeMenuShowsItemsAndNavigates() throws InterruptedException {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		SlideMenu menu = (SlideMenu) activity.findViewById(R.id.slideMenu);
		// The menu starts hidden, and the navigation button makes it visible.
		assertEquals(View.GONE, menu.getVisibility());
		activity.findViewById(R.id.navigation).performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertNotNull(((ImageView) activity.findViewById(R.id.menu_header)).getDrawable());

		ListView items = (ListView) activity.findViewById(R.id.menu_listview);
		ListAdapter adapter = items.getAdapter();
		assertEquals(6, adapter.getCount());
		int[] ids = { R.id.item_home, R.id.item_search, R.id.item_favorites, R.id.item_shopping,
				R.id.item_mail, R.id.item_about };
		for (int i = 0; i < ids.length; i++) {
			// Each row's id is its item's resource id, not its position, and every row must carry
			// an icon.
			assertEquals(ids[i], adapter.getItemId(i));
			View row = adapter.getView(i, null, items);
			assertNotNull(((ImageView) row.findViewById(R.id.menu_icon)).getDrawable());
		}
		TextView label = (TextView) adapter.getView(FAVORITES, null, items).findViewById(R.id.menu_label);
		assertEquals(activity.getString(R.string.favorite), label.getText().toString());

		Intent favorites = pick(activity, FAVORITES);
		// Picking an item also hides the menu, not only starting the chosen screen.
		assertEquals(View.GONE, menu.getVisibility());
		assertEquals(FavoriteActivity.class.getName(), favorites.getComponent().getClassName());
		assertEquals(AboutActivity.class.getName(), pick(activity, ABOUT).getComponent().getClassName());
		// Picking Home on the home screen starts nothing, so the next started activity is null.
		assertNull(pick(activity, HOME));

		activity.findViewById(R.id.search).performClick();
		assertEquals(SearchActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void otherScreenMenuNavigatesAndOverlayHides() throws InterruptedException {
		ShoppingList activity = Robolectric.buildActivity(ShoppingList.class).setup().get();
		SlideMenu menu = (SlideMenu) activity.findViewById(R.id.slideMenu);
		activity.findViewById(R.id.navigation).performClick();
		activity.findViewById(R.id.overlay).performClick();
		assertEquals(View.GONE, menu.getVisibility());

		activity.findViewById(R.id.navigation).performClick();
		// On the shopping list its own entry starts nothing, while Home now starts the main
		// screen.
		assertNull(pick(activity, SHOPPING));
		assertEquals(FavoriteActivity.class.getName(), pick(activity, FAVORITES).getComponent().getClassName());
		assertEquals(AboutActivity.class.getName(), pick(activity, ABOUT).getComponent().getClassName());
		assertEquals(MainActivity.class.getName(), pick(activity, HOME).getComponent().getClassName());
	}
}
