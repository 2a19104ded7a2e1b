package com.mibetra.brave.ui;

import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.ui.panel.Button;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.Images;
import com.mibetra.brave.ui.panel.Panel;
import com.mibetra.brave.ui.panel.UiEvent;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.script.FileStore;

import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;
import engine.core.graphics.NinePatch;

/**
 * A tip box shown at a tapped point: its content (a BaseItem) in a tip frame, and under it one
 * button per option. Choosing option i tells the callback actions[i], or i + 1 when there are no
 * actions, and then closes the box. The scene closes it as well on a tap outside the box.
 */
public class ClickablePanel extends MessageBox {

    private static final int PAD = 10;

    private static final int BUTTON_WIDTH = 142;

    private static final int BUTTON_HEIGHT = 54;

    private BaseItem content;

    private int[] actions;

    private GameImage frame;

    /** A plain tip: the content alone. */
    public ClickablePanel(BaseItem content, int x, int y) {
        build("", content, new String[0], x, y);
    }

    /**
     * An item's tip with options. The item is described for the local player when ownerId is not
     * -1; buttons and handler are kept as a message box keeps them.
     */
    public ClickablePanel(String name, ImageSource item, int ownerId, int buttons, int[] actions, String[] labels, int x, int y, FileStore handler) {
        this.buttons = buttons;
        this.listener = handler;
        this.actions = actions;
        build(name, item.createItemView(ownerId == -1 ? null : GameState.LocalPlayer), labels, x, y);
    }

    /** The box fits the content and the option buttons and stays on the 480x800 screen. */
    private void build(String name, BaseItem content, String[] labels, int x, int y) {
        this.content = content;
        setName(name);
        int width = Math.max(content.getWidth(), labels.length > 0 ? BUTTON_WIDTH : 0) + 2 * PAD;
        int height = content.getHeight() + 2 * PAD + labels.length * (BUTTON_HEIGHT + 5);
        x = Math.max(0, Math.min(x, 480 - width));
        y = Math.max(0, Math.min(y, 800 - height));
        setBounds(new Rect2(x, y, width, height));

        Panel box = new Panel();
        box.setFlags(DEFAULT_STYLE);
        box.setBounds(new Rect2(x, y, width, height));
        int buttonY = content.getHeight() + 2 * PAD;
        for (int i = 0; i < labels.length; i++) {
            Button option = new Button(String.valueOf(i), labels[i]);
            option.setImageSource("common_btn");
            option.setBounds(new Rect2((width - BUTTON_WIDTH) / 2, buttonY + i * (BUTTON_HEIGHT + 5), BUTTON_WIDTH, BUTTON_HEIGHT));
            option.addListener(new OptionListener(this, i));
            box.add(option);
        }
        setRoot(box);
    }

    public final void setButtonCallback(ButtonCallback callback) {
        setCallback(callback);
    }

    public final void setListener(ButtonCallback callback) {
        setCallback(callback);
    }

    /** Tells the callback the chosen option, then closes. */
    final void choose(int index) {
        if (callback != null) {
            callback.onResult(actions != null ? actions[index] : index + 1);
        }
        close();
    }

    @Override
    public void draw(Graphics g) {
        Rect2 b = getBounds();
        g.setClip(0, 0, 480, 800);
        if (frame == null) {
            NinePatch patch = new NinePatch(Images.tipFrame.getBitmap(), b.width, b.height, false);
            patch.setInsets(30, 30, 30, 30);
            frame = patch.build();
        }
        g.drawImage(frame, b.x, b.y);
        content.draw(g, b.x + PAD, b.y + PAD);
        root.render(g);
    }

    /** Answers a tap on one option button. */
    private static final class OptionListener implements EventHandler {

        private final ClickablePanel owner;

        private final int index;

        OptionListener(ClickablePanel owner, int index) {
            this.owner = owner;
            this.index = index;
        }

        @Override
        public boolean onEvent(UiEvent event) {
            if (event.type == 3) {
                owner.choose(index);
                return true;
            }
            return false;
        }
    }
}
