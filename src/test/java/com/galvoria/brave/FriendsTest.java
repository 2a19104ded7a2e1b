package com.galvoria.brave;

import static org.junit.Assert.assertEquals;

import com.galvoria.brave.a.chat.FriendEntry;
import com.galvoria.brave.handler.GameState;

import java.util.List;

import org.junit.Test;

public class FriendsTest extends SocialTest {

    /**
     * J18: the nearby residents asked; accepting one, rejecting the other (confirm box), then
     * asking him again (accepted by the world's rule) and Cyra (refused: too far in level) leaves
     * two friends; deleting one (confirm box) leaves one.
     */
    @Test
    public void friendsAreMadeRefusedAndDeletedByTheWorldsRule() throws Exception {
        GameRunner.tap(activity.gameView, 440, 450); // the home friend icon
        GameRunner.run(1500);
        GameRunner.tap(activity.gameView, 235, 90); // requests
        GameRunner.tap(activity.gameView, 380, 163); // accept Ayla
        GameRunner.run(2500);
        assertEquals(0, ((FriendEntry) GameState.LocalPlayer.friends.get(0)).relation); // a friend's row at once
        GameRunner.tap(activity.gameView, 240, 478); // OK
        GameRunner.tap(activity.gameView, 380, 215); // reject Borin
        GameRunner.run(500);
        GameRunner.tap(activity.gameView, 150, 478); // OK of the confirm box
        GameRunner.run(800);
        GameRunner.tap(activity.gameView, 372, 90); // search
        GameRunner.tap(activity.gameView, 380, 415); // add Borin
        GameRunner.run(1000);
        GameRunner.tap(activity.gameView, 240, 478);
        GameRunner.tap(activity.gameView, 380, 415); // add Cyra
        GameRunner.run(1000);
        GameRunner.tap(activity.gameView, 240, 478);
        assertEquals("Ayla Borin", names(GameState.LocalPlayer.friends));
        assertEquals("Cyra", names(GameState.LocalPlayer.suggestions));

        GameRunner.tap(activity.gameView, 98, 90); // friends
        GameRunner.tap(activity.gameView, 404, 405); // delete Borin
        GameRunner.run(500);
        GameRunner.tap(activity.gameView, 150, 478);
        GameRunner.run(1000);
        assertEquals("Ayla", names(GameState.LocalPlayer.friends));
    }

    private static String names(List friends) {
        String s = "";
        for (int i = 0; i < friends.size(); i++) {
            s += (i > 0 ? " " : "") + ((FriendEntry) friends.get(i)).name;
        }
        return s;
    }
}
