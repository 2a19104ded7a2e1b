package com.mibetra.brave.ui;

import android.graphics.PointF;

import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.ui.panel.Button;
import com.mibetra.brave.ui.panel.ImageView;
import com.mibetra.brave.ui.panel.Images;
import com.mibetra.brave.ui.panel.Panel;
import com.mibetra.brave.ui.panel.TextLabel;
import com.mibetra.brave.ui.panel.Widget;

import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;
import engine.core.graphics.NinePatch;

import java.util.ArrayList;
import java.util.Vector;

/**
 * The reward and result popup: a framed box with a title bar over a full-screen panel, the rewards
 * (RewardItem: icon, text, amount) laid out in a grid inside the box, and the confirm widget
 * "button" at its bottom. Callers add their own widgets to the panel at screen coordinates, put
 * their listener on "button" and add the window to the scene, which shows it until it is closed.
 * Size 0 is the large box, 1 the small one.
 */
public class PopUpWindow extends PanelScreen {

    /** The large and the small box, centred on the 480x800 screen. */
    private static final Rect2[] BOXES = {new Rect2(40, 200, 400, 440), new Rect2(40, 240, 400, 340)};

    private static final int ICON_SIZE = 80;

    private static final int CELL_HEIGHT = 90;

    private final Frame frame;

    private final Button button;

    private int size;

    private ArrayList items = new ArrayList();

    private final Vector cells = new Vector();

    private int columns = 1;

    private int spacing = 10;

    /** What the title shows (the popup's kind, result and title codes); the title art is shared. */
    public int mode, resultType, contentType, titleIndex, layer, layoutType;

    public PopUpWindow(String name, int size) {
        super(name, new Frame(), "");
        this.frame = (Frame) root;
        this.size = size;
        frame.setFlags(DEFAULT_STYLE);
        frame.setBounds(new Rect2(0, 0, 480, 800));
        setBounds(new Rect2(0, 0, 480, 800));
        button = new Button("button", "");
        button.setImage(Images.okButton);
        frame.add(button);
        layout();
    }

    /** Lays the rewards out in rows of columns cells, spacing pixels apart, and places the button. */
    public final void layout() {
        Rect2 box = placeBox();
        int x0 = box.x + 20;
        int width = box.width - 40;
        int cellWidth = (width - (columns - 1) * spacing) / columns;
        for (int i = 0; i < items.size(); i++) {
            int x = x0 + (i % columns) * (cellWidth + spacing);
            int y = box.y + 70 + (i / columns) * (CELL_HEIGHT + spacing);
            addCell((RewardItem) items.get(i), new Rect2(x, y, ICON_SIZE, ICON_SIZE), new Rect2(x + ICON_SIZE + 10, y, cellWidth - ICON_SIZE - 10, ICON_SIZE));
        }
    }

    /** Shows the first reward alone, its icon centred with its text below. */
    public final void layoutSingle() {
        Rect2 box = placeBox();
        if (items.size() > 0) {
            int y = box.y + 70;
            addCell((RewardItem) items.get(0), new Rect2(box.x + (box.width - ICON_SIZE) / 2, y, ICON_SIZE, ICON_SIZE), new Rect2(box.x + 20, y + ICON_SIZE + 10, box.width - 40, 30));
        }
    }

    /** Removes the reward cells and places the box and the button for the current size and offset. */
    private Rect2 placeBox() {
        for (int i = 0; i < cells.size(); i++) {
            frame.remove((Widget) cells.get(i));
        }
        cells.clear();
        Rect2 base = BOXES[size];
        frame.box = new Rect2(base.x + offsetX, base.y + offsetY, base.width, base.height);
        frame.image = null;
        button.setBounds(new Rect2(frame.box.x + (frame.box.width - 142) / 2, frame.box.y + frame.box.height - 74, 142, 54));
        frame.clearCache();
        return frame.box;
    }

