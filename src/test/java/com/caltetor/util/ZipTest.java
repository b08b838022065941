/*
 * Tests Zip's deflate and inflate: random bytes must round-trip unchanged, 5000 zero bytes must
 * shrink below 100 bytes at level 9, and corrupt or cut-off input must raise DataFormatException.
 */
package com.caltetor.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Random;
import java.util.zip.DataFormatException;

import org.junit.Test;

public class ZipTest {
	@Test
	public void inflateGivesTheDeflatedBytesBack() throws Exception {
		byte[] larrb_Bytes = new byte[5000];
		// Seed 1 makes the random data the same on every run.
		new Random(1).nextBytes(larrb_Bytes);
		byte[] larrb_Text = new byte[5000];

		assertArrayEquals(larrb_Bytes, Zip.inflate(Zip.deflate(larrb_Bytes)));
		assertTrue(Zip.deflate(larrb_Text, 9).length < 100);
		assertArrayEquals(larrb_Text, Zip.inflate(Zip.deflate(larrb_Text, 9)));
		assertNull(Zip.deflate(null));
	}

	@Test(expected = DataFormatException.class)
	public void corruptInputThrows() throws Exception {
		Zip.inflate(new byte[] { 1, 2, 3, 4, 5 });
	}

	/**
	 * The timeout fails the test if inflate does not return within 10 seconds on the truncated
	 * stream.
	 */
	@Test(timeout = 10000, expected = DataFormatException.class)
	public void truncatedInputThrows() throws Exception {
		byte[] larrb_Deflated = Zip.deflate(new byte[5000]);

		Zip.inflate(Arrays.copyOf(larrb_Deflated, larrb_Deflated.length / 2));
	}
}
