package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvoria.brave.GameView;
import com.galvoria.brave.a.chat.Actor;
import com.galvoria.brave.LoongActivity;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.net.Packet;
import com.mibetra.brave.gamefunction.GameFunction;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Logs in to the server stand-in as the client does, and reads its replies with the client's readers. */
@RunWith(RobolectricTestRunner.class)
public class GameServerTest {

    private static Packet login(DataOutputStream out, DataInputStream in, String passport, String password) throws Exception {
        Packet req = new Packet((byte) 16, (byte) 1);
        req.writeString(passport);
        req.writeString(password);
        req.writeString("");
        req.writeTo(out);
        out.flush();
        Packet reply = Packet.readFrom(in);
        assertEquals(16, reply.type);
        assertEquals(49, reply.subType);
        return reply;
    }

    private static void recruit(DataOutputStream out, int id) throws Exception {
        Packet req = new Packet((byte) 48, (byte) 14);
        req.writeInt(id);
        req.writeTo(out);
    }

    @Test
    public void loginEntersTheWorldWithPlayerDataTheClientReads() throws Exception {
        LoongActivity.instance = Robolectric.buildActivity(LoongActivity.class).get();
        // the stage files are client assets, not server data: empty ones (5-byte head, no chapters)
        GameView.resourceCache.put("/stage2.info", new byte[9]);
        GameView.resourceCache.put("/eliteStage2.info", new byte[9]);
        GameServer server = GameServer.start(0);
        try {
            Socket socket = new Socket("localhost", server.getPort());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            DataInputStream in = new DataInputStream(socket.getInputStream());

            Packet ok = login(out, in, "tester", "pw");
            assertEquals(0, ok.readByte());

            // 48/8 exactly as FunctionSwitchTask reads it
            Packet data = Packet.readFrom(in);
            assertEquals(48, data.type);
            assertEquals(8, data.subType);
            GameState.LocalPlayer.readFrom(data);
            GameState.applyHeader(data.readHeader());
            assertEquals(0, data.readInt());
            assertEquals(0, data.readRemaining().length);
            assertEquals("tester", GameState.LocalPlayer.name);
            assertEquals(1, GameState.LocalPlayer.actors.size());
            assertTrue(GameState.LocalPlayer.homeReady);
            assertEquals(30, GameState.expTable.length);
            for (int group = 2; group <= 6; group += group == 2 ? 2 : 1) {
                assertFalse(GameFunction.getGameFunctionItems(group).isEmpty());
            }

            // a new player is sent to the opening
            Packet opening = Packet.readFrom(in);
            assertEquals(60, opening.subType);

            // heartbeat: no reply; friend lists: the three blobs of 48/100
            new Packet((byte) 48, (byte) 9).writeTo(out);
            new Packet((byte) 48, (byte) 99).writeTo(out);
            Packet friends = Packet.readFrom(in);
            assertEquals(100, friends.subType);
            GameState.LocalPlayer.setFriendList(friends.readBytes(), 0);
            GameState.LocalPlayer.setFriendList(friends.readBytes(), 1);
            GameState.LocalPlayer.setFriendList(friends.readBytes(), 2);
            assertEquals(1, GameState.LocalPlayer.friendRequests.size());

            // recruiting costs coins (100 at the start): the cheap companion joins, the dear one is refused
            recruit(out, 1);
            Packet joined = Packet.readFrom(in);
            assertEquals(15, joined.subType);
            Actor unit = new Actor();
            unit.load(new DataInputStream(new ByteArrayInputStream(joined.readBytes())));
            assertEquals(11, unit.templateId);
            recruit(out, 3);
            assertTrue(Packet.readFrom(in).isError());
            socket.close();

            // the same passport with another password is refused with a message
            socket = new Socket("localhost", server.getPort());
            Packet refused = login(new DataOutputStream(socket.getOutputStream()), new DataInputStream(socket.getInputStream()), "tester", "");
            assertTrue(refused.readByte() != 0);
            assertTrue(refused.readString().length() > 0);
            socket.close();
        } finally {
            server.stop();
            GameView.resourceCache.clear();
        }
    }
}
