/*
 * Wraps a zero-filled array in PositionInputStream and records each percentage its notifier
 * reports while reading by single byte, by skip and by buffer.
 */
package ru.velrofen.tools;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Progress of a download as CommWorker reads it.
 */
public class PositionInputStreamTest {

	private static List<Integer> readAll(int length, int declaredLength) throws IOException {
		final List<Integer> reported = new ArrayList<Integer>();
		InputStream in = new PositionInputStream(new ByteArrayInputStream(new byte[length]), declaredLength,
				new PositionInputStream.ProgressNotifier() {
					@Override
					public void progress(int percent) {
						reported.add(percent);
					}
				});
		in.read();
		in.skip(49);
		byte[] buffer = new byte[50];
		while (in.read(buffer) > 0) { }
		in.close();
		return reported;
	}

	@Test
	public void reportsChangedPercentagesOnlyForAKnownLength() throws IOException {
		// For 200 bytes: 1 read gives 0%, skipping to 50 gives 25%, and 50-byte blocks to 100, 150
		// and 200 give 50, 75 and 100.
		assertEquals(Arrays.asList(0, 25, 50, 75, 100), readAll(200, 200));
		// With a declared length of -1, nothing is reported.
		assertEquals(Arrays.asList(), readAll(200, -1));
	}
}
