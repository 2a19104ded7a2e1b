package com.galvoria.brave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.SceneHelper;
import com.mibetra.brave.gamefunction.FateBagFunction;
import com.mibetra.brave.gamefunction.GameFunction;
import com.mibetra.brave.ui.MessageBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J36 formation and pet picker: the formation icon opens its page; the fate bag's team button opens the picker,
 * whose card picks the role the bag shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PetPickerTest {

    @Test
    public void theTeamButtonOpensThePicker() throws Exception {
        TradeStart game = new TradeStart();
        try {
            // the home carousel's formation icon (420,125,60,60): the catalogue page frmFormationUI
            game.tap(450, 155);
            GameRunner.run(1500);
            assertNotNull(SceneHelper.getScene().findFrame("frmFormationUI"));
            SceneHelper.getScene().findFrame("frmFormationUI").close();
            // a recruit (48/14): the party's first place, after the player
            game.open(GameFunction.FUNCTION_ID_RECRUIT);
            GameFunction.getRecruitFunction().tryRecruit();
            GameRunner.run(1500);
            MessageBox.dismissAll(); // the joined box
            SceneHelper.getScene().openUi("frmFateBag", "", false);
            GameRunner.run(1500);
            // the team button (20,700,100,60), above the bottom bar
            game.tap(70, 712);
            GameRunner.run(1000);
            game.shot("picker");
            assertNotNull(SceneHelper.getScene().find("teamContainer"));
            // the second card (102,75 92x135), the recruit after the player: the bag shows that role, the picker closes
            game.tap(148, 142);
            GameRunner.run(1000);
            assertEquals(GameState.LocalPlayer.partyIds[1], FateBagFunction.instance.getCurrentRoleId());
            assertNull(SceneHelper.getScene().find("teamContainer"));
        } finally {
            game.stop();
        }
    }
}
