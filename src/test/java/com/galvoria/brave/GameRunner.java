package com.galvoria.brave;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.SceneHelper;
import com.galvoria.brave.net.Packet;
import com.mibetra.brave.gamefunction.GameFunction;
import com.mibetra.brave.ui.MessageBox;
import com.mibetra.brave.ui.activity.InputActivity;

import engine.core.graphics.Graphics;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.locks.ReentrantLock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.GameServer;

/**
 * The start command's runner (README, Start): starts the game server stand-in on a free port,
 * points the "brave.server" setting at it, builds LoongActivity under Robolectric, lets the game
 * thread run and plays the script named by the "play" property, one command a line:
 * {@code wait MS}, {@code until FUNCTION MS} (waits at most MS for the game function of that id name
 * in GameFunction, e.g. LOGO or HOME, to become current), {@code tap X Y} (game coordinates,
 * 480x800), {@code hold X Y MS} (a finger held still), {@code drag X1 Y1 X2 Y2}, {@code type TEXT}
 * (the text entry the game opened gets TEXT and its OK), {@code drop} (the server closes every
 * connection), {@code login NAME} (another player logs in on a connection of its own, which stays
 * open), {@code square MS} (waits at most MS for a skill's square to close on its target, when a
 * tap in it counts), {@code seed N} (the game's random starts over from seed N, so that what it
 * decides in a battle, such as a skill's cut-in, repeats), {@code key CODE} (an Android key code)
 * and {@code shot NAME} (the current frame as target/NAME.png). Blank lines and lines starting
 * with # are skipped. Its name keeps it out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameRunner {

    /** Held by the game thread while it paints a frame, from lockCanvas to unlockCanvasAndPost. */
    private static final ReentrantLock FRAME = new ReentrantLock();

    @Test
    public void play() throws Exception {
        GameServer server = GameServer.start(0);
        System.setProperty("brave.server", "localhost:" + server.getPort());
        List<Socket> logins = new ArrayList<Socket>(); // the login command's connections, open until the play ends
        try {
            LoongActivity activity = start();
            BufferedReader script = new BufferedReader(new FileReader(System.getProperty("play")));
            for (String line; (line = script.readLine()) != null; ) {
                String[] w = line.trim().split("\\s+");
                if (w[0].length() == 0 || w[0].startsWith("#"))
                    continue;
                System.out.println("play: " + line.trim());
                if (w[0].equals("wait"))
                    run(Long.parseLong(w[1]));
                else if (w[0].equals("until") && !until(GameFunction.class.getField("FUNCTION_ID_" + w[1]).getInt(null), Long.parseLong(w[2])))
                    throw new AssertionError("not reached: " + line.trim());
                else if (w[0].equals("tap"))
                    tap(activity.gameView, Integer.parseInt(w[1]), Integer.parseInt(w[2]));
                else if (w[0].equals("hold"))
                    drag(activity.gameView, Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[1]), Integer.parseInt(w[2]), Long.parseLong(w[3]));
                else if (w[0].equals("drag"))
                    drag(activity.gameView, Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]), 300);
                else if (w[0].equals("type"))
                    type(activity, line.trim().substring(4).trim());
                else if (w[0].equals("drop"))
                    server.drop();
                else if (w[0].equals("login"))
                    logins.add(login(server, w[1]));
                else if (w[0].equals("square") && !square(Long.parseLong(w[1])))
                    throw new AssertionError("no square: " + line.trim());
                else if (w[0].equals("seed"))
                    seed(Long.parseLong(w[1]));
                else if (w[0].equals("key"))
                    key(activity, Integer.parseInt(w[1]));
                else if (w[0].equals("shot"))
                    shot(activity.gameView, new File("target", w[1] + ".png"));
            }
            script.close();
        } finally {
            stop();
            for (Socket socket : logins)
                socket.close();
            server.stop();
        }
    }

    /** Asks the game thread to end (it saves and clears LoongActivity.instance) and waits for it. */
    public static void stop() throws Exception {
        AudioManager.exitRequested = true;
        long end = System.currentTimeMillis() + 5000;
        while (LoongActivity.instance != null && System.currentTimeMillis() < end)
            run(20);
        AudioManager.exitRequested = false;
        // the next start in this JVM begins as a new process would, from the title
        Field initialized = GameView.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        LoongActivity.started = false;
        SceneHelper.getScene().closeAllWindows();
    }

    /**
     * Starts the game and logs in through the title's login button as a player whom the world
     * knows already (the account is made first, as a first login would), so home comes without
     * the opening.
     */
    public static LoongActivity home(GameServer server, String passport) throws Exception {
        Socket socket = login(server, passport);
        DataInputStream in = new DataInputStream(socket.getInputStream());
        while (Packet.readFrom(in).subType != 8)
            ;
        socket.close();
        LoongActivity activity = start();
        if (!until(GameFunction.FUNCTION_ID_LOGO, 10000))
            throw new AssertionError("no title");
        run(1500);
        tap(activity.gameView, 240, 700);
        type(activity, passport);
        if (!until(GameFunction.FUNCTION_ID_HOME, 15000))
            throw new AssertionError("home not reached");
        run(1500);
        // the boxes that entering the world brings (the day's notices)
        MessageBox.dismissAll();
        return activity;
    }

    /** Another player logs in (16/1) on a connection of its own, left open: the world counts it online. */
    public static Socket login(GameServer server, String passport) throws Exception {
        Socket socket = new Socket("localhost", server.getPort());
        Packet login = new Packet((byte) 16, (byte) 1);
        login.writeString(passport);
        login.writeString("");
        login.writeString("");
        login.writeTo(new DataOutputStream(socket.getOutputStream()));
        return socket;
    }

    /**
     * Builds and shows the activity; its onCreate starts the game thread. Robolectric's surface
     * gives no canvas, so the view gets one over a bitmap of the screen's size: the game thread
     * paints every frame as on a device, and what the game advances while painting runs. The UI
     * thread's work (touches, keys, posted tasks) waits for a frame being painted to end, since
     * native drawing of a bitmap that a tap has just released brings the whole JVM down.
     */
    public static LoongActivity start() {
        LoongActivity activity = Robolectric.buildActivity(LoongActivity.class).setup().get();
        Point size = ScreenLayout.getInstance().screenSize;
        final Canvas canvas = new Canvas(Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888));
        SurfaceHolder surface = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class[] {SurfaceHolder.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("unlockCanvasAndPost"))
                            FRAME.unlock();
                        if (!method.getName().equals("lockCanvas"))
                            return null;
                        FRAME.lock();
                        return canvas;
                    }
                });
        try {
            Field holder = GameView.class.getDeclaredField("holder");
            holder.setAccessible(true);
            holder.set(activity.gameView, surface);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        activity.gameView.surfaceCreated(surface);
        return activity;
    }

    /** Lets the game thread run for ms while the main looper (the UI thread) keeps up with it. */
    public static void run(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            FRAME.lock();
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } finally {
                FRAME.unlock();
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Runs until the game function of that id is current, for at most ms; true once it is. */
    public static boolean until(int functionId, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (GameFunction.getCurrentFunction() == null || GameFunction.getCurrentFunction().getFunctionId() != functionId) {
            if (System.currentTimeMillis() > end)
                return false;
            run(20);
        }
        return true;
    }

    /**
     * Waits at most ms for the turn played to open its touch window: a skill's square closed on its
     * target (BattleSkillEffect's effectPhaseFrame from attackFrame on, its targetRect set).
     */
    public static boolean square(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        Field frame = BattleSkillEffect.class.getDeclaredField("effectPhaseFrame");
        Field rect = BattleSkillEffect.class.getDeclaredField("targetRect");
        Field attackFrame = BattleSkillEffect.class.getDeclaredField("attackFrame");
        frame.setAccessible(true);
        rect.setAccessible(true);
        attackFrame.setAccessible(true);
        while (System.currentTimeMillis() < end) {
            BattleSkillEffect turn = BattleScreen.activeTurn;
            if (turn != null && rect.get(turn) != null && frame.getInt(turn) >= attackFrame.getInt(null))
                return true;
            run(20);
        }
        return false;
    }

    /** The game's random (AudioManager's) starts over from seed. */
    private static void seed(long seed) throws Exception {
        Field rnd = AudioManager.class.getDeclaredField("rnd");
        rnd.setAccessible(true);
        ((Random) rnd.get(null)).setSeed(seed);
    }

    /** One touch event, given to the view between two painted frames. */
    private static void touch(GameView view, MotionEvent event) {
        FRAME.lock();
        try {
            view.dispatchTouchEvent(event);
        } finally {
            FRAME.unlock();
        }
    }

    /** A finger down and up at a point of the game's 480x800 screen. */
    public static void tap(GameView view, int x, int y) throws InterruptedException {
        ScreenLayout layout = ScreenLayout.getInstance();
        float sx = x * layout.scale.x + layout.offsetX, sy = y * layout.scale.x + layout.offsetY;
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, sx, sy, 0));
        run(60);
        touch(view, MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, sx, sy, 0));
        run(60);
    }

    /** A finger down at one point, moved to another in steps over ms, and lifted there. */
    public static void drag(GameView view, int x1, int y1, int x2, int y2, long ms) throws InterruptedException {
        ScreenLayout layout = ScreenLayout.getInstance();
        long down = SystemClock.uptimeMillis();
        for (int i = 0, steps = 10; i <= steps + 1; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i > steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            int step = Math.min(i, steps);
            float x = (x1 + (x2 - x1) * step / steps) * layout.scale.x + layout.offsetX;
            float y = (y1 + (y2 - y1) * step / steps) * layout.scale.x + layout.offsetY;
            touch(view, MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
            run(i > steps ? 60 : ms / (steps + 1));
        }
    }

    /** The text entry that the game started (InputActivity) gets text, then its OK is pressed. */
    public static void type(LoongActivity activity, String text) throws InterruptedException {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null)
            throw new AssertionError("no text entry open for: type " + text);
        InputActivity input = Robolectric.buildActivity(InputActivity.class, intent).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) input.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < form.getChildCount(); i++)
            if (form.getChildAt(i) instanceof EditText)
                ((EditText) form.getChildAt(i)).setText(text);
        form.getChildAt(form.getChildCount() - 1).performClick();
        run(100);
    }

    public static void key(LoongActivity activity, int code) throws InterruptedException {
        FRAME.lock();
        try {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        } finally {
            FRAME.unlock();
        }
        run(60);
    }

    /**
     * Draws the current frame at 480x800 into a PNG. The game thread paints at the screen's size,
     * so it is paused for a frame while GameView paints this one.
     */
    public static void shot(GameView view, File png) throws Exception {
        LoongActivity.paused = true;
        try {
            Thread.sleep(100);
            Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            Method drawFrame = GameView.class.getDeclaredMethod("drawFrame", Graphics.class);
            drawFrame.setAccessible(true);
            try {
                drawFrame.invoke(view, new Graphics(frame));
            } catch (InvocationTargetException e) {
                // as the game loop does, a frame that fails is kept as far as it was drawn
                e.getCause().printStackTrace();
            }
            png.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(png);
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } finally {
            LoongActivity.paused = false;
        }
    }
}
