/*
 * Builds a modal 480x800 card dialog: a framed panel that stacks two rotatable card images, an
 * icon, the item icon, and name and value labels. One listener on the right card spins the cards
 * and another on the root closes the dialog. Both listeners read and write the package-private
 * angle, mode, active and card fields declared here.
 */
package com.mibetra.brave.ui.panel;

import engine.core.graphics.GameImage;
import engine.core.graphics.NinePatch;
import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.ui.PanelScreen;

public final class CardDialog extends PanelScreen {

    /**
     * Angles start at 1 and -1 and are stepped and wrapped by CardRotateListener; the right card
     * takes angleForward and the left card takes angleBackward.
     */
    int angleForward;
    int angleBackward;
    int mode;

    private long startTime;
    public boolean active;
    private int textByteLength;
    private String name2;

    CardImage leftCard;
    CardImage rightCard;
    private Button title;
    private ImageView icon;
    private Button2 valueLabel;
    private Button2 nameLabel;

    public CardDialog(GameImage itemIcon, String name, int mode, String value) {
        this.active = true;
        this.angleForward = 1;
        this.angleBackward = -1;
        this.startTime = 0L;
        this.textByteLength = 0;

        this.mode = mode;
        // Byte count under the platform default charset; it is used only to pick the value label's
        // x position below.
        this.textByteLength = value.getBytes().length;
        this.active = true;
        this.name2 = name;
        this.nameLabel = new Button2(name);
        this.valueLabel = new Button2(value);
        this.leftCard = new CardImage(Images.cardLeftImage);
        this.rightCard = new CardImage(Images.cardRightImage);
        this.icon = new ImageView(Images.cardIconImage);
        this.title = new Button("", "");
        this.title.setImage(itemIcon);

        this.modal = true;
        createOverlay();

        Panel root = new Panel();
        root.setFlags(Widget.DEFAULT_STYLE);
        root.setBounds(new Rect2(0, 0, 480, 800));

        NinePatch patch = new NinePatch(Images.dialogFrame.getBitmap(), 311, 303);
        patch.setInsets(30, 30, 30, 30);

        // 84 equals (480 - 311) / 2 in integer arithmetic, so the 311-wide frame sits horizontally
        // centred on the 480-wide root.
        int offset = 84;

        ImageView bgView = new ImageView(patch.toImage());
        root.addAt(bgView, new Rect2(offset, 168, 311, 303));

        root.addAt(this.leftCard, new Rect2(offset, 168, 311, 303));
        root.addAt(this.rightCard, new Rect2(offset, 168, 311, 303));
        root.addAt(this.icon, new Rect2(offset, 168, 311, 303));
        root.addAt(this.title, new Rect2(84, 158, 311, 303));
        root.addAt(this.nameLabel, new Rect2(184, 288, 311, 303));
        // Example: a 6-byte value starts at x 212, an 8-byte value at 204, and any other length at
        // 197, so the 8-byte value starts 8 pixels left of the 6-byte one.
        if (this.textByteLength == 6) {
            root.addAt(this.valueLabel, new Rect2(212, 206, 311, 303));
        } else if (this.textByteLength == 8) {
            root.addAt(this.valueLabel, new Rect2(204, 206, 311, 303));
        } else {
            root.addAt(this.valueLabel, new Rect2(197, 206, 311, 303));
        }
        this.rightCard.addListener(new CardRotateListener(this));

        root.addListener(new CardCloseListener(this));
        // the dialog is modal: a tap that misses the card reaches the root and closes it
        root.setModal();
        setRoot(root);
    }
}
