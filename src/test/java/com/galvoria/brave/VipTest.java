package com.galvoria.brave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.SceneHelper;
import com.mibetra.brave.gamefunction.GameFunction;
import com.mibetra.brave.ui.MessageBox;
import com.mibetra.brave.ui.PageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J38 VIP and stamina: the VIP pages read the world's VIP records; stamina is bought with gems (58/1). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VipTest {

    @Test
    public void vipPagesAndStamina() throws Exception {
        TradeStart game = new TradeStart();
        try {
            SceneHelper.getScene().openUi("frmVIP", "ui_vip", true);
            GameRunner.run(1500);
            game.shot("vip");
            assertTrue(SceneHelper.getScene().top() instanceof PageDialog);
            SceneHelper.getScene().top().close();
            // the stamina prompt of the pay offer (function 10); its OK buys stamina (58/1)
            int stamina = GameState.LocalPlayer.stamina;
            MessageBox.showPayPrompt();
            GameRunner.run(500);
            game.shot("vip-stamina");
            // Gems are read after the prompt is shown and before the OK tap, so the difference
            // counts only the purchase.
            long gems = GameState.LocalPlayer.gems.getValue();
            game.tap(135, 478);
            GameRunner.run(1500);
            assertEquals(stamina + 20, GameState.LocalPlayer.stamina);
            assertEquals(gems - 20, GameState.LocalPlayer.gems.getValue());
        } finally {
            game.stop();
        }
    }
}
