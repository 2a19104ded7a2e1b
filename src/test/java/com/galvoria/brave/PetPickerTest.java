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

/** J36 pet picker: the fate bag's team button opens the picker over it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PetPickerTest {

    @Test
    public void theTeamButtonOpensThePicker() throws Exception {
        TradeStart game = new TradeStart();
        try {
            SceneHelper.getScene().openUi("frmFateBag", "", false);
            GameRunner.run(1500);
            // the team button (20,700,100,60), above the bottom bar
            game.tap(70, 712);
            GameRunner.run(1000);
            game.shot("picker");
            assertNotNull(SceneHelper.getScene().find("teamContainer"));
        } finally {
            game.stop();
        }
    }
}
