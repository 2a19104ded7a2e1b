/*
 * Holds one zone entry decoded from a byte array and mirrors it into a ZoneInfoView for drawing.
 * parse reads the fields in a fixed order and sets ready only when every read succeeds. copy
 * builds a fresh view from the same values. finish and start mark the entry active and zero its
 * timer.
 */
package com.galvoria.brave;

import engine.core.graphics.Graphics;

import com.mibetra.brave.ui.panel.ZoneInfoView;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public final class ZoneInfo {
   public int slot;
   public static int modeNone = 0;
   private String name;
   private String code;
   private int value;
   private int kind;
   private int type;
   private boolean active;
   private int timer;
   public static int modeActive = 1;
   ZoneInfoView view;
   private boolean ready;

   public ZoneInfo() {
      this.ready = false;
      this.view = new ZoneInfoView();
   }

   public static ZoneInfo parse(byte[] data) {
      ZoneInfo info = new ZoneInfo();
      ByteArrayInputStream bais = new ByteArrayInputStream(data);
      DataInputStream dis = new DataInputStream(bais);

      try {
         // The read order is a signed byte kind, then name and code as modified UTF-8 (each with a
         // two-byte length prefix), then a signed byte type, then a four-byte big-endian int
         // value.
         info.kind = dis.readByte();
         info.name = dis.readUTF();
         info.code = dis.readUTF();
         // two-character codes are shown with spacing between the characters
         if(info.code.length() == 2) {
            // Example: "AB" becomes "A  B", with two spaces between; codes of any other length are
            // kept as read.
            info.code = info.code.substring(0, 1) + "  " + info.code.substring(1, 2);
         }

         info.type = dis.readByte();
         info.value = dis.readInt();
         info.view.setData(info.type, info.code, info.name, info.value, info.kind);
         info.ready = true;
      } catch (IOException e) {
         // On a short or malformed array the entry is still returned, holding the fields read so
         // far, with setData never called and isLoaded() false.
         e.printStackTrace();
      }

      return info;
   }

   public static int defaultKind() {
      return 0;
   }

   public final ZoneInfo copy() {
      ZoneInfo destInfo = new ZoneInfo();
      destInfo.name = this.name;
      destInfo.code = this.code;
      destInfo.type = this.type;
      destInfo.kind = this.kind;
      destInfo.value = this.value;
      destInfo.type = this.type;
      // slot, active, timer and ready are not copied, so a copy starts with slot 0, inactive,
      // timer 0 and isLoaded() false.
      destInfo.view.setData(destInfo.type, this.code, this.name, this.value, this.kind);
      return destInfo;
   }

   public final void draw(Graphics graphics) {
      // The clip is reset to a fixed 480 by 800 area at the origin, replacing any clip the caller
      // set.
      graphics.setClip(0, 0, 480, 800);
      if(this.view != null) {
         this.view.draw(graphics);
      }

   }

   public final boolean isLoaded() {
      return this.ready;
   }

   public final void finish() {
      this.active = true;
      this.timer = 0;
   }

   /** What the battle calls when the entry's turn comes: the same as finish. */
   public final void start() {
      finish();
   }
}
