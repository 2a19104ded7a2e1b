/*
 * Shows a modal help pop-up whose text comes from one of ten string-array resources. loadHelp
 * stores the chosen lines in the static helpLines and hands a new HelpScreen to the scene. The
 * constructor sizes a framed panel to the line count and shows the lines as one text block.
 */
package com.mibetra.brave.ui;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.panel.Button2;
import com.mibetra.brave.ui.panel.ImageView;
import com.mibetra.brave.ui.panel.Images;
import com.mibetra.brave.ui.panel.Panel;
import com.mibetra.brave.base.geom.Rect2;
import com.galvoria.brave.handler.SceneHelper;

import engine.core.graphics.NinePatch;

public final class HelpScreen extends PanelScreen {

	/**
	 * Shared between loadHelp and the constructor, so helpLines must be set before a HelpScreen is
	 * built.
	 */
	public static String helpLines[];
	
    public static void loadHelp(byte helpType) {
      // A helpType outside 0 to 9 keeps the lines from the previous call but still opens a screen.
      switch(helpType)
      {
      case 0:
    	  helpLines = com.galvoria.brave.LoongActivity.instance.getResources().getStringArray(R.array.help0);
          break;
      case 1:
    	  helpLines = com.galvoria.brave.LoongActivity.instance.getResources().getStringArray(R.array.help1);
          break;
      case 2:
    	  helpLines = com.galvoria.brave.LoongActivity.instance.getResources().getStringArray(R.array.help2);
          break;
      case 3:
    	  helpLines = com.galvoria.brave.LoongActivity.instance.getResources().getStringArray(R.array.help3);
          break;
      case 4:
    	  helpLines = com.galvoria.brave.LoongActivity.instance.getResources().getStringArray(R.array.help4);
          break;
      case 5:
    	  helpLines = com.galvoria.brave.LoongActivity.instance.getResources().getStringArray(R.array.help5);
          break;
      case 6:
    	  helpLines = com.galvoria.brave.LoongActivity.instance.getResources().getStringArray(R.array.help6);
          break;
      case 7:
    	  helpLines = com.galvoria.brave.LoongActivity.instance.getResources().getStringArray(R.array.help7);
          break;
      case 8:
    	  helpLines = com.galvoria.brave.LoongActivity.instance.getResources().getStringArray(R.array.help8);
          break;
      case 9:
    	  helpLines = com.galvoria.brave.LoongActivity.instance.getResources().getStringArray(R.array.help9);
          break;
      }
      SceneHelper.getScene().showScreen(new HelpScreen());
    }
    
    public HelpScreen()
    {
        setFlags(DEFAULT_STYLE);
        setBounds(new Rect2(0, 0, 480, 800));
        modal = true;
        createOverlay();
        Panel pRoot = new Panel();
        pRoot.setFlags(DEFAULT_STYLE);
        pRoot.setBounds(new Rect2(0, 0, 480, 800));
        int ht = 300;
        // The base 300 px covers five lines, plus 20 px per extra line: 8 lines give 360 px,
        // placed at y 220 to centre it in 800.
        if(helpLines.length > 5)
            ht += (helpLines.length - 5) * 20;
        int y = (800 - ht) / 2;
        NinePatch patch = new NinePatch(Images.panelFrame.getImage(), 447, ht);
        patch.setInsets(30, 30, 30, 30);
        pRoot.add(new ImageView(patch.build()), new Rect2(16, y, 447, ht));
        // Any code 3 reaching the root closes the screen; a modal root takes the taps that miss
        // its widgets.
        pRoot.setModal();
        pRoot.addListener(new HelpCloseListener(this));
        String text = "";
        for(int i = 0; i < helpLines.length; i++) {
          // Each line, the last one included, ends with a newline.
          text = (new StringBuilder(String.valueOf(text))).append(helpLines[i]).append("\n").toString();
        }

        // The text box sits 10 px inside the frame on every side.
        pRoot.add(new Button2(text), new Rect2(26, y + 10, 427, ht - 20));
        setRoot(pRoot);
    }
    
}
