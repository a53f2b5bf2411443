/*
 * Robolectric test that starts AboutActivity and inspects the Spanned text of its message view. It
 * checks for expected phrases, four image spans with non-empty bounds, seven CustomTypefaceSpans
 * at exact character ranges, and two link spans. It also checks that the first two typeface spans
 * set different fonts, and that clicking the second link starts a view intent for its address.
 */
package com.calvivex.mazzeh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void showsTextPicturesTypefacesAndLinks() {
		AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
		TextView message = (TextView) activity.findViewById(R.id.message);
		Spanned text = (Spanned) message.getText();
		assertTrue(text.toString().contains("اپلیکیشن مزه"));
		assertTrue(text.toString().contains("Potato Chips Cookbook: 101 Recipes with Potato Chips, by CQ Products"));

		ImageSpan[] pictures = text.getSpans(0, text.length(), ImageSpan.class);
		assertEquals(4, pictures.length);
		for (ImageSpan picture : pictures) {
			// A zero width would mean the picture's bounds were never set, and the span would draw
			// nothing.
			assertTrue(picture.getDrawable().getBounds().width() > 0);
		}

		CustomTypefaceSpan[] typefaces = text.getSpans(0, text.length(), CustomTypefaceSpan.class);
		assertEquals(7, typefaces.length);
		// Each range starts inclusive and ends exclusive, with one character left between
		// neighbours, such as 198 to 199. The loop pairs the i-th span returned with the i-th
		// range, so the spans must come back in this order.
		int[][] ranges = { { 0, 198 }, { 199, 221 }, { 222, 267 }, { 268, 288 }, { 289, 420 },
				{ 421, 708 }, { 709, 744 } };
		for (int i = 0; i < ranges.length; i++) {
			assertEquals(ranges[i][0], text.getSpanStart(typefaces[i]));
			assertEquals(ranges[i][1], text.getSpanEnd(typefaces[i]));
		}
		TextPaint persian = new TextPaint();
		TextPaint english = new TextPaint();
		// Each call sets its span's typeface on a fresh paint, so two different objects show that
		// the first two spans hold different fonts.
		typefaces[0].updateMeasureState(persian);
		typefaces[1].updateDrawState(english);
		assertNotNull(persian.getTypeface());
		assertNotSame(persian.getTypeface(), english.getTypeface());

		URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
		assertEquals(2, links.length);
		// Clicking a URLSpan starts an ACTION_VIEW intent carrying its URL, which the shadow
		// records instead of launching.
		links[1].onClick(message);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://developer.example", opened.getDataString());
	}
}
