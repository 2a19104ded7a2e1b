/*
 * Shows the title screen. init starts the looping logo music and builds the sound button, the
 * right banner, the start and login art and the version label on two layers centred at (240, 400).
 * It then calls buildMenu, which adds the menu buttons and chains their show animations behind the
 * banner slide. onActionDown, onActionUp and onClick hit-test frontLayer's Button children, and
 * only do so while state is 3 and no dialog or input box is open. sendAccountInfo and login send
 * the account request. release disposes the sprites, empties both layers and removes the stored
 * actions.
 */
package com.mibetra.brave.gamefunction;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;

import bgn.gogohero.dk.R;

import com.mibetra.brave.engine.action.Action;
import com.mibetra.brave.engine.action.instant.CallbackAction;
import com.mibetra.brave.graphics.action.instant.ShowAction;
import com.mibetra.brave.engine.action.interval.Delay;
import com.mibetra.brave.engine.action.timed.FadeTo;
import com.mibetra.brave.engine.action.motion.Animate;
import com.mibetra.brave.engine.action.motion.Animation;
import com.mibetra.brave.engine.action.interval.MoveBy;
import com.mibetra.brave.engine.action.motion.RepeatForever;
import com.mibetra.brave.engine.action.interval.Sequence;
import com.mibetra.brave.engine.texture.ImageRegistry;
import com.mibetra.brave.engine.manager.ActionManager;
import com.mibetra.brave.graphics.node.EffectNode;
import com.mibetra.brave.scene.sprite.Button;
import com.mibetra.brave.engine.sprite.Sprite;
import com.mibetra.brave.engine.sprite.SpriteFactory;
import com.mibetra.brave.ui.MessageBox;
import com.mibetra.brave.ui.panel.Placement;
import com.galvoria.brave.GameView;
import com.galvoria.brave.LoongActivity;
import com.galvoria.brave.ScreenLayout;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.SceneHelper;
import com.galvoria.brave.net.Packet;
import com.galvoria.home.GuideQueue;

