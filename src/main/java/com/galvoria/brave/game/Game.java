package com.galvoria.brave.game;

import com.galvoria.brave.GameView;
import com.galvoria.brave.bubble.TextBubble;

/**
 * The running game as the task list reaches it: one instance whose head-up display shows short
 * messages over the screen.
 */
public final class Game
{
    private static Game instance;

    public final Hud hud = new Hud();

    public static Game getInstance()
    {
        if (instance == null)
        {
            instance = new Game();
        }
        return instance;
    }

    /** The head-up display: a message shows as a text bubble that rises and fades. */
    public static final class Hud
    {
        public void showMessage(String text)
        {
            GameView.addEffect(new TextBubble(text));
        }
    }
}
