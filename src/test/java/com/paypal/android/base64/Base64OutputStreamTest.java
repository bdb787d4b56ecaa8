package com.paypal.android.base64;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import org.junit.Test;

/**
 * Base64OutputStream encoding and decoding what is written through it, against java.util.Base64.
 */
public class Base64OutputStreamTest {

	private static byte[] through(final byte[] data, final boolean encode) throws IOException {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final Base64OutputStream stream = new Base64OutputStream(out, encode);
		stream.write(data);
		stream.close();
		return out.toByteArray();
	}

	@Test
	public void bytesWrittenThroughGiveStandardBase64AndBack() throws IOException {
		final Random random = new Random(7);
		for (int length = 0; length <= 7; length++) {
			final byte[] data = new byte[length];
			random.nextBytes(data);
			final byte[] text = through(data, true);
			assertArrayEquals(java.util.Base64.getEncoder().encode(data), text);
			assertArrayEquals(data, through(text, false));
		}
		assertArrayEquals("socks".getBytes(), through("c29j\r\n a3M=".getBytes(), false));
	}

	@Test
	public void aCharacterOutsideTheAlphabetOrUnpaddedTextIsRefused() {
		for (final String[] bad : new String[][] { { "ab-d", "Invalid character in Base64 data." },
				{ "abc", "Base64 input not properly padded." } }) {
			try {
				through(bad[0].getBytes(), false);
				fail(bad[0]);
			} catch (final IOException e) {
				assertEquals(bad[1], e.getMessage());
			}
		}
	}
}
