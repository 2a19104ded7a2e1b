package com.galvoria.brave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.SceneHelper;
import com.mibetra.brave.gamefunction.GameFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J38 VIP: the VIP pages read the world's VIP records. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VipTest {

    @Test
    public void vipPagesShow() throws Exception {
        TradeStart game = new TradeStart();
        try {
            SceneHelper.getScene().openUi("frmVIP", "ui_vip", true);
            GameRunner.run(1500);
            game.shot("vip");
        } finally {
            game.stop();
        }
    }
}
