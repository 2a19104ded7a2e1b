package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import com.galvoria.brave.LoongActivity;
import com.mibetra.brave.engine.sprite.Sprite;

import engine.core.platform.PlatformService;

/** The title screen's website button: opens the game's web page (Utilities_wapURL) in a browser. */
final class WebsiteClickListener implements Sprite.ClickListener
{
    final LogoFunction owner;

    WebsiteClickListener(LogoFunction owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(Sprite sprite)
    {
        PlatformService.getInstance().playSound(R.raw.click1, 0);
        LoongActivity.instance.openUrl(LoongActivity.instance.getWapUrl("URL"));
    }
}
