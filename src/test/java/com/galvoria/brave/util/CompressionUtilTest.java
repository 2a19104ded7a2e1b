/*
 * Gzips a 10000-byte repeating pattern and checks that CompressionUtil.decompress returns the
 * identical bytes.
 */
package com.galvoria.brave.util;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

/** Compressed .frm and .ui bodies are GZIP data. */
public class CompressionUtilTest {
	@Test
	public void unpacksGzipData() throws Exception {
		byte[] body = new byte[10000];
		for (int i = 0; i < body.length; i++) {
			body[i] = (byte) (i % 7);
		}
		ByteArrayOutputStream packed = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(packed);
		gzip.write(body);
		// close() finishes the gzip stream and writes its trailer, so the packed bytes are
		// complete before they are decompressed.
		gzip.close();
		assertArrayEquals(body, CompressionUtil.decompress(packed.toByteArray()));
	}
}
