package ru.velrofen.comm.json;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * An order row is written back as it was read.
 */
public class ItemInfoTest {

	@Test
	public void writesBackARowWithoutPrice() throws Exception {
		// No Price here: writing must not add one, or the read-back row would not be equal.
		ItemInfo row = Jackson.mapper.readValue("{\"IID\":109,\"Name\":\"Шапка вязаная\",\"Amount\":1}", ItemInfo.class);
		assertEquals(row, Jackson.mapper.readValue(Jackson.mapper.writeValueAsString(row), ItemInfo.class));
	}
}
