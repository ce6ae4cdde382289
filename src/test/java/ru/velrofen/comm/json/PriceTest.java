package ru.velrofen.comm.json;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A price made from a whole amount.
 */
public class PriceTest {

	@Test
	public void keepsAWholeAmount() {
		// 16777217 is 2^24 + 1, the least whole number a float cannot hold, so passing through a
		// float would change it.
		assertEquals(16777217.0, new Price(16777217).value, 0);
	}
}
