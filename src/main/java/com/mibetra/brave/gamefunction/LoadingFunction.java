/*
 * Drives a loading screen between two game functions. enter records where the switch comes from
 * and where it goes, clears the scene, actions and effects, and starts preparing the target. Each
 * cycle then runs three stages in order: a fade-in countdown, a wait while the target is not
 * prepared, and a fade-out countdown. The first fade-out frame releases the old function, and the
 * last one initialises the target and makes it current. paint reads the same counters and progress
 * to draw either the old function darkening, the progress bar, or the bare loading screen.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import com.mibetra.brave.engine.manager.ActionManager;
import com.mibetra.brave.ui.panel.LoadingScreen;
import com.galvoria.brave.GameView;
import com.galvoria.brave.LoongActivity;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.SceneHelper;
import com.galvoria.brave.handler.TextRenderer;
import com.galvoria.home.GuideQueue;

import engine.core.graphics.Graphics;

public final class LoadingFunction extends GameFunction {

	/**
	 * Starting values of the two stage counters; each cycle subtracts GameView.frameDelta from
	 * them.
	 */
	private static int			FADE_FRAMES	= 500;
	private static int			LOAD_FRAMES	= 500;

	private GameFunction		targetFunction;
	private GameFunction		fromFunction;

	private int					fadeInFrames;
	private int					fadeOutFrames;

	/**
	 * Bar fill from 0 to 100. It creeps up to a cap of 80 while the target loads, jumps to 90 on
	 * the first fade-out frame, then climbs to 100.
	 */
	private int					progress;
	private String[]			tips;
	private String[]			tipsCopy;

	private LoadingScreen		loadingView	= new LoadingScreen();

	public LoadingFunction() {
		super(0);

		fadeInFrames = FADE_FRAMES;
		fadeOutFrames = LOAD_FRAMES;

		tips = LoongActivity.instance.getResources().getStringArray(R.array.LoadingFunction_tips);
		tipsCopy = tips;
	}

	public final void swapFunctions() {
		GameFunction tmp = targetFunction;
		targetFunction = fromFunction;
		fromFunction = tmp;
	}

	public final void setTarget(GameFunction func) {
		targetFunction = func;
	}

	public final void enter(GameFunction from, GameFunction to) {
		targetFunction = to;
		fromFunction = from;

		SceneHelper.getScene().flushScene();
		ActionManager.getInstance().scheduler.clear();
		GameView.clearEffects();

		// 功能13与功能2之间互相切换以外的情况才重置玩家
		if (from.getFunctionId() == 13 && to.getFunctionId() != 2
				|| from.getFunctionId() == 2 && to.getFunctionId() != 13) {
			// Reached only when one side is function 13 or 2 and the other side is not its
			// partner. For example, 13 to 5 resets the move, 13 to 2 keeps it, and 5 to 7 matches
			// neither test and keeps it too.
			GameState.LocalPlayer.resetMove();
		}

		targetFunction.prepare();
		loadingView.loadFrames();
	}

	/**
	 * With fadeIn false the target is not prepared here, so cycle waits at the bar until something
	 * else makes it report prepared.
	 */
	public final void setTargetAndPrepare(GameFunction tar, boolean fadeIn) {
		targetFunction = tar;

		if (fadeIn)
			targetFunction.prepare();
	}

	/** GameFunction's switch: the loading screen goes from one function to the other. */
	public final void prepareSwitch(GameFunction from, GameFunction to) {
		enter(from, to);
	}

	/** While loading: the function to go to once loaded, instead of the one it was loading. */
	public final void setNext(GameFunction next) {
		setTargetAndPrepare(next, true);
	}

	public final void loadGuideFunction(GameFunction guide, boolean prepare) {
		setTargetAndPrepare(guide, prepare);
	}

	/**
	 * Loads that function next: the loading screen's new target while it is current (loading or
	 * relogging after player data came), else a forced switch to it.
	 */
	public final void loadFunction(GameFunction next) {
		if (GameFunction.getCurrentFunction() == this)
			setNext(next);
		else
			GameFunction.switchToFunction(next.getFunctionId(), true);
	}

	/** Starts the loading again from the fade-in, preparing the target anew. */
	public final void start() {
		// init refills both counters and zeroes progress, so the pass restarts at the fade-in.
		init();
		if (targetFunction != null)
			targetFunction.prepare();
	}

	@Override
	public final boolean allowNotify() {
		return false;
	}

	@Override
	public final void cycle() {
		// Stage one only counts down. A missing target falls back to the origin, so the later
		// stages have a function to poll.
		if (fadeInFrames > 0) {
			if (targetFunction == null)
				targetFunction = fromFunction;

			fadeInFrames -= GameView.frameDelta;

			return;
		}

		// Stage two: progress rises by one per cycle, not with real load time, and holds at 80
		// until isPrepared turns true.
		if (!targetFunction.isPrepared()) {
			progress++;
			loadingView.tick();

			if (progress > 80)
				progress = 80;

			return;
		}

		if (fadeOutFrames > 0) {
			int tmp = 0;

			// A full counter marks the first fade-out frame. The old function is reset and
			// released once here, unless it is also the target, and a failure is logged so the
			// switch still completes.
			if (fadeOutFrames == LOAD_FRAMES) {
				progress = 90;
				tmp = (int) System.currentTimeMillis();

				if (fromFunction != null && fromFunction != targetFunction) {
					try {
						fromFunction.reset();
						fromFunction.release();
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}

				tmp = (int) System.currentTimeMillis() - tmp;

				// The view cache is kept when going to the logo or opening functions.
				if (targetFunction != GameFunction.getLogo() && targetFunction != GameFunction.getOpeningFunction()) {
					GameView.instance.releaseCache();
				}
			}

			progress++;
			if (progress > 100)
				progress = 100;

			// The milliseconds spent releasing come back out of this step. With a delta of 40 and
			// a 15 ms release, the counter falls by 25; on later frames tmp stays 0.
			fadeOutFrames -= (GameView.frameDelta - tmp);

			// The target is initialised only after the old function is gone. Exceptions from
			// opened() are logged.
			if (fadeOutFrames <= 0) {
				targetFunction.init();

				GameFunction.setCurrGameFunction(targetFunction);
				loadingView.release();

				try {
					targetFunction.opened();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			return;
		}

		// Once both counters are spent, later cycles only make sure the target is current.
		if (GameFunction.getCurrentFunction() != targetFunction) {
			GameFunction.setCurrGameFunction(targetFunction);
			loadingView.release();
		}
	}

	@Override
	public final void init() {
		SceneHelper.getScene().showMenus(false, false, false);

		fadeInFrames = FADE_FRAMES;
		fadeOutFrames = LOAD_FRAMES;
		progress = 0;

		// Picks a tip at random; the tips array must be non-empty or the modulo divides by zero.
		int i = TextRenderer.random(0, 10000) % tipsCopy.length;
		loadingView.setTip(AudioManager.getText(R.string.LoadingFunction_temp, new String[0]) + tipsCopy[i]);
		GuideQueue.active = false;
	}

	@Override
	public final void paint(Graphics g) {
		if (progress > 100)
			progress = 100;

		g.getFont().setSize(20);
		// Bar width in pixels. Progress 40 on a 300-pixel background gives 120, used as the clip
		// width so only that share of the image shows.
		int tmp1 = (int) ((progress / 100.0) * loadingView.background.getWidth());

		if (fadeInFrames > 0) {

			if (fromFunction != null) {
				// 显示在之前的页面上
				fromFunction.paint(g);

				// Darkness over the old function grows as the counter runs down. With 250 of 500
				// left, alpha is 0.5 and the fill alpha is 127.
				float alpha = ((FADE_FRAMES - fadeInFrames) * 1f) / FADE_FRAMES;
				alpha = (alpha < 0) ? 0 : alpha;
				int tmp0 = (int) (alpha * 255);
				tmp0 = (tmp0 < 0) ? 0 : tmp0;
				tmp0 = (tmp0 > 255) ? 255 : tmp0;

				g.setColor(0);
				g.getPaint().setAlpha(tmp0);
				g.fillRect(0, 0, 480, 800);
				g.getPaint().setAlpha(255); // 恢复默认透明度，否则会进行透明层次的叠加
			}
			else {
				loadingView.draw(g);
				// Without an origin, the loading screen and the partial bar at y 325 are drawn
				// instead.
				g.clipRect((loadingView.getWidth() - loadingView.background.getWidth()) / 2, 325, tmp1, loadingView.background.getHeight());
				g.drawImage(loadingView.background, (loadingView.getWidth() - loadingView.background.getWidth()) / 2, 325);
			}
			return;
		}

		if (!targetFunction.isPrepared()) {
			loadingView.draw(g);
			g.clipRect((loadingView.getWidth() - loadingView.background.getWidth()) / 2, 325, tmp1, loadingView.background.getHeight());
			g.drawImage(loadingView.background, (loadingView.getWidth() - loadingView.background.getWidth()) / 2, 325);

			SceneHelper.getScene().drawPanel(g);
			return;
		}

		if (fadeOutFrames > 0) {
			loadingView.draw(g);
		}
	}

	@Override
	public final void reset() {
		// not support
	}

	@Override
	public final void release() {
		// not support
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
