/*
 * Panel showing the privileges of one VIP level. The constructor maps each record's kind to its
 * label, starts at the local player's level (or 1 for level 0), and builds the title and
 * description buttons. updateText splits that level's label on '|' into lines. nextLevel and
 * previousLevel keep the level within 1..9 and refresh the text.
 */
package com.mibetra.brave.ui.panel;

import android.util.SparseArray;

import engine.core.graphics.TextPaint;
import com.mibetra.brave.base.geom.Rect2;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.RecordInfo;

import java.util.HashMap;

public final class VipPrivilegePanel extends Panel {
	Button2 title;
	Button2 description;
	public byte vipLevel;
	private HashMap itemNames;

	public VipPrivilegePanel() {
		this.cachedWidth = 427;
		this.cachedHeight = 480;
		this.itemNames = new HashMap();
		SparseArray records = GameState.records;
		if(GameState.LocalPlayer.vipLevel == 0) {
			this.vipLevel = 1;
		} else {
			this.vipLevel = GameState.LocalPlayer.vipLevel;
		}

		RecordInfo record;
		// SparseArray.get reads by key, so only keys 1 to size()-1 are visited. A later record
		// with the same kind overwrites the earlier label.
		for(int i = 1; i < records.size(); ++i) {
			record = (RecordInfo)records.get(i);
			this.itemNames.put(Byte.valueOf((byte)record.kind), record.label);
		}

		this.title = new Button2("");
		this.title.setScrollX(16776960);
		this.title.setFocusFont(new TextPaint(null, 30));
		this.description = new Button2("");
		this.description.setFocusFont(new TextPaint(null, 20));
		this.description.setScrollX(-1);
		this.updateText();
		this.addChild(this.title, new Rect2(112, 16, 427, 40));
		this.addChild(this.description, new Rect2(5, -105, 427, 600));
		this.layout();
	}

	private void updateText() {
		this.title.setText(new StringBuilder("VIP").append(this.vipLevel).append("特权").toString());
		// privileges are stored as one '|'-separated string per level
        String[] privileges = ((String)this.itemNames.get(this.vipLevel)).split("[|]");
		StringBuffer text = new StringBuffer();

		for(int i = 0; i < privileges.length; ++i) {
			text.append(privileges[i]);
			if(i != privileges.length - 1) {
				text.append("\n");
			}
		}

		this.description.setText(text.toString());
	}

	public final void nextLevel() {
		// The upper limit is 9 and the lower limit in previousLevel is 1. The text is refreshed
		// even when the level is already at a limit.
		if(this.vipLevel < 9) {
			++this.vipLevel;
		}

		this.updateText();
	}

	public final void previousLevel() {
		if(this.vipLevel > 1) {
			--this.vipLevel;
		}

		this.updateText();
	}
}
