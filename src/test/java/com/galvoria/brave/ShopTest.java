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

/** J37 shop: the shop asks for its list (57/1), shows GameState's rows, and a row's buy zone buys (57/3) for gems. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopTest {

    @Test
    public void aRowIsBought() throws Exception {
        TradeStart game = new TradeStart();
        try {
            SceneHelper.getScene().openUi("frmShop", "", false);
            GameRunner.run(1500);
            game.shot("shop");
            assertEquals(3, GameState.shopList.size());
            long gems = GameState.LocalPlayer.gems.getValue();
            // the buy zone (x past 330 in the row) of the first row (list at 20,100, rows 91 high)
            game.tap(400, 145);
            GameRunner.run(1500);
            game.shot("shop-bought");
            assertEquals(gems - 10, GameState.LocalPlayer.gems.getValue());
        } finally {
            game.stop();
        }
    }
}
