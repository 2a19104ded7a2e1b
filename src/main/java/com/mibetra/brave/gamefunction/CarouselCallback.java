/*
 * When a load finishes, the owner's current sprite effect is released and cleared. imageIndex then
 * moves on and wraps around imageNames, and the layout is rebuilt for the new image.
 */
package com.mibetra.brave.gamefunction;

import com.mibetra.brave.engine.loader.callback.LoadCallback;
import com.mibetra.brave.graphics.node.EffectNode;
import com.mibetra.brave.engine.manager.ActionManager;

final class CarouselCallback implements LoadCallback {

    final ActivityFunction owner;

    CarouselCallback(ActivityFunction activityFunction)
    {
        owner = activityFunction;
    }

    @Override
    public final void onLoaded(EffectNode loadresult)
    {
        ActionManager.instance().release(owner.spriteEffect);
        owner.spriteEffect = null;
        owner.imageIndex++;
        // Wraps to the first image: with three names, index 2 becomes 3 and is reset to 0.
        if(owner.imageIndex == owner.imageNames.length)
            owner.imageIndex = 0;
        owner.buildLayout();
    }
}
