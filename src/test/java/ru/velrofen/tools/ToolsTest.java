/*
 * Checks that a RichTextTemplate span covers only the texts after it in its run and that clear
 * drops the added texts. It also checks that Utils.firstPicUrl returns an empty string for a null
 * picture list and the first URL of a space-separated list.
 */
package ru.velrofen.tools;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.MatrixCursor;
import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Styled texts filled from a template, and the first picture of a row's picture list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToolsTest {

	@Test
	public void spanCoversLaterTextsOfItsRunOnly() {
		UnderlineSpan line = new UnderlineSpan();
		RichTextTemplate t = new RichTextTemplate.Builder().addSpan(line).addText().addText().build();
		SpannableStringBuilder s = t.add("Abc").add("Def").build();
		assertEquals(0, s.getSpanStart(line));
		// The span comes before both texts, so it covers "Abc" and "Def", from 0 to 6.
		assertEquals(6, s.getSpanEnd(line));

		t = new RichTextTemplate.Builder().addText().addSpan(line).addText().build();
		t.add("a").add("b");
		// After clear, "c" fills only the text before the span, so the built string must carry no
		// span at all.
		t.clear();
		s = t.add("c").build();
		assertEquals(0, s.getSpans(0, s.length(), Object.class).length);
	}

	@Test
	public void firstPicUrlOfNoPicturesIsEmpty() {
		MatrixCursor c = new MatrixCursor(new String[] { "picu" });
		c.addRow(new Object[] { null });
		c.addRow(new Object[] { "http://127.0.0.1/1.png http://127.0.0.1/2.png" });
		c.moveToFirst();
		// The null row gives an empty string rather than null.
		assertEquals("", Utils.firstPicUrl(c, 0));
		c.moveToNext();
		assertEquals("http://127.0.0.1/1.png", Utils.firstPicUrl(c, 0));
	}
}
