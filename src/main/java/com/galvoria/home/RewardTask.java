package com.galvoria.home;

import com.galvoria.brave.handler.GameState;
import com.mibetra.brave.ui.panel.MessageCenterPanel;

/**
 * Opens the sign-in rewards (message centre list 1) on its own thread after the reward button
 * asked for them; loading always ends.
 */
final class RewardTask implements Runnable
{
    final RewardButton owner;

    RewardTask(RewardButton owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        try
        {
            MessageCenterPanel.show(1);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            GameState.endLoading();
        }
    }
}
