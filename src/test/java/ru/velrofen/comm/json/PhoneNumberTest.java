package ru.velrofen.comm.json;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The phone mask as shown and as read back.
 */
public class PhoneNumberTest {

	@Test
	public void formatsAndParsesThroughTheMask() {
		// Eleven digits fill the mask exactly.
		assertEquals("+7 (912) 345-67-89", new PhoneNumber(79123456789L).toString());
		PhoneNumber typed = new PhoneNumber();
		typed.set("+7 (912) 345-67-89");
		assertEquals(79123456789L, typed.get());
		assertEquals("+79123456789", typed.toUnformattedString());
		// too many digits for the mask: shown unformatted
		assertEquals("+123456789012", new PhoneNumber(123456789012L).toString());
		// An empty number shows as an empty string, not as a mask.
		assertEquals("", new PhoneNumber().toString());
	}
}
