package ru.velrofen;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

/** Job 1: the app starts, registers anonymously and shows the stand-in's root categories. */
public class StartTest extends ShopAppTest {
	@Test
	public void showsRootCategories() {
		launch();
		List<String> texts = AppDriver.texts(content());
		assertTrue(texts.toString(), texts.contains("Обувь") && texts.contains("Одежда")
				&& texts.contains("Аксессуары"));
		assertTrue("nested category at the root", !texts.contains("Сапоги"));
	}
}
