package ru.velrofen.comm.json;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The contact fields the shop requires, as the server lists them.
 */
public class RequiredFieldTest {

	@Test
	public void requiresOnlyTheListedKnownFields() throws Exception {
		// Fax is not a known field and is skipped; Name is not listed, so it is not required.
		RequiredFieldsList list = Jackson.mapper.readValue("[\"Phone\",\"Fax\"]", RequiredFieldsList.class);
		assertTrue(list.isPhoneRequired());
		assertFalse(list.isNameRequired());
	}
}
