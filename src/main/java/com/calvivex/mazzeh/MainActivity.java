/*
 * Home screen activity. onCreate forces the Persian locale, then sets up the slide menu, the
 * navigation button and the search button. fillData parses the category XML asset into a list of
 * maps, binds that list through BinderData, and makes each tap open SecondListActivity. The
 * adapter and the click handler share the same list, so a row's position indexes its map directly.
 * Slide menu clicks arrive at onSlideMenuItemClick, which starts the chosen screen from a
 * background thread after a one second wait.
 */
package com.calvivex.mazzeh;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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

/**
 * Home screen: lists the recipe categories of mainPageXml.xml. Tapping one opens
 * SecondListActivity with its name, color and 1-based position, which SecondListActivity matches
 * against the parentid of its entries.
 */
public class MainActivity extends Activity implements
		SlideMenuInterface.OnSlideMenuItemClickListener {
	static final String KEY_TAG = "mazzehdata";
	static final String KEY_NAME = "name";
	static final String KEY_COLOR = "color";
	static final String KEY_ICON = "icon";
	List<HashMap<String, String>> mazzehDataCollection;
	ListView list;
	private SlideMenu slidemenu;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The default locale and the resources' configuration are set to "fa" before
		// setContentView, so the resources loaded afterwards resolve against that locale.
		String languageToLoad = "fa";
		Locale locale = new Locale(languageToLoad);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());

		setContentView(R.layout.activity_main);
		Typeface typeFace = Typeface.createFromAsset(getAssets(), "BYEKAN.TTF");

		// Slide Menu
		slidemenu = (SlideMenu) findViewById(R.id.slideMenu);
		// 700 is the slide-in length in milliseconds that SlideMenu.show uses; this activity
		// serves both as the host activity and as the item-click listener.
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
		subtitleTextview.setTypeface(typeFace);

		// This must run after setContentView, because fillData looks up R.id.list in the layout.
		fillData();
	}

	public void fillData() {
		try {
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder docBuilder = docBuilderFactory
					.newDocumentBuilder();
			// A missing or malformed asset throws here; the catches below only log it, and the
			// list is then left without an adapter.
			Document doc = docBuilder.parse(getAssets().open("mainPageXml.xml"));
			mazzehDataCollection = new ArrayList<HashMap<String, String>>();
			// Normalizing merges adjacent text nodes, so the first child node that getValue reads
			// holds the whole text of a tag.
			doc.getDocumentElement().normalize();
			NodeList categoryList = doc.getElementsByTagName(KEY_TAG);
			for (int i = 0; i < categoryList.getLength(); i++) {
				Node categoryNode = categoryList.item(i);
				if (categoryNode.getNodeType() == Node.ELEMENT_NODE) {
					Element categoryElement = (Element) categoryNode;
					HashMap<String, String> map = new HashMap<String, String>();
					map.put(KEY_NAME, getValue(categoryElement, KEY_NAME));
					map.put(KEY_COLOR, getValue(categoryElement, KEY_COLOR));
					map.put(KEY_ICON, getValue(categoryElement, KEY_ICON));
					mazzehDataCollection.add(map);
				}
			}
			// The adapter and the click listener read the same mazzehDataCollection, so position i
			// in the list is always map i.
			BinderData bindingData = new BinderData(this, mazzehDataCollection);
			list = (ListView) findViewById(R.id.list);
			list.setAdapter(bindingData);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent i = new Intent();
					i.setClass(MainActivity.this, SecondListActivity.class);
					i.putExtra("name",
							mazzehDataCollection.get(position).get(KEY_NAME));
					i.putExtra("color",
							mazzehDataCollection.get(position).get(KEY_COLOR));
					// The position is sent 1-based and as a string: the second row, at position 1,
					// sends "2", as MainActivityTest checks.
					i.putExtra("position", String.valueOf(position + 1));
					startActivity(i);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}
			});
		} catch (IOException e) {
			Log.e("Error", e.getMessage());
		} catch (Exception e) {
			// Any other failure ends up here with only a generic log line, including a parser
			// error or a category that lacks a name, color or icon child, which makes getValue
			// throw a NullPointerException.
			Log.e("Error", "Loading exception");
		}
	}

	/**
	 * Returns the trimmed text of the first descendant with the given tag: "<color> #b5e0c4
	 * </color>" gives "#b5e0c4". The tag must exist and must have a text child, or the chained
	 * item(0) calls return null and the call throws.
	 */
	private static String getValue(Element element, String tag) {
		return element.getElementsByTagName(tag).item(0).getChildNodes()
				.item(0).getNodeValue().trim();
	}

	@Override
	public void onSlideMenuItemClick(final int itemId) {

		// As on the other screens, the target screen starts about one second after the click.
		Thread t = new Thread() {

			public void run() {
				try {
					// wait must hold the monitor of the object it is called on, here the Thread
					// itself, which is why the block is synchronized. Nothing in this code
					// notifies that thread, so wait returns after the full 1000 ms timeout.
					synchronized (this) {
						wait(1000);
					}
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}

				// There is no item_home case: this is the home screen.
				switch (itemId) {
				case R.id.item_favorites:
					Intent j = new Intent();
					j.setClass(MainActivity.this, FavoriteActivity.class);
					startActivity(j);
					break;
				case R.id.item_search:
					Intent h = new Intent();
					h.setClass(MainActivity.this, SearchActivity.class);
					startActivity(h);
					break;
				case R.id.item_about:
					Intent a = new Intent();
					a.setClass(MainActivity.this, AboutActivity.class);
					startActivity(a);
					break;
				case R.id.item_shopping:
					Intent k = new Intent();
					k.setClass(MainActivity.this, ShoppingList.class);
					startActivity(k);
					break;
				case R.id.item_mail:
					Intent l = new Intent();
					l.setClass(MainActivity.this, SendMail.class);
					startActivity(l);
					break;
				}
				// The transition is applied after whichever case ran; an id that matches no case
				// starts no screen.
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}

		};

		t.start();
	}

	/**
	 * The search icon's target, opened with the same slide transition as a category tap.
	 */
	private void goToSearch() {
		Intent i = new Intent();
		i.setClass(this, SearchActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
