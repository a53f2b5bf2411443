/*
 * Shows one food's requirements and recipe steps, picked by the foodid extra of the launching
 * intent. onCreate styles the screen from the intent extras and starts PerformBackgroundTask. Its
 * doInBackground calls bindData, which parses requirement.xml and recipe.xml from assets into the
 * two collections, the scaled step images and the foodShare text. Its onPostExecute then calls
 * fetchData on the UI thread, which builds the list header and adapter from that shared state.
 * Favorite and shopping-list taps write to a local SQLite database, and slide-menu choices open
 * other screens after a one-second pause.
 */
package com.calvivex.mazzeh;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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

/**
 * Also receives slide-menu item clicks, because it passes itself as the listener to
 * slidemenu.init.
 */
public class FoodActivity extends Activity implements
		SlideMenuInterface.OnSlideMenuItemClickListener {
	private SlideMenu slidemenu;

	/**
	 * XML tag names read from requirement.xml and recipe.xml. Each record is a mazzehdata element
	 * whose children carry these values; KEY_FOODID links a record to a food, and KEY_STYLE holds
	 * an image height for a 640-pixel-wide screen.
	 */
	static final String KEY_TAG = "mazzehdata";
	static final String KEY_ID = "id";
	static final String KEY_NAME = "name";
	static final String KEY_FOODID = "foodid";
	static final String KEY_ICON = "icon";
	static final String KEY_STYLE = "style";
	static final String KEY_COLOR = "color";

	/**
	 * Records for the current food, one map per matching XML element holding id, name, style and
	 * icon. They are filled by bindData on the background thread and read by fetchData afterwards.
	 */
	List<HashMap<String, String>> recipeDataCollection;
	List<HashMap<String, String>> requirementDataCollection;
	/**
	 * Step images already scaled to screen width, keyed by each step's id text, and passed with
	 * recipeDataCollection to RecipeBinderData.
	 */
	HashMap<String, Drawable> recipeImages;

	BinderData adapter = null;

	ListView list;
	ListView recipelist;
	/**
	 * Plain-text copy of the food's requirements and numbered steps that the share button sends;
	 * each bindData call rebuilds it.
	 */
	StringBuilder foodShare;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Forces the Persian locale on the base resources before setContentView, so strings and
		// resources inflated afterwards resolve in that locale.
		String languageToLoad = "fa";
		Locale locale = new Locale(languageToLoad);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
		setContentView(R.layout.food);

		this.slidemenu = (SlideMenu) this.findViewById(R.id.slideMenu);
		slidemenu.init(this, R.menu.slide, this, 700);
		slidemenu.setHeaderImage(this.getResources().getDrawable(
				R.drawable.mazzeh_banner));
		ImageView imageView = (ImageView) findViewById(R.id.navigation);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				slidemenu.show();
			}
		});
		ImageView search = (ImageView) findViewById(R.id.search);
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToSearch();

			}
		});
		Typeface typeFace = Typeface.createFromAsset(getAssets(),
				"BYEKAN.TTF");
		TextView subtitleTextview = (TextView) findViewById(R.id.textView1);
		subtitleTextview.setText(this.getIntent().getStringExtra("name"));
		subtitleTextview.setTypeface(typeFace);
		LinearLayout banner = (LinearLayout) findViewById(R.id.mazzehSubtitle);
		// The color extra must be a string Color.parseColor accepts, such as #RRGGBB. The same
		// value tints the banner, the food layout and later the recipe list.
		banner.setBackgroundColor(Color.parseColor(getIntent().getStringExtra(
				"color")));
		LinearLayout foodLayout = (LinearLayout) findViewById(R.id.foodLayout);
		foodLayout.setBackgroundColor(Color.parseColor(getIntent()
				.getStringExtra("color")));

		// Parsing runs off the UI thread. fetchData then reads recipeDataCollection,
		// requirementDataCollection, recipeImages and foodShare in onPostExecute, so it must not
		// run before the task completes.
		new PerformBackgroundTask().execute();

	}

	/**
	 * Must run before fetchData, and before either bind method: it creates foodShare, which both
	 * bind methods append to. The call order fixes the layout of the shared text: name heading,
	 * requirements, numbered steps, then two fixed trailing lines.
	 */
	public void bindData() {
		this.foodShare = new StringBuilder();
		this.foodShare.append(this.getIntent().getStringExtra("name") + ":\n\n");
		bindRequirementData();
		bindRecipeData();
		this.foodShare.append("\n COPYRIGHT @ FOODAPP 2014");
		this.foodShare.append("\n WWW.FOODAPP.EXAMPLE");
	}

	/**
	 * Runs on the UI thread once bindData has filled the shared fields. Everything sits in one try
	 * block. Any exception, such as the NullPointerException from a missing favorite extra, is
	 * logged and skips the rest of the setup, including attaching the adapter.
	 */
	public void fetchData() {
		Typeface typeFace = Typeface.createFromAsset(getAssets(),
				"BYEKAN.TTF");
		try {
			// FavoriteButton
			String uri = "";
			final ImageView favoriteButton = (ImageView) findViewById(R.id.favorite);
			// The favorite extra sets the starting icon: exactly "1" shows the filled heart, and
			// any other value shows the empty one.
			if (this.getIntent().getStringExtra("favorite").equals("1")) {
				uri = "drawable/heartfull";
				int imageResource = getApplicationContext().getResources()
						.getIdentifier(uri, null,
								getApplicationContext().getPackageName());
				favoriteButton.setImageResource(imageResource);
			} else {
				uri = "drawable/heart";
				int imageResource = getApplicationContext().getResources()
						.getIdentifier(uri, null,
								getApplicationContext().getPackageName());
				favoriteButton.setImageResource(imageResource);
			}
			favoriteButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// addOrDeleteFavorite toggles the stored state and returns 1 when the food is
					// now a favorite. After the first tap, the icon therefore follows the database
					// rather than the intent extra.
					if (addOrDeleteFavorite(getIntent().getStringExtra(
							"foodid")) == 1) {
						String uri = "drawable/heartfull";
						int imageResource = getApplicationContext()
								.getResources()
								.getIdentifier(
										uri,
										null,
										getApplicationContext()
												.getPackageName());
						favoriteButton.setImageResource(imageResource);
					} else {
						String uri = "drawable/heart";
						int imageResource = getApplicationContext()
								.getResources()
								.getIdentifier(
										uri,
										null,
										getApplicationContext()
												.getPackageName());
						favoriteButton.setImageResource(imageResource);
					}

				}
			});

			// ShareButton
			ImageView share = (ImageView) findViewById(R.id.share);
			share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					sendIntent.putExtra(Intent.EXTRA_SUBJECT, getIntent()
							.getStringExtra("name"));
					// foodShare is read at click time, so the shared text is whatever bindData
					// built.
					sendIntent.putExtra(Intent.EXTRA_TEXT,
							foodShare.toString());
					sendIntent.setType("text/plain");
					startActivity(Intent
							.createChooser(sendIntent, "send text from:"));
				}
			});

			// InitList
			LinearLayout header = (LinearLayout) getLayoutInflater().inflate(
					R.layout.requirementlist, null);
			header.setGravity(Gravity.TOP);
			// Negative top padding pulls the header rows 30 pixels upward.
			header.setPadding(0, -30, 0, 0);

			Display display = getWindowManager().getDefaultDisplay();
			DisplayMetrics outMetrics = new DisplayMetrics();
			display.getMetrics(outMetrics);
			int resID = getResources().getIdentifier("plus", "drawable",
					getPackageName());
			Bitmap bitmapPlus = BitmapFactory.decodeResource(getResources(),
					resID);
			// The plus icon is scaled to a square 3.5% of screen height: on a 1920-pixel-tall
			// screen that is (int) 67.2 = 67 pixels a side. All requirement rows share this one
			// drawable.
			final Drawable plus = new BitmapDrawable(
					getResources(),
					Bitmap.createScaledBitmap(bitmapPlus,
							(int) (outMetrics.heightPixels * 0.035),
							(int) (outMetrics.heightPixels * 0.035), true));
			// One row per requirement, each with a plus button
			for (int i = 0; i < requirementDataCollection.size(); i++) {
				RelativeLayout requirement = new RelativeLayout(this);
				requirement.setGravity(Gravity.RIGHT);

				TextView textView = (TextView) getLayoutInflater().inflate(
						R.layout.requirement, null);
				final String requirementText = requirementDataCollection
						.get(i).get(KEY_NAME);
				textView.setText(requirementText);
				// Right padding of 1% of screen width, e.g. (int) 10.8 = 10 pixels on a
				// 1080-pixel-wide screen.
				textView.setPadding(0, 0,
						(int) (outMetrics.widthPixels * 0.010), 0);
				textView.setTypeface(typeFace);
				// Tapping either the text or the plus icon adds the same requirement name to the
				// shopping list.
				textView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						addToShoppingList(requirementText);
					}
				});
				ImageView image = (ImageView) getLayoutInflater().inflate(
						R.layout.plus, null);
				image.setImageDrawable(plus);
				image.setPadding(0, 0, (int) (outMetrics.widthPixels * 0.05), 0);
				final View.OnClickListener listener = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						addToShoppingList(requirementText);
					}
				};
				image.setOnClickListener(listener);
				requirement.addView(textView);
				requirement.addView(image);
				// The views were inflated without a parent, so they get RelativeLayout params only
				// when addView runs; that is why the rules are set after both views are added. The
				// icon is pinned to the right edge, and the text sits left of the view with id
				// R.id.plus.
				RelativeLayout.LayoutParams lay = (RelativeLayout.LayoutParams) image
						.getLayoutParams();
				lay.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lay.addRule(RelativeLayout.CENTER_VERTICAL);
				image.setLayoutParams(lay);
				RelativeLayout.LayoutParams lay2 = (RelativeLayout.LayoutParams) textView
						.getLayoutParams();
				lay2.addRule(RelativeLayout.LEFT_OF, R.id.plus);
				textView.setLayoutParams(lay2);
				header.addView(requirement);
			}
			// The header background comes only from the first requirement's icon and style. A food
			// with no matching requirement keeps a plain header, and its steps are still listed.
			if (!requirementDataCollection.isEmpty()) {
				// The first record's icon name and style pick and size the background, with the
				// same width-based scaling as loadRecipeImages.
				uri = "drawable/" + requirementDataCollection.get(0).get(KEY_ICON);
				int imageResource = getApplicationContext().getResources()
						.getIdentifier(uri, null,
								getApplicationContext().getPackageName());
				Drawable image = getResources().getDrawable(imageResource);
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				float screenWidth = dm.widthPixels;
				Bitmap bitmap = ((BitmapDrawable) image).getBitmap();
				Drawable d = new BitmapDrawable(getResources(),
						Bitmap.createScaledBitmap(bitmap, (int) screenWidth,
								(int) (Integer
										.parseInt(requirementDataCollection.get(0)
												.get(KEY_STYLE)) * screenWidth) / 640,
								true));
				header.setBackgroundDrawable(d);
			}
			// addHeaderView is called before setAdapter, the order that older ListView versions
			// require for header views.
			RecipeBinderData recipeBinderData = new RecipeBinderData(this,
					recipeDataCollection, recipeImages);
			recipelist = (ListView) findViewById(R.id.recipeList);
			recipelist.addHeaderView(header);
			recipelist.setAdapter(recipeBinderData);

			recipelist.setBackgroundColor(Color.parseColor(getIntent()
					.getStringExtra("color")));
		} catch (Exception e) {
			Log.e("Error", e.getMessage());
		}
	}

	/**
	 * Parses recipe.xml and keeps only records whose trimmed foodid text equals the intent's
	 * foodid extra; a null extra matches nothing. Each kept record adds a map to
	 * recipeDataCollection and a scaled image to recipeImages. A record missing any tag that is
	 * read, or with an empty one, throws a NullPointerException. The catch then ends the loop, and
	 * records already added stay in place.
	 */
	private void bindRecipeData() {
		try {

			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder docBuilder = docBuilderFactory
					.newDocumentBuilder();
			Document doc = docBuilder.parse(getAssets().open("recipe.xml"));
			// The collections are replaced only after the asset has parsed, so a failed open or
			// parse leaves the fields as they were.
			this.recipeDataCollection = new ArrayList<HashMap<String, String>>();
			this.recipeImages = new HashMap<String, Drawable>();
			// normalize text representation
			doc.getDocumentElement().normalize();
			NodeList dataList = doc.getElementsByTagName(KEY_TAG);
			// Only steps with non-empty names are numbered in foodShare. For names "a", "" and "b"
			// the lines are "1: a" and "2: b"; the blank step still gets a map with an empty name,
			// plus its image.
			int counter = 1;
			this.foodShare.append("\n"
					+ this.getResources().getString(R.string.recipe) + ":\n");
			for (int i = 0; i < dataList.getLength(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				Node dataNode = dataList.item(i);
				if (dataNode.getNodeType() == Node.ELEMENT_NODE) {
					Element dataElement = (Element) dataNode;
					NodeList foodIdList = dataElement
							.getElementsByTagName(KEY_FOODID);
					Element firstFoodIdElement = (Element) foodIdList
							.item(0);
					NodeList textFoodIdList = firstFoodIdElement
							.getChildNodes();
					if (textFoodIdList
							.item(0)
							.getNodeValue()
							.trim()
							.equals(this.getIntent()
									.getStringExtra("foodid"))) {
						NodeList idList = dataElement
								.getElementsByTagName(KEY_ID);
						Element firstIdElement = (Element) idList.item(0);
						NodeList textIdList = firstIdElement.getChildNodes();
						map.put(KEY_ID, textIdList.item(0)
								.getNodeValue().trim());

						NodeList nameList = dataElement
								.getElementsByTagName(KEY_NAME);
						Element firstNameElement = (Element) nameList.item(0);
						NodeList textNameList = firstNameElement
								.getChildNodes();
						if (textNameList.item(0).getNodeValue() != null
								&& !textNameList.item(0).getNodeValue()
										.trim().equals("")) {
							map.put(KEY_NAME,
									textNameList.item(0).getNodeValue()
											.trim());
							this.foodShare.append(counter + ": "
									+ textNameList.item(0)
											.getNodeValue().trim() + "\n");
							counter++;
						} else
							map.put(KEY_NAME, "");
						NodeList styleList = dataElement
								.getElementsByTagName(KEY_STYLE);
						Element firstStyleElement = (Element) styleList.item(0);
						NodeList textStyleList = firstStyleElement
								.getChildNodes();
						map.put(KEY_STYLE, textStyleList.item(0)
								.getNodeValue().trim());
						NodeList iconList = dataElement
								.getElementsByTagName(KEY_ICON);
						Element firstIconElement = (Element) iconList.item(0);
						NodeList textIconList = firstIconElement
								.getChildNodes();
						map.put(KEY_ICON, textIconList.item(0)
								.getNodeValue().trim());
						recipeDataCollection.add(map);
						// The image is keyed by the same id text stored under KEY_ID in this
						// record's map.
						this.loadRecipeImages(
								textIdList.item(0).getNodeValue()
										.trim(),
								textIconList.item(0).getNodeValue()
										.trim(),
								textStyleList.item(0).getNodeValue()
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
	 * Applies the same parsing and foodid filter as bindRecipeData to requirement.xml, but loads
	 * no images. Each matching name is appended to foodShare unnumbered, one per line. bindData
	 * runs this first, so the requirement section comes before the recipe section in the shared
	 * text.
	 */
	private void bindRequirementData() {
		try {
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder docBuilder = docBuilderFactory
					.newDocumentBuilder();
			Document doc = docBuilder
					.parse(getAssets().open("requirement.xml"));
			this.requirementDataCollection = new ArrayList<HashMap<String, String>>();

			// normalize text representation
			doc.getDocumentElement().normalize();
			NodeList dataList = doc.getElementsByTagName(KEY_TAG);
			this.foodShare.append("\n"
					+ this.getResources().getString(R.string.requirement)
					+ ":\n");
			for (int i = 0; i < dataList.getLength(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				Node dataNode = dataList.item(i);
				if (dataNode.getNodeType() == Node.ELEMENT_NODE) {
					Element dataElement = (Element) dataNode;
					NodeList foodIdList = dataElement
							.getElementsByTagName(KEY_FOODID);
					Element firstFoodIdElement = (Element) foodIdList
							.item(0);
					NodeList textFoodIdList = firstFoodIdElement
							.getChildNodes();
					if (textFoodIdList
							.item(0)
							.getNodeValue()
							.trim()
							.equals(this.getIntent()
									.getStringExtra("foodid"))) {
						NodeList idList = dataElement
								.getElementsByTagName(KEY_ID);
						Element firstIdElement = (Element) idList.item(0);
						NodeList textIdList = firstIdElement.getChildNodes();
						map.put(KEY_ID, textIdList.item(0)
								.getNodeValue().trim());

						NodeList nameList = dataElement
								.getElementsByTagName(KEY_NAME);
						Element firstNameElement = (Element) nameList.item(0);
						NodeList textNameList = firstNameElement
								.getChildNodes();
						map.put(KEY_NAME,
								textNameList.item(0).getNodeValue()
										.trim());
						this.foodShare.append(textNameList.item(0)
								.getNodeValue().trim() + "\n");
						NodeList styleList = dataElement
								.getElementsByTagName(KEY_STYLE);
						Element firstStyleElement = (Element) styleList.item(0);
						NodeList textStyleList = firstStyleElement
								.getChildNodes();
						map.put(KEY_STYLE, textStyleList.item(0)
								.getNodeValue().trim());
						NodeList iconList = dataElement
								.getElementsByTagName(KEY_ICON);
						Element firstIconElement = (Element) iconList.item(0);
						NodeList textIconList = firstIconElement
								.getChildNodes();
						map.put(KEY_ICON, textIconList.item(0)
								.getNodeValue().trim());
						requirementDataCollection.add(map);
					}
				}
			}
		} catch (IOException e) {
			Log.e("Error", e.getMessage());
		} catch (Exception e) {
			Log.e("Error", e.getMessage());
		}
	}

	private void loadRecipeImages(String id, String imageName, String style) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Width is kept as a float, so style times width is float math. For style 300 on a
		// 1080-pixel-wide screen, 324000 is cast to int and then divided by 640 in integer math,
		// giving a height of 506 pixels.
		float screenWidth = dm.widthPixels;
		// The drawable is found by name at runtime, so each icon text in recipe.xml has to match a
		// drawable resource name.
		int resID = getResources().getIdentifier(imageName, "drawable",
				getPackageName());
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resID);
		// Scale to screen width; style is the image height for a 640px-wide screen
		Drawable d = new BitmapDrawable(getResources(),
				Bitmap.createScaledBitmap(bitmap, (int) screenWidth,
						(int) (Integer.parseInt(style) * screenWidth) / 640,
						true));
		this.recipeImages.put(id, d);
		bitmap.recycle();
	}

	/**
	 * Each call opens the ORCL database, creates the table if it is missing, and inserts a row
	 * with status 0 and an auto-assigned _id. The name is passed as a bind argument. Tapping the
	 * same requirement twice stores two separate rows.
	 */
	public void addToShoppingList(String requirement) {
		SQLiteDatabase db = this.openOrCreateDatabase("ORCL",
				Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS mazzehTestReq ('_id' INTEGER PRIMARY KEY AUTOINCREMENT, NAME VARCHAR,STATUS INT(3));");
		db.execSQL("INSERT INTO mazzehTestReq VALUES (null,?,0);",
				new Object[] { String.valueOf(requirement) });
		Toast.makeText(
				getApplicationContext(),
				requirement + getString(R.string._add_to_shopping_list),
				Toast.LENGTH_SHORT).show();
		db.close();
	}

	/**
	 * Toggles the food id in mazzehTestFavorite. If a matching row exists it is deleted and 0 is
	 * returned; otherwise a row is inserted and 1 is returned. Repeated taps therefore return 1,
	 * 0, 1 and so on. The row count is read before any change is made.
	 */
	public int addOrDeleteFavorite(String id) {
		SQLiteDatabase db = this.openOrCreateDatabase("ORCL",
				Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS mazzehTestFavorite (ID VARCHAR);");
		int state = 0;
		Cursor cursor = db.rawQuery(
				"SELECT * FROM mazzehTestFavorite where id = ?",
				new String[] { String.valueOf(id) });
		if (cursor.getCount() > 0) {
			db.execSQL("DELETE FROM mazzehTestFavorite WHERE ID = ?;",
					new Object[] { String.valueOf(id) });
			state = 0;
		} else {
			db.execSQL("INSERT INTO mazzehTestFavorite VALUES (?);",
					new Object[] { String.valueOf(id) });
			state = 1;
		}
		cursor.close();
		db.close();
		return state;
	}

	/**
	 * Starts the chosen screen from a new thread after about one second. The wait on the thread's
	 * own monitor acts only as a timed pause, because nothing in this class notifies it. An
	 * unknown item id starts nothing, but the transition is still applied.
	 */
	@Override
	public void onSlideMenuItemClick(final int itemId) {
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
					i.setClass(FoodActivity.this, MainActivity.class);
					// CLEAR_TOP returns to an existing MainActivity in the task and closes every
					// screen above it, this one included.
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					FoodActivity.this.startActivity(i);
					break;
				case R.id.item_search:
					Intent searchIntent = new Intent();
					searchIntent.setClass(FoodActivity.this, SearchActivity.class);
					FoodActivity.this.startActivity(searchIntent);
					break;
				case R.id.item_favorites:
					Intent favoritesIntent = new Intent();
					favoritesIntent.setClass(FoodActivity.this, FavoriteActivity.class);
					FoodActivity.this.startActivity(favoritesIntent);
					break;
				case R.id.item_shopping:
					Intent shoppingIntent = new Intent();
					shoppingIntent.setClass(FoodActivity.this, ShoppingList.class);
					FoodActivity.this.startActivity(shoppingIntent);
					break;
				case R.id.item_mail:
					Intent mailIntent = new Intent();
					mailIntent.setClass(FoodActivity.this, SendMail.class);
					FoodActivity.this.startActivity(mailIntent);
					break;
				case R.id.item_about:
					Intent aboutIntent = new Intent();
					aboutIntent.setClass(FoodActivity.this, AboutActivity.class);
					FoodActivity.this.startActivity(aboutIntent);
					break;
				default:
					break;
				}
				// The forward slide here mirrors the reverse pair used in finish.
				FoodActivity.this.overridePendingTransition(
						R.anim.slide_in_right, R.anim.slide_out_left);
			}
		};
		t.start();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			slidemenu.show();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Goes to the same screen as the menu's search item, but at once, without the one-second
	 * pause.
	 */
	private void goToSearch() {
		Intent i = new Intent();
		i.setClass(this, SearchActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * Runs bindData off the UI thread behind a modal spinner, then builds the views from the
	 * filled fields.
	 */
	class PerformBackgroundTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Created with the activity as its context when onCreate constructs the task.
		 */
		private final ProgressDialog dialog = new ProgressDialog(
				FoodActivity.this);

		protected void onPreExecute() {
			this.dialog.show();
			this.dialog.setIndeterminate(true);
			// The dialog cannot be cancelled, so the user waits until parsing finishes.
			this.dialog.setCancelable(false);
			this.dialog.setContentView(R.layout.progressdialog);
		}

		/**
		 * Dismisses the spinner before fetchData builds the list. Any exception thrown here is
		 * swallowed without being logged.
		 */
		protected void onPostExecute(Void unused) {
			try {
				if (this.dialog.isShowing()) {
					this.dialog.dismiss();
				}
				fetchData();

			} catch (Exception e) {

			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Only XML parsing and bitmap scaling happen here; no view is touched until
			// onPostExecute.
			bindData();
			return null;
		}
	}
}
