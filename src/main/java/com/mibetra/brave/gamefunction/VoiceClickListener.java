package com.mibetra.brave.gamefunction;

import com.mibetra.brave.engine.sprite.Sprite;

import engine.core.platform.PlatformService;

/** The title screen's sound button: turns music and sound effects on or off and shows which. */
final class VoiceClickListener implements Sprite.ClickListener
{
    final LogoFunction owner;

    VoiceClickListener(LogoFunction owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(Sprite sprite)
    {
        boolean on = !PlatformService.soundEnabled;
        PlatformService.getInstance().setSoundEnabled(on);
        PlatformService.getInstance().setMusicEnabled(on);
        owner.background.normalFrame = on ? owner.voice1 : owner.voice3;
        owner.background.pressedFrame = on ? owner.voice2 : owner.voice4;
        owner.background.setFrame(owner.background.normalFrame);
    }
}
