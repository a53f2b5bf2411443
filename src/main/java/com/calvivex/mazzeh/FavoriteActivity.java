/*
 * Lists only the recipes the user has marked as favourite. fillFavorite reads the saved IDs from a
 * private SQLite table, and fillData filters the records of a bundled XML asset against them,
 * builds one map per matching record and binds the maps to the list. fillData runs from both
 * onCreate and onResume, so the list is rebuilt on every return to the screen and reflects rows
 * added or deleted while another activity was in front. Tapping a row opens FoodActivity with that
 * record's fields as extras, while addToFavorite and deleteFromFavorite write the same table.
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
 * Because onCreate and onResume both call fillData, a fresh launch queries the database and parses
 * the XML twice, and the second pass supplies the adapter that is finally shown.
 */
public class FavoriteActivity extends Activity implements SlideMenuInterface.OnSlideMenuItemClickListener {

    //All static variables
    // XML node keys
    static final String KEY_TAG = "mazzehdata"; // parent node
    /**
     * These tag names also serve as the keys of each row map. KEY_FAVORITE is never read from the
     * XML; fillData sets it to "1" for every listed row, since each row here is a favourite.
     */
    static final String KEY_ID = "id";
    static final String KEY_NAME = "name";
    static final String KEY_PARENTID = "parentid";
    static final String KEY_COLOR = "color";
    static final String KEY_ICON = "icon";
    static final String KEY_FAVORITE = "favorite";


    /**
     * Replaced on every fillData call. Its index order matches the list's row positions because
     * the adapter is built from this same list, and the click handler relies on that to look up a
     * row's fields.
     */
    List<HashMap<String, String>> mazzehDataCollection;

    BinderData adapter = null;

    ListView list;

    /**
     * Holds the favourite IDs exactly as stored in the database. They are compared as strings
     * against the trimmed XML id text, so a stored ID with surrounding spaces would never match.
     */
    ArrayList<String> favorite;

