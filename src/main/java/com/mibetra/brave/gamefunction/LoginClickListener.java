package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import com.mibetra.brave.engine.sprite.Sprite;
import com.mibetra.brave.ui.activity.InputActivity;

import engine.core.platform.PlatformService;

/**
 * The title screen's login button: opens the text input for the account name; the typed name is
 * handed to LogoFunction.login, which logs in with it (16/1).
 */
final class LoginClickListener implements Sprite.ClickListener
{
    final LogoFunction owner;

    LoginClickListener(LogoFunction owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(Sprite sprite)
    {
        PlatformService.getInstance().playSound(R.raw.click1, 0);
        try
        {
            InputActivity.setTarget("", LogoFunction.class.getMethod("login", new Class[] { String.class }));
        }
        catch (NoSuchMethodException e)
        {}
        InputActivity.show();
    }
}
