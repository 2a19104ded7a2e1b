package com.galvoria.brave.handler;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;

import com.galvoria.brave.GameView;
import com.galvoria.brave.LoongActivity;
import com.galvoria.brave.net.NetClient;
import com.galvoria.brave.net.Packet;

import engine.core.graphics.Graphics;
import engine.core.graphics.TextPaint;
import engine.core.platform.PlatformService;
import gamelib.core.graphics.TextureLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Random;
import java.util.Vector;

/**
 * The game's static utilities (fonts, text from string resources, number and time formats, random
 * numbers, input state, sending requests) and, as an instance, the connection task: run() connects
 * to the server (NetClient), then reads frames into incomingPackets until the connection ends;
 * an unexpected end queues a local -1/-2 (session ended), which sends the game to relogin.
 * Requests go out through NetClient's send queue, written by the game thread each frame.
 */
public final class AudioManager implements Runnable {

    // ---- fonts ----
    public static TextPaint defaultFont = TextPaint.ofSize(20);
    public static TextPaint font = defaultFont;
    public static TextPaint normalFont = defaultFont;
    public static TextPaint fontNormal = defaultFont;
    public static TextPaint textFont = defaultFont;
    public static TextPaint chatFont = defaultFont;
    public static TextPaint inputFont = defaultFont;
    public static TextPaint nameFont = defaultFont;
    public static TextPaint primaryFont = defaultFont;
    public static TextPaint mediumFont = defaultFont;
    public static TextPaint focusFont = TextPaint.ofSize(20);
    public static TextPaint disabledFont = TextPaint.ofSize(20);
    public static TextPaint smallFont = TextPaint.ofSize(16);
    public static TextPaint fontSmall = smallFont;
    public static TextPaint tipFont = smallFont;
    public static TextPaint ruleFont = smallFont;
    public static TextPaint secondaryFont = smallFont;
    public static TextPaint labelFont = TextPaint.ofSize(18);
    public static TextPaint numberFont = labelFont;
    public static TextPaint amountFont = labelFont;
    public static TextPaint countFont = labelFont;
    public static TextPaint statusFont = labelFont;
    public static TextPaint titleFont = TextPaint.ofSize(24);
    public static TextPaint fontTitle = titleFont;
    public static TextPaint largeFont = TextPaint.ofSize(28);
    public static TextPaint fontLarge = largeFont;
    public static TextPaint i = defaultFont;
    public static TextPaint j = titleFont;
    public static TextPaint p_2 = smallFont;

    // ---- screen and input state ----
    public static Graphics graphics;
    public static int backgroundColor = 0xff000000;
    public static long keyState;
    public static long lastKeyState;
    public static long touchState;
    public static long lastTouchState;
    private static int viewX;
    private static int viewY;
    public static GameView view;
    public static TextureLoader textureLoader;

    // ---- program state ----
    public static boolean running;
    public static boolean exitRequested;
    /** Web addresses opened on exit (set by the scripts). */
    public static String wapUrl;
    public static String exitWapUrl;

    // ---- connection ----
    /** The open connection, or null. */
    public static NetClient connection;
    /** Received packets for the game thread; GameView empties it each frame. */
    public static final Vector incomingPackets = NetClient.received;

    private static final Random rnd = new Random();

    private final String server;
    private final int attempts;
    private final boolean keepQueue;
    private final Packet first;

    /**
     * A connection task for server ("host:port" or "host"; the "brave.server" setting comes
     * first, see NetClient.open), trying attempts times; unless keepQueue, packets left from an earlier session are dropped; first
     * (if not null) is sent once connected.
     */
    public AudioManager(String server, int attempts, boolean keepQueue, Packet first) {
        this.server = server;
        this.attempts = attempts;
        this.keepQueue = keepQueue;
        this.first = first;
    }

    @Override
    public void run() {
        running = true;
        if (!keepQueue) {
            incomingPackets.removeAllElements();
        }
        NetClient client = NetClient.open(server, attempts);
        if (client != null) {
            connection = client;
            if (first != null) {
                send(first);
            }
            client.receive();
            if (connection == client) {
                connection = null;
            }
        }
        if (running) {
            incomingPackets.addElement(new Packet(new byte[] { -1, -2, 0 }, new byte[0]));
        }
    }

    /** Closes the connection (on exit); no -1/-2 follows when running was cleared first. */
    public static void shutdown() {
        NetClient client = connection;
        connection = null;
        if (client != null) {
            client.close();
        }
    }

    public static void attach(TextureLoader loader, GameView gameView) {
        textureLoader = loader;
        view = gameView;
    }

    // ---- sending ----

    public static void send(Packet packet) {
        NetClient.send(packet);
    }

    public static void sendPacket(Packet packet) {
        send(packet);
    }

    public static void send(byte type, byte subType) {
        send(new Packet(type, subType));
    }

