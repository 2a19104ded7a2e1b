package com.galvoria.brave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import com.galvoria.brave.bubble.FadeBubble;
import com.galvoria.brave.handler.SceneHelper;
import com.galvoria.home.FunctionEntry;
import com.mibetra.brave.gamefunction.GameFunction;

import engine.core.graphics.Graphics;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.Test;

public class GuildTest extends SocialTest {

    /**
     * J20: the grid bar's sixth entry, the guild, lies past the screen's edge; a drag along the bar
     * brings it in, and a tap on it shows only the notice that it opens later.
     */
    @Test
    public void aDragBringsTheGuildWhichIsComingSoon() throws Exception {
        FunctionEntry guild = SceneHelper.getScene().overlay.findButtonByMode(16);
        assertSame(SceneHelper.getScene().overlay.findButtonByMode(21), SceneHelper.getScene().overlay.findTopAt(450, 757));
        GameRunner.drag(activity.gameView, 400, 757, 150, 757, 300);
        GameRunner.run(1000);
        assertSame(guild, SceneHelper.getScene().overlay.findTopAt(450, 757));

        Field bubbles = GameView.class.getDeclaredField("bubbles");
        bubbles.setAccessible(true);
        Vector shown = new Vector((Vector) bubbles.get(null));
        GameRunner.tap(activity.gameView, 450, 757);
        Vector added = new Vector((Vector) bubbles.get(null));
        added.removeAll(shown);
        assertEquals(1, added.size()); // the notice
        assertEquals(GameFunction.FUNCTION_ID_HOME, GameFunction.getCurrentFunction().getFunctionId());
        assertNull(SceneHelper.getScene().topScreen());

        // the notice fades in: a copy apart from the game thread, drawn at its first frame and at its sixth
        FadeBubble notice = new FadeBubble(((FadeBubble) added.get(0)).text);
        Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        notice.update();
        notice.draw(new Graphics(screen));
        assertEquals(0, screen.getPixel(240, 400));
        notice.frame = 5;
        notice.update();
        notice.draw(new Graphics(screen));
        assertNotEquals(0, screen.getPixel(240, 400));
    }
}
