/*
 * Animated widget that shows two images for one of three states and swings them past each other.
 * One image comes from the "nan_" set and one from the "nv_" set. setHint picks the state by
 * matching stateNames, and its first call runs updateLayout, which picks the image pair and
 * computes positions. draw moves step through keyframes by speed each frame, rebuilding the scaled
 * and tinted images through updateFrames. When step reaches either end it stops and sends a Packet
 * (48, 10) carrying 0 at the last step or 1 at the first. updateLayout needs selected set, so
 * setHint must run before the first draw.
 */
package com.mibetra.brave.ui.panel;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import bgn.gogohero.dk.R;
import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;
import com.galvoria.brave.GameView;
import com.galvoria.brave.LoongActivity;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.net.Packet;

public final class SwayIndicator extends Widget {
	private static final String[] stateNames = new String[] {
		"sh",
		"kz",
		"fs"
	};
	int offsetY2 = 0;
	int alpha = 255;
	/**
	 * Stays at -1 until the first setHint call, which is the only place updateLayout runs from
	 * this class.
	 */
	private int selected = -1;
	int step;
	int speed;
	GameImage imageA;
	GameImage imageB;
	int baseX;
	int baseY;
	int midX;
	private GameImage frontImage;
	private GameImage backImage;
	private GameImage[][] frames;
	private GameImage arrow;
	// per animation step: scale, tint alpha, horizontal offset factor
	static final float[][] keyframes = new float[][] {
		{1.0F, 0.0F, 0.0F},
		{0.995F, 10.0F, 0.2F},
		{0.99F, 20.0F, 0.4F},
		{0.985F, 30.0F, 0.6F},
		{0.98F, 40.0F, 0.8F},
		{0.975F, 50.0F, 1.0F},
		{0.97F, 60.0F, 0.8F},
		{0.965F, 70.0F, 0.6F},
		{0.96F, 80.0F, 0.4F},
		{0.955F, 90.0F, 0.2F},
		{0.95F, 100.0F, 0.0F}
	};

	public SwayIndicator(String name) {
		super(name, "nan", DEFAULT_STYLE);
		this.dirty = false;
		this.hasOverlay = false;
		this.step = 0;
		this.speed = 0;
		// Row i holds the "nan_" image in column 0 and the "nv_" image in column 1 for
		// stateNames[i].
		this.frames = new GameImage[stateNames.length][2];

		try {
			for(int i = 0; i < stateNames.length; ++i) {
                this.frames[i][0] = GameImage.loadByName(LoongActivity.instance, "nan_" + stateNames[i]);
                this.frames[i][1] = GameImage.loadByName(LoongActivity.instance, "nv_" + stateNames[i]);
            }

            this.arrow = GameImage.loadById(LoongActivity.instance, R.drawable.arrow_2);
		} catch (Exception e) {
			// A failed load is only printed, so any frames not yet assigned stay null.
			e.printStackTrace();
		}

		this.addListener(new ToggleListener(this));
	}

	// scales the image around its bottom centre and tints it with the given alpha
	private static GameImage scaleTinted(GameImage image, float scale, int tintAlpha) {
		int width = image.getWidth();
		int height = image.getHeight();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Graphics g = new Graphics(bitmap);
		// The bitmap keeps the original size and the image is drawn smaller inside it, e.g. a
		// 200x300 image at scale 0.95 is drawn at 190x285.
		g.drawImage(image, width / 2, height, (int)(width * scale), (int)(height * scale), 33);
		// Step 0 of keyframes has tint 0, so that step yields a plain copy with no overlay.
		if(tintAlpha > 0) {
			Paint paint = new Paint(Images.overlayPaint);
			paint.setAlpha(tintAlpha);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
			g.getCanvas().drawRect(0.0F, 0.0F, width, height, paint);
		}

		return GameImage.fromBitmap(bitmap);
	}

	final void updateLayout() {
		this.imageA = this.frames[this.selected][0];
		this.imageB = this.frames[this.selected][1];
		this.updateFrames();
		int halfWidth = (this.getWidth() / 2);

		if(this.selected == 0) {
			this.baseX = halfWidth - 45;
			this.baseY = halfWidth + 72;
		} else if(this.selected == 1) {
			this.baseX = halfWidth - 28;
			this.baseY = halfWidth + 70;
		} else {
			this.baseX = halfWidth - 30;
			this.baseY = halfWidth + 63;
		}

		// Worked example for state 0 with a widget width of 480 and image widths 100 and 120:
		// baseX 195, baseY 312, so midX = (110 + 195 - 312) / 2 = -3 after integer truncation.
		this.midX = (((this.imageA.getWidth() + this.imageB.getWidth()) / 2 + this.baseX - this.baseY) / 2);
	}

