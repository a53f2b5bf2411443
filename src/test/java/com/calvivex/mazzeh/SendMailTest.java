/*
 * Checks that the feedback screen's send button hands a mail intent to a system chooser, carrying
 * the typed subject and message, or empty strings when the fields are untouched.
 */
package com.calvivex.mazzeh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SendMailTest {

	/**
	 * Clicks send and unwraps the chooser: the mail intent rides inside it as EXTRA_INTENT, so the
	 * type and recipient checks run on that inner intent, which is returned.
	 */
	static Intent send(SendMail activity) {
		activity.findViewById(R.id.buttonSend).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("message/rfc822", email.getType());
		assertArrayEquals(new String[] { "feedback@mail.example" },
				email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		return email;
	}

	@Test
	public void sendOpensAChooserWithTheTypedMailOrEmptyTexts() {
		SendMail activity = Robolectric.buildActivity(SendMail.class).setup().get();
		// Sending before typing must give empty strings, not null, for both extras.
		Intent empty = send(activity);
		assertEquals("", empty.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("", empty.getStringExtra(Intent.EXTRA_TEXT));

		((EditText) activity.findViewById(R.id.subject)).setText("پیشنهاد");
		((EditText) activity.findViewById(R.id.message)).setText("دستور پخت بیشتری بگذارید.");
		// The same activity is reused, so this second click proves the intent is built from the
		// fields at click time.
		Intent typed = send(activity);
		assertEquals("پیشنهاد", typed.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("دستور پخت بیشتری بگذارید.", typed.getStringExtra(Intent.EXTRA_TEXT));
	}
}
