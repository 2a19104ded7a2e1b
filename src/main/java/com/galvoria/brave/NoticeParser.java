package com.galvoria.brave;

import com.galvoria.brave.net.Packet;

/**
 * Reads the system notices of 48/16: an int count, then that many strings (each added to chat).
 */
public final class NoticeParser {

    public static String[] parse(Packet packet) {
        return packet.readStringArray();
    }
}
