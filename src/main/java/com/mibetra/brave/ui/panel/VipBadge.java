/*
 * Badge that draws a "VIP" image followed by the level digits parsed from its text. Each digit is
 * cut from a strip image, and the text "-1" hides the content. drawOverlay paints a filled rounded
 * rectangle with a border, and the attached VipBadgeListener opens the VIP panel on tap.
 */
package com.mibetra.brave.ui.panel;

import bgn.gogohero.dk.R;
import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;
import com.galvoria.brave.LoongActivity;

import java.io.IOException;

public final class VipBadge extends Widget {
	private GameImage vipText;
	private GameImage vipNumber;

	public VipBadge(String text) {
		this.text = text;
		this.setFlags(FLAG_CUSTOM_BACKGROUND);
		// The same value is used as the fill colour in drawOverlay.
		this.rotation = 9921340;
		this.scrollX = 16777215;

		try {
			if (false) {
				throw (IOException) null;
			}
            this.vipText = GameImage.loadById(LoongActivity.instance, R.drawable.vip_text);
            this.vipNumber = GameImage.loadById(LoongActivity.instance, R.drawable.vip_number);
		} catch (IOException e) {
			;
		}

		this.addListener(new VipBadgeListener(this));
	}

	@Override
	public final void draw(Graphics g) {
		// The text "-1" suppresses both images, leaving only what drawOverlay paints.
		if(!this.getText().equals("-1")) {
			int x = this.getX() + 50;
			g.drawImage(this.vipText, x, this.getY() + (this.getHeight() - this.vipText.getHeight()) / 2);
			int level = 0;

			try {
				// Non-numeric text leaves level at 0, so a single "0" digit is drawn.
				level = Integer.parseInt(this.getText());
			} catch (NumberFormatException e) {
				;
			}

			String levelText = String.valueOf(level);
			x = x + this.vipText.getWidth() + 3;
			char[] digits = levelText.toCharArray();
			int digitCount = digits.length;

			// each digit is a 24px wide cell of the number strip
			for(int i = 0; i < digitCount; ++i) {
				char digit = digits[i];
				// For "12" the source cells start at x 24 and 48, each 24px wide and the full
				// strip height, and the destination x advances 24px per digit.
				int cellX = Integer.parseInt(String.valueOf(digit)) * 24;
				g.drawRegion(this.vipNumber, cellX, 24, this.vipNumber.getHeight(), 0, x, (this.getHeight() - this.vipNumber.getHeight()) / 2 + this.getY(), 20);
				x += 24;
			}

		}
	}

	@Override
	public final void drawOverlay(Graphics g) {
        g.setColor(9921340);
        g.fillRoundRect(this.getX(), this.getY(), this.getWidth() - 1, this.getHeight() - 1, 2, 2);
        // Fills first and then outlines, both using the same bounds shrunk by one pixel.
        g.setColor(-16777216);
        g.drawRoundRect(this.getX(), this.getY(), this.getWidth() - 1, this.getHeight() - 1, 2, 2);
	}
}
