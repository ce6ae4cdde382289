package ru.velrofen.comm.json;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The server's resolved payment block is written back as it was read.
 */
public class PaymentInfoResolvedTest {

	@Test
	public void writesBackABlockWithoutSum() throws Exception {
		// No sum in the block: writing must leave it out, so the read-back block equals the first.
		PaymentInfoResolved info = Jackson.mapper.readValue(
				"{\"PaymentMethod\":{\"Type\":\"CashPayment\"},\"NeedChange\":true}", PaymentInfoResolved.class);
		assertEquals(info, Jackson.mapper.readValue(Jackson.mapper.writeValueAsString(info), PaymentInfoResolved.class));
	}
}
