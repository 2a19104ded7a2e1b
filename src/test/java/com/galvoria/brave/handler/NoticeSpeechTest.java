/*
 * Checks that a world notice packet, built from a raw header and a writeUTF body and passed to
 * PacketDispatcher.dispatch, ends up as the only line of GameView's speech label.
 */
package com.galvoria.brave.handler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.galvoria.brave.GameView;
import com.galvoria.brave.LoongActivity;
import com.galvoria.brave.net.Packet;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 48/90, a notice from the world, shows as the speech strip (GameView.showSpeech). */
@RunWith(RobolectricTestRunner.class)
public class NoticeSpeechTest {

    @Test
    public void aNoticeShowsInTheSpeechStrip() throws Exception {
        LoongActivity.instance = Robolectric.buildActivity(LoongActivity.class).get();
        // The new view is not kept; the assertions reach it only through GameView's statics.
        new GameView(LoongActivity.instance);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // writeUTF puts a two-byte length before the text, so the handler's string read takes
        // exactly this text.
        new DataOutputStream(body).writeUTF("Rook entered the world");
        PacketDispatcher.dispatch(new Packet(new byte[] { 48, 90, 0 }, body.toByteArray()));
        assertTrue(GameView.hasSpeech());
        assertArrayEquals(new String[] { "Rook entered the world" }, GameView.instance.speechLabel.c);
    }
}
