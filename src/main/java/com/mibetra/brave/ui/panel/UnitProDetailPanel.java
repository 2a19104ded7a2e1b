/*
 * Full-screen panel that shows an AbstractUnit's portrait, stars, names, core stats, a two-column
 * stat grid, a progress ratio and a description. setUnit stores the unit, loads its "half_"
 * portrait from Images.packLoader, and picks the nickname and description either from the Actor or
 * from the player strings. draw renders nothing until a unit is set. The panel draws its own
 * content first and then its children: a 480x800 "returnBag" button handled by
 * UnitDetailClickListener and a help button handled by ReturnBagListener.
 */
package com.mibetra.brave.ui.panel;

import bgn.gogohero.dk.R;
import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;
import engine.core.graphics.TextPaint;
import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.gamefunction.GameFunction;
import com.galvoria.text.Label;
import com.galvoria.brave.LoongActivity;
import com.galvoria.brave.a.chat.AbstractUnit;
import com.galvoria.brave.a.chat.Actor;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.TextRenderer;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class UnitProDetailPanel extends Panel {
	// stat ids of the two-column property grid, in the order of proShowTexts
	private static final byte[] propertyIds = new byte[] {
		4,
		32,
		5,
		8,
		7,
		10,
		11,
		15,
		12,
		16,
		17,
		14
	};
	/**
	 * Loaded once when the class is initialised, so LoongActivity.instance must exist by then.
	 * draw reads one entry per propertyIds element, so the array needs at least 12 entries.
	 */
	public static final String[] proShowTexts = LoongActivity.instance.getResources().getStringArray(
		R.array.UnitProDetail_ProShowText);
	private AbstractUnit unit;
	private GameImage halfImage;
	private Label bodyText;
	private String descriptionText = null;
	private String nicknameText = null;
	private GameImage frameBg = null;
	private GameImage barBg = null;
	private GameImage starImage = null;
	private Button returnPanel = new Button("returnBag", "");

	public UnitProDetailPanel() {
		this.frameBg = GameImage.loadByName(LoongActivity.instance, "unitpro_bg");
		this.barBg = GameImage.loadByName(LoongActivity.instance, "unitpro_bar");
		this.starImage = GameImage.loadByName(LoongActivity.instance, "star");
		this.returnPanel.removeFlag(FLAG_FOCUSABLE);
		// Covers 480x800 from the panel origin, so a tap anywhere there reaches
		// UnitDetailClickListener.
		this.returnPanel.setBounds(new Rect2(0, 0, 480, 800));
		this.returnPanel.addListener(new UnitDetailClickListener(this));
		this.addChild(this.returnPanel);
		Button pop = new Button("", "");
        pop.setText(Images.labelShow);
        pop.addListener(new ReturnBagListener(this, pop));
		this.addChild(pop, GameFunction.helpRect_LB);
		this.removeFlag(FLAG_MODAL);
		this.removeFlag(FLAG_FOCUSABLE);
		this.fontFocus = TextPaint.ofSize(18);
	}

	@Override
	public final void draw(Graphics g) {
		if(this.unit != null) {
			// With a parent, the parent's content is redrawn clipped to this panel's rectangle as
			// the background. Otherwise the rectangle is filled with the current colour.
			if(this.parent != null) {
				this.parent.drawClipped(g, new Rect2(this.getX(), this.getY(), this.getWidth(), this.getHeight()));
			} else {
				g.fillRect(this.getX(), this.getY(), this.getWidth(), this.getHeight());
			}

			g.setFont(AudioManager.normalFont);
			g.drawImage(this.frameBg, 16, 62);
			if(this.halfImage != null) {
				g.drawImage(this.halfImage, 153, 360, 33);
				g.drawImage(this.barBg, 153, 360, 33);
				int starCount = this.unit.petId;
				// Stars are centred on the bar, 25px apart. With a bar 200px wide and petId 3,
				// starX = (200 - 75) / 2 + 60 = 122, so stars land at 122, 147 and 172.
				int starX = ((this.barBg.getWidth() - starCount * 25) / 2) + 60;

				for(int i = 0; i < starCount; ++i) {
					g.drawImage(this.starImage, starX + i * 25, 358, 36);
				}
			}

			if(this.nicknameText != null) {
				TextRenderer.drawText(g, this.nicknameText, 294, 122, 16777215, 0);
			}

			TextRenderer.drawText(g, this.unit.unitName, 294, 152, TextRenderer.levelColor(this.unit.petId), 0);
			TextRenderer.drawText(g, this.unit.imageSuffix, 294, 182, 11491656, 0);
			// Level and stats 4, 1 and 3 are stacked 30px apart at y 211, 241, 271 and 301.
			long[] stats = new long[]{this.unit.level, this.unit.getStat((byte) 4), this.unit.getStat((byte) 1), this.unit.getStat((byte) 3)};
			int statY = 211;

			for(int i = 0; i < stats.length; ++i) {
				TextRenderer.drawText(g, String.valueOf(stats[i]), 294, statY, 16776960, 0);
				statY += 30;
			}

			TextRenderer.drawText(g, this.unit.displayName, 77, 370, 12133919, 0);
			g.setFont(this.fontFocus);
			// A new Label is built on each draw from the unit's current tooltip.
			this.bodyText = new Label(this.unit.tooltip, 220, 60, TextPaint.ofSize(18));
			this.bodyText.draw(g, 177, 370, 0);
			int rowY = 428;
			g.setFont(AudioManager.smallFont);

			int columnX;
			// Even indices go in the left column and odd ones 178px to the right, and the row
			// moves down 22px after each odd index. The 12 ids make 6 rows, leaving rowY at 428 +
			// 6 * 22 = 560.
			for(int i = 0; i < propertyIds.length; ++i) {
				columnX = i % 2 * 178;
				TextRenderer.drawText(g, proShowTexts[i], 91 + columnX, rowY, 16777215, 0);
				if(this.unit != null) {
					TextRenderer.drawText(g, String.valueOf(this.unit.getStat(propertyIds[i])), 161 + columnX, rowY, 16777215, 0);
				}

				if((i + 1) % 2 == 0) {
					rowY += 22;
				}
			}

			rowY += 13;
			String progressText = String.valueOf(new StringBuilder(String.valueOf(this.unit.spawnTime)).append(" / ").append(this.unit.expireTime).append("  "));
			// For 30 and 120 the line reads "30 / 120  25%". With expireTime 0 the double division
			// gives infinity or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
			double percent = this.unit.spawnTime * 100D / this.unit.expireTime;
			TextRenderer.drawText(g, progressText + (int)percent + "%", 161, rowY, 16777215, 0);
			rowY += 40;
			if(this.descriptionText != null) {
				this.bodyText = new Label(this.descriptionText, 350, 60, TextPaint.ofSize(18));
				this.bodyText.draw(g, 70, rowY, 0xffffff, 0);
			}

			// Children are drawn last, so the buttons appear on top of the unit details.
			super.draw(g);
			g.setFont(AudioManager.normalFont);
		}
	}

	public final void setUnit(AbstractUnit unit) {
		// A null unit is ignored, leaving the previous unit and texts in place.
		if(unit != null) {
			this.unit = unit;
			String imageName = "half_" + unit.getImageId();

			// If loading fails, the error is printed and halfImage is cleared.
			try {
				this.halfImage = GameImage.readFrom(new ByteArrayInputStream(Images.packLoader.readBytes(imageName)));
			} catch (Exception e) {
				e.printStackTrace();
				this.halfImage = null;
			}

			// Units whose getCurrentImage() is above 0 are cast to Actor for their own nickname
			// and description. All others get the generic player strings.
			if(unit.getCurrentImage() > 0) {
				Actor actor = (Actor)unit;
				this.nicknameText = actor.nickname;
				this.descriptionText = actor.description;
			} else {
				this.nicknameText = AudioManager.getString(R.string.player_nickname, new String[0]);
				this.descriptionText = AudioManager.getString(R.string.player_desc, new String[0]);
			}

		}
	}

	@Override
	public final void load(DataInputStream in) {
		// Reading is left entirely to the Panel stream loader.
		super.loadFromStream(in);
	}
}
