/*
 * Modal message dialog drawn over a translucent backdrop that covers the screen. Each constructor
 * builds a backdrop image, a text Label and a nine-patch border sized to the box. buildDialog then
 * assembles the root panel with a content panel and the OK and Cancel buttons chosen by the
 * buttons bitmask. Presses go to OkListener or CancelListener, which call the ButtonCallback,
 * close the box and then notify the FileStore listener. The static helpers construct a box, centre
 * it and hand it to the scene; several instance methods are aliases that end in center(), layout()
 * or setCallback().
 */
package com.mibetra.brave.ui;

import bgn.gogohero.dk.R;
import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.ui.panel.Button;
import com.mibetra.brave.ui.panel.Images;
import com.mibetra.brave.ui.panel.Panel;
import com.mibetra.brave.ui.panel.Widget;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.PayOffer;
import com.galvoria.brave.handler.SceneHelper;
import com.galvoria.brave.handler.TextStyle;
import com.galvoria.brave.handler.PayOffer;
import com.galvoria.brave.script.FileStore;
import com.galvoria.text.Label;
import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;
import engine.core.graphics.NinePatch;

public class MessageBox extends PanelScreen {

    /**
     * Button ids are bit flags combined in buttons. Each id also picks its image pair in
     * buttonLabels at index (id - 1) * 2.
     */
    public static int BTN_OK = 1;

    public static int BTN_CANCEL = 2;

    public static int BTN_OK_CANCEL = BTN_OK | BTN_CANCEL;// 3

    /** The names other callers use for the same buttons and button sets. */
    public static final int BUTTON_OK = 1;
    /**
     * BUTTON_YES and STYLE_OK equal 1 and STYLE_CONFIRM equals 3, so these names can be passed
     * wherever BTN_OK or BTN_OK_CANCEL is expected.
     */
    public static final int BUTTON_YES = BUTTON_OK;
    public static final int BUTTON_NO = 2;
    public static final int STYLE_OK = BUTTON_OK;
    public static final int STYLE_CONFIRM = BUTTON_OK | BUTTON_NO;

    /** layoutMode of the root panel (it fills the box) and of the content panel (its own size). */
    public static final int LAYOUT_DIALOG = 1;
    public static final int LAYOUT_CONTENT = 0;

    /**
     * One OK button and no script listener; the box is centred before it is handed to the scene.
     */
    public static MessageBox showOk(String title, String msg) {
        MessageBox messageBox = new MessageBox(title, msg, true, BTN_OK, null);
        messageBox.center();
        SceneHelper.getScene().a(messageBox);
        return messageBox;
    }

    /**
     * Passing false for hasButtons makes buttons 0, so this box has no buttons and nothing inside
     * it closes it.
     */
    public static MessageBox showConfirm(String title, String msg) {
        MessageBox messageBox = new MessageBox(title, msg, false, BTN_OK, null);
        messageBox.center();
        SceneHelper.getScene().a(messageBox);
        return messageBox;
    }

    /**
     * The branch depends on payInfo.c. When it is positive, the message gains a pay line built
     * from payInfo.d and 20 and gets OK and Cancel buttons. Otherwise the box shows the not-pay
     * text and offers OK alone; it adds a VIP line only when vipPayInfo exists and its a exceeds
     * LocalPlayer.aI.
     */
    public static MessageBox showPayPrompt() {
        PayOffer payInfo = GameState.a(10);
        PayOffer vipPayInfo = GameState.a(10, true);
        MessageBox pay;
        String msg;

        boolean payNeeded = payInfo.c > 0;
        if (payInfo.c > 0) {
            String[] obj = { String.valueOf(payInfo.d), String.valueOf(20) };
            msg = AudioManager.a(R.string.MessageDialog_msg, new String[0]);
            msg = msg + AudioManager.a(R.string.MessageDialog_msgPay, obj);
            pay = new MessageBox("", msg, true, BTN_OK_CANCEL, null);
            pay.center();
            SceneHelper.getScene().a(pay);
            // payNeeded is true in this branch, since it comes from the same test. The callback is
            // attached after the box is on the scene and runs only on a press.
            pay.setCallback(new PayConfirmListener(payNeeded));
        } else {
            msg = "";
            msg = msg + AudioManager.a(R.string.MessageDialog_notPay, new String[0]);

            if (vipPayInfo != null && vipPayInfo.a > GameState.LocalPlayer.aI) {
                String[] obj = { String.valueOf(vipPayInfo.a), String.valueOf(vipPayInfo.c) };
                msg = msg + AudioManager.a(R.string.MessageDialog_VIPPay, obj);
            }

            pay = new MessageBox("", msg, true, BTN_OK, null);
            pay.center();
            SceneHelper.getScene().a(pay);
        }
        return pay;
    }

