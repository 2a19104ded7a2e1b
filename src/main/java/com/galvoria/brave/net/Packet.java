package com.galvoria.brave.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One message between client and server, named by (type, subType). Its header is three bytes
 * {type, subType, flags} (flags bit 0: error) and its body is the payload, written and read
 * big-endian in DataOutput style: int/short/long/boolean as DataOutput, strings as writeUTF,
 * blobs (readBytes) as an int length then the bytes, arrays as an int count then the items.
 * On the wire a packet is framed as an int length (header plus body), the header, then the body
 * (see writeTo/readFrom). Reads throw no checked exceptions; a read past the end throws
 * IllegalStateException. rewind/reset start reading again at the first payload byte.
 */
public class Packet {

    /** Header length on the wire. */
    public static final int HEADER_SIZE = 3;

    /** The channel the client logs in through (set before the login request). */
    public static String channel;

    private static int nextSequence;

    public byte type;
    public byte subType;
    /** Set by finish(): the number of this request in the session. */
    public int sequence;
    /** Set when a scripted screen or UI file took the packet (GameView checks handled, UiManager consumed). */
    public boolean handled;
    public boolean consumed;
    /** A note for logs: "type.subType, body length". */
    public String detail;
    /** The body (payload) bytes; for a packet being written, filled by finish()/writeTo. */
    public byte[] extra;

    private boolean error;
    private ByteArrayOutputStream out;
    private DataOutputStream writer;
    private ByteArrayInputStream in;
    private DataInputStream reader;

    /** A new packet to write. */
    public Packet(byte type, byte subType) {
        this.type = type;
        this.subType = subType;
        out = new ByteArrayOutputStream();
        writer = new DataOutputStream(out);
        extra = new byte[0];
        detail = type + "." + subType;
    }

    /** A received (or stored) packet from its header and body. */
    public Packet(byte[] header, byte[] body) {
        type = header[0];
        subType = header[1];
        error = (header[2] & 1) != 0;
        extra = body;
        detail = type + "." + subType + ", " + body.length;
        rewind();
    }

    /** Reads one frame: int length, header, body. */
    public static Packet readFrom(DataInputStream input) throws IOException {
        int length = input.readInt();
        byte[] header = new byte[HEADER_SIZE];
        byte[] body = new byte[length - HEADER_SIZE];
        input.readFully(header);
        input.readFully(body);
        return new Packet(header, body);
    }

    /** Writes this packet as one frame: int length, header, body. */
    public void writeTo(DataOutputStream output) throws IOException {
        byte[] body = getPayloadWritten();
        output.writeInt(HEADER_SIZE + body.length);
        output.write(getData());
        output.write(body);
    }

    private byte[] getPayloadWritten() {
        if (out != null) {
            extra = out.toByteArray();
        }
        return extra;
    }

    /** Ends writing: the body is fixed and the packet gets its sequence number. */
    public void finish() {
        getPayloadWritten();
        synchronized (Packet.class) {
            sequence = ++nextSequence;
        }
    }

    /** The header bytes {type, subType, flags}. */
    public byte[] getData() {
        return new byte[] { type, subType, (byte) (error ? 1 : 0) };
    }

    /** The rest of the body from the read position. */
    public byte[] getPayload() {
        return readRemaining();
    }

    public boolean isError() {
        return error;
    }

    /** Reads the kind byte that leads an event payload (0 talk battle, 1 pending start). */
    public byte getType() {
        return readByte();
    }

    /** Starts reading again at the first payload byte. */
    public void rewind() {
        in = new ByteArrayInputStream(getPayloadWritten());
        reader = new DataInputStream(in);
    }

    /** Starts reading again and clears consumed, before the next handler sees the packet. */
    public void reset() {
        rewind();
        consumed = false;
    }

    // ---- writing ----

    /** An int field (ids, coordinates): the readers of every caller's request take an int. */
    public void write(int v) throws IOException {
        writer.writeInt(v);
    }

    public void writeByte(int b) throws IOException {
        writer.writeByte(b);
    }

    public void writeBoolean(boolean b) throws IOException {
        writer.writeBoolean(b);
    }

    public void writeInt(int v) throws IOException {
        writer.writeInt(v);
    }

    public void writeLong(long v) throws IOException {
        writer.writeLong(v);
    }

    public void writeString(String s) throws IOException {
        writer.writeUTF(s);
    }

    // ---- reading ----

    private DataInputStream reader() {
        if (reader == null) {
            rewind();
        }
        return reader;
    }

    private static IllegalStateException fail(IOException e) {
        return new IllegalStateException(e);
    }

    public byte readByte() {
        try {
            return reader().readByte();
        } catch (IOException e) {
            throw fail(e);
        }
    }

    public boolean readBoolean() {
        try {
            return reader().readBoolean();
        } catch (IOException e) {
            throw fail(e);
        }
    }

    public short readShort() {
        try {
            return reader().readShort();
        } catch (IOException e) {
            throw fail(e);
        }
    }

    public int readInt() {
        try {
            return reader().readInt();
        } catch (IOException e) {
            throw fail(e);
        }
    }

    public long readLong() {
        try {
            return reader().readLong();
        } catch (IOException e) {
            throw fail(e);
        }
    }

    /** A duration in milliseconds, sent as a long. */
    public long readMillis() {
        return readLong();
    }

    public String readString() {
        try {
            return reader().readUTF();
        } catch (IOException e) {
            throw fail(e);
        }
    }

    /** A blob: int length, then that many bytes. */
    public byte[] readBytes() {
        byte[] data = new byte[readInt()];
        try {
            reader().readFully(data);
        } catch (IOException e) {
            throw fail(e);
        }
        return data;
    }

    public byte[] readByteArray() {
        return readBytes();
    }

    /** The blob that GameState.applyHeader takes (player data 48/8). */
    public byte[] readHeader() {
        return readBytes();
    }

    /** Every byte left in the body. */
    public byte[] readRemaining() {
        DataInputStream input = reader();
        byte[] data = new byte[in.available()];
        try {
            input.readFully(data);
        } catch (IOException e) {
            throw fail(e);
        }
        return data;
    }

    /** int count, then that many ints. */
    public int[] readIntArray() {
        int[] values = new int[readInt()];
        for (int i = 0; i < values.length; i++) {
            values[i] = readInt();
        }
        return values;
    }

    public int[] readInts() {
        return readIntArray();
    }

    /** int count, then that many shorts. */
    public short[] readShortArray() {
        short[] values = new short[readInt()];
        for (int i = 0; i < values.length; i++) {
            values[i] = readShort();
        }
        return values;
    }

    /** int count, then that many strings. */
    public String[] readStringArray() {
        String[] values = new String[readInt()];
        for (int i = 0; i < values.length; i++) {
            values[i] = readString();
        }
        return values;
    }

    public String[] readStrings() {
        return readStringArray();
    }
}