import engine.core.graphics.Graphics;
import engine.core.graphics.NinePatch;
import engine.core.platform.PlatformService;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class LogoFunction extends GameFunction {

	public SpriteFactory		voice4;
	public SpriteFactory		voice3;
	public SpriteFactory		voice2;
	public SpriteFactory		voice1;
	/**
	 * Screen state. It is 0 after release and 2 once the menu is built; onClick acts on 1 and 3,
	 * and the touch handlers only on 3.
	 */
	int							state		= 0;
	private Sprite				versionLabel;
	private NinePatch			rightBanner;
	private Sprite				loginButton, webButton;
	Sprite						startButton;
	private EffectNode				backLayer	= new EffectNode();
	private EffectNode				frontLayer	= new EffectNode();
	public Button				background;
	private boolean				ready		= false;
	private boolean				animating	= false;
	private Action				menuAnimation;
	private Action				flashAnimation;
	Action						lightAnimation;
	Map							infoMap;
	private Paint				alphaPaint;

	public LogoFunction() {
		super(10);
	}

	private void buildMenu() {
		Sprite infoPop;

		// The banner is anchored by its right edge at x 580 and slides 340 left in 0.3 s, ending
		// at x 240.
		webButton.setAnchor(1f, 0.5f);
		webButton.setPosition(580f, 0f);
		webButton.setVisible(false);

		Button startGameItem = new Button(SpriteFactory.load("entergame", false), SpriteFactory.load("entergamesmall", false));
		Button loginItem = new Button(SpriteFactory.load("login", false), SpriteFactory.load("loginsmall", false));
		Button webItem = new Button(SpriteFactory.load("officialweb", false), SpriteFactory.load("officialweb_p", false));

		infoPop = new Sprite();
		Animation frames = new Animation();
		// Light effect: eight frames plus an empty frame at 0.03 s each, about 0.27 s, then a 2 s
		// pause, repeated forever. It is kept in lightAnimation so release can remove it.
		for (int i = 0; i <= 7; i++) {
			frames.addFrame(SpriteFactory.load(("entergame_light_" + i), false), 0.03f);
		}
		frames.addFrame(null, 0.03f);
		Animate lightAnim = new Animate(frames);
		lightAnimation = new RepeatForever(new Sequence(lightAnim, new Delay(2f)));

		// These sequences use zero delays and zero moves, so each only shows its item. They go to
		// MenuSlideCallback, which runs when the banner slide ends; the website sequence ends with
		// MenuLightCallback for infoPop.
		Sequence showStart = new Sequence(new ShowAction(), new MoveBy(0f, new PointF(0f, 0f)));
		Sequence showLogin = new Sequence(new ShowAction(), new Delay(0f), new MoveBy(0f, new PointF(0f, 0f)));
		Sequence showWeb = new Sequence(new ShowAction(), new Delay(0f), new MoveBy(0f, new PointF(0f, 0f)),
				new CallbackAction(new MenuLightCallback(this, infoPop)));
		Sequence slideBanner = new Sequence(new ShowAction(), new MoveBy(0.3f, new PointF(-340f, 0f)),
				new CallbackAction(new MenuSlideCallback(this, startGameItem, showStart, loginItem, showLogin, webItem, showWeb)));
		webButton.runAction(slideBanner);

		// Positions are relative to frontLayer's centre at (240, 400). The sound button's
		// bottom-left lands at (400, 770), and the start, login and website items sit at screen y
		// 610, 700 and 730.
		background.setAnchor(0f, 1f);
		background.setPosition(160f, 370f);
		startGameItem.setVisible(false);
		startGameItem.setPosition(0f, 210f);
		infoPop.setVisible(false);
		infoPop.setPosition(10f, 210f);
		// infoPop takes the start item's size and sits 10 to its right, above the others with
		// order 1.
		infoPop.setSize(new Point(startGameItem.getSize()));
		loginItem.setPosition(0f, 300f);
		loginItem.setVisible(false);
		webItem.setPosition(0f, 330f);
		webItem.setVisible(false);

		startGameItem.setListener(new StartGameClickListener(this));
		loginItem.setListener(new LoginClickListener(this));
		background.setListener(new VoiceClickListener(this));
		webItem.setListener(new WebsiteClickListener(this));

		frontLayer.addChild(background);
		frontLayer.addChild(startGameItem);
		frontLayer.addChild(loginItem);
		frontLayer.addChild(webItem);
		frontLayer.addChildOrdered(infoPop, 1);
	}

	/**
	 * Points Packet.channel at the login channel and shows the system message before the request
	 * goes out.
	 */
	public static void sendAccountInfo(String passport, String password) {
		Packet.channel = GameState.loginChannel;
		MessageBox.showConfirm("", AudioManager.getText(R.string.LogoFunction_sysMsg, new String[0]));

		try {
			// Request (16, 1) carries the passport, the password and the channel id in that order.
			// An IOException while building or sending is dropped.
			Packet req = new Packet((byte) 16, (byte) 1);
			req.writeString(passport);
			req.writeString(password);
			req.writeString(GameState.channelId);
			AudioManager.send(req);
		}
		catch (IOException ignore) {}
	}

	/**
	 * InputActivity calls this through reflection (LoginClickListener) with the account name the
	 * player typed, and the login goes out with it.
	 */
	public static void login(String passport) {
		// Sends the given account with an empty password.
		sendAccountInfo(passport, "");
	}

	@Override
	public final void cycle() {}

	@Override
	public final void init() {
		SceneHelper.getScene().setFrontFlags(false, false, false);
		SceneHelper.getScene().showMenus(false, false, false);
		SceneHelper.getScene().overlay.setMode(2);

		PlatformService.getInstance().playMusic("logo", true);
		GameView.instance.collectGarbage();

		alphaPaint = new Paint();
		alphaPaint.setColor(Color.BLACK);
		alphaPaint.setAlpha(150);
		voice1 = SpriteFactory.load("voice_1", false);
		voice2 = SpriteFactory.load("voice_2", false);
		voice3 = SpriteFactory.load("voice_3", false);
		voice4 = SpriteFactory.load("voice_4", false);
		// The sound button's two images follow the current sound setting: voice1 and voice2 when
		// on, voice3 and voice4 when off.
		PlatformService.getInstance();
		if (PlatformService.soundEnabled)
			background = new Button(voice1, voice2);
		else
			background = new Button(voice3, voice4);

		GuideQueue.clearQueue();
		infoMap = GameState.getAccountInfo();
		Point screen = ScreenLayout.getInstance().designSize;
		Bitmap bitmap = BitmapFactory.decodeResource(LoongActivity.instance.getResources(), R.drawable.mainpage_right);
		// The banner bitmap is stretched as a nine-patch to the design height and registered as
		// image mainpage_right for webButton.
		rightBanner = new NinePatch(bitmap, bitmap.getWidth(), screen.y);
		rightBanner.setInsets(2, 2, 10, 10);
		webButton = Sprite.create(SpriteFactory.fromImage(ImageRegistry.register("mainpage_right", rightBanner.getSize())));
		startButton = Sprite.create(SpriteFactory.load("op13", true));
		loginButton = Sprite.create(SpriteFactory.load("op14", false));
		String tmp2 = AudioManager.getText(R.string.LogoFunction_version, new String[0]) + GameState.version;
		versionLabel = Sprite.create(SpriteFactory.fromText(tmp2, 0xffffff, 20));
		startButton.setAlignment(0);
		startButton.setVisible(false);
		loginButton.setPosition(0f, 70f);
		versionLabel.setAnchor(0f, 0f);
		// Anchored at its top-left and placed at (-240, -400) from backLayer's centre, the version
		// label lands in the screen's top-left corner.
		versionLabel.setPosition(-240f, -400f);
		versionLabel.setVisible(false);
		frontLayer.setPosition(240f, 400f);
		backLayer.setPosition(240f, 400f);
		// The start art goes below its siblings with order -1, and the login art above them with
		// order 1.
		backLayer.addChildOrdered(startButton, -1);
		backLayer.addChild(versionLabel);
		backLayer.addChildOrdered(loginButton, 1);

		// State 2 is set before buildMenu, just as onClick does when leaving state 1.
		state = 2;
		buildMenu();

		versionLabel.setVisible(true);

		Sequence startItemAnim;

		// The start art fades to full alpha over 0.6 s, then LogoStartListener runs.
		startItemAnim = new Sequence(new ShowAction(), new FadeTo(0.6f, 255),
				new CallbackAction(new LogoStartListener(this)));
		startButton.runAction(startItemAnim);
	}

	@Override
	public final boolean isPrepared() {
		return true;
	}

	@Override
	public final void onActionDown(Placement p) {
		super.onActionDown(p);
		// A press sends event 32768 only to the Button under the touch.
		if (state == 3 && SceneHelper.getScene().getActiveDialog() == null && SceneHelper.getScene().getInputBox() == null) {
			List<EffectNode> lst = frontLayer.getChildren();
			for (EffectNode t : lst) {
				if (t instanceof Button) {
					Button item = (Button) t;
					if (item.getBounds().contains(p.x, p.y))
						item.handleEvent(32768);
				}
			}
		}
	}

	@Override
	public final void onActionUp(Placement p) {
		super.onActionUp(p);

		if (state == 3 && SceneHelper.getScene().getActiveDialog() == null && SceneHelper.getScene().getInputBox() == null) {
			List<EffectNode> lst = frontLayer.getChildren();
			for (EffectNode t : lst) {
				if (t instanceof Button) {
					Button item = (Button) t;
					// A release sends event 32769 to every Button child, whether hit or not.
					item.handleEvent(32769);
				}
			}
		}
	}

	@Override
	public final void onClick(Placement p) {
		super.onClick(p);

		switch (state) {
			// A click in state 1 builds the menu. In state 3 it sends event 3 to the Button under
			// it, unless a dialog or input box is open.
			case 1:
				state = 2;
				buildMenu();
				break;

			case 3:
				if (SceneHelper.getScene().getActiveDialog() != null || SceneHelper.getScene().getInputBox() != null)
					return;
				List<EffectNode> lst = frontLayer.getChildren();
				for (EffectNode t : lst) {
					if (t instanceof Button) {
						Button item = (Button) t;
						if (item.getBounds().contains(p.x, p.y))
							item.handleEvent(3);
					}
				}
				break;

			default:
				break;
		}
	}

	@Override
	public final void paint(Graphics g) {

		backLayer.draw(g);
		frontLayer.draw(g);
		// An open input box dims everything drawn here with the black paint at alpha 150.
		if (SceneHelper.getScene().getInputBox() != null) {
			g.fillScreen(alphaPaint);
		}
	}

	@Override
	public final void reset() {}

	@Override
	public final void release() {
		// Drops the sprites made in init and returns state to 0, so init has to run again before
		// this screen is shown.
		ready = false;
		rightBanner = null;
		animating = false;
		startButton.dispose();
		loginButton.dispose();
		versionLabel.dispose();
		webButton.dispose();
		startButton = null;
		loginButton = null;
		versionLabel = null;
		webButton = null;
		state = 0;
		backLayer.removeAllChildren();
		frontLayer.removeAllChildren();
		// The stored actions are taken off the ActionManager so that none keeps running after
		// release.
		ActionManager.getInstance().removeAction(menuAnimation);
		ActionManager.getInstance().removeAction(flashAnimation);
		ActionManager.getInstance().removeAction(lightAnimation);
		menuAnimation = null;
		flashAnimation = null;
		lightAnimation = null;
	}
}
