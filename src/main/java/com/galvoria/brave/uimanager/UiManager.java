/*
 * Routes drawing, input, per-frame updates and loading for the game's UI. It manages a stack of
 * screens, a stack of message boxes above them, a HomeMenu and a UiLayer drawn over the screens,
 * and a list of UI files that a background thread loads. Both stacks keep their top at index 0.
 * For clicks, input goes to the top message box first, then to the menu when the touch lands on
 * it, then the top screen, the layer, and finally the current GameFunction; the other gesture
 * callbacks follow close variants of that order. onShowPress can pick up a draggable widget, which
 * drawAll renders as a growing snapshot and onTouchEnd drops on a target. update drives the UI
 * files and a three-state load flag shared with run(), and init must run before any method that
 * touches the overlay.
 */
package com.galvoria.brave.uimanager;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;

import bgn.gogohero.dk.R;

import com.mibetra.brave.effect.EffectManager;
import com.mibetra.brave.gamefunction.FateBagFunction;
import com.mibetra.brave.gamefunction.GameFunction;
import com.mibetra.brave.ui.ClickablePanel;
import com.mibetra.brave.ui.FriendScreen;
import com.mibetra.brave.ui.MessageBox;
import com.mibetra.brave.ui.PanelScreen;
import com.mibetra.brave.ui.PopUpWindow;
import com.mibetra.brave.ui.ShopContainer;
import com.mibetra.brave.ui.panel.EffectTarget;
import com.mibetra.brave.ui.panel.Images;
import com.mibetra.brave.ui.panel.Panel;
import com.mibetra.brave.ui.panel.Placement;
import com.mibetra.brave.ui.panel.PresentCodeDialog;
import com.mibetra.brave.ui.panel.UiEvent;
import com.mibetra.brave.ui.panel.Widget;
import com.galvoria.brave.GameView;
import com.galvoria.brave.LoongActivity;
import com.galvoria.brave.ScreenLayout;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.LevelUpNotifier;
import com.galvoria.brave.handler.SceneHelper;
import com.galvoria.brave.script.FileStore;
import com.galvoria.brave.loader.SpecialUiLoader;
import com.galvoria.brave.util.CompressionUtil;
import com.galvoria.brave.net.Packet;
import com.galvoria.home.GuideQueue;
import com.galvoria.home.HomeMenu;
import com.galvoria.home.UiLayer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Extends SimpleOnGestureListener so a GestureDetector can feed it onDown, onShowPress, onScroll,
 * onFling and onLongPress. It implements Runnable so update can start it on a new Thread to load
 * queued UI files. The instance in use is the one SceneHelper.getScene returns, and update drives
 * the UI files only when that is this instance.
 */
public final class UiManager extends GestureDetector.SimpleOnGestureListener implements Runnable {

  /**
   * Static, so one guard covers every instance: while a handleClick runs, a nested call returns
   * true at once without dispatching; the finally block clears it.
   */
  private static boolean handlingClick = false;

  /**
   * Created by init; pushScreen, popScreen, saveFlags, restoreFlags and resetFlags use it without
   * a null check, so init must run first.
   */
  public HomeMenu overlay;

  public UiLayer overlayLayer;

  /**
   * Menu mode captured by saveFlags and put back by restoreFlags.
   */
  private int savedOverlayState;

  /**
   * Draw switch for overlayLayer; touches also need layerReady. setOverlayFlags resets it to false
   * on every call.
   */
  private boolean layerActive = false;

  /**
   * Draw switch for the HomeMenu; it also gates updateItems in update and, together with
   * overlayReady, every touch path into the menu.
   */
  private boolean overlayActive = false;

  private boolean overlayFlagO = false;

  private boolean overlayFlagP = false;

  /**
   * Snapshot taken by saveFlags in the order layerActive, overlayActive, overlayFlagO,
   * overlayFlagP; restoreFlags reads indices 1 to 3 only.
   */
  private boolean[] savedFlags = new boolean[4];

  /**
   * Input switch for overlayLayer, set to false by every setFrontFlags call.
   */
  public boolean layerReady = false;

  /**
   * Input switch for the HomeMenu, paired with overlayActive and set through setFrontFlags.
   */
  public boolean overlayReady = false;

  public boolean overlayFixed = false;

  public boolean overlayPinned = false;

  /**
   * Snapshot of layerReady, overlayReady, overlayFixed and overlayPinned in that order;
   * restoreFlags reads indices 1 to 3.
   */
  private boolean[] savedReadyFlags = new boolean[4];

  /**
   * Loaded UI files with the bottom first: drawAll paints toward the end, and dispatchKey and
   * update walk from the end, so the last element counts as the top. run appends here from the
   * loader thread and keeps a ui_chat file last.
   */
  private Vector uiFiles = new Vector();

  /**
   * Open screens with the top at index 0: pushScreen inserts there, and topScreen, handleClick and
   * the gesture handlers read index 0.
   */
  private Vector screenStack = new Vector();

  /**
   * Message boxes, also with the top at index 0. They come before every screen for input, and
   * drawPanel paints only the top one, after the screens and menus.
   */
  private Vector panelStack = new Vector();

  /**
   * Widget that received the press (32768) in dispatchTap; onTouchEnd sends it the release, and
   * its finally block always clears this field.
   */
  private Widget pressTarget = null;

  /**
   * Scaled snapshot of the widget being dragged; drawAll rebuilds it and onTouchEnd drops it.
   */
  private Bitmap zoomBitmap = null;

  /**
   * Snapshot scale. drawAll grows it from 1.0 to at most 1.3, and onTouchEnd sets it back to 1.0.
   */
  private float zoomScale = 1.0F;

  /**
   * Widget picked up in onShowPress because it has FLAG_DRAGGABLE. While this is set, onScroll
   * ignores scrolls and updateHover follows the finger.
   */
  private Widget zoomTarget = null;

  /**
   * Drop target under the finger, highlighted with FLAG_ALPHA; onTouchEnd sends it event 11 with
   * zoomTarget as data.
   */
  private Widget hoverTarget = null;

  /**
   * Current finger position during a drag, in game coordinates; drawAll places the snapshot around
   * it, shifted by zoomOffset.
   */
  private Point zoomAnchor = null;

  /**
   * Widget centre minus the press point, so the snapshot keeps the same offset from the finger
   * that the widget had.
   */
  private Point zoomOffset = null;

  /**
   * Set by onScroll and cleared in onTouchEnd's finally block. When it is set, onTouchEnd
   * broadcasts event 10 to the top message box or top screen.
   */
  private boolean scrolled = false;

  /**
   * Names waiting for the loader thread, taken in FIFO order by run; queueUi appends under this
   * object's lock.
   */
  private Vector pendingUiNames = new Vector();

  /**
   * Decompressed bytes under two kinds of key: loadUiBytes uses the bare ui name, loadFrmBytes the
   * normalised path such as /shop.frm.
   */
  private Map uiByteCache = new HashMap();

  private byte initialState = 4;

  public int frameCountA = 0;

  public int frameCountB = 0;

  public int frameCountC = 0;

  public int frameCountD = 0;

  /**
   * -1 idle, 0 load requested, 1 loader thread running. queueUi moves -1 to 0, update moves 0 to 1
   * and starts run, and run ends by setting -1 or 0; isSceneReady is true only at -1.
   */
  private byte loadState = -1;

