/*
 * Shows the app's about screen. onCreate forces the Persian locale, wires the slide menu and the
 * navigation and search buttons, then renders a fixed HTML block into the message TextView.
 * Html.fromHtml calls back into getDrawable once for each img tag. The resulting text is split
 * into ranges that alternate two asset typefaces, and is shown with clickable links. Slide menu
 * choices arrive in onSlideMenuItemClick, which starts the chosen activity from a background
 * thread after a one-second wait, while finish and goToSearch pair each exit and entry with slide
 * animations.
 */
package com.calvivex.mazzeh;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

/**
 * The class is both the slide menu listener and the Html.ImageGetter, so SlideMenu and
 * Html.fromHtml both call back into this same instance.
 */
public class AboutActivity extends Activity implements SlideMenuInterface.OnSlideMenuItemClickListener, Html.ImageGetter{

    /**
     * Assigned in onCreate just before the styled text is set on it, and not touched anywhere
     * else.
     */
    TextView message;
    private SlideMenu slidemenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Change locale
        String languageToLoad = "fa"; // your language

        // The locale is set both as the JVM default and on the base context's resources before
        // setContentView, so the inflated layout and later resource lookups resolve the Persian
        // variants.
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.about);

        // Both typefaces are read from assets on every onCreate. The Persian one styles the title
        // and the Persian spans; the other styles only the English spans.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "BYEKAN.TTF");
        Typeface englishTypeFace = Typeface.createFromAsset(getAssets(), "gotham_light.otf");


        //Declaring slidemenu

        slidemenu = (SlideMenu) findViewById(R.id.slideMenu);
        slidemenu.init(this, R.menu.slide, this, 700);
        slidemenu.setHeaderImage(getResources().getDrawable(R.drawable.mazzeh_banner));

        //Custom Actionbar Code

        TextView textView1 = (TextView) findViewById(R.id.textView1);
        textView1.setTypeface(typeFace);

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

        // The markup holds four img tags whose src names are matched in getDrawable, and two of
        // them sit inside anchors. The unnamed text between tags is what the span ranges below
        // count.
        String code="<img src = 'mazzeh_banner' ><p><b>اپلیکیشن مزه</b></p><p>نسخه شماره ۱.۰.۱<br/>تاریخ انتشار: اردیبهشت ماه ۱۳۹۳</p><p>تمامی حقوق این نرم\u200c افزار متعلق به شرکت آلفا\u200c بتا است.<br/>هرگونه کپی \u200cبرداری و بازنشر تصاویر و متن این برنامه<br/>ممنوع و قابل پیگیری است.</p><p>\u00a9 ALL RIGHTS RESERVED.</p><img src = 'mazmaz' ><p>جهت ارسال نظر، پیشنهاد و انتقاد با ایمیل<br/>FEEDBACK@APP.EXAMPLE<br/>مکاتبه کنید.</p><a href='https://social.example/apppage'><img src = 'mazzehPage'></a><br/><p>دستور پخت\u200cهای موجود در اپلیکیشن مزه از منابع زیر جمع\u200cآوری شده و براساس ذائقه\u200cی مخاطبان فارسی زبان، ویرایش شده\u200cاند:<br/>Chip & Dip Lovers Cook Book, by Susan Bollin<br/>Potato Chips Cookbook: 101 Recipes with Potato Chips, by CQ Products<br/>Nuts in the Kitchen: More Than 100 Recipes for Every Taste and Occasion, by Susan Herrmann Loomis<br/>www.yummly.com<br/>www.allrecipes.com<br/>www.inspiredtaste.net<br/>www.khanapakana.com</p><p>طراحی، توسعه و برنامه\u200c نویسی توسط:</p><a href='http://developer.example'><img src = 'our360' ></a><br/>";
        message=(TextView) findViewById(R.id.message);
        // Passing this as the ImageGetter makes fromHtml call getDrawable once per img tag, and
        // the null tag handler means unknown tags are dropped. Wrapping the result in a
        // SpannableStringBuilder makes it mutable so that spans can be added.
        SpannableStringBuilder aboutText = new SpannableStringBuilder(Html.fromHtml(code, this,null));

        // Offsets index the text produced by Html.fromHtml, not the HTML source, so any edit to
        // the string shifts every range. The ranges alternate between the Persian and English
        // typefaces, and an end past aboutText.length() makes setSpan throw.
        aboutText.setSpan(new CustomTypefaceSpan("", typeFace), 0, 198, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        aboutText.setSpan(new CustomTypefaceSpan("", englishTypeFace), 199, 221, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        aboutText.setSpan(new CustomTypefaceSpan("", typeFace), 222, 267, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        aboutText.setSpan(new CustomTypefaceSpan("", englishTypeFace), 268, 288, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        aboutText.setSpan(new CustomTypefaceSpan("", typeFace), 289, 420, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        aboutText.setSpan(new CustomTypefaceSpan("", englishTypeFace), 421, 708, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        aboutText.setSpan(new CustomTypefaceSpan("", typeFace), 709, 744, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        message.setText(aboutText);
        // Without LinkMovementMethod the anchor spans still render, but taps on them do nothing.
        message.setMovementMethod(LinkMovementMethod.getInstance());

    }
    /**
     * Maps each img src name to a drawable resource by exact, case-sensitive comparison. For
     * example, src 'mazzeh_banner' yields the black logo resource, not the banner used in the
     * slide menu header.
     */
    public Drawable getDrawable(String source) {

        int id = 0;

        if (source.equals("mazzeh_banner")) {
            id = R.drawable.mazzeh_logo_black;
        }
        if (source.equals("mazmaz")) {
            id = R.drawable.mazmaz;
        }
        if (source.equals("our360")) {
            id = R.drawable.our360;
        }
        if (source.equals("mazzehPage")) {
            id = R.drawable.facebook_icon;
        }
        // Html.fromHtml sizes each image span from the drawable's bounds, so they are set to the
        // image's intrinsic size. The single level covers 0 to 0, which matches the default level
        // of a new drawable, so the image shows.
        LevelListDrawable d = new LevelListDrawable();
        Drawable image = getResources().getDrawable(id);
        d.addLevel(0, 0, image);
        d.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());

        return d;
    }


    @Override
    public void onSlideMenuItemClick(final int itemId) {

        // The switch and overridePendingTransition run on this new thread after a 1000 ms wait on
        // the thread object itself. There is no item_about case, so choosing About here starts
        // nothing but still applies the transition.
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
                        i.setClass(AboutActivity.this, MainActivity.class);
                        // With FLAG_ACTIVITY_CLEAR_TOP, an existing MainActivity in the task is
                        // brought forward and the activities above it are finished, instead of a
                        // new copy being stacked.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);

                        break;
                    case R.id.item_search:
                        i = new Intent();
                        i.setClass(AboutActivity.this, SearchActivity.class);
                        startActivity(i);
                        break;
                    case R.id.item_favorites:
                        i = new Intent();
                        i.setClass(AboutActivity.this, FavoriteActivity.class);
                        startActivity(i);
                        break;

                    case R.id.item_shopping:
                        i = new Intent();
                        i.setClass(AboutActivity.this, ShoppingList.class);
                        startActivity(i);
                        break;

                    case R.id.item_mail:
                        i = new Intent();
                        i.setClass(AboutActivity.this, SendMail.class);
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

    /**
     * Every finish, including the one from the back button, plays the reverse of the slide used
     * when opening screens.
     */
    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Runs from the search button. It starts the same screen as the menu's search item, but
     * directly on the UI thread and without the one-second delay.
     */
    private void goToSearch() {
        Intent i = new Intent();
        i.setClass(AboutActivity.this, SearchActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);

    }
}
