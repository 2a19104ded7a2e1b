package com.mibetra.brave.scene.sprite;

import com.mibetra.brave.engine.sprite.Sprite;
import com.mibetra.brave.engine.sprite.SpriteFactory;

/**
 * A sprite button of the title screen: shows the pressed frame while touched (event 32768 until
 * 32769) and calls its listener on a click (event 3).
 */
public class Button extends Sprite {
    public Button(SpriteFactory normal, SpriteFactory pressed) {
        super(normal, pressed);
    }

    public void setListener(ClickListener listener) {
        setClickListener(listener);
    }

    public void handleEvent(int event) {
        fireEvent(event);
    }
}
