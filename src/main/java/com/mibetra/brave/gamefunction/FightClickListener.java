package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;

import engine.core.platform.PlatformService;

/** The fight button of the elite stage popup: closes the popup and asks to fight that stage. */
final class FightClickListener implements EventHandler
{
    final StageFunction owner;
    private final int targetId;

    FightClickListener(StageFunction owner, int targetId)
    {
        this.owner = owner;
        this.targetId = targetId;
    }

    @Override
    public final boolean onEvent(UiEvent event)
    {
        if (event.type != 3)
            return false;
        PlatformService.getInstance().playSound(R.raw.click1, 0);
        event.source.getRootContainer().getTopLayer().close();
        // the level whose result (49/55) leads into its instance, as StageEnterListener sets it
        owner.clickedStage = owner.selectedStage;
        owner.sendFightRequest(targetId);
        return true;
    }
}
