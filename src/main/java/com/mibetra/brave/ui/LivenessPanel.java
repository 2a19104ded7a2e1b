package com.mibetra.brave.ui;

import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.ui.panel.ImageFrame;
import com.mibetra.brave.ui.panel.Images;
import com.mibetra.brave.ui.panel.ListDataSource;
import com.mibetra.brave.ui.panel.ListPanel;
import com.mibetra.brave.ui.panel.Panel;
import com.galvoria.brave.handler.GameState;

import engine.core.graphics.GameImage;

/**
 * The daily liveness screen: the list "idLivenessItems" of the player's liveness tasks (name,
 * progress bar, points, open or done) and a close button.
 */
public final class LivenessPanel extends PanelScreen {

    public LivenessPanel() {
        super("livenessUI", new Panel(), "");
        root.setFlags(DEFAULT_STYLE);
        root.setBounds(new Rect2(0, 0, 480, 800));
        setBounds(new Rect2(0, 0, 480, 800));
        ListPanel list = new ListPanel("idLivenessItems", new TaskSource());
        // A row's progress bar, its full bar and its points icon.
        list.setIcons(new GameImage[] {Images.get("home_exp_pro"), Images.get("color_bar"), Images.energyIcon});
        root.add(list, new Rect2(20, 100, 440, 640));
        list.update();
        ImageFrame close = new ImageFrame(Images.closeButton, Images.closeButtonPressed);
        close.addListener(new ScreenCloseListener());
        root.add(close, new Rect2(400, 20, 80, 80));
    }

    /** One row per liveness task of the player. */
    private static final class TaskSource extends ListDataSource {

        @Override
        public int getCount() {
            return GameState.livenessTasks.size();
        }

        @Override
        public Object getItem(int i) {
            return GameState.livenessTasks.get(i);
        }
    }
}
