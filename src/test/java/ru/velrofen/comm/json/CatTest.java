/*
 * Reads categories through the shared Jackson mapper and checks shouldInsert: a row with a CID is
 * stored, and one without a CID is skipped.
 */
package ru.velrofen.comm.json;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Which catalogue categories are stored.
 */
public class CatTest {

	@Test
	public void skipsACategoryWithoutId() throws Exception {
		assertTrue(Jackson.mapper.readValue("{\"CID\":1,\"Name\":\"Обувь\"}", Cat.class).shouldInsert());
		assertFalse(Jackson.mapper.readValue("{\"Name\":\"Обувь\"}", Cat.class).shouldInsert());
	}
}
