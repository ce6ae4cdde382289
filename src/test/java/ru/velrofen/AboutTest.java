/*
 * Opens the About chapter and reads every group header and every child row of its expandable list
 * through AppDriver.texts. Headers are collected into a list that must match exactly and in order.
 * Child texts are joined into one string, each followed by '|', and every expected piece must
 * occur in it as a substring. Opening another chapter at the end checks that About no longer
 * listens to the shop info.
 */
package ru.velrofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.velrofen.data.Informer;
import ru.velrofen.fragments.About;
import ru.velrofen.fragments.FF;

/** Job 13: the shop info from the backend: description, contacts, delivery, payment and login ways. */
public class AboutTest extends ChapterTestBase {
	@Test
	public void showsShopInfo() {
		launch();
		openChapter(FF.FRAGMENTS.ABOUT);
		assertEquals("О магазине", activity.getSupportActionBar().getTitle());
		ExpandableListView list = (ExpandableListView) content().findViewById(R.id.aboutExpList);
		ExpandableListAdapter groups = list.getExpandableListAdapter();
		List<String> titles = new ArrayList<String>();
		// The leading bar bounds the first text as well, so an expected piece starting with '|'
		// matches only from the start of a row.
		StringBuilder shown = new StringBuilder("|");
		for (int g = 0; g < groups.getGroupCount(); g++) {
			// A null convertView makes the adapter build a fresh view for each group, and its
			// texts are read from that.
			titles.addAll(AppDriver.texts(groups.getGroupView(g, true, null, list)));
			for (int c = 0; c < groups.getChildrenCount(g); c++)
				for (String text : AppDriver.texts(groups.getChildView(g, c, false, null, list)))
					shown.append(text).append('|');
		}
		assertEquals(Arrays.asList("Информация", "Контакты", "Курьерская доставка", "Самовывоз", "Доставка почтой",
				"Способы оплаты", "Способы входа"), titles);
		// Pieces without bars, such as the price and opening hours, match inside a longer row, so
		// the rest of that row is not pinned down.
		String[] expected = {
				"|Магазин одежды и обуви для прогулок и походов.|",
				"|Горячая линия магазина\nТелефон: +7 (800) 000-00-01|",
				"|Магазин\nАдрес: Москва, ул. Садовая, 5\nE-mail: shop@tropa.example\nТелефоны: +7 (495) 000-00-01, +7 (495) 000-00-02|",
				"|Курьерская доставка доступна|Курьер\n", "Стоимость: 300", "|Срочный курьер\n",
				"|Самовывоз доступен|Москва, ул. Садовая, 5\n", "Время работы: с 10:00 до 20:00, с 11:00 до 18:00",
				"|Доставка почтой доступна|Почта\n",
				"|Оплата наличными при получении, картой или онлайн.|Наличные\nБез комиссии|Банковская карта\nКомиссия: 2.5%|",
				"|Можно заказать без регистрации|Вход с учётной записью магазина|"};
		for (String text : expected)
			assertTrue(text + " in " + shown, shown.toString().contains(text));
		openChapter(FF.FRAGMENTS.CATALOGUE);
		// After the screen is replaced, no listener created by About may remain on the shop info.
		assertEquals("listeners left by the closed screen", 0,
				AppDriver.listenersOf(Informer.getInstance().storableShopInfo(), About.class));
	}
}
