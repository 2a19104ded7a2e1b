package com.mibetra.brave.gamefunction;

import android.provider.Settings;

import bgn.gogohero.dk.R;

import com.galvoria.brave.LoongActivity;
import com.mibetra.brave.engine.sprite.Sprite;

import engine.core.platform.PlatformService;

/**
 * The title screen's start button: logs in (16/1) with this device's own account, its Android id,
 * so a player can enter without signing in first.
 */
final class StartGameClickListener implements Sprite.ClickListener
{
    final LogoFunction owner;

    StartGameClickListener(LogoFunction owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(Sprite sprite)
    {
        PlatformService.getInstance().playSound(R.raw.click1, 0);
        String device = Settings.Secure.getString(LoongActivity.instance.getContentResolver(), Settings.Secure.ANDROID_ID);
        LogoFunction.sendAccountInfo(device == null ? "" : device, "");
    }
}
