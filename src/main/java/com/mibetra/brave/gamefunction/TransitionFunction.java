/*
 * Switches between two functions in one of two modes chosen by begin. Leaving the instance
 * function for battle plays a timed animation of the battle logo over the stage. Any other switch
 * darkens the old function, initialises the target, then lifts the black. cycle advances the stage
 * counters and, at the end, releases the old function and makes the target current. paint reads
 * the same phase, parameters and counters to draw, and init must run before a pass to refill them
 * and load the logo.
 */
package com.mibetra.brave.gamefunction;

import android.graphics.Color;
import android.graphics.Paint;

import bgn.gogohero.dk.R;

import com.mibetra.brave.engine.manager.ActionManager;
import com.mibetra.brave.ui.PanelScreen;
import com.mibetra.brave.ui.TransitionOverlay;
import com.mibetra.brave.ui.panel.Placement;
import com.galvoria.brave.GameView;
import com.galvoria.brave.LoongActivity;
import com.galvoria.brave.handler.SceneHelper;
import com.galvoria.home.GuideQueue;

import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;
import engine.core.platform.PlatformService;

import java.io.IOException;

public final class TransitionFunction extends GameFunction {

	/**
	 * Counter starting values; each cycle subtracts GameView.frameDelta from them.
	 */
	private static int			FADE_IN_FRAMES	= 100;
	private static int			FADE_OUT_FRAMES	= 100;

	private GameFunction		fromFunction;
	private GameFunction		toFunction;

	private int					fadeInFrames	= FADE_IN_FRAMES;
	private int					fadeOutFrames	= FADE_OUT_FRAMES;

	// 战斗及战斗结束相关
	private boolean				battleStart		= false;
	/**
	 * Battle animation state. frameIndex counts 33 ms steps, and phase picks the table: 0 logo, 1
	 * shake, 2 zoom, 3 waiting. phaseParams holds the current row.
	 */
	private int					frameIndex		= 0;
	private int					phase			= -1;
	private double[]			phaseParams		= null;
	private GameImage			battleLogo;
	// 缩放, alpha
	private double[][]			battleSteps		= { { 4.0, 20.0 }, { 3.7, 40.0 }, { 3.4, 60.0 }, { 3.1, 80.0 }, { 2.8, 100.0 }, { 2.6, 140.0 }, { 2.2, 180.0 }, { 1.8, 220.0 }, { 1.4, 250.0 }, { 1.0, 255.0 } };
	// x, y
	private double[][]			shakeSteps		= { { -5.0, 5.0 }, { 4.0, -3.0 }, { -3.0, -5.0 }, { 2.0, 0.0 }, { 4.0, 4.0 }, { -1.0, 0.0 }, { 3.0, 2.0 }, { -1.0, 1.0 }, { 0.0, 0.0 }, { 0.0, 0.0 }, { 0.0, 0.0 }, { 0.0, 0.0 }, { 0.0, 0.0 }, { 0.0, 0.0 }, { 0.0, 0.0 }, { 0.0, 0.0 }, { 0.0, 0.0 }, { 0.0, 0.0 } };
	// 放大, alpha
	private double[][]			zoomSteps		= { { 1.0 }, { 1.1 }, { 1.3 }, { 1.6 }, { 2.0 }, { 2.5, 50.0 }, { 3.0, 100.0 }, { 3.5, 150.0 }, { 4.0, 200.0 } };

	private PanelScreen			overlay			= null;

	private long				lastTime		= 0;

	public TransitionFunction() {
		super(12);
	}

	@Override
	public final boolean allowNotify() {
		return false;
	}

	/** GameFunction.switchToFunction's name for begin. */
	public final void prepareSwitch(GameFunction from, GameFunction to) {
		begin(from, to);
	}

