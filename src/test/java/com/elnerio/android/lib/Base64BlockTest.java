package com.elnerio.android.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.paypal.android.base64.Base64;

import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

/**
 * Base64 blocks as Base64OutputStream uses them, against java.util.Base64.
 */
public class Base64BlockTest {

	@Test
	public void blocksOfOneToThreeBytesRoundTripAsStandardBase64() {
		final Random random = new Random(7);
		for (int i = 0; i < 300; i++) {
			// A full 3-byte buffer of which only len bytes count, as the stream's close() passes it.
			final byte[] buffer = new byte[3];
			random.nextBytes(buffer);
			final byte[] src = Arrays.copyOf(buffer, 1 + i % 3);
			final byte[] out4 = Base64.encode(new byte[4], buffer, src.length, 0);
			assertArrayEquals(java.util.Base64.getEncoder().encode(src), out4);
			final byte[] back = new byte[3];
			assertEquals(src.length, Base64.decode(out4, back, 0));
			assertArrayEquals(src, Arrays.copyOf(back, src.length));
		}
	}

	@Test(expected = IllegalArgumentException.class)
	public void aCharacterOutsideTheAlphabetIsRefused() {
		Base64.decode("ab-d".getBytes(), new byte[3], 0);
	}
}
