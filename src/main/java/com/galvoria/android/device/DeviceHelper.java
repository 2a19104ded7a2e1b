package com.galvoria.android.device;

import com.galvoria.brave.net.NetClient;
import com.galvoria.brave.net.Packet;

import java.io.IOException;

/**
 * Reports the result of a thief round to the server: init() starts the report (100/1, the thief
 * family of the treasure request 100/2), report(progress, caught) writes int progress and int
 * caught (1 caught) and sends it. The answer carries int coins, int crystals.
 */
public final class DeviceHelper {

    private static Packet pending;

    public static void init() {
        pending = new Packet((byte) 100, (byte) 1);
    }

    public static void report(int progress, int caught) {
        try {
            pending.writeInt(progress);
            pending.writeInt(caught);
        } catch (IOException e) {
            e.printStackTrace();
        }
        NetClient.send(pending);
    }
}
