package com.mibetra.brave.ui;

import bgn.gogohero.dk.R;

import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.ui.panel.Button;
import com.mibetra.brave.ui.panel.Images;
import com.mibetra.brave.ui.panel.Panel;
import com.mibetra.brave.ui.panel.Button2;
import com.galvoria.brave.handler.AudioManager;

import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;
import engine.core.graphics.NinePatch;

/**
 * A centred 420x245 box with a message and two buttons, confirm on the left and cancel on the
 * right; callers set the text and put their listeners on the buttons. Each part is reachable under
 * the names its callers use (message / messageLabel, confirmButton / okButton, cancelButton /
 * exitButton); root is the box, and buttons are placed relative to it.
 */
public final class BattleFailDialog extends PanelScreen {

    public final Button2 message, messageLabel;

    public final Button confirmButton, okButton, cancelButton, exitButton;

    private GameImage frame;

    public BattleFailDialog() {
        super("", new Panel(), "");
        root.setFlags(DEFAULT_STYLE);
        root.setBounds(new Rect2(30, 278, 420, 245));
        setBounds(new Rect2(0, 0, 480, 800));

        message = messageLabel = new Button2("");
        message.addFlag(FLAG_MULTILINE);
        root.add(message, new Rect2(30, 40, 360, 120));

        confirmButton = okButton = new Button("btnOk", AudioManager.getString(R.string.Btn_ok, new String[0]));
        confirmButton.setImage(Images.okButton);
        root.add(confirmButton, new Rect2(34, 175, 142, 54));

        cancelButton = exitButton = new Button("btnCancel", AudioManager.getString(R.string.General_close, new String[0]));
        cancelButton.setImage(Images.okButton);
        root.add(cancelButton, new Rect2(244, 175, 142, 54));
    }

    /** The box's frame under its widgets. */
    @Override
    public void draw(Graphics g) {
        if (frame == null) {
            NinePatch patch = new NinePatch(Images.al.getBitmap(), root.getWidth(), root.getHeight(), false);
            patch.setInsets(30, 30, 30, 30);
            frame = patch.build();
        }
        g.setClip(0, 0, 480, 800);
        g.drawImage(frame, root.getX(), root.getY());
        super.draw(g);
    }
}