	private void updateFrames() {
		float[] frontKey = keyframes[this.step];
		this.frontImage = scaleTinted(this.imageA, frontKey[0], (int)frontKey[1]);
		// The back image reads the mirrored keyframe, so one image shrinks and darkens while the
		// other recovers. At step 3 the front uses scale 0.985 and tint 30, and the back uses
		// keyframes[7], with scale 0.965 and tint 70.
		float[] backKey = keyframes[keyframes.length - 1 - this.step];
		this.backImage = scaleTinted(this.imageB, backKey[0], (int)backKey[1]);
	}

	@Override
	public final void draw(Graphics g) {
		int frame = GameView.frameCounter;
		// frame & 30 keeps values 0..30 in steps of 2, and the shift gives 0..15, so the offset
		// bounces between 0 and 8. For frame 6: 6 & 30 = 6, 6 >> 1 = 3, and |8 - 3| = 5.
		int arrowOffset = Math.abs(8 - ((frame & 30) >> 1));
		int stepCount = keyframes.length;
		Packet packet;
		if(this.speed != 0) {
			this.step += this.speed;
			// Clamping ends the motion, but the images built on the previous frame are kept,
			// because updateFrames only runs in the else branch.
			if(this.step > stepCount - 1) {
				this.step = stepCount - 1;
				this.speed = 0;
				packet = new Packet((byte)48, (byte)10);

				try {
					packet.write(0);
				} catch (Exception e) {
					e.printStackTrace();
				}

				AudioManager.sendPacket(packet);
			} else if(this.step < 0) {
				this.step = 0;
				this.speed = 0;
				packet = new Packet((byte)48, (byte)10);

				try {
					packet.write(1);
				} catch (Exception e) {
					e.printStackTrace();
				}

				AudioManager.sendPacket(packet);
			} else {
				this.updateFrames();
			}
		}

		int bottomY = this.getHeight();
		float[] frontKey = keyframes[this.step];
		float[] backKey = keyframes[stepCount - 1 - this.step];
		float negMidX = -this.midX;
		// The front image shifts by -midX and the back by +midX, scaled by the third keyframe
		// value, which peaks at step 5. With midX 40 at step 5, the offsets are -40 and +40.
		int frontOffsetX = (int)(frontKey[2] * negMidX);
		int backOffsetX = (int)(this.midX * backKey[2]);
		// The alpha is set on the shared paint and reset to 255 after drawing, so other drawing is
		// not faded.
		if(this.alpha < 255) {
			g.getPaint().setAlpha(this.alpha);
		}

		// stepCount / 2 is 5, so for steps 0..4 the back image is drawn first and the front image
		// ends on top. From step 5 the order flips. The arrow sits between the two images:
		// transformed near the right edge in the first half, plain at x 70 plus the bounce in the
		// second.
		if(this.step < stepCount / 2) {
			g.drawImage(this.backImage, backOffsetX + this.baseY, bottomY, 33);
			g.drawImageTransformed(this.arrow, this.getWidth() - 70 - arrowOffset, 240, 2, 3);
			g.drawImage(this.frontImage, this.baseX + frontOffsetX, bottomY, 33);
		} else {
			g.drawImage(this.frontImage, this.baseX + frontOffsetX, bottomY, 33);
			g.drawImage(this.arrow, arrowOffset + 70, 240, 3);
			g.drawImage(this.backImage, this.baseY + backOffsetX, bottomY, 33);
		}

		if(this.alpha < 255) {
			g.getPaint().setAlpha(255);
		}

	}

	@Override
	public final void setHint(String hint) {
		// The search runs over stateNames, and a hint that matches none falls back to index 0.
		// Later calls with a different state only change selected and set offsetY2 to -20, without
		// rerunning updateLayout.
		int index = 0;

		while(true) {
			if(index < stateNames.length) {
				if(!hint.equals(stateNames[index])) {
					++index;
					continue;
				}
			} else {
				index = 0;
			}

			if(this.selected < 0) {
				this.selected = index;
				this.updateLayout();
			} else if(this.selected != index) {
				this.selected = index;
				this.offsetY2 = -20;
			}

			return;
		}
	}


}
