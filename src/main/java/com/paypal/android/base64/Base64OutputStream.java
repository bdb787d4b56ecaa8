package com.paypal.android.base64;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Buffers bytes and writes them through Base64 encode or decode in fixed-size blocks; the public
 * constructor sets the mode and the buffers.
 */
public final class Base64OutputStream extends FilterOutputStream {
    // Encoding or Decoding
    private boolean encode;
    // Number of bytes currently held in buffer
    private int position;
    // Current line length
    private int lineLength;
    // Whether or not to break lines at 76 characters
    private boolean breakLines;
    // Buffer for encoding or decoding
    private byte[] buffer;
    // Length of buffer
    private int bufferLength;
    // Scratch buffer for encoding and decoding
    private byte[] scratch;
    // Decoding matrix
    private byte[] decodabet;
    // Options specified
    private int options;

    @Override
    public final void close() throws IOException {
        // A partial block is encoded with padding when encoding; when decoding, leftover
        // characters mean the input length was not a multiple of the block, so close fails.
        if (this.position > 0) {
            if (!encode) {
                throw new IOException(
                        "Base64 input not properly padded.");
            }
            this.out.write(Base64.encode(scratch, buffer, position, options));
            this.position = 0;
        }
        // The buffer and stream are cleared only after super.close(), so a failure there leaves
        // them set.
        super.close();
        buffer = null;
        this.out = null;
    }

    @Override
    public final void write(int byteValue) throws IOException {
        if (encode) {
            buffer[position++] = (byte) byteValue;
            if (position >= bufferLength) {
                this.out.write(Base64.encode(scratch, buffer, bufferLength, options));
                // Each full block adds 4 output characters, so 19 blocks reach 76 and trigger the
                // newline.
                this.lineLength += 4;
                if (breakLines && lineLength >= 76) {
                    this.out.write('\n');
                    this.lineLength = 0;
                }
                this.position = 0;
            }
        } else { // Else decoding
            // Values above -5 are Base64 characters, -5 marks white space
            if (decodabet[byteValue & 0x7f] > -5) {
                buffer[position++] = (byte) byteValue;
                if (position >= bufferLength) {
                    int len = Base64.decode(buffer, scratch, options);
                    this.out.write(scratch, 0, len);
                    this.position = 0;
                }
            } else if (decodabet[byteValue & 0x7f] != -5) {
                throw new IOException(
                        "Invalid character in Base64 data.");
            }
        }
    }

    @Override
    public final void write(byte[] theBytes, int off, int len) throws IOException {
        // Routes every byte through write(int) so line breaks and block flushing stay in one
        // place.
        for (int i = 0; i < len; i++) {
            write(theBytes[off + i]);
        }
    }

    /**
     * Encodes what is written into Base64 text, 3 bytes to 4 characters with no line breaks, or
     * decodes written Base64 text, 4 characters to up to 3 bytes, skipping white space and taking
     * '=' as padding.
     */
    public Base64OutputStream(OutputStream out, boolean encode) {
        super(out);
        this.encode = encode;
        this.bufferLength = encode ? 3 : 4;
        this.buffer = new byte[bufferLength];
        this.scratch = new byte[4];
        this.decodabet = new byte[128];
        Arrays.fill(decodabet, (byte) -9);
        for (int i = 0; i < Base64.ALPHABET.length; i++) {
            decodabet[Base64.ALPHABET[i]] = (byte) i;
        }
        decodabet['='] = -1;
        decodabet[' '] = decodabet['\t'] = decodabet['\n'] = decodabet['\r'] = -5;
    }

    protected Base64OutputStream() {
        super(null);
    }
}
