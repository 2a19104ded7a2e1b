/*
 * Base for pop-up screens: a Widget that holds a root Panel, registers itself on it, and whose
 * onEvent closes the screen on code 0xff. Name lookup, refresh and clearCache use root without a
 * null check, so setRoot must come first. createOverlay turns on a translucent strip tiled behind
 * the screen, which also marks the screen floating. dispatchEvent passes events to an optional
 * script host only for widget names and codes added with registerListener.
 */
package com.mibetra.brave.ui;

import com.mibetra.brave.ui.panel.IdSet;
import com.mibetra.brave.ui.panel.UiEvent;
import com.mibetra.brave.base.geom.Rect2;
import com.galvoria.brave.handler.SceneHelper;

import java.util.Hashtable;

/** 弹出窗口基类 */
public class PanelScreen extends com.mibetra.brave.ui.panel.Widget implements com.mibetra.brave.ui.panel.EventHandler {

    /**
     * The width in pixels of each overlay strip and of its pixel buffer.
     */
    private static int stripWidth = 200;

    public com.mibetra.brave.ui.panel.Panel root;

    /**
     * The optional script host; while it is null, dispatchEvent and notifyHost do nothing.
     */
    private com.galvoria.brave.script.FileStore scriptHost;

    private int bufferHeight;

    public boolean modal = false;

    private int[] palette = {3346695, 7290656, 15975273,
            15975273, 15975273, 15975273, 7163962};

    protected engine.core.graphics.GameImage overlayImage2;

    private boolean overlayEnabled = false;

    public boolean finished = false;

    /**
     * Maps a widget name to the IdSet of event codes the script host should receive for it.
     */
    private Hashtable listeners = new Hashtable();

    public PanelScreen() {
        rotation = 12356702;
    }

    /**
     * Searches depth-first: the panel's own name is tested first, then each child in order. A
     * sub-panel is searched whole, its own name included, before later siblings, and null children
     * are skipped; the result is null when nothing matches.
     */
    private com.mibetra.brave.ui.panel.Widget searchByName(com.mibetra.brave.ui.panel.Panel panel, String name) {
        com.mibetra.brave.ui.panel.Widget w = panel;
        if (!panel.getName().equals(name)) {
            for (int i = 0; i < panel.getChildren().size(); i++) {
                w = (com.mibetra.brave.ui.panel.Widget) panel.getChildren().get(i);
                if (w != null) {
                    if (w instanceof com.mibetra.brave.ui.panel.Panel) {
                        w = searchByName((com.mibetra.brave.ui.panel.Panel) w, name);
                        if (w != null) {
                            return w;
                        }
                    } else {
                        if (w.getName().equals(name)) {
                            return w;
                        }
                    }
                }
            }
            w = null;
        }
        return w;
    }

    /**
     * Walks the tree in pre-order: every child gets the event, a sub-panel before its own
     * children. The starting panel itself is not sent it, so broadcast never reaches root, and
     * nothing happens while root is null.
     */
    private void broadcastTo(com.mibetra.brave.ui.panel.Panel panel, int code, com.mibetra.brave.ui.panel.Placement data) {
        if (root != null) {
            for (int i = 0; i < panel.getChildren().size(); i++) {
                com.mibetra.brave.ui.panel.Widget w = (com.mibetra.brave.ui.panel.Widget) panel.getChildren().elementAt(i);
                if (w instanceof com.mibetra.brave.ui.panel.Panel) {
                    w.dispatchEvent(code, data);
                    broadcastTo((com.mibetra.brave.ui.panel.Panel) w, code, data);
                } else {
                    w.dispatchEvent(code, data);
                }
            }
        }
    }

    public PanelScreen(java.lang.String name, com.mibetra.brave.ui.panel.Panel root, java.lang.String title) {
        super(name, title, DEFAULT_FLAGS);
        this.root = root;
        this.text = title;

        root.addListener(this);
        root.add(this);

        rotation = 12356702;
    }

    public final void setRoot(com.mibetra.brave.ui.panel.Panel root) {
        this.root = root;
        root.addListener(this);
        root.add(this);
    }

    public final void setScriptHost(com.galvoria.brave.script.FileStore host) {
        scriptHost = host;
        // The host gets its owner first and then state 0; notifyHost later sets state 2.
        scriptHost.setOwner(this);
        scriptHost.setState(0);
    }

    /**
     * Synchronized so that concurrent calls cannot create two IdSets for one name; a code already
     * present is not added twice.
     */
    public final synchronized void registerListener(java.lang.String className, int code) {
        IdSet list = (IdSet) listeners.get(className);
        if (list == null) {
            list = new IdSet(className);
            listeners.put(className, list);
        }
        if (!list.contains(code)) {
            list.items.addElement(new Integer(code));
        }
    }

    @Override
    public final boolean onEvent(UiEvent event) {
        boolean processed = false;
        // Only code 0xff is acted on; any other code returns false.
        if (event.code == 0xff) {
            close();
            processed = true;
        }
        return processed;
    }