  /**
   * Builds a screen from a .frm blob (5-byte header, int body length, body), the .ui script bytes
   * and optional .etd bytes. Returns null when frmData is null or the frm stream throws an
   * IOException; a failing script load only leaves the screen without a script host. The first
   * widget record must be a composite, because element 0 is cast to Panel and used as the root.
   */
  public static PanelScreen buildScreen(byte[] frmData, byte[] uiData, byte[] etdData) {
    PanelScreen screen = null;
    if (frmData != null) {
      ByteArrayInputStream byteStream = new ByteArrayInputStream(frmData);
      DataInputStream dataStream = new DataInputStream(byteStream);
      try {
        // Only header[4] is checked below; the other four header bytes are skipped.
        byte[] header = new byte[5];
        dataStream.read(header);
        // The int after the header gives the body length, so compressed and uncompressed files
        // share one layout. loadFrmBytes relies on this when it rewrites the header with byte 4
        // set to 0.
        byte[] body = new byte[dataStream.readInt()];
        dataStream.read(body);
        // header[4] == 1 marks a compressed body
        byte[] content = header[4] == 1 ? CompressionUtil.decompress(body) : body;
        ByteArrayInputStream contentByteStream = new ByteArrayInputStream(content);
        DataInputStream contentStream = new DataInputStream(contentByteStream);
        // Widget records come first, each tagged by a UTF string: composite records become Panels,
        // and control records carry an int type for Widget.createByType. A record with any other
        // tag, or a type for which createByType returns null, is not read further and stays out of
        // the list.
        int count = contentStream.readInt();
        Vector widgets = new Vector();
        for (int j = 0; j < count; j++) {
          String kind = contentStream.readUTF();
          if (kind.equals("composite")) {
            Panel panel = new Panel();
            panel.read(contentStream);
            widgets.addElement(panel);
          } else if (kind.equals("control")) {
            Widget widget = Widget.createByType(contentStream.readInt());
            if (widget != null) {
              widget.read(contentStream);
              widgets.addElement(widget);
            }
          }
        }
        // Screen data follows the last widget record in the same stream, so it must be read after
        // the loop.
        screen = new PanelScreen();
        screen.read(contentStream);
        // Example: the records [composite, control with the root as parent, composite with the
        // root as parent] make the first Panel the root, and the loop below attaches the other two
        // to it.
        Panel root = (Panel) widgets.elementAt(0);
        screen.setRoot(root);
        // The script host is a SpecialUiLoader when .etd bytes exist and LoongActivity.running is
        // set, and a plain FileStore otherwise. It stays null when uiData is null or loading
        // throws.
        FileStore effect = null;
        if (uiData != null) {
          try {
            if ((etdData != null) && (LoongActivity.running)) {
              effect = new SpecialUiLoader(screen);
              ((SpecialUiLoader) effect).load(uiData, etdData);
            } else {
              effect = new FileStore(screen);
              effect.load(uiData);
            }
          } catch (IOException e) {
            e.printStackTrace();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        // Children are linked after the script loads and before effects apply. Each widget after
        // the root is added to the panel that root.findChild returns for its parent id; a widget
        // whose parent is not found is not attached anywhere.
        for (int k = 1; k < widgets.size(); k++) {
          Widget widget = (Widget) widgets.elementAt(k);
          Panel parent = root.findChild(widget.getParentId());
          if (parent != null)
            parent.addChild(widget);
        }
        // Every widget that implements EffectTarget, the root included, gets the script host; with
        // no host this loop does nothing.
        for (int k = 0; k < widgets.size(); k++) {
          Widget widget = (Widget) widgets.elementAt(k);
          if ((widget instanceof EffectTarget) && (effect != null))
            ((EffectTarget) widget).applyEffect(effect);
        }
        if (effect != null)
          screen.setScriptHost(effect);
        // notifyHost runs last, once the tree, effects and host are in place.
        screen.notifyHost();
        return screen;
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return screen;
  }

  /**
   * Hands the event to the handler of the source's root container. Does nothing when there is no
   * root container or the root has no handler.
   */
  public static void removeTip(UiEvent event) {
    Panel root = event.source.getRootContainer();
    if ((root != null) && (root.getEventHandler() != null))
      root.getEventHandler().onEvent(event);
  }

  /**
   * Removes every screen whose name differs from name, leaving only matches in their order. The
   * walk runs from the end so a removal does not shift indexes still to be visited. Unlike
   * popScreen, no reshow script or home-bar restore runs.
   */
  private void keepScreensNamed(String name) {
    for (int i = screenStack.size() - 1; i >= 0; i--) {
      PanelScreen screen = (PanelScreen) screenStack.get(i);
      if (!screen.getName().equals(name))
        screenStack.remove(screen);
    }
  }

  /**
   * Returns {ui bytes, etd bytes}. The .ui file is decompressed once and cached under name; if
   * decompression throws, the raw bytes are returned uncached, so the next call tries again. The
   * .etd file is read on every call, and only when LoongActivity.running is set; otherwise the
   * second slot is null.
   */
  private byte[][] loadUiBytes(String name) {
    String uiPath = "/" + name + ".ui";
    String etdPath = "/" + name + ".etd";
    byte[] uiData = (byte[]) uiByteCache.get(name);
    if (uiData == null) {
      uiData = GameView.loadResource(uiPath, true);
      try {
        uiData = CompressionUtil.decompress(uiData);
        uiByteCache.put(name, uiData);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return new byte[][] { uiData, LoongActivity.running ? GameView.loadResource(etdPath, true) : null };
  }

  /**
   * Called once per update. Every screen and every message box gets event 12 with
   * GameView.frameDelta as x, so time-based widgets advance even when they are not on top.
   */
  private void sendTimeTick() {
    for (int i = 0; i < screenStack.size(); i++) {
      PanelScreen screen = (PanelScreen) screenStack.elementAt(i);
      if (screen != null)
        screen.broadcast(12, new Placement((int) GameView.frameDelta, 0, null));
    }
    for (int i = 0; i < panelStack.size(); i++) {
      ((PanelScreen) panelStack.elementAt(i)).broadcast(12, new Placement((int) GameView.frameDelta, 0, null));
    }
  }

  /**
   * Loads the frm and ui bytes and builds the screen without showing it; the caller pushes it. The
   * log gives seconds, so 250 ms elapsed logs 0.25.
   */
  public final PanelScreen loadUi(String frmName, String uiName) {
    long startTime = System.currentTimeMillis();
    byte[] frmData = loadFrmBytes(frmName);
    byte[][] uiData = loadUiBytes(uiName);
    PanelScreen screen = buildScreen(frmData, uiData[0], uiData[1]);
    long elapsed = System.currentTimeMillis() - startTime;
    Log.d("uiFile", new StringBuilder(String.valueOf(uiName)).append(" load use time ").append((float) (elapsed / 1000.0)).toString());
    return screen;
  }

  /**
   * Must run before pushScreen, popScreen or any flag save or restore, which use overlay without a
   * null check.
   */
  public final void init() {
    this.overlay = new HomeMenu();
    this.overlayLayer = new UiLayer();
  }

  /**
   * Same priority as handleClick, but an open screen ends the search even when no widget is hit.
   * The layer and the game function see the touch only when no screen is open. The pressed widget
   * is kept as pressTarget, which onTouchEnd hands the release (32769).
   */
  public final void dispatchTap(MotionEvent event) {
    try {
      Point point = ScreenLayout.getInstance().toGamePoint(new Point((int) event.getX(), (int) event.getY()));
      // A touch on a blocking guide area reaches nothing and leaves pressTarget unchanged.
      if (!GuideQueue.isGuideBlocking(point)) {
        MessageBox panel = topPanel();
        // An open message box takes the tap alone, even when no widget in it is hit.
        if (panel != null) {
          Widget widget = panel.findTopAt(point.x, point.y);
          if (widget != null)
            (this.pressTarget = widget).dispatchEvent(32768, new Placement(point.x, point.y, null));
        } else {
          // The menu is tried only when it is drawn, ready and hit; a hit widget ends the search
          // before the screen.
          if ((this.overlay != null) && (this.overlayActive) && (this.overlayReady) && (this.overlay.isTouchOnMenu(point))) {
            Widget widget = this.overlay.findTopAt(point.x, point.y);
            if (widget != null) {
              (this.pressTarget = widget).dispatchEvent(32768, new Placement(point.x, point.y, null));
              return;
            }
          }
          PanelScreen screen = topScreen();
          if (screen != null) {
            Widget widget = screen.findTopAt(point.x, point.y);
            if (widget != null)
              (this.pressTarget = widget).dispatchEvent(32768, new Placement(point.x, point.y, null));
          } else {
            if ((this.overlayLayer != null) && (this.layerActive) && (this.layerReady)) {
              Widget widget = this.overlayLayer.findTopAt(point.x, point.y);
              if (widget != null) {
                (this.pressTarget = widget).dispatchEvent(32768, new Placement(point.x, point.y, null));
                return;
              }
            }
            // Reached only when no screen is open and no layer widget was hit.
            if (GameFunction.getCurrentFunction() != null)
              GameFunction.getCurrentFunction().onActionDown(new Placement(point.x, point.y, null));
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Paints bottom to top: UI files, screens, HomeMenu, UiLayer, the top message box, then the drag
   * snapshot. Among UI files, drawing starts at the topmost file that is not transparent: files
   * [A, B opaque, C transparent] draw B then C and skip A. When every file is transparent, drawing
   * starts at index 0.
   */
  public final void drawAll(Graphics graphics) {
    int size = uiFiles.size();
    int i;
    // start from the topmost file that is not transparent
    for (i = uiFiles.size() - 1; (i >= 0) && (((UiFile) uiFiles.elementAt(i)).isTransparent()); i--);
    if (i < 0)
      i = 0;
    for (; i < size; i++)
      ((UiFile) uiFiles.elementAt(i)).draw(graphics);
    int index = -1;
    boolean drawn = false;
    // Finds the topmost screen that is not floating and draws it; screens below it are not drawn.
    for (int j = 0; j < screenStack.size(); j++) {
      PanelScreen screen = (PanelScreen) screenStack.get(j);
      if (!screen.isFloating()) {
        screen.draw(graphics);
        index = j;
        drawn = true;
        break;
      }
    }
    // When floating screens sit above that screen, or every screen floats, the top screen is drawn
    // over it. Example: the stack [floating A, solid B] draws B in the loop and then A here. If
    // the top screen shows the screen below, index 1 is drawn first.
    if ((index > 0) || ((!drawn) && (screenStack.size() > 0))) {
      PanelScreen first = (PanelScreen) screenStack.get(0);
      if ((first.showsScreenBelow()) && (screenStack.size() > 1))
        ((PanelScreen) screenStack.get(1)).draw(graphics);
      first.draw(graphics);
    }
    if (this.overlayActive)
      this.overlay.draw(graphics);
    if (this.layerActive)
      this.overlayLayer.draw(graphics);
    drawPanel(graphics);
    // Drag snapshot: zoomScale grows by 0.002 per unit of frameDelta up to 1.3. With frameDelta 50
    // it adds 0.1 a frame and reaches the cap after three frames. The cap is below the 1.5 test,
    // so the snapshot is rebuilt on every frame while the drag lasts.
    if ((this.zoomTarget != null) && (this.zoomAnchor != null)) {
      if ((this.zoomBitmap == null) || (this.zoomScale < 1.5F)) {
        this.zoomScale += 0.002F * GameView.frameDelta;
        if (this.zoomScale > 1.3D)
          this.zoomScale = 1.3F;
        // cachedX and cachedY are set to 0 and the parent is detached while the widget draws into
        // an offscreen image of its own size; the finally block sets both back to -1 even when
        // drawing throws.
        this.zoomTarget.cachedX = 0;
        this.zoomTarget.cachedY = 0;
        try {
          Panel parent = this.zoomTarget.getParent();
          this.zoomTarget.setParent((Panel) null);
          GameImage image = GameImage.create(this.zoomTarget.getWidth(), this.zoomTarget.getHeight());
          this.zoomTarget.draw(image.getGraphics());
          this.zoomTarget.setParent(parent);
          Matrix matrix = new Matrix();
          matrix.setScale(this.zoomScale, this.zoomScale);
          this.zoomBitmap = Bitmap.createBitmap(image.getBitmap(), 0, 0, image.getWidth(), image.getHeight(), matrix, true);
        } finally {
          this.zoomTarget.cachedY = -1;
          this.zoomTarget.cachedX = -1;
        }
      }
      // The clip is reset to the fixed area from 0,0, 480 by 800, so a clip left by earlier
      // drawing does not cut the snapshot.
      graphics.setClip(0, 0, 480, 800);
      // The snapshot is centred on the finger plus zoomOffset. Example: a widget at x 100 and 80
      // wide (centre 140), pressed at 120, gives offset 20. At scale 1.3 the bitmap is 104 wide,
      // so with the finger at 200 left is 200 - 52 + 20 = 168, which centres it at 220.
      int left = this.zoomAnchor.x - (this.zoomBitmap.getWidth() >> 1) + this.zoomOffset.x;
      int top = this.zoomAnchor.y - (this.zoomBitmap.getHeight() >> 1) + this.zoomOffset.y;
      graphics.getCanvas().drawBitmap(this.zoomBitmap, left, top, graphics.getPaint());
    }
  }

  /**
   * Lets other code choose the widget that onTouchEnd sends the release to.
   */
  public final void setPressTarget(Widget widget) {
    this.pressTarget = widget;
  }

  /**
   * Index 0 is the top, so the new box takes input first and is the only one drawn.
   */
  public final void pushPanel(MessageBox panel) {
    this.panelStack.insertElementAt(panel, 0);
  }

  /**
   * Puts the screen on top and switches the HomeMenu to mode 1; init must have run.
   */
  public final void pushScreen(PanelScreen screen) {
    this.screenStack.insertElementAt(screen, 0);
    this.overlay.setMode(1);
  }

  /** The scene manager that SceneHelper holds. */
  public static UiManager getInstance() {
    return SceneHelper.getScene();
  }

  /**
   * Shows a window above everything open: a message box on the panel stack, any other screen on
   * the screen stack. From then on it gets the taps first.
   */
  public final void show(PanelScreen window) {
    if (window instanceof MessageBox)
      pushPanel((MessageBox) window);
    else
      pushScreen(window);
  }

  /** Takes a window off the stack that holds it; the taps go back to what lies below. */
  public final void removeWindow(PanelScreen window) {
    if (window instanceof MessageBox)
      popPanel((MessageBox) window);
    else
      popScreen(window);
  }

  /** Closes every screen, UI file and message box. */
  public final void closeAllWindows() {
    closeAll();
    clearPanels();
  }

  /** The topmost window: the top message box, else the top screen; null when none is open. */
  public final PanelScreen top() {
    return (topPanel() != null) ? topPanel() : topScreen();
  }

  /** The open window of that name, message boxes first; null when none is open. */
  public final PanelScreen find(String name) {
    return (findPanel(name) != null) ? findPanel(name) : findScreen(name);
  }

  /** Closes the wait box on top (a message box shown while a reply is awaited). */
  public final void closeLoading() {
    if (topPanel() != null)
      popPanel(topPanel());
  }

  /** Closes the top screen. */
  public final void popFrame() {
    if (topScreen() != null)
      popScreen(topScreen());
  }

  /**
   * Counts screens only; panelCount counts message boxes and screenCount counts UI files.
   */
  public final int getWindowCount() {
    return this.screenStack.size();
  }

  /** Closes the topmost window. */
  public final void closeTop() {
    if (top() != null)
      removeWindow(top());
  }

  /** The script host of the top screen, or null. */
  public final com.galvoria.brave.script.FileStore getScriptHost() {
    return (topScreen() != null) ? topScreen().getScriptHost() : null;
  }

  /** Asks the scripts of the open screens to show their data again after that ui's data changed. */
  public final void refresh(String uiName) {
    for (Object item : screenStack) {
      if (((PanelScreen) item).getScriptHost() != null)
        ((PanelScreen) item).getScriptHost().invoke("export_ui_reshow", 0, new Object[0]);
    }
  }

  /** False while queued UI files load. */
  public final boolean isSceneReady() {
    return this.loadState == -1;
  }

  // Other names callers use for the operations above.
  public final void a(MessageBox box) { show(box); }
  /** Shows a notice from the server in an OK box. */
  public final void showNotice(String text) {
    MessageBox box = new MessageBox("", text, true, MessageBox.BTN_OK, null);
    box.center();
    show(box);
  }
  public final void addWindow(PanelScreen window) { show(window); }
  public final void addScreen(PanelScreen window) { show(window); }
  public final void addPanel(PanelScreen window) { show(window); }
  public final void showScreen(PanelScreen window) { show(window); }
  public final void showDialog(PanelScreen window) { show(window); }
  public final void showWidget(PanelScreen window) { show(window); }
  public final void setRoot(PanelScreen window) { show(window); }
  public final void showPanel(PanelScreen window) { show(window); }
  public final void close(PanelScreen window) { removeWindow(window); }
  public final void dismissAll() { closeAllWindows(); }
  public final void clearTips() { clearPanels(); }
  public final PanelScreen getActivePopup() { return top(); }
  public final MessageBox getActiveDialog() { return topPanel(); }
  public final MessageBox getPopup() { return topPanel(); }
  public final MessageBox getTopDialog() { return topPanel(); }
  public final PanelScreen getInputBox() { return topScreen(); }
  public final PanelScreen findWidget(String name) { return find(name); }
  public final PanelScreen findDialog(String name) { return find(name); }
  public final PanelScreen findFrame(String name) { return findScreen(name); }
  public final PanelScreen load(String frmName, String uiName) { return loadUi(frmName, uiName); }
  public final PanelScreen createPanel(String frmName, String uiName) { return loadUi(frmName, uiName); }
  public final void open(String frmName, String uiName, boolean async) { openUi(frmName, uiName, async); }
  public final void openPanel(String frmName, String uiName, boolean async) { openUi(frmName, uiName, async); }
  public final void openPage(String frmName, String uiName, boolean async) { openUi(frmName, uiName, async); }
  public final void showTopBar(boolean ready, boolean fixed, boolean pinned) { setFrontFlags(ready, fixed, pinned); }
  public final void showBottomBar(boolean active, boolean flagO, boolean flagP) { setOverlayFlags(active, flagO, flagP); }
  public final void showMenus(boolean active, boolean flagO, boolean flagP) { setOverlayFlags(active, flagO, flagP); }
  /** Hides the menus; restoreFlags brings back the flags they had (the exit panel's way back). */
  public final void hideMenus() { saveFlags(); setOverlayFlags(false, false, false); }
  public final void refresh() { refreshScreens(); }
  public final void flushScene() { SceneHelper.flushScene(); }

  /**
   * Offers a key to screens from the top down, then to UI files from the last one down, stopping
   * at the first handler after which packet.consumed is set. The packet is reset before each
   * handler, so a flag left by the previous one does not end the walk. Message boxes are not
   * asked.
   */
  public final void dispatchKey(Packet packet) {
    for (int i = 0; i < this.screenStack.size(); i++) {
      PanelScreen screen = (PanelScreen) this.screenStack.elementAt(i);
      packet.reset();
      screen.handleKey();
      if (packet.consumed)
        return;
    }
    for (int i = this.uiFiles.size() - 1; i >= 0; i--) {
      UiFile uiFile = (UiFile) this.uiFiles.elementAt(i);
      packet.reset();
      uiFile.handleKey();
      if (packet.consumed)
        return;
    }
  }

  /**
   * Appends the name and requests a load only when idle; the next update starts the loader. While
   * a loader runs (state 1) the name is only queued: run's loop takes it, or run's final check
   * sets state 0 so that another loader starts.
   */
  public final void queueUi(String name) {
    synchronized (this) {
      this.pendingUiNames.addElement(name);
      if (this.loadState == -1)
        this.loadState = 0;
    }
  }

  /**
   * Some frame names open their own screen classes and ignore uiName and async. The rest are built
   * from files: on a new thread after GameState.beginLoading when async is true, or else at once
   * on this thread and pushed on top.
   */
  public final void openUi(String frmName, String uiName, boolean async) {
    if (frmName.equals("frmFateBag")) {
      PanelScreen screen = new FateBagFunction().panel;
      SceneHelper.getScene().pushScreen(screen);
      EffectManager.getInstance().play("shenqi");
    } else if (frmName.equals("frmPresentCode")) {
      // A second present-code dialog is not pushed while a screen named presentcodeinputer is
      // open.
      if (GameState.LocalPlayer.isPresentCodeLocked()) {
        MessageBox.showNotice();
      } else if (SceneHelper.getScene().findScreen("presentcodeinputer") == null) {
        SceneHelper.getScene().pushScreen(new PresentCodeDialog());
      }
    } else if (frmName.equals("frmVIP")) {
      Images.open();
    } else if (frmName.equals("frmFriend")) {
      FriendScreen friendScreen = new FriendScreen();
      SceneHelper.getScene().pushScreen(friendScreen);
    } else if (frmName.equals("frmShop")) {
      ShopContainer shop = new ShopContainer();
      SceneHelper.getScene().pushScreen(shop);
    } else if (async) {
      GameState.beginLoading();
      new Thread(new UiLoadTask(this, frmName, uiName)).start();
    } else {
      pushScreen(loadUi(frmName, uiName));
    }
  }

  /**
   * Sets the HomeMenu input flags and always turns off overlayLayer input, so layerReady must be
   * set again before the layer takes touches.
   */
  public final void setFrontFlags(boolean ready, boolean fixed, boolean pinned) {
    this.layerReady = false;
    this.overlayReady = ready;
    this.overlayFixed = fixed;
    this.overlayPinned = pinned;
  }

  /**
   * Per-frame step. It drives the UI files when idle and starts the loader when a load is
   * requested. It then updates the menu items, the prize countdown and the time tick for all
   * screens and boxes. While state is 1 the UI files are neither updated nor removed.
   */
  public final void update() {
    int size = this.uiFiles.size();
    switch (loadState) {
      case -1: {
        if ((size > 0) && (SceneHelper.getScene() == this)) {
          boolean focused = false;
          // a chat file waiting for focus until the first regular file is found
          UiFile pendingChat = null;
          // Walks from the top file down. The first file that is not a hidden, unowned ui_chat
          // gets focus, and a ui_chat seen above it gets focus right after. Example: for [main,
          // ui_chat hidden] the chat is held first, then main is focused and the chat after it. A
          // held chat with no regular file below it is focused after the loop. Finished files are
          // disposed and removed, and the backward walk keeps that safe.
          for (int i = size - 1; i >= 0; i--) {
            UiFile uiFile = (UiFile) this.uiFiles.elementAt(i);
            uiFile.update();
            UiFile next;
            if ((uiFile.name.toLowerCase().equals("ui_chat")) && (!uiFile.isVisible()) && (uiFile.owner == null)) {
              next = uiFile;
              if (uiFile.isFinished()) {
                uiFile.dispose();
                this.uiFiles.removeElementAt(i);
                next = pendingChat;
              }
            } else {
              if (!focused) {
                uiFile.focus();
                if (pendingChat != null) {
                  pendingChat.focus();
                  pendingChat = null;
                }
                // Audio is updated only when the focused file is the main one.
                if (uiFile.isMain())
                  AudioManager.update();
                focused = true;
              }
              if (uiFile.isFinished()) {
                uiFile.dispose();
                this.uiFiles.removeElementAt(i);
              }
              next = pendingChat;
            }
            pendingChat = next;
          }
          if (pendingChat != null)
            pendingChat.focus();
        }
        break;
      }
      case 0: {
        LoongActivity.instance.getString(R.string.General_sysMsg);
        LoongActivity.instance.getString(R.string.General_nowLoading);
        SceneHelper.showMessage();
        // loadState moves to 1 before the thread starts, so the next update does not start a
        // second loader; run() sets it back to -1, or to 0 when more names wait.
        this.loadState = 1;
        new Thread(this).start();
        break;
      }
      default:
        break;
    }
    if (this.overlayActive)
      this.overlay.updateItems();
    if ((this.overlay != null) && (this.overlay.getEverydayPrize() != null))
      this.overlay.getEverydayPrize().reduceCountdown((int) GameView.frameDelta); // the prize's wait runs on every screen
    sendTimeTick();
  }

  /**
   * Acts only while dragging (zoomTarget set) with a screen open. It moves the anchor to the
   * finger and highlights the widget under it with FLAG_ALPHA when that widget has
   * FLAG_DROP_TARGET, taking the highlight off the previous target. Over a widget without that
   * flag the last target stays highlighted; over no widget the highlight is cleared.
   */
  public final void updateHover(MotionEvent event) {
    try {
      PanelScreen screen = topScreen();
      Point point = ScreenLayout.getInstance().toGamePoint(new Point((int) event.getX(), (int) event.getY()));
      if ((screen != null) && (this.zoomTarget != null)) {
        this.zoomAnchor.x = point.x;
        this.zoomAnchor.y = point.y;
        Widget widget = screen.findWidgetAt(point.x, point.y);
        if (widget != null) {
          if (widget.hasFlag(Widget.FLAG_DROP_TARGET)) {
            if ((this.hoverTarget != null) && (this.hoverTarget != widget))
              this.hoverTarget.removeFlag(Widget.FLAG_ALPHA);
            this.hoverTarget = widget;
            this.hoverTarget.addFlag(Widget.FLAG_ALPHA);
          }
        } else {
          if (this.hoverTarget != null)
            this.hoverTarget.removeFlag(Widget.FLAG_ALPHA);
          this.hoverTarget = null;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Only the top message box is drawn; boxes below it stay hidden until it is popped.
   */
  public final void drawPanel(Graphics graphics) {
    MessageBox panel = topPanel();
    if (panel != null)
      panel.draw(graphics);
  }

  public final void popPanel(MessageBox panel) {
    this.panelStack.removeElement(panel);
  }

  /**
   * Removes the screen wherever it is. If screens remain, the new top's script gets
   * export_ui_reshow. If none remain, the current function is home and the top menu is hidden, the
   * home bars come back: all HomeMenu input flags on, the menu active, mode 0 and the formation
   * view refreshed.
   */
  public final void popScreen(PanelScreen screen) {
    this.screenStack.removeElement(screen);
    if ((this.screenStack.size() > 0) && (this.screenStack.get(0) != null)) {
      PanelScreen top = (PanelScreen) this.screenStack.get(0);
      if (top.getScriptHost() != null)
        top.getScriptHost().invoke("export_ui_reshow", 0, new Object[0]);
    } else if ((GameFunction.getCurrentFunction().getFunctionId() == GameFunction.getHome().getFunctionId()) && (!this.overlay.isTopMenuShown())) {
      SceneHelper.getScene().setFrontFlags(true, true, true);
      SceneHelper.getScene().setOverlayFlags(true, false, false);
      SceneHelper.getScene().overlay.setMode(0);
      if (GameFunction.getHome().getFormationView() != null)
        GameFunction.getHome().getFormationView().refresh();
    }
  }

  /**
   * Sets the HomeMenu draw flags and always hides overlayLayer.
   */
  public final void setOverlayFlags(boolean active, boolean flagO, boolean flagP) {
    this.layerActive = false;
    this.overlayActive = active;
    this.overlayFlagO = flagO;
    this.overlayFlagP = flagP;
  }

  /**
   * Normalises the path, so shop becomes /shop.frm, then returns the file with its body
   * decompressed. A compressed file (byte 4 = 1) is rebuilt as the same four leading bytes, a 0,
   * the unpacked length and the unpacked body, and that copy is cached. Uncompressed files are not
   * cached and are read again on each call; if decompression throws, the compressed bytes are
   * returned uncached.
   */
  public final byte[] loadFrmBytes(String path) {
    if (!path.startsWith("/"))
      path = "/" + path;
    if (!path.endsWith(".frm"))
      path = new StringBuilder(String.valueOf(path)).append(".frm").toString();
    byte[] data = (byte[]) uiByteCache.get(path);
    if (data == null) {
      data = GameView.loadResource(path, true);
      if (data[4] == 1) {
        // The 9 bytes skipped are the 5-byte header and the 4-byte length that buildScreen reads.
        byte[] body = new byte[data.length - 9];
        System.arraycopy(data, 9, body, 0, body.length);
        try {
          byte[] unpacked = CompressionUtil.decompress(body);
          // rebuild the file with the same header, marked as uncompressed
          ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
          DataOutputStream dataStream = new DataOutputStream(byteStream);
          dataStream.writeByte(data[0]);
          dataStream.writeByte(data[1]);
          dataStream.writeByte(data[2]);
          dataStream.writeByte(data[3]);
          dataStream.writeByte(0);
          dataStream.writeInt(unpacked.length);
          dataStream.write(unpacked);
          data = byteStream.toByteArray();
          uiByteCache.put(path, data);
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return data;
  }

  /**
   * Counts UI files, not screens; getWindowCount counts screens.
   */
  public final int screenCount() {
    return this.uiFiles.size();
  }

  /**
   * Ends a touch. A drag is finished first: the highlighted drop target gets event 11 with the
   * dragged widget as data, and all drag state is reset. The release then goes through the same
   * layers as dispatchTap. The finally block clears pressTarget and scrolled on every path,
   * including the early return for a blocking guide.
   */
  public final void onTouchEnd(MotionEvent event) {
    try {
      Point point = ScreenLayout.getInstance().toGamePoint(new Point((int) event.getX(), (int) event.getY()));
      if (GuideQueue.isGuideBlocking(point))
        return;
      if (this.zoomTarget != null) {
        if (this.hoverTarget != null) {
          this.hoverTarget.dispatchEvent(11, new Placement(point.x, point.y, this.zoomTarget));
          this.hoverTarget.removeFlag(Widget.FLAG_ALPHA);
        }
        if (this.zoomTarget != null) {
          this.zoomTarget.cachedY = -1;
          this.zoomTarget.cachedX = -1;
        }
        this.hoverTarget = null;
        this.zoomTarget = null;
        this.zoomAnchor = null;
        this.zoomScale = 1.0F;
        this.zoomBitmap = null;
      }
      MessageBox panel = topPanel();
      if (panel != null) {
        if (this.pressTarget != null)
          this.pressTarget.dispatchEvent(32769, new Placement(point.x, point.y, null));
        if (this.scrolled)
          panel.broadcast(10, new Placement(point.x, point.y, null));
        return;
      }
      // The menu branch does not return. It sends the release and clears pressTarget, so a screen
      // below still gets event 10 if the touch scrolled, but no second release. Example: press a
      // menu item while a screen is open, then lift, and the item gets 32769 once.
      if ((this.overlay != null) && (this.overlayActive) && (this.overlayReady)) {
        if (this.scrolled)
          this.overlay.forwardTouch(point);
        if (this.pressTarget != null) {
          this.pressTarget.dispatchEvent(32769, new Placement(point.x, point.y, null));
          this.pressTarget = null;
        }
      }
      PanelScreen screen = topScreen();
      if (screen != null) {
        if (this.pressTarget != null)
          this.pressTarget.dispatchEvent(32769, new Placement(point.x, point.y, null));
        if (this.scrolled)
          screen.broadcast(10, new Placement(point.x, point.y, null));
        return;
      }
      // Reached with no message box and no screen. A layer release with a press target ends here;
      // otherwise the current function gets onActionUp.
      if ((this.overlayLayer != null) && (this.layerActive) && (this.layerReady)) {
        if (this.scrolled)
          this.overlay.forwardTouch(point);
        if (this.pressTarget != null) {
          this.pressTarget.dispatchEvent(32769, new Placement(point.x, point.y, null));
          return;
        }
      }
      if (GameFunction.getCurrentFunction() == null)
        return;
      GameFunction.getCurrentFunction().onActionUp(new Placement(point.x, point.y, null));
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      this.pressTarget = null;
      this.scrolled = false;
    }
  }

  /**
   * Pops every screen with that name through popScreen, so each removal reshows the new top or
   * restores the home bars. The walk runs backward so removals do not skip entries.
   */
  public final void closeScreensNamed(String name) {
    for (int i = screenStack.size() - 1; i >= 0; i--) {
      PanelScreen screen = (PanelScreen) screenStack.elementAt(i);
      if (screen.getName().equals(name))
        popScreen(screen);
    }
  }

  public final int panelCount() {
    return panelStack.size();
  }

  /**
   * Searches from the top down and returns the topmost match.
   */
  public final MessageBox findPanel(String name) {
    for (int i = 0; i < panelStack.size(); i++)
      if (((MessageBox) panelStack.get(i)).getName().equals(name))
        return (MessageBox) panelStack.get(i);
    return null;
  }

  /**
   * Dispatches a completed click as event 3 and always returns true. The click is dropped when
   * input is disabled, when speech is showing (which it clears), when the level-up notice shows,
   * or when the guide takes or blocks the point. Each click that passes the first check disables
   * GameView input, and this method does not enable it again.
   */
  public final boolean handleClick(MotionEvent event) {
    if (handlingClick)
      return true;
    handlingClick = true;
    try {
      if (!GameView.isInputEnabled())
        return true;
      GameView.setInputEnabled(false);
      if (GameView.hasSpeech()) {
        GameView.clearSpeech();
        return true;
      }
      if (LevelUpNotifier.isShowing())
        return true;
      Point point = ScreenLayout.getInstance().toGamePoint(new Point((int) event.getX(), (int) event.getY()));
      if (GuideQueue.checkGuideTouch(point))
        return true;
      if (GuideQueue.isGuideBlocking(point))
        return true;
      // A message box takes every click: a hit widget gets it, a miss on a ClickablePanel closes
      // the box, and any other miss is swallowed.
      MessageBox panel = topPanel();
      if (panel != null) {
        Widget widget = panel.findTopAt(point.x, point.y);
        if (widget != null) {
          widget.dispatchEvent(3, new Placement(point.x, point.y, null));
          return true;
        }
        if (panel instanceof ClickablePanel)
          panel.close();
        return true;
      }
      if ((this.overlay != null) && (this.overlayActive) && (this.overlayReady) && (this.overlay.isTouchOnMenu(point))) {
        Widget widget = this.overlay.findTopAt(point.x, point.y);
        if (widget != null) {
          widget.dispatchEvent(3, new Placement(point.x, point.y, null));
          return true;
        }
      }
      // A miss on a screen falls through to the layer and the game function, except on the screen
      // named battlebuff, which swallows misses.
      PanelScreen screen = topScreen();
      if (screen != null) {
        Widget widget = screen.findTopAt(point.x, point.y);
        if (widget != null) {
          widget.dispatchEvent(3, new Placement(point.x, point.y, null));
          return true;
        }
        if (screen.getName().equals("battlebuff")) {
          return true;
        }
      }
      if ((this.overlayLayer != null) && (this.layerActive) && (this.layerReady)) {
        Widget widget = this.overlayLayer.findTopAt(point.x, point.y);
        if (widget != null) {
          widget.dispatchEvent(3, new Placement(point.x, point.y, null));
          return true;
        }
      }
      if (GameFunction.getCurrentFunction() == null)
        return true;
      GameFunction.getCurrentFunction().onClick(new Placement(point.x, point.y, null));
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      handlingClick = false;
    }
    return true;
  }

  /**
   * Top-down search; returns the topmost screen with that name, or null.
   */
  public final PanelScreen findScreen(String name) {
    for (int i = 0; i < screenStack.size(); i++) {
      PanelScreen screen = (PanelScreen) screenStack.elementAt(i);
      if (screen.getName().equals(name))
        return screen;
    }
    return null;
  }

  /**
   * Also true for an empty stack.
   */
  public final boolean allScreensFloating() {
    for (int i = 0; i < screenStack.size(); i++)
      if (!((PanelScreen) screenStack.get(i)).isFloating())
        return false;
    return true;
  }

  public final void clearScreens() {
    closeAll();
  }

  /**
   * Empties the screen stack directly, so popScreen's reshow and home-bar restore do not run, and
   * asks each UI file to close. The files stay in uiFiles, and update removes a file only when its
   * isFinished returns true.
   */
  public final void closeAll() {
    this.screenStack.clear();
    for (int i = this.uiFiles.size() - 1; i >= 0; i--)
      ((UiFile) this.uiFiles.elementAt(i)).close();
  }

  /**
   * Tells each PopUpWindow that the function changed, then keeps only the screens whose names
   * match the current function; in the arena only screens named frmPKUI remain. For a function not
   * listed, every screen is dropped and every UI file is asked to close.
   */
  public final void refreshScreens() {
    for (Object item : screenStack) {
      if (item instanceof PopUpWindow)
        ((PopUpWindow) item).onFunctionChanged();
    }
    if (GameFunction.getCurrentFunction() == GameFunction.getArenaFunction())
      keepScreensNamed("frmPKUI");
    else if (GameFunction.getCurrentFunction() == GameFunction.getRecruitFunction())
      keepScreensNamed("recruit");
    else if (GameFunction.getCurrentFunction() == GameFunction.getHunt())
      keepScreensNamed("huntFunction");
    else if (GameFunction.getCurrentFunction() == GameFunction.getFarm())
      keepScreensNamed("farm");
    else if (GameFunction.getCurrentFunction() == GameFunction.getExpBookFunction()) {
      keepScreensNamed("expFunction");
    } else
      closeAll();
  }

  /**
   * Empties the stack without closing UI files or running popScreen's follow-up.
   */
  public final void clearScreenStack() {
    this.screenStack.clear();
  }

  public final void notifyPause() {
    for (Object item : screenStack) {
      if (item instanceof PopUpWindow)
        ((PopUpWindow) item).onPause();
    }
  }

  public final void notifyResume() {
    for (Object item : screenStack) {
      if (item instanceof PopUpWindow)
        ((PopUpWindow) item).onResume();
    }
  }

  public final MessageBox topPanel() {
    if (this.panelStack.size() > 0)
      return (MessageBox) this.panelStack.elementAt(0);
    return null;
  }

  public final void clearPanels() {
    this.panelStack.clear();
  }

  public final PanelScreen topScreen() {
    if (this.screenStack.size() > 0)
      return (PanelScreen) this.screenStack.elementAt(0);
    return null;
  }

  /**
   * Names in stack order, top first.
   */
  public final List screenNames() {
    List names = new ArrayList();
    for (Object item : screenStack) {
      if (item instanceof PanelScreen)
        names.add(((PanelScreen) item).getName());
    }
    return names;
  }

  /**
   * Sends event 1 to the widget under the finger and makes it the focused child of its parent. The
   * order is message box, then the menu (only when hit, and a hit ends the search), the top
   * screen, and the layer only when no screen is open. Always returns true.
   */
  @Override
  public final boolean onDown(MotionEvent event) {
    try {
      Point point = ScreenLayout.getInstance().toGamePoint(new Point((int) event.getX(), (int) event.getY()));
      if (!GuideQueue.isGuideBlocking(point)) {
        MessageBox panel = topPanel();
        if (panel != null) {
          Widget widget = panel.findTopAt(point.x, point.y);
          if (widget != null) {
            widget.dispatchEvent(1, new Placement(point.x, point.y, null));
            if (widget.getParent() != null)
              widget.getParent().setFocused(widget);
          }
        } else {
          if ((this.overlay != null) && (this.overlayActive) && (this.overlayReady) && (this.overlay.isTouchOnMenu(point))) {
            Widget widget = this.overlay.findTopAt(point.x, point.y);
            if (widget != null) {
              widget.dispatchEvent(1, new Placement(point.x, point.y, null));
              if (widget.getParent() != null)
                widget.getParent().setFocused(widget);
              return true;
            }
          }
          PanelScreen screen = topScreen();
          if (screen != null) {
            Widget widget = screen.findTopAt(point.x, point.y);
            if (widget != null) {
              widget.dispatchEvent(1, new Placement(point.x, point.y, null));
              if (widget.getParent() != null)
                widget.getParent().setFocused(widget);
            }
          } else if ((this.overlayLayer != null) && (this.layerActive) && (this.layerReady)) {
            Widget widget = this.overlayLayer.findTopAt(point.x, point.y);
            if (widget != null) {
              widget.dispatchEvent(1, new Placement(point.x, point.y, null));
              if (widget.getParent() != null)
                widget.getParent().setFocused(widget);
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return true;
  }

  /**
   * Sends event 7, with the velocity and the start point, to the widget under the start of the
   * fling. Unlike the other handlers, it tries the layer before the menu, tries the menu without
   * isTouchOnMenu and only when no screen is open, does no guide check and does not tell the game
   * function.
   */
  @Override
  public final boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
    try {
      PanelScreen panel = topPanel();
      Point startPoint = ScreenLayout.getInstance().toGamePoint(new Point((int) start.getX(), (int) start.getY()));
      ScreenLayout.getInstance().toGamePoint(new Point((int) end.getX(), (int) end.getY()));
      if (panel != null) {
        Widget widget = panel.findTopAt(startPoint.x, startPoint.y);
        if (widget != null)
          widget.dispatchEvent(7, new Placement((int) velocityX, (int) velocityY, startPoint.x, startPoint.y));
      } else {
        PanelScreen screen = topScreen();
        if (screen != null) {
          Widget widget = screen.findTopAt(startPoint.x, startPoint.y);
          if (widget != null)
            widget.dispatchEvent(7, new Placement((int) velocityX, (int) velocityY, startPoint.x, startPoint.y));
        } else {
          if ((this.overlayLayer != null) && (this.layerActive) && (this.layerReady)) {
            Widget widget = this.overlayLayer.findTopAt(startPoint.x, startPoint.y);
            if (widget != null) {
              widget.dispatchEvent(7, new Placement((int) velocityX, (int) velocityY, startPoint.x, startPoint.y));
              return true;
            }
          }
          if ((this.overlay != null) && (this.overlayActive) && (this.overlayReady)) {
            Widget widget = this.overlay.findTopAt(startPoint.x, startPoint.y);
            if (widget != null)
              widget.dispatchEvent(7, new Placement((int) velocityX, (int) velocityY, startPoint.x, startPoint.y));
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return true;
  }

  /**
   * Same routing as onDown, with event 15.
   */
  @Override
  public final void onLongPress(MotionEvent event) {
    try {
      Point point = ScreenLayout.getInstance().toGamePoint(new Point((int) event.getX(), (int) event.getY()));
      if (!GuideQueue.isGuideBlocking(point)) {
        MessageBox panel = topPanel();
        if (panel != null) {
          Widget widget = panel.findTopAt(point.x, point.y);
          if (widget != null) {
            widget.dispatchEvent(15, new Placement(point.x, point.y, null));
            if (widget.getParent() != null)
              widget.getParent().setFocused(widget);
          }
        } else {
          if ((this.overlay != null) && (this.overlayActive) && (this.overlayReady) && (this.overlay.isTouchOnMenu(point))) {
            Widget widget = this.overlay.findTopAt(point.x, point.y);
            if (widget != null) {
              widget.dispatchEvent(15, new Placement(point.x, point.y, null));
              if (widget.getParent() != null)
                widget.getParent().setFocused(widget);
              return;
            }
          }
          PanelScreen screen = topScreen();
          if (screen != null) {
            Widget widget = screen.findTopAt(point.x, point.y);
            if (widget != null) {
              widget.dispatchEvent(15, new Placement(point.x, point.y, null));
              if (widget.getParent() != null)
                widget.getParent().setFocused(widget);
            }
          } else if ((this.overlayLayer != null) && (this.layerActive) && (this.layerReady)) {
            Widget widget = this.overlayLayer.findTopAt(point.x, point.y);
            if (widget != null) {
              widget.dispatchEvent(15, new Placement(point.x, point.y, null));
              if (widget.getParent() != null)
                widget.getParent().setFocused(widget);
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Ignored during a drag. Marks the touch as scrolled so onTouchEnd broadcasts event 10, then
   * sends event 2 with the distance and start point to the widget under the scroll's start. With
   * nothing open, the layer and then the menu are tried, and if neither has a widget there the
   * game function gets the end and start points.
   */
  @Override
  public final boolean onScroll(MotionEvent start, MotionEvent end, float distanceX, float distanceY) {
    try {
      if (this.zoomTarget == null) {
        Point startPoint = ScreenLayout.getInstance().toGamePoint(new Point((int) start.getX(), (int) start.getY()));
        Point endPoint = ScreenLayout.getInstance().toGamePoint(new Point((int) end.getX(), (int) end.getY()));
        this.scrolled = true;
        PanelScreen panel = topPanel();
        if (panel != null) {
          Widget widget = panel.findTopAt(startPoint.x, startPoint.y);
          if (widget != null)
            widget.dispatchEvent(2, new Placement((int) distanceX, (int) distanceY, startPoint.x, startPoint.y));
        } else {
          PanelScreen screen = topScreen();
          if (screen != null) {
            Widget widget = screen.findTopAt(startPoint.x, startPoint.y);
            if (widget != null)
              widget.dispatchEvent(2, new Placement((int) distanceX, (int) distanceY, startPoint.x, startPoint.y));
          } else {
            if ((this.overlayLayer != null) && (this.layerActive) && (this.layerReady)) {
              Widget widget = this.overlayLayer.findTopAt(startPoint.x, startPoint.y);
              if (widget != null) {
                widget.dispatchEvent(2, new Placement((int) distanceX, (int) distanceY, startPoint.x, startPoint.y));
                return true;
              }
            }
            if ((this.overlay != null) && (this.overlayActive) && (this.overlayReady)) {
              Widget widget = this.overlay.findTopAt(startPoint.x, startPoint.y);
              if (widget != null) {
                widget.dispatchEvent(2, new Placement((int) distanceX, (int) distanceY, startPoint.x, startPoint.y));
                return true;
              }
            }
            if (GameFunction.getCurrentFunction() != null)
              GameFunction.getCurrentFunction().onScroll(new Placement(endPoint.x, endPoint.y, startPoint.x, startPoint.y));
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return true;
  }

  /**
   * Sends event 4 to the widget under the finger; a hit on the top screen can also start a drag.
   */
  @Override
  public final void onShowPress(MotionEvent event) {
    try {
      Point point = ScreenLayout.getInstance().toGamePoint(new Point((int) event.getX(), (int) event.getY()));
      if (!GuideQueue.isGuideBlocking(point)) {
        PanelScreen panel = topPanel();
        if (panel != null) {
          Widget widget = panel.findTopAt(point.x, point.y);
          if (widget != null)
            widget.dispatchEvent(4, new Placement(point.x, point.y, null));
        } else {
          PanelScreen screen = topScreen();
          if (screen != null) {
            Widget widget = screen.findTopAt(point.x, point.y);
            if (widget != null) {
              widget.dispatchEvent(4, new Placement(point.x, point.y, null));
              // The widget that findWidgetAt returns becomes the drag target when it has
              // FLAG_DRAGGABLE. Example: a widget at (100, 200), 80 by 60, pressed at (110, 215)
              // has its centre at (140, 230), so zoomOffset is (30, 15).
              Widget dragged = screen.findWidgetAt(point.x, point.y);
              if ((dragged != null) && (dragged.hasFlag(Widget.FLAG_DRAGGABLE))) {
                this.zoomAnchor = new Point();
                this.zoomAnchor.set(point.x, point.y);
                this.zoomTarget = dragged;
                this.zoomTarget.dispatchEvent(14, new Placement(point.x, point.y, null));
                int centerX = this.zoomTarget.getX() + (this.zoomTarget.getWidth() >> 1);
                int centerY = this.zoomTarget.getY() + (this.zoomTarget.getHeight() >> 1);
                this.zoomOffset = new Point(centerX - point.x, centerY - point.y);
              }
              return;
            }
          }
          // Reached when no screen is open or the screen has no widget at the point.
          if ((this.overlay != null) && (this.overlayActive) && (this.overlayReady) && (this.overlay.isTouchOnMenu(point))) {
            Widget widget = this.overlay.findTopAt(point.x, point.y);
            if (widget != null) {
              widget.dispatchEvent(4, new Placement(point.x, point.y, null));
              return;
            }
          }
          // Reached when nothing in the UI took the press.
          super.onShowPress(event);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public final boolean onSingleTapUp(MotionEvent event) {
    return true;
  }

  /**
   * Records all eight flags and the menu mode; init must have run. hideMenus calls it before
   * hiding the menus.
   */
  public final void saveFlags() {
    this.savedFlags[0] = this.layerActive;
    this.savedFlags[1] = this.overlayActive;
    this.savedFlags[2] = this.overlayFlagO;
    this.savedFlags[3] = this.overlayFlagP;
    this.savedReadyFlags[0] = this.layerReady;
    this.savedReadyFlags[1] = this.overlayReady;
    this.savedReadyFlags[2] = this.overlayFixed;
    this.savedReadyFlags[3] = this.overlayPinned;
    this.savedOverlayState = this.overlay.getMode();
  }

  /**
   * Puts back the saved menu flags and mode. The saved layer flags at index 0 are not passed on,
   * and both setters clear the layer flags, so the layer is left hidden and without input.
   */
  public final void restoreFlags() {
    setOverlayFlags(this.savedFlags[1], this.savedFlags[2], this.savedFlags[3]);
    setFrontFlags(this.savedReadyFlags[1], this.savedReadyFlags[2], this.savedReadyFlags[3]);
    this.overlay.setMode(this.savedOverlayState);
  }

  /**
   * Hides the menu and the layer, turns off every input flag, then sets menu mode 2.
   */
  public final void resetFlags() {
    setOverlayFlags(false, false, false);
    setFrontFlags(false, false, false);
    this.overlay.setMode(2);
  }

  /**
   * Loader thread body started by update. It takes names from the front of the queue until the
   * queue is empty, so names queued in the meantime load in the same run. Each file is parsed here
   * and added to uiFiles, which update reads on the game thread.
   */
  @Override
  public final void run() {
    try {
      for (int i = 0; i < this.pendingUiNames.size(); i++) {
        this.pendingUiNames.elementAt(i);
      }
      while (this.pendingUiNames.size() > 0) {
        String name = (String) this.pendingUiNames.elementAt(0);
        this.pendingUiNames.removeElementAt(0);
        String uiPath;
        String etdPath;
        // A name ending in .ui is used as is, and its .etd path drops those three characters:
        // ui_bag.ui gives /ui_bag.ui and /ui_bag.etd, and ui_bag gives the same two paths.
        if (name.endsWith(".ui")) {
          uiPath = "/" + name;
          etdPath = "/" + name.substring(0, name.length() - 3) + ".etd";
        } else {
          uiPath = "/" + name + ".ui";
          etdPath = "/" + name + ".etd";
        }
        byte[] uiData = GameView.loadResource(uiPath, true);
        GameView.loadResource(etdPath, true);
        UiFile uiFile = new UiFile(name, uiData);
        uiFile.parse();
        // the chat file always stays on top
        if (this.uiFiles.size() > 0) {
          // When the last file is ui_chat, the new one goes just below it: [main, ui_chat] plus
          // shop gives [main, shop, ui_chat].
          if (((UiFile) this.uiFiles.elementAt(this.uiFiles.size() - 1)).name.equals("ui_chat"))
            this.uiFiles.insertElementAt(uiFile, this.uiFiles.size() - 1);
          else
            this.uiFiles.addElement(uiFile);
        } else {
          this.uiFiles.addElement(uiFile);
        }
        // Loading a team menu clears a recorded touch-down point, if one is set.
        if ((name.startsWith("ui_teammenu")) && (GameView.touchDownX != -1) && (GameView.touchDownY != -1)) {
          GameView.touchDownX = -1;
          GameView.touchDownY = -1;
        }
      }
      // Runs only when the whole queue loaded without an exception.
      SceneHelper.clearMainScene();
    } catch (Exception e) {
      // A failure ends this run and shows an error. The failing name is already removed, but names
      // behind it stay queued, so the final check sets state 0 and the next update starts another
      // loader.
      e.printStackTrace();
      LoongActivity.instance.getString(R.string.General_sysMsg);
      LoongActivity.instance.getString(R.string.UIManagerPanel_LoadError);
      SceneHelper.showMessage();
    }
    // Taken under the same lock as queueUi, so a name queued after the loop ended leads to state 0
    // and is not left behind.
    synchronized (this) {
      this.loadState = (byte) (this.pendingUiNames.isEmpty() ? -1 : 0);
    }
  }
}