    /** The wait box of a request: no button; the reply's handler closes it (closeLoading). */
    public static MessageBox showNotice(String title, String msg) {
        return showConfirm(title, msg);
    }

    public static MessageBox showMessage(String title, String msg) {
        return showConfirm(title, msg);
    }

    /** The present-code form is locked: the box that says the function is not open. */
    public static MessageBox showNotice() {
        return showOk("", AudioManager.getString(R.string.GridMenuUI_noOpen, new String[0]));
    }

    public static MessageBox showLowEnergy() {
        return showOk("", AudioManager.getString(R.string.StageFunction_tilibuzu, new String[0]));
    }

    public static MessageBox showNotEnoughStamina() {
        return showLowEnergy();
    }

    public static MessageBox showInventoryFull() {
        return showBagFull();
    }

    /** Closes every message box. */
    public static void dismissAll() {
        SceneHelper.getScene().clearPanels();
    }

    public static MessageBox showInfo(String title, String msg) {
        MessageBox info = new MessageBox(title, msg, true, BTN_OK_CANCEL, null);
        info.center();
        SceneHelper.getScene().a(info);
        return info;
    }

    public static MessageBox showBagFull() {
        // The fixed name "bagfull_tip" lets setUnique or findPanel find this box. The callback is
        // set before the box is shown.
        MessageBox info = new MessageBox("bagfull_tip",
                AudioManager.a(R.string.StageFunction_bagfull, new String[0]), true, BTN_OK, null);
        info.setCallback(new PlayerDetailListener());
        info.center();
        SceneHelper.getScene().a(info);
        return info;
    }

    public static void showConnectionLost() {
        String message = AudioManager.a(R.string.miss_connection_restart, new String[0]);
        // Has one OK button, and the box is not returned to the caller.
        MessageBox msgBox = new MessageBox("", message, true, BTN_OK, null);
        msgBox.setCallback(new ExitListener());
        msgBox.center();
        SceneHelper.getScene().a(msgBox);
    }

    /**
     * Width of the backdrop image, and the step used to tile it across the 480-pixel screen.
     */
    protected static int tileSize = 200;

    /**
     * Set to 800 by both constructors; it is the backdrop image's height.
     */
    protected int height;

    /**
     * Pairs of normal and pressed image names, OK first and then Cancel, read at (id - 1) * 2 and
     * at that index plus 1.
     */
    protected String[] buttonLabels = { "btn_pop_sure", "btn_pop_sure_pressed",
            "btn_pop_cancel", "btn_pop_cancel_pressed" };

    protected int minHeight = 80;

    /**
     * Bitmask of BTN_OK and BTN_CANCEL read by buildDialog; 0 gives a box without buttons.
     */
    protected int buttons;

    protected Label textLayout;

    protected GameImage background;

    protected NinePatch border;

    protected Panel panel;

    /**
     * Called by the button listeners before the box closes; may be null.
     */
    protected ButtonCallback callback;

    /**
     * Receives the box name and the pressed button id after the box closes. It is null in every
     * box built by the static helpers.
     */
    protected FileStore listener;

    /**
     * Sets up nothing: no bounds, backdrop, border or root are created.
     */
    public MessageBox() {}

