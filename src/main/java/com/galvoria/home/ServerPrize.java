package com.galvoria.home;

import android.os.SystemClock;

import com.galvoria.brave.handler.AudioManager;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * The online prize (48/49): its id, state, the seconds still to wait before it can be claimed
 * (-1 when no prize is left today; it is also the row's day, so a row without a prize has no
 * claim button) and its one reward, the data blob holding it as RewardIcon reads it. The wait
 * counts down from when set is called; a prize still waiting whose time has run out can be
 * claimed.
 */
public final class ServerPrize extends SignInReward
{
    public int id;
    public int remaining;
    private long setAt;

    public void set(int id, byte status, int remaining, byte[] data)
    {
        this.id = id;
        this.state = status;
        this.remaining = remaining;
        this.day = remaining;
        this.setAt = SystemClock.elapsedRealtime();
        reward = new RewardIcon();
        try
        {
            reward.read(new DataInputStream(new ByteArrayInputStream(data)));
        }
        catch (IOException e)
        {
            throw new IllegalArgumentException(e);
        }
    }

    private long secondsLeft()
    {
        return Math.max(0L, remaining - (SystemClock.elapsedRealtime() - setAt) / 1000L);
    }

    @Override
    public byte getStatus()
    {
        return state == 0 && remaining >= 0 && secondsLeft() == 0 ? 1 : (byte) state;
    }

    public String getTimeText()
    {
        return AudioManager.formatTime(secondsLeft());
    }
}
