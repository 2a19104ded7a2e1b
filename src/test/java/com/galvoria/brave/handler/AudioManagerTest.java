/*
 * Checks two jobs of AudioManager. First, string lookups fill R.string resources with the given
 * values, and the expected texts are the resource name followed by the values in order. Second, a
 * connection task runs on its own thread against a loopback ServerSocket. A heartbeat queued with
 * sendRequest reaches the peer only after NetClient.process. Then the peer sends one packet and
 * closes, and the incoming queue holds that packet followed by a -1/-2 packet for the lost
 * session.
 */
package com.galvoria.brave.handler;

import static org.junit.Assert.assertEquals;

import com.galvoria.brave.net.NetClient;
import com.galvoria.brave.net.Packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import bgn.gogohero.dk.R;

import com.galvoria.brave.LoongActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Texts come from the string resources with the callers' values at the positional placeholders;
 * the connection task queues what the server sends for the game thread, and a lost connection as
 * -1/-2 (session ended).
 */
@RunWith(RobolectricTestRunner.class)
public class AudioManagerTest {

    @Test
    public void stringsFillTheirPlaceholdersInOrder() {
        LoongActivity.instance = Robolectric.buildActivity(LoongActivity.class).get();
        // formatNumber(1200) gives "1,200", with a grouping separator.
        assertEquals("companion_condition 1,200 7",
                AudioManager.getString(R.string.companion_condition, AudioManager.formatNumber(1200), "7"));
        assertEquals("hunt_attr_cur_extra a b c",
                AudioManager.formatString(R.string.hunt_attr_cur_extra, new String[] { "a", "b", "c" }));
        assertEquals("CommonProcessor_army x", AudioManager.format(R.string.CommonProcessor_army, new String[] { "x" }));
        // With an empty value array the text is the resource name alone.
        assertEquals("battleguide0", AudioManager.getText(R.string.battleguide0, new String[0]));
    }

    @Test
    public void connectionTaskQueuesRepliesAndReportsTheLostSession() throws Exception {
        System.clearProperty("brave.server");
        InetAddress loopback = InetAddress.getLoopbackAddress();
        // Port 0 picks a free port. try-with-resources closes the server socket even when an
        // assertion fails.
        try (ServerSocket server = new ServerSocket(0, 1, loopback)) {
            new Thread(new AudioManager(loopback.getHostAddress() + ":" + server.getLocalPort(), 1, false, null)).start();
            Socket peer = server.accept();
            // The task connects on its own thread, so the loop waits until AudioManager.connection
            // is set before sending.
            while (AudioManager.connection == null) {
                Thread.sleep(10);
            }
            AudioManager.sendRequest((byte) 48, (byte) 9); // the heartbeat
            // sendRequest only queues the request, and this flush is what writes it to the socket
            // the peer reads from.
            NetClient.process();     // the game thread's per-frame flush
            Packet heartbeat = Packet.readFrom(new DataInputStream(peer.getInputStream()));
            assertEquals(48, heartbeat.type);
            assertEquals(9, heartbeat.subType);

            new Packet((byte) 48, (byte) 60).writeTo(new DataOutputStream(peer.getOutputStream()));
            // Closing the peer right after writing 48/60 is what makes the lost-session packet
            // arrive second.
            peer.close();
            Packet first = next();
            assertEquals(48, first.type);
            assertEquals(60, first.subType);
            Packet lost = next();
            assertEquals(-1, lost.type);
            assertEquals(-2, lost.subType);
        }
    }

    /**
     * Polls incomingPackets every 10 ms for up to 5 s. If nothing arrives, remove(0) runs on the
     * empty queue and the test fails there instead of waiting longer.
     */
    private static Packet next() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (AudioManager.incomingPackets.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        return (Packet) AudioManager.incomingPackets.remove(0);
    }
}
