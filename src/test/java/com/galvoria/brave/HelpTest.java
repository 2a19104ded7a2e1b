package com.galvoria.brave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvoria.brave.handler.SceneHelper;
import com.mibetra.brave.gamefunction.GameFunction;
import com.mibetra.brave.ui.HelpScreen;

import org.junit.Test;

public class HelpTest extends SocialTest {

    /**
     * J45: the hunt (its unlock record in the tables) opens; its help button shows page 5, and a
     * tap beside the text closes it.
     */
    @Test
    public void theHuntsHelpPageOpensAndCloses() throws Exception {
        GameRunner.tap(activity.gameView, 60, 457); // the "equip" slot
        GameRunner.run(1000);
        GameRunner.tap(activity.gameView, 212, 472); // hunt
        assertTrue(GameRunner.until(GameFunction.FUNCTION_ID_HUNT, 8000));
        GameRunner.run(1500);
        GameRunner.tap(activity.gameView, 38, 400); // help
        GameRunner.run(800);
        assertTrue(SceneHelper.getScene().topScreen() instanceof HelpScreen);
        assertEquals(activity.getResources().getStringArray(bgn.gogohero.dk.R.array.help5)[0], HelpScreen.helpLines[0]);
        GameRunner.tap(activity.gameView, 240, 150);
        GameRunner.run(800);
        assertFalse(SceneHelper.getScene().topScreen() instanceof HelpScreen);
    }
}
