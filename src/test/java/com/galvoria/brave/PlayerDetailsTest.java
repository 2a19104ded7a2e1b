package com.galvoria.brave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.SceneHelper;

import org.junit.Test;

public class PlayerDetailsTest extends SocialTest {

    /** J19: a player's avatar on the friend screen brings that player (48/17 -> 48/18) and the form. */
    @Test
    public void anAvatarOpensThatPlayersDetails() throws Exception {
        GameRunner.tap(activity.gameView, 440, 450);
        GameRunner.run(1500);
        GameRunner.tap(activity.gameView, 372, 90); // search: Cyra
        GameRunner.tap(activity.gameView, 80, 390); // her avatar
        GameRunner.run(1500);
        assertEquals("Cyra", GameState.LocalPlayer.viewedPlayer.name);
        assertNotNull(SceneHelper.getScene().find("frmPlayerDetailUI"));
    }
}
