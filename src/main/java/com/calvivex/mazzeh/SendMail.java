package com.calvivex.mazzeh;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

public class SendMail extends Activity implements SlideMenuInterface.OnSlideMenuItemClickListener {

	EditText messageTxt;
	EditText subjectTxt;
	EditText toTxt;
	Button buttonSend;
	private SlideMenu slidemenu;

	/**
	 * These are assigned only inside the send handler, from the fields as they are when the button
	 * is tapped.
	 */
	String to;
	String subject;
	String message;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String languageToLoad = "fa";
		Locale locale = new Locale(languageToLoad);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
		setContentView(R.layout.sendmail);
		// The font is loaded from assets once, then applied to each text view, the button and both
		// input fields.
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

		TextView subtitle = (TextView) findViewById(R.id.textView1);
		subtitle.setTypeface(typeFace);
		TextView textView = (TextView) findViewById(R.id.sendMazzeDesc);
		textView.setTypeface(typeFace);
		buttonSend = (Button) findViewById(R.id.buttonSend);
		buttonSend.setTypeface(typeFace);
		subjectTxt = (EditText) findViewById(R.id.subject);
		subjectTxt.setTypeface(typeFace);
		messageTxt = (EditText) findViewById(R.id.message);
		messageTxt.setTypeface(typeFace);

		buttonSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				to = "feedback@mail.example";
				// The text is read at click time, so the latest edits are sent; empty fields give
				// an empty subject or body.
				subject = subjectTxt.getText().toString();
				message = messageTxt.getText().toString();

				Intent email = new Intent(Intent.ACTION_SEND);
				// EXTRA_EMAIL expects a String array, even for a single recipient.
				email.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
				email.putExtra(Intent.EXTRA_SUBJECT, subject);
				email.putExtra(Intent.EXTRA_TEXT, message);

				// need this to prompts email client only
				email.setType("message/rfc822");

				// The chooser appears on every send, even when a default mail app is set.
				startActivity(Intent.createChooser(email,
						"Choose an Email client :"));

			}
		});
	}

	@Override
	public void onSlideMenuItemClick(final int itemId) {

		Thread t = new Thread() {

			public void run() {
				try {
					synchronized (this) {
						// The wait delays navigation by one second; holding the monitor is needed
						// because wait() throws without it.
						wait(1000);
					}
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}

				// There is no item_mail case on this screen, so choosing it only plays the
				// transition below.
				switch (itemId) {
				case R.id.item_home:
					Intent i = new Intent();
					i.setClass(SendMail.this, MainActivity.class);
					// CLEAR_TOP returns to an existing MainActivity and finishes the screens above
					// it.
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					break;

				case R.id.item_favorites:
					Intent j = new Intent();
					j.setClass(SendMail.this, FavoriteActivity.class);
					startActivity(j);
					break;
				case R.id.item_search:
					Intent h = new Intent();
					h.setClass(SendMail.this, SearchActivity.class);
					startActivity(h);
					break;
				case R.id.item_about:
					Intent a = new Intent();
					a.setClass(SendMail.this, AboutActivity.class);
					startActivity(a);
					break;
				case R.id.item_shopping:
					Intent k = new Intent();
					k.setClass(SendMail.this, ShoppingList.class);
					startActivity(k);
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
		// The home button opens the slide menu instead of going back.
		case android.R.id.home:
			slidemenu.show();
			break;

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void finish() {
		super.finish();
		// Closing the screen slides it out in the reverse direction.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	private void goToSearch() 
	{
		Intent i = new Intent();
		i.setClass(this, SearchActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
