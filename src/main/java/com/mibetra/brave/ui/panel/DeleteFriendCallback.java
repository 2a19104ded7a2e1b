/*
 * Message-box callback for the friend list: when the answer is BTN_OK it sends a packet with the
 * two header bytes shown, carrying the chosen friend's id, and any other answer does nothing.
 */
package com.mibetra.brave.ui.panel;

import com.mibetra.brave.ui.ButtonCallback;
import com.mibetra.brave.ui.MessageBox;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.a.chat.FriendEntry;
import com.galvoria.brave.net.Packet;

final class DeleteFriendCallback
    implements ButtonCallback
{

    /**
     * Captured when the box is opened, so the id sent belongs to the row that was tapped, even if
     * the list changes before the answer.
     */
    private final FriendEntry friend;
    final FriendListHandler owner;

    @Override
    public final void onResult(int i)
    {
        if(i == MessageBox.BTN_OK)
        {
            Packet packet = new Packet((byte)48, (byte)105);
            try
            {
                packet.write(friend.id);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            AudioManager.send(packet);
        }
    }

    DeleteFriendCallback(FriendListHandler friendlisthandler, FriendEntry friendinfo)
    {
        owner = friendlisthandler;
        friend = friendinfo;
    }
}
