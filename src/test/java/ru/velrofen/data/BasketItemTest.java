package ru.velrofen.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import ru.velrofen.comm.json.Jackson;

/** A basket item is saved and loaded again as it was, one without a picture too. */
public class BasketItemTest {
	@Test
	public void itemWithoutPictureLoadsAgain() throws Exception {
		// A null picture must survive the round trip as null.
		BasketItem item = new BasketItem(109, "Шапка вязаная", 990, "RUB", null, 2, 4109);
		BasketItem loaded = Jackson.mapper.readValue(Jackson.mapper.writeValueAsString(item), BasketItem.class);
		assertEquals("Шапка вязаная", loaded.name);
		assertNull(loaded.picture);
		assertEquals(2, loaded.count);
		assertEquals(4109, loaded.article);
	}
}
