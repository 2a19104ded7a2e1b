package com.galvoria.brave.net;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Vector;

/**
 * The TCP transport to the game server. Packets travel as frames (see Packet: int length, header
 * {type, subType, flags}, body). Sending only queues a packet; the game thread writes the queue out
 * each frame through process(). The connection task (handler.AudioManager) reads frames on its own
 * thread into the received queue, which the game thread empties each frame (GameView).
 * The server address is the setting "brave.server" (a system property, "host:port" or "host"),
 * else the address the connection task is given (GameState.loginServer), else this machine;
 * the port defaults to DEFAULT_PORT.
 */
public final class NetClient {

    public static final int DEFAULT_PORT = 7086;

    /** Received packets waiting for the game thread (AudioManager.incomingPackets is this queue). */
    public static final Vector received = new Vector();
    /** Packets waiting to be written. */
    private static final Vector outgoing = new Vector();

    private static NetClient instance;

    private final Socket socket;
    private final DataInputStream input;
    private final DataOutputStream output;

    private NetClient(Socket socket) throws IOException {
        this.socket = socket;
        input = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        output = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
    }

    /** The open connection, or null. */
    public static NetClient getInstance() {
        return instance;
    }

    /**
     * Connects to the "brave.server" setting if set, else to server ("host:port" or "host"; null
     * or empty: this machine), trying up to attempts times. Returns the connection (also getInstance()), or null.
     */
    public static NetClient open(String server, int attempts) {
        server = System.getProperty("brave.server", server == null ? "" : server);
        if (server.length() == 0) {
            server = InetAddress.getLoopbackAddress().getHostAddress();
        }
        int colon = server.lastIndexOf(':');
        String host = colon < 0 ? server : server.substring(0, colon);
        int port = colon < 0 ? DEFAULT_PORT : Integer.parseInt(server.substring(colon + 1));
        for (int i = 0; i < Math.max(1, attempts); i++) {
            try {
                instance = new NetClient(new Socket(host, port));
                return instance;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /** Queues a packet for the next process(). */
    public static void send(Packet packet) {
        outgoing.addElement(packet);
    }

    /** Queues an empty request (type, subType). */
    public static void send(int type, int subType) {
        send(new Packet((byte) type, (byte) subType));
    }

    /** Writes every queued packet to the open connection (the game thread, each frame). */
    public static void process() {
        NetClient client = instance;
        if (client == null) {
            return;
        }
        Packet[] packets;
        synchronized (outgoing) {
            packets = new Packet[outgoing.size()];
            outgoing.copyInto(packets);
            outgoing.removeAllElements();
        }
        try {
            for (int i = 0; i < packets.length; i++) {
                packets[i].writeTo(client.output);
            }
            client.output.flush();
        } catch (IOException e) {
            e.printStackTrace();
            client.close();
        }
    }

    /** Reads frames into the received queue until the connection ends. */
    public void receive() {
        try {
            while (true) {
                received.addElement(Packet.readFrom(input));
            }
        } catch (IOException e) {
            close();
        }
    }

    /** Closes the connection and drops what was not sent. */
    public void close() {
        if (instance == this) {
            instance = null;
        }
        outgoing.removeAllElements();
        try {
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
