/*
 * Checks that CountDeclension chooses among four string resources by count and that
 * declineAndJoing puts the count before the chosen form. The expected strings are read from the
 * same resources, so the test does not depend on their wording.
 */
package ru.velrofen.tools;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.velrofen.R;
import ru.velrofen.comm.json.ResHelp;

/**
 * Russian forms of "goods" after a count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountDeclensionTest {

	@Test
	public void choosesZeroOneTwoManyForms() {
		Context context = RuntimeEnvironment.getApplication();
		// CountDeclension is given only resource ids, so the root context goes to ResHelp before
		// any form is asked for.
		ResHelp.getInstance().setRootContext(context);
		String zero = context.getString(R.string.declension_goods_zero);
		String one = context.getString(R.string.declension_goods_one);
		String two = context.getString(R.string.declension_goods_two);
		String many = context.getString(R.string.declension_goods_many);
		CountDeclension goods = new CountDeclension(R.string.declension_goods_zero, R.string.declension_goods_one,
				R.string.declension_goods_two, R.string.declension_goods_many);

		// Here 11 takes the many form though it ends in 1, 21 takes one, 22 takes two, and 112
		// takes many though it ends in 2.
		int[] counts = { 0, 1, 2, 5, 11, 21, 22, 112 };
		String[] forms = { zero, one, two, many, many, one, two, many };
		for (int i = 0; i < counts.length; i++)
			assertEquals("decline(" + counts[i] + ")", forms[i], goods.decline(counts[i]));
		// For zero the form stands alone, while 21 gets "21 " before it.
		assertEquals(zero, goods.declineAndJoing(0));
		assertEquals("21 " + one, goods.declineAndJoing(21));
	}
}
