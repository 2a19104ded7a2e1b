/*
 * Button callback that starts the GameFunction loading sequence, whatever result value the button
 * passes.
 */
package com.galvoria.brave.handler;

import com.mibetra.brave.gamefunction.GameFunction;
import com.mibetra.brave.ui.ButtonCallback;

final class LoadingCallback
    implements ButtonCallback
{

    @Override
    public final void onResult(int i)
    {
        GameFunction.getLoading().start();
    }

    LoadingCallback()
    {
    }
}