    /**
     * Uses the caller's buttonLabels and never attaches a script listener. The Label gets width
     * 400, and the border uses Images.bc with 10-pixel insets.
     */
    public MessageBox(String title, String text, int buttons, String[] buttonLabels) {
        this.buttonLabels = buttonLabels;
        this.listener = null;
        setName(title);
        this.height = 800;
        this.buttons = buttons;
        Label label = null;

        int w = tileSize;
        int h = this.height;

        // translucent black backdrop
        int[] buff = new int[w * h];
        // The buffer holds tileSize * height = 200 * 800 = 160,000 pixels, each set to the same
        // colour.
        int color = -1610612736;
        for (int i = 0; i < buff.length; i++)
            buff[i] = color;

        w = 400;
        h = -1;
        label = new Label(text, w, h);
        this.textLayout = label;

        this.background = GameImage.createRgb(buff, tileSize, this.height);
        int l = this.textLayout.c.length * this.fontNormal.getHeight();
        if (l < this.minHeight)
            l = this.minHeight;
        int x = 0;
        int y = 0;
        int tileWidth = 420;
        int tileHeight = 245;

        // The box starts at the origin with a fixed 420 by 245 size; center() moves it later.
        setBounds(new Rect2(x, y, tileWidth, tileHeight));
        // The border is sized from the bounds, so setBounds must come before it.
        this.border = new NinePatch(Images.bc.getBitmap(),
                getBounds().width, getBounds().height, false);
        this.border.setInsets(10, 10, 10, 10);
        // buildDialog copies these bounds and reads buttons, so it must run last.
        Panel panel = buildDialog();
        setRoot(panel);

    }

    /**
     * A false hasButtons forces buttons to 0 whatever value is passed. Here the Label gets width
     * 340, and the border uses Images.al with 30-pixel insets.
     */
    public MessageBox(String title, String text, boolean hasButtons, int buttons, FileStore handler) {
        this.listener = handler;

        Label label = null;

        setName(title);

        this.height = 800;
        if (hasButtons) {
            this.buttons = buttons;
        } else {
            this.buttons = 0;
        }
        // Boxes with buttons get a fresh array of the default image names.
        if (this.buttons != 0) {
            this.buttonLabels = new String[] { "btn_pop_sure", "btn_pop_sure_pressed",
                    "btn_pop_cancel", "btn_pop_cancel_pressed", };
        }
        int w = tileSize;
        int h = this.height;
        // translucent black backdrop
        int[] buff = new int[w * h];
        int color = -1610612736;
        for (int i = 0; i < buff.length; i++) {
            buff[i] = color;
        }
        w = 340;
        h = -1;
        label = new Label(text, w, h);
        this.textLayout = label;
        this.background = GameImage.createRgb(buff, tileSize, this.height);
        int l = this.textLayout.c.length * this.fontNormal.getHeight();
        if (l < this.minHeight) {
            l = this.minHeight;
        }
        int x = 0;
        int y = 0;
        int tileWidth = 420;
        int tileHeight = 245;

        setBounds(new Rect2(x, y, tileWidth, tileHeight));
        this.border = new NinePatch(Images.al.getBitmap(),
                getBounds().width, getBounds().height, false);
        this.border.setInsets(30, 30, 30, 30);
        Panel panel = buildDialog();
        setRoot(panel);
    }

    @Override
    public void draw(Graphics g) {
        drawBackground(g);
        drawDefault(g);
        super.draw(g);
        if (this.textLayout != null) {
            int textHeight = this.textLayout.getWidth();
            // Centres the text over the content panel. For example, panel x 51, panel width 330
            // and text width 300 give 51 + 15 = 66. Without a panel the text starts at 5.
            int textX = this.panel == null ? 5 : this.panel.getX()
                    + (this.panel.getWidth() - textHeight) / 2;

            // drawDefault narrowed the clip to the box's rectangle; the full 480 by 800 area is
            // restored before the text is drawn.
            g.setClip(0, 0, 480, 800);

            g.setFont(AudioManager.i);
            // The text starts 40 pixels below the box's top.
            this.textLayout.draw(g, textX, getY() + 40, 16777215, 0, TextStyle.u);
        }
    }

    public final void setCallback(ButtonCallback callback) {
        this.callback = callback;
    }

    /**
     * Has the same effect as setCallback. Only one callback is kept, so a later call replaces the
     * earlier one.
     */
    public void setListener(ButtonCallback callback) {
        setCallback(callback);
    }

    /** Readies the box to be shown: centred on the screen. */
    public final void prepare() {
        center();
    }

    public final void build() {
        prepare();
    }

    public final void applyPopupStyle() {
        prepare();
    }

    public final void centerOnScreen() {
        prepare();
    }

