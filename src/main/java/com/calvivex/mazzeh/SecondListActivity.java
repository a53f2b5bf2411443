/*
 * Shows the entries of one category chosen on an earlier screen. It reads the intent extras
 * "name", "color" and "position", parses the asset secondPageXml.xml, and keeps only the
 * mazzehdata records whose parentid text equals "position". The kept records are bound to the list
 * through SecondBinderData. Each row's favorite flag comes from the ID column of table
 * mazzehTestFavorite in the ORCL database, so fillFavorite runs before the parse; addToFavorite
 * and deleteFromFavorite change that table. Tapping a row opens FoodActivity with that row's data,
 * and onResume rebuilds everything while keeping the scroll position.
 */
package com.calvivex.mazzeh;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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

public class SecondListActivity extends Activity implements
		SlideMenuInterface.OnSlideMenuItemClickListener 
{
	BinderData adapter = null;
	ListView list;
	/**
	 * KEY_TAG names the element of each record; the other KEY_ constants name both the child
	 * elements read from a record and the keys of the row maps.
	 */
	static final String KEY_TAG = "mazzehdata";
	static final String KEY_ID = "id";
	static final String KEY_PARENTID = "parentid";
	static final String KEY_NAME = "name";
	static final String KEY_COLOR = "color";
	static final String KEY_ICON = "icon";
	static final String KEY_FAVORITE = "favorite";
	/**
	 * Rows are held in list order, and the click handler indexes this list by adapter position, so
	 * it must be the same list that was handed to the adapter.
	 */
	List<HashMap<String, String>> mazzehDataCollection;
	private SlideMenu slidemenu;
	/**
	 * This holds the ids read from mazzehTestFavorite and is rebuilt on every fillData call.
	 */
	ArrayList<String> favorite;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Persian locale is set process-wide and pushed into the base resources before
		// setContentView, so the inflated layout resolves its strings from fa resources.
		String languageToLoad = "fa";
		Locale locale = new Locale(languageToLoad);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());

		setContentView(R.layout.second_menu);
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

		TextView subtitleTextview = (TextView) findViewById(R.id.textView1);
		subtitleTextview.setText(getIntent().getStringExtra("name"));
		subtitleTextview.setTypeface(typeFace);
		LinearLayout banner = (LinearLayout) findViewById(R.id.mazzehSubtitle);
		// The caller must pass a "color" extra that Color.parseColor accepts, such as "#c2c2c2";
		// otherwise parseColor throws here.
		banner.setBackgroundColor(Color.parseColor(getIntent().getStringExtra(
				"color")));

		fillData();
	}

	public void fillData() {
		// The favorite ids must be loaded before the loop below looks them up.
		fillFavorite();
		try {
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder docBuilder = docBuilderFactory
					.newDocumentBuilder();
			Document doc = docBuilder.parse(getAssets()
					.open("secondPageXml.xml"));
			// A fresh list on each call makes the reload in onResume replace the rows instead of
			// appending to them.
			mazzehDataCollection = new ArrayList<HashMap<String, String>>();
			// normalize text representation
			doc.getDocumentElement().normalize();
			NodeList dataList = doc.getElementsByTagName(KEY_TAG);
			for (int i = 0; i < dataList.getLength(); i++) {

				HashMap<String, String> map = new HashMap<String, String>();
				Node dataNode = dataList.item(i);
				if (dataNode.getNodeType() == Node.ELEMENT_NODE) {

					Element dataElement = (Element) dataNode;

					// only entries belonging to the selected parent are listed
					NodeList parentidList = dataElement
							.getElementsByTagName(KEY_PARENTID);
					// Only the first parentid element of a record is read. If a child element or
					// its text is absent, item(0) is null and the NullPointerException falls
					// through to the generic catch, so no adapter is set.
					Element parentidElement = (Element) parentidList.item(0);
					NodeList textparentIdList = parentidElement.getChildNodes();
					// This is a string comparison of trimmed text: parentid "3" matches position
					// "3" but not "03".
					if (textparentIdList.item(0).getNodeValue().trim()
							.equals(getIntent().getStringExtra("position"))) {

						NodeList idList = dataElement
								.getElementsByTagName(KEY_ID);
						Element idElement = (Element) idList.item(0);
						NodeList textIdList = idElement.getChildNodes();
						map.put(KEY_ID, textIdList.item(0).getNodeValue()
								.trim());

						if (favorite.contains(textIdList.item(0).getNodeValue()
								.trim())) {
							// The flag is stored as the string "1" or "0", and it is forwarded
							// unchanged to FoodActivity.
							map.put(KEY_FAVORITE, "1");
						} else
							map.put(KEY_FAVORITE, "0");

						NodeList nameList = dataElement
								.getElementsByTagName(KEY_NAME);
						Element nameElement = (Element) nameList.item(0);
						NodeList textNameList = nameElement.getChildNodes();
						map.put(KEY_NAME, textNameList.item(0).getNodeValue()
								.trim());

						NodeList colorList = dataElement
								.getElementsByTagName(KEY_COLOR);
						Element colorElement = (Element) colorList.item(0);
						NodeList textColorList = colorElement.getChildNodes();
						map.put(KEY_COLOR, textColorList.item(0).getNodeValue()
								.trim());

						NodeList iconList = dataElement
								.getElementsByTagName(KEY_ICON);
						Element iconElement = (Element) iconList.item(0);
						NodeList textIconList = iconElement.getChildNodes();
						map.put(KEY_ICON, textIconList.item(0).getNodeValue()
								.trim());

						// Only matching records are added, so list positions count filtered rows,
						// not XML record indices.
						mazzehDataCollection.add(map);
					}
				}
			}
			SecondBinderData bindingData = new SecondBinderData(
					SecondListActivity.this, mazzehDataCollection);
			list = (ListView) findViewById(R.id.list);
			list.setBackgroundColor(Color.parseColor(getIntent()
					.getStringExtra("color")));
			list.setAdapter(bindingData);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent i = new Intent();
					i.setClass(SecondListActivity.this, FoodActivity.class);
					// "position" is the 1-based row index within the filtered list; tapping the
					// third row sends "3". The record's own id travels separately as "foodid".
					i.putExtra("position", String.valueOf(position + 1));
					i.putExtra("foodid",
							mazzehDataCollection.get(position).get(KEY_ID));
					i.putExtra("name",
							mazzehDataCollection.get(position).get(KEY_NAME));
					i.putExtra("color",
							mazzehDataCollection.get(position).get(KEY_COLOR));
					i.putExtra(
							"favorite",
							mazzehDataCollection.get(position).get(
									KEY_FAVORITE));
					startActivity(i);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}

			});
		} catch (IOException e) {
			// Only a failure to open the asset logs its message; parse errors and missing elements
			// reach the generic handler below.
			Log.e("Error", e.getMessage());
		} catch (Exception e) {
			Log.e("Error", "Loading exception");
		}
	}

	/**
	 * The table has no key, so adding the same id twice stores two rows.
	 */
	public void addToFavorite(String id) {
		SQLiteDatabase db = openOrCreateDatabase("ORCL", MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS mazzehTestFavorite (ID VARCHAR);");
		db.execSQL("INSERT INTO mazzehTestFavorite VALUES (?);",
				new Object[] { id });

		db.close();
	}

	/**
	 * The delete removes every row with the given id, including duplicates.
	 */
	public void deleteFromFavorite(String id) {
		SQLiteDatabase db = openOrCreateDatabase("ORCL", MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS mazzehTestFavorite (ID VARCHAR);");
		db.execSQL("DELETE FROM mazzehTestFavorite WHERE ID = ?;",
				new Object[] { id });
		db.close();
	}

	public void fillFavorite() {
		favorite = new ArrayList<String>();
		SQLiteDatabase db = openOrCreateDatabase("ORCL", MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS mazzehTestFavorite (ID VARCHAR);");
		Cursor cursor = db.rawQuery("SELECT * FROM mazzehTestFavorite", null);
		while (cursor.moveToNext()) {
			// Ids are read by column name, so the result does not depend on column order.
			favorite.add(cursor.getString(cursor.getColumnIndex("ID")));
		}
		cursor.close();
		db.close();
	}

	@Override
	public void onSlideMenuItemClick(final int itemId) {

		// The thread waits one second before starting the new screen. The synchronized block is
		// required because wait() throws IllegalMonitorStateException unless the thread holds the
		// monitor.
		Thread t = new Thread() {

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
					i.setClass(SecondListActivity.this, MainActivity.class);
					// If MainActivity is already on the back stack, CLEAR_TOP finishes the
					// activities above it instead of stacking a new copy.
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);

					break;

				case R.id.item_favorites:
					Intent j = new Intent();
					j.setClass(SecondListActivity.this,
							FavoriteActivity.class);
					startActivity(j);
					break;
				case R.id.item_search:
					Intent h = new Intent();
					h.setClass(SecondListActivity.this, SearchActivity.class);
					startActivity(h);
					break;
				case R.id.item_about:
					Intent a = new Intent();
					a.setClass(SecondListActivity.this, AboutActivity.class);
					startActivity(a);
					break;
				case R.id.item_shopping:
					Intent k = new Intent();
					k.setClass(SecondListActivity.this, ShoppingList.class);
					startActivity(k);
					break;
				case R.id.item_mail:
					Intent l = new Intent();
					l.setClass(SecondListActivity.this, SendMail.class);
					startActivity(l);
					break;
				}
				// This runs even when no case matched, so an unknown item id only plays the
				// transition.
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}

		};

		t.start();
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action-bar home button opens the slide menu, and the item is still passed to super.
		case android.R.id.home:
			slidemenu.show();
			break;

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void finish() {
		super.finish();
		// Closing the screen plays the reverse of the slide used to open screens.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	protected void onResume() 
	{
		super.onResume();
		// The first visible row is captured before the reload and restored after it. Flags changed
		// in FoodActivity then show without the list jumping back to the top.
		int position = list.getFirstVisiblePosition();
		fillData();
		list.setSelection(position);
	}
	private void goToSearch() 
	{
		Intent i = new Intent();
		i.setClass(this, SearchActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

}
