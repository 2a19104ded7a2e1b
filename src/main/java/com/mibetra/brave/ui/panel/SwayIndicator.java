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

	public SwayIndicator(String var1) {
		super(var1, "nan", DEFAULT_STYLE);
		this.dirty = false;
		this.hasOverlay = false;
		this.step = 0;
		this.speed = 0;
		// One pair per state name: the "nan_" image in slot 0 and the "nv_" image in slot 1.
		this.frames = new GameImage[stateNames.length][2];

		// A failed load is printed and leaves the remaining frames and the arrow null.
		try {
			for(int var3 = 0; var3 < stateNames.length; ++var3) {
                this.frames[var3][0] = GameImage.loadByName(LoongActivity.instance, "nan_" + stateNames[var3]);
                this.frames[var3][1] = GameImage.loadByName(LoongActivity.instance, "nv_" + stateNames[var3]);
            }

            this.arrow = GameImage.loadById(LoongActivity.instance, R.drawable.arrow_2);
		} catch (Exception var4) {
			var4.printStackTrace();
		}

		this.addListener(new ToggleListener(this));
	}

	// scales the image around its bottom centre and tints it with the given alpha
	private static GameImage scaleTinted(GameImage var0, float var1, int var2) {
		int var3 = var0.getWidth();
		int var4 = var0.getHeight();
		Bitmap var5 = Bitmap.createBitmap(var3, var4, Bitmap.Config.ARGB_8888);
		Graphics var6 = new Graphics(var5);
		var6.drawImage(var0, var3 / 2, var4, (int)((float)var3 * var1), (int)((float)var4 * var1), 33);
		// Alpha 0, as in keyframe 0, leaves the image untinted.
		if(var2 > 0) {
			Paint var7 = new Paint(Images.overlayPaint);
			var7.setAlpha(var2);
			var7.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
			var6.getCanvas().drawRect(0.0F, 0.0F, (float)var3, (float)var4, var7);
		}

		return GameImage.fromBitmap(var5);
	}

	final void updateLayout() {
		// selected must already be 0 to 2; at its initial -1 this indexing throws.
		this.imageA = this.frames[this.selected][0];
		this.imageB = this.frames[this.selected][1];
		this.updateFrames();
		int var1 = (this.getWidth() / 2);

		if(this.selected == 0) {
			this.baseX = var1 - 45;
			this.baseY = var1 + 72;
		} else if(this.selected == 1) {
			this.baseX = var1 - 28;
			this.baseY = var1 + 70;
		} else {
			this.baseX = var1 - 30;
			this.baseY = var1 + 63;
		}

		this.midX = (((this.imageA.getWidth() + this.imageB.getWidth()) / 2 + this.baseX - this.baseY) / 2);
	}

	private void updateFrames() {
		float[] var1 = keyframes[this.step];
		this.frontImage = scaleTinted(this.imageA, var1[0], (int)var1[1]);
		// The back image uses the mirrored keyframe, so as the front image shrinks and darkens,
		// the back image grows and brightens.
		float[] var2 = keyframes[keyframes.length - 1 - this.step];
		this.backImage = scaleTinted(this.imageB, var2[0], (int)var2[1]);
	}

	@Override
	public final void draw(Graphics var1) {
		int var2 = GameView.frameCounter;
		// Bits 1 to 4 of the frame counter give 0..15, so the arrow offset moves between 0 and 8
		// and changes every two frames; e.g. counter 6 gives |8 - 3| = 5.
		int var3 = Math.abs(8 - ((var2 & 30) >> 1));
		int var4 = keyframes.length;
		Packet var5;
		if(this.speed != 0) {
			// speed sets the direction. The packet is sent once per run: the step is clamped and
			// speed reset to 0, sending 0 at the last keyframe and 1 at the first.
			this.step += this.speed;
			if(this.step > var4 - 1) {
				this.step = var4 - 1;
				this.speed = 0;
				var5 = new Packet((byte)48, (byte)10);

				try {
					var5.write((byte)0);
				} catch (Exception var10) {
					var10.printStackTrace();
				}

				AudioManager.sendPacket(var5);
			} else if(this.step < 0) {
				this.step = 0;
				this.speed = 0;
				var5 = new Packet((byte)48, (byte)10);

				try {
					var5.write((byte)1);
				} catch (Exception var9) {
					var9.printStackTrace();
				}

				AudioManager.sendPacket(var5);
			} else {
				this.updateFrames();
			}
		}

		int var15 = this.getHeight();
		float[] var6 = keyframes[this.step];
		float[] var7 = keyframes[var4 - 1 - this.step];
		float var8 = (float)(-this.midX);
		int var16 = (int)(var6[2] * var8);
		int var17 = (int)((float)this.midX * var7[2]);
		// The paint alpha applies only to this widget and is set back to 255 afterwards, not to
		// any earlier value.
		if(this.alpha < 255) {
			var1.getPaint().setAlpha(this.alpha);
		}

		int var11;
		// In the first half of the steps the back image is drawn under the front image, with the
		// arrow transformed at the right; in the second half the order reverses and the arrow is
		// plain at the left.
		if(this.step < var4 / 2) {
			var11 = var17 + this.baseY;
			var1.drawImage(this.backImage, var11, var15, 33);
			var1.drawImageTransformed(this.arrow, this.getWidth() - 70 - var3, 240, 2, 3);
			var1.drawImage(this.frontImage, this.baseX + var16, var15, 33);
		} else {
			var1.drawImage(this.frontImage, this.baseX + var16, var15, 33);
			var1.drawImage(this.arrow, var3 + 70, 240, 3);
			var1.drawImage(this.backImage, this.baseY + var17, var15, 33);
		}

		if(this.alpha < 255) {
			var1.getPaint().setAlpha(255);
		}

	}

	@Override
	public final void setHint(String var1) {
		int var2 = 0;

		// An unknown hint falls back to index 0. Only the first call lays out; a later change
		// stores the index and sets offsetY2 without calling updateLayout.
		while(true) {
			if(var2 < stateNames.length) {
				if(!var1.equals(stateNames[var2])) {
					++var2;
					continue;
				}
			} else {
				var2 = 0;
			}

			if(this.selected < 0) {
				this.selected = var2;
				this.updateLayout();
			} else if(this.selected != var2) {
				this.selected = var2;
				this.offsetY2 = -20;
			}

			return;
		}
	}


}
