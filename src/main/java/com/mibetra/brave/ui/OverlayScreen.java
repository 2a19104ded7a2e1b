package com.mibetra.brave.ui;

import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.ui.panel.Panel;

/**
 * A screen laid over the game that holds no widgets of its own and so takes no taps: functions
 * treat it as no open window (InstanceStageFunction keeps handling its map under it).
 */
public class OverlayScreen extends PanelScreen {

    public OverlayScreen() {
        super("", new Panel(), "");
        root.setFlags(DEFAULT_STYLE);
        root.setBounds(new Rect2(0, 0, 480, 800));
        setBounds(new Rect2(0, 0, 480, 800));
    }
}
