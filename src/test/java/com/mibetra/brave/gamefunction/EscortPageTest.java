package com.mibetra.brave.gamefunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.net.Packet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The escort screen waits for the server's answer to its request (50/23): the reply 50/24, routed
 * by the dispatcher to onCancel, fills the screen's state and makes it ready to open.
 */
@RunWith(RobolectricTestRunner.class)
public class EscortPageTest {

    @Test
    public void screenIsReadyOnceTheStateReplyArrives() throws Exception {
        EscortPage escort = new EscortPage();
        escort.prepare();
        assertFalse(escort.isPrepared());

        Packet reply = new Packet((byte) 50, (byte) 24);
        reply.writeInt(2);        // escorts left
        reply.writeInt(3);        // robs left
        reply.writeLong(0L);      // rob cooldown
        reply.writeInt(5);        // escort level
        reply.writeInt(0);        // own escort: none
        reply.writeInt(4);        // rival list blob: a count of 0
        reply.writeInt(0);
        reply.rewind();
        escort.onCancel(reply);

        assertTrue(escort.isPrepared());
        assertEquals(5, GameState.LocalPlayer.escortLevel);
    }
}
