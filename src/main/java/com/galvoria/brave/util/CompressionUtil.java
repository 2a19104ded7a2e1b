/*
 * Unpacks GZIP bytes into a new array, copying the inflated stream through a 4096-byte buffer
 * until a read returns no bytes.
 */
package com.galvoria.brave.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/** Unpacks the compressed bodies of .frm and .ui files, which are GZIP data. */
public final class CompressionUtil
{
    public static byte[] decompress(byte[] data) throws IOException
    {
        // The constructor reads the GZIP header at once, so data without one fails here with an
        // IOException.
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