    public final void setModal(boolean modal) {
        this.modal = modal;
    }

    public final com.mibetra.brave.ui.panel.Widget findByName(String name) {
        if (name.equals(getName())) {
            return this;
        } else {
            return searchByName(root, name);
        }
    }

    public final com.mibetra.brave.ui.panel.Widget findAt(int x, int y) {
        // Both finders return null while no root is set.
        return (root != null) ? root.findAt(x, y) : null;
    }

    public final com.mibetra.brave.ui.panel.Widget findTopAt(int x, int y) {
        return (root != null) ? root.findTopAt(x, y) : null;
    }

    public void close() {
        SceneHelper.getScene().removeWindow(this);
    }

    /** Shows this window above everything open. */
    public void show() {
        SceneHelper.getScene().show(this);
    }

    public com.mibetra.brave.ui.panel.Widget findWidget(String name) {
        return findByName(name);
    }

    public com.mibetra.brave.ui.panel.Widget findChild(String name) {
        return findByName(name);
    }

    /** The widget under a point, for dragging and dropping. */
    public final com.mibetra.brave.ui.panel.Widget findWidgetAt(int x, int y) {
        return findAt(x, y);
    }

    /** Makes the panel this screen's root. */
    public void addChild(com.mibetra.brave.ui.panel.Panel panel) {
        setRoot(panel);
    }

    public void setStyle(int flags) {
        setFlags(flags);
    }

    /** Lays the widgets out again from their bounds. */
    public void layout() {
        clearCache();
    }

    public final void setBlocking(boolean blocking) {
        setModal(blocking);
    }

    /** Shows the data behind the root again. */
    public void refresh() {
        root.refresh();
    }

    /**
     * A floating screen (one that dims what lies behind it) is drawn over the screen below it,
     * which stays in view.
     */
    public final boolean isFloating() {
        return overlayEnabled;
    }

    public final boolean showsScreenBelow() {
        return isFloating();
    }

    /** Lets the screen see the packet being dispatched before the game does; a screen built in Java takes none. */
    public void handleKey() {
    }

    public final void dispatchEvent(UiEvent event) {
        IdSet listener = (IdSet) listeners.get(event.source.getName());
        // All three must hold: a registered name, a registered code for it, and a host. The host's
        // export_handleEvent is then called with 1 and an array holding the event.
        if (listener != null && listener.contains(event.code) && scriptHost != null) {
            scriptHost.callScript("export_handleEvent", 1, new Object[]{event});
        }
    }

    public void broadcast(int code, com.mibetra.brave.ui.panel.Placement data) {
        broadcastTo(root, code, data);
    }

    @Override
    public void draw(engine.core.graphics.Graphics g) {
        if (root != null) {
            root.render(g);
        }
    }

    @Override
    public void drawOverlay(engine.core.graphics.Graphics g) {
        g.setClip(getX(), getY(), getWidth(), getHeight());


        g.setClip(0, 0, 480, 800);

    }


    @Override
    public void drawBackground(engine.core.graphics.Graphics g) {
        super.drawBackground(g);
        if (overlayEnabled) {
            g.setClip(0, 0, 480, 800);
            // i runs 0, 200, 400; the last strip overruns the 480-px width and is cut by the clip.
            for (int i = 0; i < 480; i += stripWidth) {
                g.drawImage(overlayImage2, i, 0);
            }
        }
    }

    @Override
    public void drawDefault(engine.core.graphics.Graphics g) {
        super.drawDefault(g);
    }

    @Override
    public void clearCache() {
        // Delegates to root, so layout and center both clear the whole tree's caches.
        root.clearCache();
    }

    public final void notifyHost() {
        if (scriptHost != null) {
            scriptHost.setState(2);
        }
    }

    public final com.galvoria.brave.script.FileStore getScriptHost() {
        return scriptHost;
    }

    public final com.mibetra.brave.ui.panel.Panel getRoot() {
        return root;
    }

    public final void center() {
        Rect2 b = getBounds();
        // Centres in the 480x800 area by halving the free space, so a 400x300 screen goes to 40,
        // 250; root caches are cleared afterwards.
        b.x = (480 - b.width) >> 1;
        b.y = (800 - b.height) >> 1;
        clearCache();
    }

    @Override
    public final boolean isSelected() {
        return modal;
    }

    public final void createOverlay() {
        // semi-transparent black strip, tiled across the screen to dim what lies behind
        overlayEnabled = true;
        // The strip height follows the layout's design height; at 800 rows the buffer holds 200 x
        // 800 = 160000 pixels.
        bufferHeight = com.galvoria.brave.ScreenLayout.getInstance().designSize.y;
        int[] buffer = new int[stripWidth * bufferHeight];
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = 0xCC000000;
        }
        overlayImage2 = engine.core.graphics.GameImage.createRgb(buffer, stripWidth, bufferHeight);
    }

    public final boolean isFinished() {
        return finished;
    }

    public final void finish() {
        // Only sets the flag; nothing here clears it again.
        finished = true;
    }

}
