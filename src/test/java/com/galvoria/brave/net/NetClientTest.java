/*
 * Runs NetClient against a loopback ServerSocket. A login packet is queued with send before any
 * connection exists, and process() writes it out for the test to read back with Packet.readFrom. A
 * reply written with writeTo is picked up by receive() on a separate thread and appended to
 * NetClient.received. Both directions go through the same Packet framing, so the test checks field
 * order on each side.
 */
package com.galvoria.brave.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The transport against a local server: a queued login request goes out on process(), and the
 * server's reply lands in the received queue that the game thread dispatches from.
 */
@RunWith(RobolectricTestRunner.class)
public class NetClientTest {

    @Test
    public void loginRequestGoesOutAndReplyReachesTheQueue() throws Exception {
        // Clears the brave.server system property so its state does not come from another test.
        System.clearProperty("brave.server");
        InetAddress loopback = InetAddress.getLoopbackAddress();
        // A backlog of 1 is enough for the single connection open makes, which waits there until
        // accept below.
        try (ServerSocket server = new ServerSocket(0, 1, loopback)) {
            Packet request = new Packet((byte) 16, (byte) 1);
            request.writeString("passport");
            request.writeString("secret");
            request.writeString("channel");
            NetClient.send(request); // queued before the connection exists

            final NetClient client = NetClient.open(loopback.getHostAddress() + ":" + server.getLocalPort(), 1);
            assertNotNull(client);
            // receive() runs on its own thread so the test thread can go on to process() and
            // accept().
            new Thread(new Runnable() {
                public void run() {
                    client.receive();
                }
            }).start();
            NetClient.process();

            Socket peer = server.accept();
            DataInputStream in = new DataInputStream(peer.getInputStream());
            Packet got = Packet.readFrom(in);
            while (got.type != 16) { // requests that earlier tests left in the shared queue go first
                got = Packet.readFrom(in);
            }
            assertEquals(1, got.subType);
            assertEquals("passport", got.readString());
            assertEquals("secret", got.readString());
            assertEquals("channel", got.readString());

            // The reply holds a byte, three strings and an int, the order in which the test reads
            // it back from received.
            Packet reply = new Packet((byte) 16, (byte) 49);
            reply.writeByte(0);
            reply.writeString("key");
            reply.writeString("");
            reply.writeString("");
            reply.writeInt(2);
            DataOutputStream out = new DataOutputStream(peer.getOutputStream());
            reply.writeTo(out);
            out.flush();

            // Polls in 10 ms steps for up to five seconds while the receive thread queues the
            // reply. If nothing arrives, remove(0) on the empty queue throws and the test fails.
            long deadline = System.currentTimeMillis() + 5000;
            while (NetClient.received.isEmpty() && System.currentTimeMillis() < deadline) {
                Thread.sleep(10);
            }
            Packet answer = (Packet) NetClient.received.remove(0);
            assertEquals(16, answer.type);
            assertEquals(49, answer.subType);
            assertEquals(0, answer.readByte());
            assertEquals("key", answer.readString());
            // The two empty strings are read only to move on to the int.
            answer.readString();
            answer.readString();
            assertEquals(2, answer.readInt());
            client.close();
            peer.close();
        }
    }
}
