package com.galvoria.brave;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvoria.brave.handler.SceneHelper;
import com.mibetra.brave.gamefunction.GameFunction;
import com.mibetra.brave.ui.MessageBox;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.GameServer;

/** J25: a lost battle resurrects once with a potion (49/86 true, 49/87, the battle goes on) and is given up (49/86 false: the fail screens, home). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleResurrectTest {

    @Test
    public void aLostBattleResurrectsOnceAndIsGivenUp() throws Exception {
        GameServer server = GameServer.start(0);
        try {
            System.setProperty("brave.server", "localhost:" + server.getPort());
            LoongActivity activity = GameRunner.home(server, "loser");
            // home's first packets and boxes settle
            GameRunner.run(2000);
            MessageBox.dismissAll();
            // three enemies of level 1: the hero falls
            BattleScreen.sendBattleRequest(1 << 16 | 2, 1, 0);
            GameFunction.switchToFunction(2);
            assertTrue(GameRunner.until(GameFunction.FUNCTION_ID_BATTLE, 15000));
            BattleScreenTest.waitFor("battleResult");
            GameRunner.shot(activity.gameView, new File("target", "J25t-loss.png"));
            // resurrection (btn0 91,506): its dialog, confirmed with a potion: 49/86 true
            GameRunner.tap(activity.gameView, 162, 533);
            BattleScreenTest.waitFor("resurrect");
            GameRunner.shot(activity.gameView, new File("target", "J25t-resurrect.png"));
            GameRunner.tap(activity.gameView, 240, 480);
            // the world takes a potion and the battle goes on (49/2, 49/87): lost again
            GameRunner.run(1000);
            assertNull(SceneHelper.getInstance().findScreen("resurrect"));
            BattleScreenTest.waitFor("battleResult");
            GameRunner.shot(activity.gameView, new File("target", "J25t-loss2.png"));
            // give up (btn1 251,506): 49/86 false, 49/87 false: the second fail screen
            GameRunner.tap(activity.gameView, 322, 533);
            BattleScreenTest.waitFor("battlefail2ndpop");
            GameRunner.shot(activity.gameView, new File("target", "J25t-giveup.png"));
            // its OK (mode 1): the fail dialog, whose exit leads home
            GameRunner.tap(activity.gameView, 240, 543);
            GameRunner.run(500);
            GameRunner.tap(activity.gameView, 240, 480);
            assertTrue(GameRunner.until(GameFunction.FUNCTION_ID_HOME, 15000));
        } finally {
            GameRunner.stop();
            server.stop();
            System.clearProperty("brave.server");
        }
    }
}
