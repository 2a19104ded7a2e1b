/*
 * Button callback that calls GameFunction.switchToFunction(10, true), whatever result the button
 * passes.
 */
package com.galvoria.brave.handler;

import com.mibetra.brave.gamefunction.GameFunction;
import com.mibetra.brave.ui.ButtonCallback;

final class SwitchToFunctionCallback
    implements ButtonCallback
{

    @Override
    public final void onResult(int i)
    {
        GameFunction.switchToFunction(10, true);
    }

    SwitchToFunctionCallback()
    {
    }
}