    /**
     * Runs layout(), which this class overrides to centre the box.
     */
    public final void applyLayout() {
        layout();
    }

    /** Lays the box out to be shown: centred, as the static helpers show theirs. */
    @Override
    public void layout() {
        center();
    }

    /** Centres the box and closes any open box of the same name, so that the two do not stack. */
    public final void setUnique() {
        // The box is centred before the lookup. The lookup goes by name, so two boxes both named
        // "bagfull_tip" count as the same box.
        prepare();
        MessageBox open = SceneHelper.getScene().findPanel(getName());
        if (open != null) {
            open.close();
        }
    }

    @Override
    public final void close() {
        // The button listeners call this after the callback and before the script listener.
        SceneHelper.getScene().popPanel(this);
    }

    @Override
    public void drawDefault(Graphics g) {

        // Clips to the box's own rectangle, then draws the border image at the box position.
        g.setClip(getX(), getY(), getWidth(), getHeight());

        g.drawImage(this.border.build(), getX(), getY());
    }

    @Override
    public void drawBackground(Graphics g) {

        // Clipping to the full screen lets the backdrop cover everything outside the box.
        g.setClip(0, 0, 480, 800);

        // Tiles land at x 0, 200 and 400; the third is cut at 480.
        for (int x = 0; x < 480; x += tileSize) {
            g.drawImage(this.background, x, 0);
        }
    }

    @Override
    public final void drawOverlay(Graphics g) {}

    public final void close2() {
        // Makes the same scene call that the static helpers use after building a box.
        SceneHelper.getScene().a(this);
    }

    /**
     * Builds the panel tree for setRoot: the box itself is the root's first child, followed by the
     * content panel and the buttons.
     */
    protected Panel buildDialog() {

        Button okButton = null;
        Button cancelButton = null;
        Panel root = null;

        root = new Panel();
        Panel roots = root;
        root.addChild(this);
        Panel root2 = root;

        roots.setFlags(Widget.DEFAULT_STYLE);
        root2.layoutMode = LAYOUT_DIALOG;

        int x = 0;
        int y = 0;
        int w = 0;
        int h = 0;

        // the root shares the box's rectangle, so that it moves with the box when centred
        root2.setBounds(getBounds());
        Panel panel = new Panel();
        this.panel = panel;
        this.panel.setName("content");
        Panel panelContent = this.panel;
        panelContent.setFlags(Widget.DEFAULT_STYLE);

        this.panel.layoutMode = LAYOUT_CONTENT;

        x = 51;
        y = 35;
        w = 330;
        h = 130;

        // The content panel sits at (51, 35) and measures 330 by 130.
        this.panel.setBounds(new Rect2(x, y, w, h));
        this.panel.a = 1;
        root.addChild(this.panel);

        // Normal images come from index 0 for OK and 2 for Cancel; each listener swaps in the
        // pressed image.
        if ((buttons & BTN_OK) != 0) {
            okButton = new Button("btnOk", "");
            okButton.setImageSource(buttonLabels[(BTN_OK - 1) * 2]);
            okButton.addListener(new OkListener(this));
        }

        if ((buttons & BTN_CANCEL) != 0) {
            cancelButton = new Button("btnCancel", "");
            cancelButton.setImageSource(buttonLabels[(BTN_CANCEL - 1) * 2]);
            cancelButton.addListener(new CancelListener(this));
        }

        // 71 is half the 142-pixel button width, so OK's middle falls at root.f_() / 2, or at a
        // quarter of it when Cancel is present. Were root.f_() 420, OK alone would sit at 139;
        // with Cancel, OK would sit at 34 and Cancel at 244.
        int bW = root.f_() / 2 - 71;
        // The buttons start at root.g() - 70 and, being 54 high, end at root.g() - 16.
        int bY = root.g() - 70;
        if (cancelButton != null) {
            bW = root.f_() / 4 - 71;
        }
        if (okButton != null) {
            root.addChild(okButton, new Rect2(bW, bY, 142, 54));
        }
        int bW2 = root.f_() / 2 + bW;
        if (cancelButton != null) {
            root.addChild(cancelButton, new Rect2(bW2, bY, 142, 54));
        }

        return root;
    }
}
