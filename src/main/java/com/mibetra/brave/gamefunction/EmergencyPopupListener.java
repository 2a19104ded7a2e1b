package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import com.mibetra.brave.engine.sprite.Sprite;

import engine.core.platform.PlatformService;

/** A tap on the instance map's emergency chest popup dismisses it (the advert stays on the map). */
final class EmergencyPopupListener implements Sprite.ClickListener
{
    final InstanceStageFunction owner;

    EmergencyPopupListener(InstanceStageFunction owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(Sprite popup)
    {
        PlatformService.getInstance().playSound(R.raw.click1, 0);
        owner.clearPopup();
    }
}
