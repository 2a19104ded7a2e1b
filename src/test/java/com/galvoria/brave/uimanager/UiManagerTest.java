package com.galvoria.brave.uimanager;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.galvoria.brave.LoongActivity;
import com.galvoria.brave.handler.SceneHelper;
import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.ui.PanelScreen;
import com.mibetra.brave.ui.panel.Images;
import com.mibetra.brave.ui.panel.Panel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The window stack: a window added over a screen is the top (the first to get the taps) and is
 * found by its name; removing it, or closing all, hands the top back.
 */
@RunWith(RobolectricTestRunner.class)
public class UiManagerTest {

	private static PanelScreen screen(String name) {
		Panel root = new Panel();
		root.setBounds(new Rect2(0, 0, 480, 800));
		return new PanelScreen(name, root, "");
	}

	@Test
	public void windowsStackOverTheScreenAndGiveTheTopBack() {
		Robolectric.buildActivity(LoongActivity.class).get();
		Images.loadAll();
		UiManager scene = SceneHelper.getScene();
		scene.init();
		PanelScreen main = screen("main");
		PanelScreen window = screen("window");

		scene.show(main);
		scene.addWindow(window);
		assertSame(window, scene.top());
		assertSame(window, scene.find("window"));

		scene.removeWindow(window);
		assertSame(main, scene.top());
		assertNull(scene.find("window"));

		scene.addWindow(window);
		scene.closeAllWindows();
		assertNull(scene.top());
	}
}
