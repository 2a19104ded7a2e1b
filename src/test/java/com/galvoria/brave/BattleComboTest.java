package com.galvoria.brave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.gamefunction.GameFunction;
import com.mibetra.brave.ui.MessageBox;
import com.mibetra.brave.ui.panel.Placement;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.GameServer;

/** J25: a touch on a skill's square in its window is a combo hit, which raises the peak that finishBattle sends (49/84). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleComboTest {

    @Test
    public void aComboHitRaisesThePeak() throws Exception {
        GameServer server = GameServer.start(0);
        try {
            System.setProperty("brave.server", "localhost:" + server.getPort());
            GameRunner.home(server, "comber");
            GameRunner.run(2000);
            MessageBox.dismissAll();
            BattleScreen.sendBattleRequest(1 << 16, 1, 0);
            GameFunction.switchToFunction(2);
            assertTrue(GameRunner.until(GameFunction.FUNCTION_ID_BATTLE, 15000));
            GameRunner.run(1000);
            // the world's turns carry no skill name, so no square opens on its own: the last turn queued
            // (not yet played) is given its touch window (frames 15 to 18) and square, and touched there
            BattleSkillEffect turn = (BattleSkillEffect) BattleScreen.getActionQueue().lastElement();
            field("effectPhaseFrame").setInt(turn, 15);
            field("targetRect").set(turn, new Rect2(0, 0, 480, 800));
            turn.onTouch(new Placement(240, 400, null));
            Field peak = BattleScreen.class.getDeclaredField("peakValue");
            peak.setAccessible(true);
            assertEquals(1, peak.getInt(GameFunction.getBattle()));
        } finally {
            GameRunner.stop();
            server.stop();
            System.clearProperty("brave.server");
        }
    }

    private static Field field(String name) throws Exception {
        Field f = BattleSkillEffect.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
