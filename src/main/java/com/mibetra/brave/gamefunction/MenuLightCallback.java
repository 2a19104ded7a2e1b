package com.mibetra.brave.gamefunction;

import com.mibetra.brave.engine.action.listener.ActionListener;
import com.mibetra.brave.engine.sprite.Sprite;
import com.mibetra.brave.graphics.node.EffectNode;

/**
 * Runs when the last title menu button is shown: the light starts to run over the start button
 * and the menu takes input (state 3).
 */
final class MenuLightCallback implements ActionListener
{
    final LogoFunction owner;
    private final Sprite light;

    MenuLightCallback(LogoFunction owner, Sprite light)
    {
        this.owner = owner;
        this.light = light;
    }

    @Override
    public final void onComplete(EffectNode button)
    {
        light.setVisible(true);
        light.runAction(owner.lightAnimation);
        owner.state = 3;
    }
}
