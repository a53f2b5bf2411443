/*
 * Runs a text search over three bundled XML assets and lists the matching dishes. Pressing the
 * keyboard's search action calls search(), which clears the shared lists. It first scans
 * requirement.xml and recipe.xml, collecting into searchResult the food ids of entries whose name
 * contains the term. searchDataTitle then builds one row map for each entry in secondPageXml.xml
 * whose own name contains the term or whose id was collected, so it must run last. fillData binds
 * those rows to a new SearchBinderData, and tapping a row opens FoodActivity. Favorite ids live in
 * a local SQLite table that the adapter changes through addToFavorite and deleteFromFavorite.
 */
package com.calvivex.mazzeh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SearchActivity extends Activity implements
		SlideMenuInterface.OnSlideMenuItemClickListener {

	// XML node keys
	static final String KEY_TAG = "mazzehdata"; // parent node
	static final String KEY_NAME = "name";
	static final String KEY_ID = "id";
	static final String KEY_PARENTID = "parentid";
	/**
	 * Element in recipe.xml and requirement.xml holding the id of the dish an entry belongs to; it
	 * is compared against the id element of secondPageXml.xml.
	 */
	static final String KEY_FOODID = "foodid";
	static final String KEY_COLOR = "color";
	static final String KEY_ICON = "icon";
	/**
	 * Not read from any XML file: it is a computed "1"/"0" flag stored in each row map.
	 */
	static final String KEY_FAVORITE = "favorite";

	EditText searchText;
	ListView list;
	/**
	 * One map per listed row with name, id, favorite, color and icon keys; the adapter gets this
	 * same list and writes favorite flags back into it.
	 */
	List<HashMap<String, String>> mazzehDataCollection;
	/**
	 * Ids read from the favorites table; reloaded by fillFavorite at the start of each title scan.
	 */
	ArrayList<String> favorite;
	/**
	 * Food ids matched in the recipe and requirement files, kept without duplicates.
	 */
	ArrayList<String> searchResult;

	BinderData adapter = null;

	private SlideMenu slidemenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The locale is set before setContentView so that the layout and strings load in the "fa"
		// configuration.
		String languageToLoad = "fa"; // your language
		Locale locale = new Locale(languageToLoad);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());

		setContentView(R.layout.search);

		Typeface typeFace = Typeface.createFromAsset(getAssets(), "BYEKAN.TTF");

		slidemenu = (SlideMenu) findViewById(R.id.slideMenu);
		slidemenu.init(this, R.menu.slide, this, 700);

		slidemenu.setHeaderImage(getResources()
				.getDrawable(R.drawable.mazzeh_banner));

		ImageView imageView = (ImageView) findViewById(R.id.navigation);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				slidemenu.show();
			}
		});
		TextView subtitleTextview = (TextView) findViewById(R.id.textView1);
		subtitleTextview.setText(getString(R.string.search));
		subtitleTextview.setTypeface(typeFace);

		LinearLayout banner = (LinearLayout) findViewById(R.id.mazzehSubtitle);
		banner.setBackgroundColor(Color.parseColor("#c2c2c2"));

		searchText = (EditText) findViewById(R.id.editText1);

		searchText.setTypeface(typeFace);
		// Only IME_ACTION_SEARCH is handled; returning true consumes it, while other actions
		// return false and keep their default behavior.
		searchText.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
					InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					in.hideSoftInputFromWindow(
							searchText.getApplicationWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Both lists are replaced on every call, so results never carry over between searches. With
	 * empty text no scan runs, but fillData still shows the no-result toast and an empty list.
	 */
	private void search() {

		searchText = (EditText) findViewById(R.id.editText1);
		searchResult = new ArrayList<String>();
		mazzehDataCollection = new ArrayList<HashMap<String, String>>();

		// Matching below is a case-sensitive substring test with String.contains, so the term "ab"
		// matches a name such as "kabab".
		if (searchText != null && !searchText.getText().toString().equals("")) {
			searchRequirement(searchText.getText().toString());
			searchRecipe(searchText.getText().toString());
			searchDataTitle(searchText.getText().toString());
		}

		fillData();

	}

	/**
	 * Reparses recipe.xml from the assets on every search. Any exception is logged and ends the
	 * scan, keeping the ids added before it.
	 */
	private void searchRecipe(String searchText) {

		try {

			// Locate the XML File
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			
			Document doc = docBuilder.parse(getAssets().open("recipe.xml"));
			

			// Locate the Tag Name
			doc.getDocumentElement().normalize();

			NodeList dataList = doc.getElementsByTagName(KEY_TAG);

			for (int i = 0; i < dataList.getLength(); i++) {

				Node dataNode = dataList.item(i);

				if (dataNode.getNodeType() == Node.ELEMENT_NODE) {

					Element dataElement = (Element) dataNode;

					Element firstNameElement = (Element) dataElement
							.getElementsByTagName(KEY_NAME).item(0);

					// Only the first child node of the name element is read; an empty name has no
					// child, so item(0) is null and the resulting exception ends the scan through
					// the catch below.
					NodeList textNameList = firstNameElement.getChildNodes();
					
					if (textNameList.item(0).getNodeValue().trim()
							.contains(searchText)) {

						Element firstIdElement = (Element) dataElement
								.getElementsByTagName(KEY_FOODID).item(0);

						NodeList textIdList = firstIdElement.getChildNodes();
						
						// A linear contains check on the ArrayList keeps each id only once, even
						// when several recipe entries share a food id.
						if(!searchResult.contains(textIdList.item(0).getNodeValue().trim()))
							searchResult.add(textIdList.item(0).getNodeValue()
									.trim());
					}

				}
			}
			
		} catch (IOException e) {
			Log.e("Error", e.getMessage());
		} catch (Exception e) {
			Log.e("Error", e.getMessage());
		}
	}

	/**
	 * Same scan as searchRecipe, but over requirement.xml, adding to the same searchResult list.
	 */
	private void searchRequirement(String searchText) {

		try {

			// Locate the XML File
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();

			Document doc = docBuilder.parse(getAssets().open("requirement.xml"));

			// Locate the Tag Name
			doc.getDocumentElement().normalize();

			NodeList dataList = doc.getElementsByTagName(KEY_TAG);

			for (int i = 0; i < dataList.getLength(); i++) {

				Node dataNode = dataList.item(i);

				if (dataNode.getNodeType() == Node.ELEMENT_NODE) {

					Element dataElement = (Element) dataNode;

					Element firstNameElement = (Element) dataElement
							.getElementsByTagName(KEY_NAME).item(0);

					NodeList textNameList = firstNameElement.getChildNodes();
					
					if (textNameList.item(0).getNodeValue().trim()
							.contains(searchText)) {

						Element firstFoodIdElement = (Element) dataElement
								.getElementsByTagName(KEY_FOODID).item(0);

						NodeList textFoodIdList = firstFoodIdElement
								.getChildNodes();

						if(!searchResult.contains(textFoodIdList.item(0).getNodeValue().trim()))
							searchResult.add(textFoodIdList.item(0).getNodeValue().trim());
					}

				}
			}
		} catch (IOException e) {
			Log.e("Error", e.getMessage());
		} catch (Exception e) {
			Log.e("Error", e.getMessage());
		}
	}

	private void searchDataTitle(String searchText) {

		// Favorites are reloaded before the scan because each row's flag is taken from this list.
		fillFavorite();

		try {

			// Locate the XML File
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();

			Document doc = docBuilder.parse(getAssets().open("secondPageXml.xml"));

			// Locate the Tag Name
			doc.getDocumentElement().normalize();

			NodeList dataList = doc.getElementsByTagName(KEY_TAG);

			// A map is made for every element but is added to the collection only when the entry
			// matches.
			for (int i = 0; i < dataList.getLength(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();

				Node dataNode = dataList.item(i);

				if (dataNode.getNodeType() == Node.ELEMENT_NODE) {

					Element dataElement = (Element) dataNode;

					NodeList nameList = dataElement
							.getElementsByTagName(KEY_NAME);

					Element firstNameElement = (Element) nameList.item(0);

					NodeList textNameList = firstNameElement.getChildNodes();

					NodeList idList = dataElement
							.getElementsByTagName(KEY_ID);

					Element firstIdElement = (Element) idList.item(0);

					NodeList textIdList = firstIdElement.getChildNodes();

					// An entry matches on its own name or through an earlier scan: if the term
					// appears only in a recipe whose foodid is "12", the entry whose id is "12" is
					// still listed.
					if (textNameList.item(0).getNodeValue().trim()
							.contains(searchText)
							|| searchResult.contains(textIdList.item(0)
									.getNodeValue().trim())) {
						map.put(KEY_NAME, textNameList.item(0).getNodeValue()
								.trim());
						map.put(KEY_ID, textIdList.item(0).getNodeValue()
								.trim());

						// The flag is stored as the string "1" or "0" because every map value is a
						// String.
						if (favorite.contains(textIdList.item(0).getNodeValue()
								.trim())) {
							map.put(KEY_FAVORITE, "1");
						} else {
							map.put(KEY_FAVORITE, "0");
						}

						// The color and icon are read only for matching entries; a missing element
						// throws and is caught below, ending the scan.
						NodeList colorList = dataElement
								.getElementsByTagName(KEY_COLOR);

						Element firstColorElement = (Element) colorList.item(0);

						NodeList textColorList = firstColorElement
								.getChildNodes();
						map.put(KEY_COLOR, textColorList.item(0).getNodeValue()
								.trim());

						NodeList iconList = dataElement
								.getElementsByTagName(KEY_ICON);
						Element firstIconElement = (Element) iconList.item(0);

						NodeList textIconList = firstIconElement
								.getChildNodes();
						map.put(KEY_ICON, textIconList.item(0).getNodeValue()
								.trim());
						mazzehDataCollection.add(map);
					}
				}
			}
		} catch (IOException e) {
			Log.e("Error", e.getMessage());
		} catch (Exception e) {
			// Unlike the other catches, this one logs a fixed message rather than the exception
			// text.
			Log.e("Error", "Loading exception");
		}

	}

	/**
	 * A new adapter is set on every search, so rows from the previous search are replaced even
	 * when there are none now.
	 */
	private void fillData() {

		if (mazzehDataCollection.size() == 0)
			Toast.makeText(getApplicationContext(), R.string.there_is_no_result,
				Toast.LENGTH_LONG).show();
		
		SearchBinderData bindingData = new SearchBinderData(this,
				mazzehDataCollection);
		
		list = (ListView) findViewById(R.id.list);

		list.setAdapter(bindingData);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				Intent i = new Intent();

				i.setClass(SearchActivity.this, FoodActivity.class);
				// The position extra is 1-based and sent as text: the first row, position 0, sends
				// "1".
				i.putExtra("position", String.valueOf(position + 1));

				i.putExtra("foodid", mazzehDataCollection.get(position).get(
						KEY_ID));
				i.putExtra("name", mazzehDataCollection.get(position).get(
						KEY_NAME));
				i.putExtra("color", mazzehDataCollection.get(position).get(
						KEY_COLOR));
				// This flag reflects any toggle made in the list, since the adapter writes into
				// these same maps.
				i.putExtra("favorite", mazzehDataCollection.get(position).get(
						KEY_FAVORITE));
				
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}

		});
	}

	/**
	 * Opens the database and creates the table when missing on each call; with no unique
	 * constraint, adding the same id twice stores two rows.
	 */
	public void addToFavorite(String id) {
		SQLiteDatabase db = openOrCreateDatabase("ORCL", Context.MODE_PRIVATE,
				null);
		db.execSQL("CREATE TABLE IF NOT EXISTS mazzehTestFavorite (ID VARCHAR);");
		db.execSQL("INSERT INTO mazzehTestFavorite VALUES (?);", new Object[] { id });
		db.close();
	}

	public void deleteFromFavorite(String id) {
		SQLiteDatabase db = openOrCreateDatabase("ORCL", Context.MODE_PRIVATE,
				null);
		db.execSQL("CREATE TABLE IF NOT EXISTS mazzehTestFavorite (ID VARCHAR);");
		// Removes every row with this id, so repeated adds are all cleared by one delete.
		db.execSQL("DELETE FROM mazzehTestFavorite WHERE ID = ?;", new Object[] { id });
		db.close();
	}

	/**
	 * Replaces the favorite list with every stored ID value; the database is closed after the
	 * cursor.
	 */
	public void fillFavorite() {
		favorite = new ArrayList<String>();
		SQLiteDatabase db = openOrCreateDatabase("ORCL", Context.MODE_PRIVATE,
				null);
		db.execSQL("CREATE TABLE IF NOT EXISTS mazzehTestFavorite (ID VARCHAR);");
		Cursor cursor = db.rawQuery("SELECT * FROM mazzehTestFavorite", null);
		while (cursor.moveToNext()) {
			favorite
					.add(cursor.getString(cursor.getColumnIndex("ID")));
		}
		cursor.close();
		db.close();
	}

	@Override
	public void onSlideMenuItemClick(final int itemId) {

		// Waits 1000 ms on this thread's own monitor, then starts the screen for the chosen menu
		// item from this background thread.
		Thread t = new Thread() {
			@Override
			public void run() {
				try {
					synchronized (this) {
						wait(1000);
					}
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}

				switch (itemId) {
				case R.id.item_home:
					Intent i = new Intent();
					i.setClass(SearchActivity.this, MainActivity.class);
					// FLAG_ACTIVITY_CLEAR_TOP returns to an existing MainActivity, finishing the
					// screens above it in the task.
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					break;
				case R.id.item_favorites:
					Intent i1 = new Intent();
					i1.setClass(SearchActivity.this, FavoriteActivity.class);
					startActivity(i1);
					break;
				case R.id.item_shopping:
					Intent i2 = new Intent();
					i2.setClass(SearchActivity.this, ShoppingList.class);
					startActivity(i2);
					break;
				case R.id.item_mail:
					Intent i3 = new Intent();
					i3.setClass(SearchActivity.this, SendMail.class);
					startActivity(i3);
					break;
				case R.id.item_about:
					Intent i4 = new Intent();
					i4.setClass(SearchActivity.this, AboutActivity.class);
					startActivity(i4);
					break;
				}
				// Runs after every branch, including an item id matching no case.
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			};
		};
		t.start();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button opens the slide menu; every item is still passed on to the superclass.
		switch (item.getItemId()) {
		case android.R.id.home:
			slidemenu.show();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void finish() {
		super.finish();
		// Applied after super.finish so that closing slides the opposite way to the opening
		// transition.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
