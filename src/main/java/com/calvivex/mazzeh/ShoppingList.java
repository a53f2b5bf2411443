package com.calvivex.mazzeh;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ShoppingList extends Activity implements
		SlideMenuInterface.OnSlideMenuItemClickListener {
	ListView shoppingList;
	/**
	 * These keys are shared with the row maps that ShoppingListBinderData reads.
	 */
	static final String KEY_ID = "id";
	static final String KEY_NAME = "name";
	static final String KEY_STATUS = "status";
	/**
	 * The maps are rebuilt whole by loadShoppingList; refresh only wraps the current list.
	 */
	List<HashMap<String, String>> shoppingListDataCollection;
	ShoppingListBinderData binderData;
	private SlideMenu slidemenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String languageToLoad = "fa";
		Locale locale = new Locale(languageToLoad);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());

		setContentView(R.layout.shoppinglist);

		Typeface typeFace = Typeface.createFromAsset(getAssets(), "BYEKAN.TTF");

		// Slide Menu
		slidemenu = (SlideMenu) findViewById(R.id.slideMenu);
		slidemenu.init(this, R.menu.slide, this, 700);
		slidemenu.setHeaderImage(getResources().getDrawable(
				R.drawable.mazzeh_banner));

		// SlideMenu Button
		ImageView imageView = (ImageView) findViewById(R.id.navigation);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				slidemenu.show();
			}
		});
		// SearchButton
		ImageView search = (ImageView) findViewById(R.id.search);
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToSearch();
			}
		});

		LinearLayout banner = (LinearLayout) findViewById(R.id.mazzehSubtitle);
		// This screen uses a fixed gray banner instead of a color passed in the intent.
		banner.setBackgroundColor(Color.parseColor("#c2c2c2"));

		TextView subtitle = (TextView) findViewById(R.id.textView1);
		subtitle.setTypeface(typeFace);

		// The rows must be loaded before refresh builds the adapter from them.
		loadShoppingList();
		refresh();
	}

	/**
	 * This builds a new adapter each time. After a database change, loadShoppingList must run
	 * first or the old rows are shown.
	 */
	private void refresh() {
		binderData = new ShoppingListBinderData(ShoppingList.this,
				shoppingListDataCollection);
		shoppingList = (ListView) findViewById(R.id.list);
		shoppingList.setAdapter(binderData);
	}

	private void loadShoppingList() {
		shoppingListDataCollection = new ArrayList<HashMap<String, String>>();
		SQLiteDatabase db = openOrCreateDatabase("ORCL", MODE_PRIVATE, null);

		// The table is created here as well, so on first launch the query finds an empty table and
		// the list is empty rather than the query failing.
		db.execSQL("CREATE TABLE IF NOT EXISTS mazzehTestReq ('_id' INTEGER PRIMARY KEY AUTOINCREMENT, NAME VARCHAR,STATUS INT(3));");
		Cursor cursor = db.rawQuery("SELECT * FROM mazzehTestReq", null);
		while (cursor.moveToNext()) {
			HashMap<String, String> map = new HashMap<String, String>();
			// Every column is read as a string, so the status arrives as "0" or "1".
			map.put(KEY_ID, cursor.getString(cursor.getColumnIndex("_id")));
			map.put(KEY_NAME, cursor.getString(cursor.getColumnIndex("NAME")));
			map.put(KEY_STATUS,
					cursor.getString(cursor.getColumnIndex("STATUS")));
			shoppingListDataCollection.add(map);
		}

		cursor.close();
		db.close();

	}

	public void addToShoppingList(String requirement) {
		SQLiteDatabase db = openOrCreateDatabase("ORCL", MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS mazzehTestReq ('_id' INTEGER PRIMARY KEY AUTOINCREMENT, NAME VARCHAR,STATUS INT(3));");
		// Passing null for _id lets SQLite assign the next autoincrement value, and new items
		// start with status 0 (to do).
		db.execSQL("INSERT INTO mazzehTestReq VALUES (null,?,0);",
				new Object[] { requirement });
		// The toast shows the item text followed by the resource string.
		Toast.makeText(
				getApplicationContext(),
				requirement + getString(R.string._add_to_shopping_list),
				Toast.LENGTH_SHORT).show();
		db.close();
	}

	/**
	 * Unlike addToShoppingList, this does not create the table; it relies on an earlier load or
	 * add having created it.
	 */
	public void deleteFromShoppingList(String id) {
		SQLiteDatabase db = openOrCreateDatabase("ORCL", MODE_PRIVATE, null);
		db.execSQL("DELETE FROM mazzehTestReq WHERE _id = ?",
				new Object[] { id });
		db.close();
	}

	public void changeStatusToShopped(String id) {
		SQLiteDatabase db = openOrCreateDatabase("ORCL", MODE_PRIVATE, null);
		// Only the row with the matching _id changes; an unknown id updates nothing.
		db.execSQL("UPDATE mazzehTestReq SET STATUS = 1 WHERE _id = ?",
				new Object[] { id });
		db.close();
	}

	public void changeStatusToDo(String id) {
		SQLiteDatabase db = openOrCreateDatabase("ORCL", MODE_PRIVATE, null);
		// This sets the row back to 0, the same value new items get.
		db.execSQL("UPDATE mazzehTestReq SET STATUS = 0 WHERE _id = ?",
				new Object[] { id });
		db.close();
	}

	@Override
	public void onSlideMenuItemClick(final int itemId) {

		Thread t = new Thread() {

			public void run() {
				try {
					// The thread waits one second before navigating; synchronized is needed for
					// wait() to hold the monitor.
					synchronized (this) {
						wait(1000);
					}
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
				// There is no item_shopping case on this screen, so choosing it only plays the
				// transition.
				switch (itemId) {
				case R.id.item_home:
					Intent i = new Intent();
					i.setClass(ShoppingList.this, MainActivity.class);
					// CLEAR_TOP returns to an existing MainActivity instead of stacking another
					// copy.
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					break;

				case R.id.item_favorites:
					Intent j = new Intent();
					j.setClass(ShoppingList.this, FavoriteActivity.class);
					startActivity(j);
					break;
				case R.id.item_search:
					Intent h = new Intent();
					h.setClass(ShoppingList.this, SearchActivity.class);
					startActivity(h);
					break;
				case R.id.item_about:
					Intent a = new Intent();
					a.setClass(ShoppingList.this, AboutActivity.class);
					startActivity(a);
					break;
				case R.id.item_mail:
					Intent l = new Intent();
					l.setClass(ShoppingList.this, SendMail.class);
					startActivity(l);
					break;

				}
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}

		};

		t.start();
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home button opens the slide menu, and the item is still passed to super.
		case android.R.id.home:
			slidemenu.show();
			break;

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void finish() {
		super.finish();
		// Closing the screen plays the reverse slide.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * The search icon opens SearchActivity with the same forward slide the menu uses.
	 */
	private void goToSearch() {
		Intent i = new Intent();
		i.setClass(this, SearchActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

}