    private SlideMenu slidemenu;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Change locale
        String languageToLoad = "fa"; // your language

        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.second_menu);

        Typeface typeFace = Typeface.createFromAsset(getAssets(), "BYEKAN.TTF");

        //Declaring slidemenu

        slidemenu = (SlideMenu) findViewById(R.id.slideMenu);
        slidemenu.init(this, R.menu.slide, this, 700);
        slidemenu.setHeaderImage(getResources().getDrawable(R.drawable.mazzeh_banner));
        slidemenu.setFont(typeFace);

        //Setting on click to slide menu button

        ImageView imageView = (ImageView) findViewById(R.id.navigation);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                slidemenu.show();

            }
        });

        //Setting on click to search button

        ImageView search = (ImageView) findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goToSearch();
            }
        });

        TextView subtitleTextview = (TextView) findViewById(R.id.textView1);
        subtitleTextview.setText(getText(R.string.favorite));
        subtitleTextview.setTypeface(typeFace);

        LinearLayout banner = (LinearLayout) findViewById(R.id.mazzehSubtitle);
        banner.setBackgroundColor(Color.parseColor("#c2c2c2"));

        LinearLayout secondPage = (LinearLayout) findViewById(R.id.secondPage);
        secondPage.setBackgroundColor(Color.parseColor("#c2c2c2"));

        fillData();

    }

    private void fillData() {

        // Must run first, because the filter in the loop reads favorite, which fillFavorite
        // replaces with the current database contents.
        fillFavorite();

        DocumentBuilderFactory docBuilderFactory = null;
        DocumentBuilder docBuilder = null;
        Document doc = null;
        try {
            docBuilderFactory = DocumentBuilderFactory.newInstance();
            docBuilder = docBuilderFactory.newDocumentBuilder();
            // The asset is parsed again on every call. A read or parse failure jumps to the catch
            // blocks, so setAdapter is skipped and the list keeps whatever adapter it already had.
            doc = docBuilder.parse(getAssets().open("secondPageXml.xml"));

            mazzehDataCollection = new ArrayList<HashMap<String, String>>();

            // normalize merges adjacent text nodes, so item(0) of each child list below holds the
            // element's whole text rather than a fragment.
            doc.getDocumentElement().normalize();

            NodeList dataList = doc.getElementsByTagName(KEY_TAG);

            for (int i = 0; i < dataList.getLength(); i++) {
                // A map is created for every element, including records that are then skipped and
                // discarded.
                HashMap<String, String> map = new HashMap<String, String>();
                Node dataNode = dataList.item(i);
                if (dataNode.getNodeType() == Node.ELEMENT_NODE) {


                    Element dataElement = (Element) dataNode;
                    // Only the first id element of each record is read, and its first child node
                    // is taken as the text. A record missing the element or its text throws here
                    // and aborts the whole load through the generic catch.
                    NodeList idList = dataElement.getElementsByTagName(KEY_ID);
                    Element firstIdElement = (Element) idList.item(0);
                    NodeList textIdList = firstIdElement.getChildNodes();

                    // only items stored as favorites are listed
                    if (!favorite.contains(textIdList.item(0).getNodeValue().trim())) {
                        continue;
                    }
                    map.put(KEY_ID, textIdList.item(0).getNodeValue().trim());
                    map.put(KEY_FAVORITE, "1");

                    NodeList nameList = dataElement.getElementsByTagName(KEY_NAME);
                    Element firstNameElement = (Element) nameList.item(0);
                    NodeList textNameList = firstNameElement.getChildNodes();
                    map.put(KEY_NAME, textNameList.item(0).getNodeValue()
                            .trim());
                    NodeList colorList = dataElement.getElementsByTagName(KEY_COLOR);
                    Element firstColorElement = (Element) colorList.item(0);
                    NodeList textColorList = firstColorElement.getChildNodes();
                    map.put(KEY_COLOR, textColorList.item(0).getNodeValue()
                            .trim());
                    NodeList iconList = dataElement.getElementsByTagName(KEY_ICON);
                    Element firstIconElement = (Element) iconList.item(0);
                    NodeList textIconList = firstIconElement.getChildNodes();
                    map.put(KEY_ICON, textIconList.item(0).getNodeValue()
                            .trim());


                    // adding HashList to ArrayList
                    mazzehDataCollection.add(map);
                }
            }

                // The adapter is set once, after the loop, so a list with no favourites is emptied
                // of the rows it had.
                FavoriteBinderData bindingData = new FavoriteBinderData(this, mazzehDataCollection);
                list = (ListView) findViewById(R.id.list);
                list.setAdapter(bindingData);
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        Intent i = new Intent();
                        i.setClass(FavoriteActivity.this, FoodActivity.class);
                        // position is zero-based but is sent as position + 1 in a string extra;
                        // for the third row FoodActivity receives "3" together with the fields of
                        // the map at index 2.
                        i.putExtra("position", String.valueOf(position + 1));
                        i.putExtra("foodid", mazzehDataCollection.get(position).get(KEY_ID));
                        i.putExtra("name", mazzehDataCollection.get(position).get(KEY_NAME));
                        i.putExtra("color", mazzehDataCollection.get(position).get(KEY_COLOR));
                        i.putExtra("favorite", mazzehDataCollection.get(position).get(KEY_FAVORITE));
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                });

        } catch (IOException e) {
            // An IOException, such as a missing asset, logs its own message.
            Log.e("Error", e.getMessage());
        } catch (Exception e) {
            // Any other failure, including a record without a name, color or icon element, is
            // logged only generically, and no rows from this pass are shown.
            Log.e("Error", "Loading exception");
        }
    }

    /**
     * Opens the private "ORCL" database, creating the table on first use, and appends the id with
     * a bound parameter. The table has no key, so adding the same id twice stores two rows. It
     * then reads back every stored id and shows them joined by CRLF in a long toast.
     */
    public void addToFavorite(String id) {
        SQLiteDatabase db = openOrCreateDatabase("ORCL", MODE_PRIVATE,
                null);
        db.execSQL("CREATE TABLE IF NOT EXISTS mazzehTestFavorite"
                + " (ID VARCHAR);");
        db.execSQL("INSERT INTO mazzehTestFavorite VALUES (?);", new Object[] { id });
        Cursor cursor = db.rawQuery("SELECT * FROM mazzehTestFavorite", null);
        String name = "";
        while (cursor.moveToNext()) {
            String itemID = cursor.getString(cursor.getColumnIndex("ID"));
            name += itemID + "\r\n";
        }
        Toast.makeText(getApplicationContext(), name, Toast.LENGTH_LONG)
                .show();
        cursor.close();
        db.close();
    }

    /**
     * Removes every row whose ID equals id, so duplicates left by repeated adds go together. The
     * CREATE guard keeps the DELETE from failing when the table does not exist yet.
     */
    public void deleteFromFavorite(String id) {
        SQLiteDatabase db = openOrCreateDatabase("ORCL", MODE_PRIVATE,
                null);
        db.execSQL("CREATE TABLE IF NOT EXISTS mazzehTestFavorite"
                + " (ID VARCHAR);");
        db.execSQL("DELETE FROM mazzehTestFavorite WHERE ID = ?;", new Object[] { id });
        db.close();

    }

    /**
     * Replaces favorite with a new list rather than appending, so repeated calls from onResume do
     * not pile up IDs. Duplicate table rows appear twice here but only feed the contains test, so
     * they never duplicate a list row.
     */
    public void fillFavorite() {
        favorite = new ArrayList<String>();

        SQLiteDatabase db = openOrCreateDatabase("ORCL", MODE_PRIVATE,
                null);
        db.execSQL("CREATE TABLE IF NOT EXISTS mazzehTestFavorite"
                + " (ID VARCHAR);");
        Cursor cursor = db.rawQuery("SELECT * FROM mazzehTestFavorite", null);
        while (cursor.moveToNext()) {
            String itemID = cursor.getString(cursor.getColumnIndex("ID"));
            favorite.add(itemID);
        }
        cursor.close();
        db.close();

    }

    @Override
    public void onSlideMenuItemClick(final int itemId) {

        // As in AboutActivity, navigation runs on a new thread after a one-second wait.
        // item_favorites has no case, so choosing it starts nothing but still plays the
        // transition.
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
                        i.setClass(FavoriteActivity.this, MainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);

                        break;
                    case R.id.item_search:
                        i = new Intent();
                        i.setClass(FavoriteActivity.this, SearchActivity.class);
                        startActivity(i);
                        break;
                    case R.id.item_shopping:
                        i = new Intent();
                        i.setClass(FavoriteActivity.this, ShoppingList.class);
                        startActivity(i);
                        break;

                    case R.id.item_mail:
                        i = new Intent();
                        i.setClass(FavoriteActivity.this, SendMail.class);
                        startActivity(i);
                        break;
                    case R.id.item_about:
                        i = new Intent();
                        i.setClass(FavoriteActivity.this, AboutActivity.class);
                        startActivity(i);
                        break;
                }

                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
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
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onResume() {
        // Rebuilding here makes changes to the favourite table, made while this screen was paused,
        // show up on return.
        super.onResume();

        fillData();

    }

        /**
         * Runs from the search button. It opens SearchActivity at once on the UI thread with the
         * forward slide, without the menu's one-second delay.
         */
        private void goToSearch(){
        Intent i = new Intent();
        i.setClass(FavoriteActivity.this, SearchActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);

    }


}
