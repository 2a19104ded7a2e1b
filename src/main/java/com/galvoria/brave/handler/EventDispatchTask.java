/*
 * Hands its packet to BattleScreen.queueBattle and prints any exception. It then calls
 * GameView.instance.setPauseSegment(false) in every case, including when the hand-off throws.
 */
package com.galvoria.brave.handler;

import com.galvoria.brave.BattleScreen;
import com.galvoria.brave.GameView;
import com.galvoria.brave.net.Packet;

final class EventDispatchTask implements Runnable
{

    private final Packet
event;

    EventDispatchTask(Packet
packet)
    {
        event = packet;
    }

    @Override
    public final void run()
    {
        try
        {
            BattleScreen.queueBattle(event);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            return;
        }
        finally
        {
            GameView.instance.setPauseSegment(false);
        }
    }
}
