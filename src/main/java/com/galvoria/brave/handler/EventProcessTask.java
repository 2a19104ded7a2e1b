/*
 * Acts on a battle packet by its type: type 0 starts a scripted battle at once, type 1 is stored
 * as BattleScreen.pendingStart, and any other type does nothing. Both branches write to the log,
 * and type 1 logs the action and pending queue sizes before and after the store. Exceptions are
 * printed, and setPauseSegment(false) runs in finally whatever happens.
 */
package com.galvoria.brave.handler;

import android.util.Log;

import bgn.gogohero.dk.R;

import com.galvoria.brave.BattleScreen;
import com.galvoria.brave.GameView;
import com.galvoria.brave.net.Packet;

final class EventProcessTask implements Runnable
{

    private final Packet
event;

    EventProcessTask(Packet
packet)
    {
        event = packet;
    }

    @Override
    public final void run()
    {
        try
        {
            byte type = event.getType();
            if(type == 0)
            {
                BattleScreen.startScriptedBattle(event);
                String s = AudioManager.getString(R.string.CommonProcessor_log0, new String[0]);
                Log.d("log", s);
            } else
            if(type == 1)
            {
                Log.d("log", (new StringBuilder(String.valueOf(BattleScreen.getActionQueue().size()))).append(" MovieAll size=").append(BattleScreen.pendingEvents.size()).toString());
                // Only stored here; this task does not start the battle itself.
                BattleScreen.pendingStart = event;
                String s2 = AudioManager.getString(R.string.CommonProcessor_log1, new String[0]);
                Log.d("log", (new StringBuilder(String.valueOf(s2))).append(BattleScreen.getActionQueue().size()).append(" MovieAll size=").append(BattleScreen.pendingEvents.size()).toString());
            }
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
