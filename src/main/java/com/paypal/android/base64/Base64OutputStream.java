package com.paypal.android.base64;

import java.io.FilterOutputStream;
import java.io.IOException;

/**
 * Buffers bytes and writes them through Base64 encode or decode in fixed-size blocks; the mode and
 * buffer come from fields set outside this constructor.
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
    private byte[] alphabet;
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
            this.out.write(Base64.encode(alphabet, buffer, position, options));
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
                this.out.write(Base64.encode(alphabet, buffer, bufferLength, options));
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
                    int len = Base64.decode(buffer, alphabet, options);
                    this.out.write(alphabet, 0, len);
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

    protected Base64OutputStream() {
        super(null);
    }
}
