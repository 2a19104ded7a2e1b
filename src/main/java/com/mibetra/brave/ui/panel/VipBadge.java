package com.mibetra.brave.ui.panel;

import bgn.gogohero.dk.R;
import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;
import com.galvoria.brave.LoongActivity;

import java.io.IOException;

public final class VipBadge extends Widget {
	private GameImage vipText;
	private GameImage vipNumber;

	public VipBadge(String var1) {
		this.text = var1;
		this.setFlags(FLAG_CUSTOM_BACKGROUND);
		this.rotation = 9921340;
		this.scrollX = 16777215;

		try {
			// An IOException is ignored and leaves the image null.
			if (false) {
				throw (IOException) null;
			}
            this.vipText = GameImage.loadById(LoongActivity.instance, R.drawable.vip_text);
            this.vipNumber = GameImage.loadById(LoongActivity.instance, R.drawable.vip_number);
		} catch (IOException var5) {
			;
		}

		this.addListener(new VipBadgeListener(this));
	}

	@Override
	public final void draw(Graphics var1) {
		// Text "-1" hides the label and digits.
		if(!this.getText().equals("-1")) {
			int var2 = this.getX() + 50;
			var1.drawImage(this.vipText, var2, this.getY() + (this.getHeight() - this.vipText.getHeight()) / 2);
			int var3 = 0;

			// Text that does not parse is shown as 0.
			try {
				var3 = Integer.parseInt(this.getText());
			} catch (NumberFormatException var8) {
				;
			}

			String var4 = String.valueOf(var3);
			// Digits start 3 px after the label image.
			var2 = var2 + this.vipText.getWidth() + 3;
			char[] var5 = var4.toCharArray();
			int var6 = var5.length;

			// each digit is a 24px wide cell of the number strip
			for(int var7 = 0; var7 < var6; ++var7) {
				char var9 = var5[var7];
				// The digit value picks the source cell; e.g. "12" copies cells at x 24 and 48 and
				// draws them 24 px apart.
				var3 = Integer.parseInt(String.valueOf(var9)) * 24;
				var1.drawRegion(this.vipNumber, var3, 24, this.vipNumber.getHeight(), 0, var2, (this.getHeight() - this.vipNumber.getHeight()) / 2 + this.getY(), 20);
				var2 += 24;
			}

		}
	}

	@Override
	public final void drawOverlay(Graphics var1) {
        var1.setColor(9921340);
        var1.fillRoundRect(this.getX(), this.getY(), this.getWidth() - 1, this.getHeight() - 1, 2, 2);
        var1.setColor(-16777216);
        var1.drawRoundRect(this.getX(), this.getY(), this.getWidth() - 1, this.getHeight() - 1, 2, 2);
	}
}
