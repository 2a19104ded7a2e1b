package com.galvoria.brave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.gamefunction.GameFunction;
import com.mibetra.brave.ui.MessageBox;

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
            LoongActivity activity = GameRunner.home(server, "comber");
            GameRunner.run(2000);
            MessageBox.dismissAll();
            BattleScreen.sendBattleRequest(1 << 16, 1, 0);
            GameFunction.switchToFunction(2);
            assertTrue(GameRunner.until(GameFunction.FUNCTION_ID_BATTLE, 15000));
            // the world's turns: the hero's rage full, he casts his skill, whose square closes on the foe
            assertTrue(GameRunner.square(30000));
            Field square = BattleSkillEffect.class.getDeclaredField("targetRect");
            square.setAccessible(true);
            Rect2 r = (Rect2) square.get(BattleScreen.activeTurn);
            GameRunner.tap(activity.gameView, r.x + r.width / 2, r.y + r.height / 2);
            Field peak = BattleScreen.class.getDeclaredField("peakValue");
            peak.setAccessible(true);
            assertEquals(1, peak.getInt(GameFunction.getBattle()));
        } finally {
            GameRunner.stop();
            server.stop();
            System.clearProperty("brave.server");
        }
    }
}
