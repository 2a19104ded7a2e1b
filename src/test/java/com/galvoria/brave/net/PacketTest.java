/*
 * Round-trips packets through writeTo and readFrom on in-memory streams and reads each field back
 * in the order it was written. The second test builds a packet straight from a header array and a
 * body. It checks length-prefixed blobs, int and string arrays, and that this header makes
 * isError() true.
 */
package com.galvoria.brave.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the client writes and frames, the receive side reads back field by field. */
@RunWith(RobolectricTestRunner.class)
public class PacketTest {

    /**
     * The bytes go through the same framing a socket read would, so type, subType and body all
     * come back from readFrom.
     */
    private static Packet roundTrip(Packet packet) throws Exception {
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        packet.writeTo(new DataOutputStream(wire));
        return Packet.readFrom(new DataInputStream(new ByteArrayInputStream(wire.toByteArray())));
    }

    @Test
    public void framedPacketReadsBackInOrder() throws Exception {
        Packet login = new Packet((byte) 16, (byte) 1);
        login.writeString("passport");
        login.writeString("secret");
        login.writeString("channel");
        login.writeInt(-7);
        // 1L << 40 needs more than 32 bits, so it shows that all eight bytes of the long survive.
        login.writeLong(1L << 40);
        login.writeBoolean(true);
        // This value is read back with readInt and gives 200, so write stores it at int width; a
        // single signed byte would come back as -56.
        login.write(200);

        Packet got = roundTrip(login);
        assertEquals(16, got.type);
        assertEquals(1, got.subType);
        assertFalse(got.isError());
        assertEquals("passport", got.readString());
        assertEquals("secret", got.readString());
        assertEquals("channel", got.readString());
        assertEquals(-7, got.readInt());
        assertEquals(1L << 40, got.readLong());
        assertTrue(got.readBoolean());
        assertEquals(200, got.readInt());

        // every handler starts at the first field again
        got.reset();
        // reset() moves the read position back to the body start, so the first string comes out
        // again.
        assertEquals("passport", got.readString());

        // a stored packet (header + body) replays the same
        Packet stored = new Packet(got.getData(), got.extra);
        // getData() supplies the header and extra the body, and together they rebuild a packet
        // that reads the same.
        assertEquals(16, stored.type);
        assertEquals("passport", stored.readString());
    }

    @Test
    public void blobsArraysAndErrorsFollowTheDocumentedLayout() throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(body);
        // Each blob or array starts with a four-byte count; the blob counts bytes, while the
        // arrays count items.
        out.writeInt(3); out.write(new byte[] { 1, 2, 3 });       // readBytes
        out.writeInt(2); out.writeInt(10); out.writeInt(20);    // readIntArray
        out.writeInt(2); out.writeUTF("a"); out.writeUTF("b");  // readStringArray
        out.writeByte(48); out.writeByte(13); out.writeUTF("m"); // error payload

        // With this header isError() is true, yet the body is still read from its start with the
        // ordinary readers.
        Packet packet = new Packet(new byte[] { 48, 12, 1 }, body.toByteArray());
        assertTrue(packet.isError());
        assertArrayEquals(new byte[] { 1, 2, 3 }, packet.readBytes());
        assertArrayEquals(new int[] { 10, 20 }, packet.readIntArray());
        assertArrayEquals(new String[] { "a", "b" }, packet.readStringArray());
        assertEquals(48, packet.readByte());
        assertEquals(13, packet.readByte());
        assertEquals("m", packet.readString());
    }
}