    public static void send(byte type, byte subType, int value) {
        send(type, subType, new int[] { value });
    }

    public static void send(byte type, byte subType, int value1, int value2) {
        send(type, subType, new int[] { value1, value2 });
    }

    private static void send(byte type, byte subType, int[] values) {
        Packet packet = new Packet(type, subType);
        try {
            for (int k = 0; k < values.length; k++) {
                packet.writeInt(values[k]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        send(packet);
    }

    public static void sendRequest(byte type, byte subType) {
        send(type, subType);
    }

    public static void sendRequest(byte type, byte subType, int value) {
        send(type, subType, value);
    }

    public static void request(byte type, byte subType) {
        send(type, subType);
    }

    public static void sendCommand(byte type, byte subType) {
        send(type, subType);
    }

    public static void sendCommand(byte type, byte subType, int value) {
        send(type, subType, value);
    }

    public static void sendIntRequest(byte type, byte subType, int value) {
        send(type, subType, value);
    }

    public static void a(byte type, byte subType, int value) {
        send(type, subType, value);
    }

    /** Asks for a recharge order for a pay entry (16/64: int index; the reply is 16/65). */
    public static void charge(ActivityInfo info) {
        send((byte) 16, (byte) 64, info.index);
    }

    /** Sends a gift code (48/75: String code; the reply is 48/76). */
    public static void submitPresentCode(String code) {
        Packet packet = new Packet((byte) 48, (byte) 75);
        try {
            packet.writeString(code);
        } catch (IOException e) {
            e.printStackTrace();
        }
        send(packet);
    }

    // ---- text ----

    /** The string resource id filled with args at its positional placeholders (%1$s ...). */
    public static String getString(int id, String... args) {
        if (args.length == 0) {
            return LoongActivity.instance.getString(id);
        }
        return LoongActivity.instance.getString(id, (Object[]) args);
    }

    public static String getText(int id, String... args) {
        return getString(id, args);
    }

    public static String format(int id, String... args) {
        return getString(id, args);
    }

    public static String formatString(int id, String... args) {
        return getString(id, args);
    }

    public static String a(int id, String... args) {
        return getString(id, args);
    }

    /** Wraps text in a Label colour tag. */
    public static String colorize(String text, int color) {
        return "<c" + String.format(Locale.US, "%06x", color & 0xFFFFFF) + ">" + text + "</c>";
    }

    public static String colorText(String text, int color) {
        return colorize(text, color);
    }

    /** A text from a string array with its written line breaks ("\\n") made real. */
    public static String parseText(String text) {
        return text.replace("\\n", "\n");
    }

    /** {index of the first '[' at or after from, index of the next ']'}, -1 where missing. */
    public static int[] findBracket(String text, int from) {
        int open = text.indexOf('[', from);
        int close = open < 0 ? -1 : text.indexOf(']', open);
        return new int[] { open, close };
    }

    public static int[] findLink(String text, int from) {
        return findBracket(text, from);
    }

    /** Digits grouped by thousands. */
    public static String formatNumber(long value) {
        return String.format(Locale.US, "%,d", value);
    }

    public static String formatAmount(long value) {
        return formatNumber(value);
    }

    /** Seconds as hh:mm:ss. */
    public static String formatTime(long seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    public static String c(long seconds) {
        return formatTime(seconds);
    }

    // ---- numbers and geometry ----

    /** A random int from min to max, both included. */
    public static int random(int min, int max) {
        return min + rnd.nextInt(max - min + 1);
    }

    public static int randomInt(int min, int max) {
        return random(min, max);
    }

    /** Position of value in values, or -1. */
    public static int indexOf(int value, int[] values) {
        for (int k = 0; k < values.length; k++) {
            if (values[k] == value) {
                return k;
            }
        }
        return -1;
    }

    public static boolean intersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
    }

    /** The view origin that offsetScreen shakes around. */
    public static void setViewport(int x, int y, int width) {
        viewX = x;
        viewY = y;
    }

    /** Moves the drawing origin to the view origin plus (dx, dy) (screen shake). */
    public static void offsetScreen(Graphics g, int dx, int dy) {
        g.translate(viewX + dx - g.getTranslateX(), viewY + dy - g.getTranslateY());
    }

    // ---- input, sound, device ----

    /** Forgets held keys and touches (when the main UI takes focus). */
    public static void update() {
        keyState = 0L;
        lastKeyState = 0L;
        touchState = 0L;
        lastTouchState = 0L;
    }

    public static void playSound(String name) {
        PlatformService.getInstance().playSound(name, false);
    }

    /** Vibrates in the pattern (off/on milliseconds), once. */
    public static void playPattern(long[] pattern) {
        Vibrator vibrator = (Vibrator) LoongActivity.instance.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(pattern, -1);
        }
    }

    public static boolean isNetworkAvailable(LoongActivity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static byte[] readAll(InputStream input) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = input.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
