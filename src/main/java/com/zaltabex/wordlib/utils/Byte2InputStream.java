/*
 * Converts between byte arrays and input streams entirely in memory.
 */
package com.zaltabex.wordlib.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Byte2InputStream {
    public static InputStream byte2InputStream(byte[] buf) {
        return new ByteArrayInputStream(buf);
    }
    public static byte[] inputStream2byte(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        int readCount;
        byte[] data = new byte[100];
        // Reads in chunks of 100 bytes and stops as soon as read returns 0 or -1; the stream is
        // left open for the caller.
        while ((readCount = inputStream.read(data, 0, data.length)) > 0) {
            bout.write(data, 0, readCount);
        }
        return bout.toByteArray();
    }
}