	/**
	 * 初始工作，根据起始和目标功能，决定是否为淡入淡出效果，还是特效化效果。
	 * 
	 * @param from
	 *            当前功能
	 * @param to
	 *            目标功能
	 */
	public final void begin(GameFunction from, GameFunction to) {
		toFunction = to;
		fromFunction = from;

		// Battle mode is used only when leaving the instance function for the battle function.
		battleStart = fromFunction == GameFunction.getInstanceFunction() && to == GameFunction.getBattle();

		SceneHelper.getScene().flushScene();
		SceneHelper.getScene().clearPanels();

		ActionManager.getInstance().scheduler.clear();

		// The target starts preparing now; both modes wait on isPrepared before calling init.
		toFunction.prepare();

		if (battleStart) {
			// 使用新的音效/音乐进行切换
			PlatformService.getInstance().loadMusic("startbattle");
			PlatformService.getInstance().playMusic("startbattle", false);
		}
		else {
			// Only the fade mode gets an overlay. It receives event 12 each cycle and is drawn on
			// top.
			overlay = new TransitionOverlay();
		}
	}

	@Override
	public final void cycle() {
		if (battleStart) {
			int newIdx;

			// 战斗进入，特殊效果
			if (frameIndex == 0)
				lastTime = System.currentTimeMillis();

			long time = System.currentTimeMillis();
			// Counts whole 33 ms steps since lastTime and keeps the remainder by moving lastTime
			// back. For example, 80 ms advances 2 steps and carries 14 ms into the next cycle.
			newIdx = (int) ((time - lastTime) / 33L);
			lastTime = time - (time - lastTime) % 33L;

			frameIndex += newIdx;

			// There are 10 logo rows, 18 shake rows and 9 zoom rows. Indices 0-9, 10-27 and 28-36
			// pick the phase, about 1.2 s in all, and 37 onward means waiting.
			if (frameIndex < battleSteps.length) {
				phase = 0;
				phaseParams = (double[]) battleSteps[frameIndex];
			}
			else if (frameIndex < battleSteps.length + shakeSteps.length) {
				phase = 1;
				phaseParams = (double[]) shakeSteps[frameIndex - battleSteps.length];
			}
			else if (frameIndex < battleSteps.length + shakeSteps.length + zoomSteps.length) {
				phase = 2;
				phaseParams = (double[]) zoomSteps[frameIndex - battleSteps.length - shakeSteps.length];
			}
			else {
				phase = 3;
				phaseParams = null;

				// 等待目标功能
				if (toFunction.isPrepared()) {
					// Once the target is prepared, the old function is released, the target
					// initialised and made current, and garbage collected. paint has no case for
					// phase 3, so nothing is drawn while waiting.
					if (fromFunction != null && fromFunction != toFunction) {
						fromFunction.reset();
						fromFunction.release();
					}

					// 初始化目标功能
					toFunction.init();

					if (GameFunction.getCurrentFunction() != toFunction)
						GameFunction.setCurrGameFunction(toFunction);

					// gc
					GameView.instance.collectGarbage();
				}
			}

			// The first cycle only stamps lastTime and yields 0 steps, so the index is pushed to 1
			// to leave that branch.
			if (frameIndex == 0)
				frameIndex++;
		}
		else {
			if (fadeInFrames > 0) {
				if (toFunction == null)
					toFunction = fromFunction;

				fadeInFrames -= GameView.frameDelta;

				// The old function keeps running under the fade-in.
				if (fromFunction != null)
					fromFunction.cycle();
			}
			else {
				// 等待目标功能初始化完成
				if (toFunction.isPrepared()) {
					if (fadeOutFrames > 0) {
						int tmp = 0;

						// 首先初始化目标功能
						if (fadeOutFrames == FADE_OUT_FRAMES) {
							// First fade-out frame: garbage collection and the target's init run
							// once here, timed in tmp.
							tmp = (int) System.currentTimeMillis();

							// gc
							GameView.instance.collectGarbage();

							// 初始化目标功能...
							toFunction.init();

							tmp = (int) System.currentTimeMillis() - tmp;
						}

						toFunction.cycle();

						// Time spent in init is taken out of this step. A delta of 40 with a 15 ms
						// init lowers the counter by 25.
						fadeOutFrames -= (GameView.frameDelta - tmp);

						// 转场动画满以后切换到目标功能
						if (fadeOutFrames <= 0) {
							if (fromFunction != null && fromFunction != toFunction) {
								fromFunction.reset();
								fromFunction.release();
							}

							GameFunction.setCurrGameFunction(toFunction);

							try {
								toFunction.opened();
							}
							catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					else if (GameFunction.getCurrentFunction() != toFunction) {
						GameFunction.setCurrGameFunction(toFunction);
					}
				}
			}

			if (overlay != null) {
				overlay.broadcast(12, new Placement(0, 0, null));
			}
		}
	}

	@Override
	public final void init() {
		SceneHelper.getScene().showMenus(false, false, false);

		try {
			// A failed load is logged, and battleLogo keeps its earlier value.
			battleLogo = GameImage.load(LoongActivity.instance, R.drawable.battlelogo);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		// 重置参数
		frameIndex = 0;
		fadeInFrames = FADE_IN_FRAMES;
		fadeOutFrames = FADE_OUT_FRAMES;

		GuideQueue.active = false;
		overlay = null;
	}

	@Override
	public final void paint(Graphics g) {
		Paint paint;

		if (battleStart) {
			InstanceStageFunction inst = (InstanceStageFunction) fromFunction;

			switch (phase) {
				case 0:
					inst.paint(g);

					// The logo is drawn at the row's scale and alpha over the stage; the first row
					// gives 4 times its size at alpha 20.
					int x = (int) (battleLogo.getWidth() * phaseParams[0]);
					int y = (int) (battleLogo.getHeight() * phaseParams[0]);
					g.getPaint().setAlpha((int) phaseParams[1]);
					g.drawImageScaled(battleLogo, 240, 400, x, y, 3);
					g.getPaint().setAlpha(255);
					break;
				case 1:
					x = (int) phaseParams[0];
					y = (int) phaseParams[1];

					// The stage shifts by the row's offset while the logo shifts the opposite way
					// from the centre.
					inst.setOffset(x, y);
					inst.paint(g);

					g.drawImageAnchored(battleLogo, 240 - x, 400 - y, 3);
					break;

				case 2:
					// 放大, alpha
					int width1 = (int) (inst.background.getWidth() * phaseParams[0]);
					int height1 = (int) (inst.background.getHeight() * phaseParams[0]);

					g.drawImageScaled(inst.background, 240, 400, width1, height1, 3);
					g.drawImageAnchored(battleLogo, 240, 400, 3);

					// Zoom rows with a second value also lay black over the screen at that alpha,
					// rising from 50 to 200.
					if (phaseParams.length > 1) {
						paint = new Paint();
						paint.setColor(Color.BLACK);
						paint.setAlpha((int) phaseParams[1]);

						g.fillScreen(paint);
					}
					break;
			}
		}
		else {
			if (fadeInFrames > 0) {
				if (fromFunction != null) {
					// Leaving the battle function, only the black fill is drawn, without painting
					// battle under it.
					if (fromFunction != GameFunction.getBattle())
						fromFunction.paint(g);

					float alpha = ((FADE_IN_FRAMES - fadeInFrames) * 1f) / FADE_IN_FRAMES;
					alpha = (alpha < 0) ? 0 : alpha;
					int ialpha = (int) (alpha * 255);
					ialpha = (ialpha < 0) ? 0 : ialpha;
					ialpha = (ialpha > 255) ? 255 : ialpha;

					g.setColor(0);
					g.getPaint().setAlpha(ialpha);
					g.fillRect(0, 0, 480, 800);
					g.getPaint().setAlpha(255); // 恢复默认透明度，否则会进行透明层次的叠加
				}
			}
			else if (fadeOutFrames > 0) {
				// The black thins as the counter runs down; with 50 of 100 left, the fill alpha is
				// 127.
				float alpha = fadeOutFrames * 1f / FADE_OUT_FRAMES;
				alpha = (alpha < 0) ? 0 : alpha;
				int ialpha = (int) (alpha * 255);
				ialpha = (ialpha < 0) ? 0 : ialpha;
				ialpha = (ialpha > 255) ? 255 : ialpha;

				g.setColor(0);
				g.getPaint().setAlpha(ialpha);
				g.fillRect(0, 0, 480, 800);
				g.getPaint().setAlpha(255); // 恢复默认透明度，否则会进行透明层次的叠加
			}

			if (overlay != null) {
				overlay.draw(g);
			}
		}
	}

	@Override
	public final void reset() {
		// not support
	}

	@Override
	public final void release() {
		overlay = null;
		battleLogo.recycle();
	}

	@Override
	public final boolean responseExit() {
		return false;
	}

	@Override
	public final boolean isPrepared() {
		return true;
	}
}
