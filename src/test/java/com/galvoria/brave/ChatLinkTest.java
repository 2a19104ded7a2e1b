package com.galvoria.brave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvoria.brave.a.chat.ChatMessage;
import com.galvoria.brave.entity.Avatar;
import com.galvoria.brave.handler.LayoutInfo;
import com.mibetra.brave.gamefunction.GameFunction;

import java.io.File;
import java.util.List;

import org.junit.Test;

public class ChatLinkTest extends SocialTest {

    /**
     * J17: an inserted item goes out as "[q=1]" and comes back as the world names it, a link the
     * chat reads (type 0, id 1, "Potion"); a tap on the link fetches the item (55/3 -> 55/4).
     */
    @Test
    public void anItemLinkIsSentNamedAndViewed() throws Exception {
        GameRunner.tap(activity.gameView, 240, 710); // the home chat strip
        assertTrue(GameRunner.until(GameFunction.FUNCTION_ID_CHAT, 5000));
        GameRunner.run(800);
        GameRunner.tap(activity.gameView, 100, 672); // item panel
        GameRunner.tap(activity.gameView, 74, 192); // the potion
        GameRunner.run(500);
        GameRunner.tap(activity.gameView, 154, 348); // insert
        GameRunner.tap(activity.gameView, 440, 125); // close the panel
        GameRunner.tap(activity.gameView, 350, 672); // send
        GameRunner.run(1200);
        LayoutInfo link = null;
        ChatMessage line = null;
        for (int i = 0; i < ChatMessage.pool.size(); i++) {
            List parts = ((ChatMessage) ChatMessage.pool.get(i)).components;
            for (int j = 0; parts != null && j < parts.size(); j++) {
                if (((LayoutInfo) parts.get(j)).linkType == 0) {
                    link = (LayoutInfo) parts.get(j);
                    line = (ChatMessage) ChatMessage.pool.get(i);
                }
            }
        }
        assertEquals(1, link.linkId);
        assertEquals("Potion", link.text);

        // the link's area, from the line's left edge (50) and top as drawn: a frame is drawn first
        GameRunner.shot(activity.gameView, new File("target", "ChatLinkTest.png"));
        GameRunner.tap(activity.gameView, 50 + link.bounds[0].x + 2, line.drawY + link.bounds[0].y + 2);
        GameRunner.run(1000);
        assertEquals("Potion", ((Avatar) link.detail).getName());
    }
}
