/*
 * Shows the server-break screen and reconnects on its own. init clears the scene, panels, guide
 * queue and game state, loads the image and resets the countdown. cycle, run once a frame, counts
 * down and then sends one login request on a background thread. paint draws the message and hint
 * lines centred on a black screen, and release frees the image.
 */
package com.mibetra.brave.gamefunction;

import android.graphics.Point;

import bgn.gogohero.dk.R;

import com.galvoria.brave.LoongActivity;

import java.io.IOException;

public final class ServerBreakFunction extends GameFunction {

	/**
	 * 0 while counting down; cycle sets it to 1 when the login request is sent, and after that it
	 * does nothing until init resets it.
	 */
	private int phase;
	/**
	 * Number of one-second ticks left before reconnecting.
	 */
	private int countdown;
	private String message;
	private engine.core.graphics.GameImage image;

	private String hint1;
	private String hint2;

	/**
	 * Time of the last counted tick, in milliseconds; 0 makes the first cycle act at once.
	 */
	private long lastTime;

	public ServerBreakFunction() {
        // Registers this screen as function 11.
        super(11);
		phase = 0;
		countdown = 3;
        hint1 = null;
        hint2 = null;
		lastTime = 0L;
	}

	public static void switchToMain() {
        // Switches to function 1.
        GameFunction.switchToFunction(1);
	}

	/**
	 * Once a second: counts countdown down (hint1), then opens a new connection whose first
	 * packet logs in again with the login key of 16/49 (hint2). The answer is 48/8, which leaves
	 * through switchToMain; a connection that fails brings -1/-2 and this screen anew.
	 */
	@Override
	public final void cycle() {
		long now = System.currentTimeMillis();
		// Does nothing after the request has been sent, or when less than a second has passed
		// since the last tick.
		if (phase != 0 || now - lastTime < 1000)
			return;
		lastTime = now;
		// Example: starting from 3, three ticks show 3, 2 and 1, and the fourth tick sends the
		// request.
		if (countdown > 0) {
			hint1 = com.galvoria.brave.handler.AudioManager.getText(R.string.ReloginFunction_msg, String.valueOf(countdown));
			countdown--;
			return;
		}
		phase = 1;
		hint2 = com.galvoria.brave.handler.AudioManager.getText(R.string.ReloginFunction_reLogin, new String[0]);
		// The static packet channel is switched to the login channel before the request is built
		// and sent.
		com.galvoria.brave.net.Packet.channel = com.galvoria.brave.handler.GameState.loginChannel;
		com.galvoria.brave.net.Packet req = new com.galvoria.brave.net.Packet((byte) 16, (byte) 1);
		try {
			req.writeString("");
			req.writeString(com.galvoria.brave.handler.ConfigStore.getString("GameLoginKey"));
			req.writeString(com.galvoria.brave.handler.GameState.channelId);
		}
		catch (IOException ignore) {}
		// The connection runs on its own thread, so cycle never waits for the network.
		new Thread(new com.galvoria.brave.handler.AudioManager(com.galvoria.brave.handler.GameState.loginServer, 1, false, req)).start();
	}

	@Override
	public final void init() {
		// Any exception thrown during setup is caught and dropped, so the steps after it are
		// skipped.
		try {
		com.galvoria.brave.handler.SceneHelper.getScene().setFrontFlags(false, false, false);
		com.galvoria.brave.handler.SceneHelper.getScene().setOverlayFlags(false, false, false);

		com.galvoria.brave.handler.SceneHelper.getScene().closeAll();
		com.galvoria.brave.handler.SceneHelper.getScene().refresh();
		com.galvoria.brave.handler.SceneHelper.getScene().clearPanels();
		com.galvoria.home.GuideQueue.clearQueue();
		message = com.galvoria.brave.handler.AudioManager.getText(R.string.ReloginFunction_serverBreak, new String[0]);

        image = engine.core.graphics.GameImage.load(LoongActivity.instance, R.drawable.op14);

		// Restarting the countdown and phase here lets a later break run the whole sequence again.
		countdown = 3;
        phase = 0;
        com.galvoria.brave.handler.GameState.reset();
		} catch (Exception e) {
		}
	}

	@Override
	public final boolean isPrepared() {
        return true;
	}

	@Override
	public final void opened() {
        // Zeroing the countdown means the next eligible cycle tick sends the login request at
        // once.
        countdown = 0;
        com.mibetra.brave.ui.MessageBox.dismissAll();
	}

	@Override
	public final void paint(engine.core.graphics.Graphics graphics) {
        graphics.setColor(0);
		Point screen = com.galvoria.brave.ScreenLayout.getInstance().designSize;
		graphics.fillRect(0, 0, screen.x, screen.y);
        // Draws the image at the horizontal centre, 10 units above the vertical centre.
        graphics.drawImage(image, screen.x / 2, screen.y / 2 - 10, 33);
		int y = screen.y / 2 + 20;

        graphics.setFont(engine.core.graphics.TextPaint.ofSize(30));
        graphics.setColor(0xFFFF00);
		// h holds the text width, so (screen.x - h) / 2 centres each line; for example, width 720
		// and text 200 give x 260.
		int h = graphics.getFont().stringWidth(message);
		graphics.drawString(message, (screen.x - h) / 2, y, 20);
		y += graphics.getFont().getHeight();

		if (hint1 != null) {
			graphics.setFont(com.galvoria.brave.handler.AudioManager.primaryFont);
			graphics.setColor(0xFFFFFF);
			h = graphics.getFont().stringWidth(hint1);
			graphics.drawString(hint1, (screen.x - h) / 2, y, 20);
		}
		// y moves down a line even when hint1 is null, so hint2 keeps the same position.
		y += graphics.getFont().getHeight();

		if (hint2 != null) {
			graphics.setFont(com.galvoria.brave.handler.AudioManager.secondaryFont);
			graphics.setColor(0xFFFFFF);
			h = graphics.getFont().stringWidth(hint2);
			graphics.drawString(hint2, (screen.x - h) / 2, y, 20);
		}
	}

	@Override
	public final void release() {
        // Frees the image loaded in init; paint must not run after this, because image is null.
        com.mibetra.brave.ui.panel.Images.releaseImage(image);
		image = null;
	}

	@Override
	public final void reset() {

	}

}