    /** One reward: its icon (or the image its icon name names) and its text with the amount. */
    private void addCell(RewardItem item, Rect2 iconBounds, Rect2 textBounds) {
        ImageView icon = new ImageView(item.icon);
        if (item.icon == null && item.iconName != null) {
            icon.setImageSource(item.iconName);
        }
        icon.setBounds(iconBounds);
        TextLabel text = new TextLabel((item.text == null ? "" : item.text) + (item.amount > 0 ? String.valueOf(item.amount) : ""));
        text.setBounds(textBounds);
        cells.add(icon);
        cells.add(text);
        frame.add(icon);
        frame.add(text);
    }

    public final void initialize() {
        layout();
    }

    public final void layoutRewards() {
        layout();
    }

    public final void show() {
        layout();
    }

    public final void build() {
        layout();
    }

    public final void showLarge() {
        size = 0;
        layout();
    }

    public final void setItems(ArrayList items) {
        this.items = items;
    }

    public final void setRewards(ArrayList items) {
        setItems(items);
    }

    /** Drops the rewards and their cells; widgets the caller added stay. */
    public final void clearContent() {
        items = new ArrayList();
        placeBox();
    }

    public final void setColumns(int columns) {
        this.columns = columns;
    }

    public final void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    /** Moves the box this many pixels from the screen centre (applied by the next layout). */
    public final void setX(int x) {
        setOffsetX(x);
    }

    public final void setY(int y) {
        setOffsetY(y);
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public final void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public final void setTitleIndex(int titleIndex) {
        this.titleIndex = titleIndex;
    }

    public final void setLayer(int layer) {
        this.layer = layer;
    }

    public final void setLayout(int layoutType) {
        this.layoutType = layoutType;
    }

    public final void hideTitle() {
        frame.titleShown = false;
    }

    /** Leaves out the box and its title, so only the widgets show. */
    public final void hideAll() {
        frame.titleShown = false;
        frame.boxShown = false;
    }

    public final Widget findChild(String name) {
        return findByName(name);
    }

    public final Widget findWidget(String name) {
        return findByName(name);
    }

    public final Widget getChild(String name) {
        return findByName(name);
    }

    public final Frame getPanel() {
        return frame;
    }

    public final Frame getContent() {
        return frame;
    }

    public final Frame getContentPanel() {
        return frame;
    }

    public final Frame getRootPanel() {
        return frame;
    }

    public final Frame getFrame() {
        return frame;
    }

    public final Frame getLayout() {
        return frame;
    }

    /** Removes the window from the scene; closing again does nothing more. */
    public final void dismiss() {
        close();
    }

    public final void dispose() {
        close();
    }

    public final void destroy() {
        close();
    }

    /**
     * Hooks the scene and the listeners call when the window is closed, the game pauses or
     * resumes, or the function changes. The window runs no animation or sound of its own, so
     * there is nothing to stop or restart.
     */
    public final void onClose() {
    }

    public final void stopAnimation() {
    }

    public final void onPause() {
    }

    public final void onResume() {
    }

    public final void onFunctionChanged() {
    }

    /** The full-screen panel of a popup: draws the framed box and its title bar under its widgets. */
    public static final class Frame extends Panel {

        Rect2 box;

        GameImage image;

        boolean titleShown = true;

        boolean boxShown = true;

        /** The box centre's offset from the screen centre (240, 400). */
        public PointF getCenter() {
            return new PointF(box.x + box.width / 2 - 240, box.y + box.height / 2 - 400);
        }

        public PointF getPosition() {
            return getCenter();
        }

        @Override
        public void draw(Graphics g) {
            g.setClip(0, 0, 480, 800);
            if (boxShown) {
                if (image == null) {
                    NinePatch patch = new NinePatch(Images.dialogFrame.getBitmap(), box.width, box.height, false);
                    patch.setInsets(30, 30, 30, 30);
                    image = patch.build();
                }
                g.drawImage(image, box.x, box.y);
            }
            if (titleShown) {
                g.drawImage(Images.titleDivider, box.x + box.width / 2, box.y + 20, 17);
            }
            super.draw(g);
        }
    }
}
