package ru.velrofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.List;

/**
 * Job 1: the app starts on the Catalogue chapter showing the stand-in's root categories, and its
 * anonymous registration leaves the session cookie in the app's cookie store.
 */
public class StartTest extends ShopAppTest {
	@Test
	public void showsRootCategoriesAndRegistersAnonymously() {
		launch();
		List<String> texts = AppDriver.texts(content());
		assertTrue(texts.toString(), texts.contains("Обувь") && texts.contains("Одежда")
				&& texts.contains("Аксессуары"));
		assertTrue("nested category at the root", !texts.contains("Сапоги"));
		assertEquals("Каталог", activity.getSupportActionBar().getTitle());
		waitFor("the session cookie", () -> ((CookieManager) CookieHandler.getDefault()).getCookieStore()
				.getCookies().toString().contains("gsa="));
	}
}
