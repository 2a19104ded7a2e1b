/*
 * Base for timed popups. update sets done and ready from the current frame, and draw paints that
 * frame.
 */
package com.galvoria.brave.bubble;

import engine.core.graphics.Graphics;

public abstract class Bubble {
   public boolean done;
   public int stepCount = 0;
   public int frame = 0;
   public long startTime = -1L;
   public int color = '\uff00';
   public boolean ready = false;


   public abstract void update();

   public abstract void draw(Graphics graphics);
}
