/*
 * Queues full-screen notices for level-up (type 1), quest clear (type 2) and VIP level-up (type
 * 3), and shows them one at a time. Each queued IntPair holds the type in value and a state in
 * offset: 0 waiting, 1 showing, 2 finished. On each call, processPending acts on the first entry
 * in order: it removes a finished entry, stops at a showing one, or builds and starts the effect
 * for a waiting one. The end-of-action callbacks set offset to 2 and clear levelUpShowing, which
 * lets a later call advance.
 */
package com.galvoria.brave.handler;

import android.util.Log;

import bgn.gogohero.dk.R;

import com.mibetra.brave.gamefunction.GameFunction;
import com.mibetra.brave.engine.action.instant.CallbackAction;
import com.mibetra.brave.engine.action.instant.HideAction;
import com.mibetra.brave.graphics.action.instant.ShowAction;
import com.mibetra.brave.engine.action.Action;
import com.mibetra.brave.engine.action.interval.Delay;
import com.mibetra.brave.engine.action.timed.FadeTo;
import com.mibetra.brave.engine.action.timed.Spawn;
import com.mibetra.brave.engine.action.timed.ScaleTo;
import com.mibetra.brave.engine.action.interval.Sequence;
import com.mibetra.brave.graphics.layer.EffectLayer;
import com.mibetra.brave.graphics.node.EffectNode;
import com.mibetra.brave.engine.sprite.Sprite;
import com.mibetra.brave.engine.sprite.SpriteFactory;
import com.mibetra.brave.ui.panel.FlashButton;
import com.galvoria.brave.a.chat.TaskHolder;
import com.galvoria.home.GuideQueue;

import engine.core.platform.PlatformService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class LevelUpNotifier {
   /**
    * Package-visible so the callback classes can clear it when a notice ends; processPending sets
    * it while a notice is showing.
    */
   static boolean levelUpShowing = false;
   /**
    * IntPair entries in request order; every access that walks or changes it locks the list
    * itself.
    */
   private static List pending = new ArrayList();

   public static void requestQuestClear() {
      enqueue(2);
   }

   private static void enqueue(int type) {
      // A type that is already queued, showing, or finished but not yet removed is not added
      // again, so repeated requests give one notice.
      synchronized(pending) {
         if(findPending(type) == null) {
            // Starts in state 0, waiting.
            pending.add(new IntPair(type, (byte) 0));
         }

      }
   }

   public static boolean hasPending() {
      if(pending.size() > 0) {
         return true;
      } else {
         return false;
      }
   }

   public static boolean isShowing() {
      return levelUpShowing;
   }

   public static void processPending() {
      // Nothing happens while the queue is empty or the current screen does not allow notices;
      // entries stay queued for a later call.
      if(pending.size() != 0) {
         if(GameFunction.getCurrentFunction().allowNotify()) {
            synchronized(pending) {
               Iterator it = pending.iterator();

               while(it.hasNext()) {
                  IntPair entry = (IntPair)it.next();
                  // Only one entry is handled per call, and breaking right after the removal keeps
                  // the iterator from being used on the changed list.
                  if(entry.offset == 2) {
                     pending.remove(entry);
                     break;
                  }

                  if(entry.offset == 1) {
                     // A notice that is still showing blocks everything queued after it.
                     levelUpShowing = true;
                     break;
                  }

                  if(entry.offset != 0) {
                     continue;
                  }

                  switch(entry.value) {
                  case 1: {
                     // The three cases build the same effect: a background scaled to 9 and three
                     // spark sprites from one sprite source, all on one node at the origin; they
                     // differ in images, sound and callbacks.
                     EffectNode effect = new EffectNode();
                     effect.setPosition(0.0F, 0.0F);
                     Sprite background = Sprite.create(SpriteFactory.load("bg_levelup", false));
                     background.setScale(9.0F);
                     // Each of the four action chains on this node ends in a callback that removes
                     // the node and marks the type 1 entry finished, so whichever fires first
                     // closes the notice.
                     Sequence ringAction = new Sequence(new ScaleTo(0.12F, 1.45F, 2.5F), new ScaleTo(1.5F, 2.22F, 1.85F), new ScaleTo(0.2F, 40.0F, 0.01F), new CallbackAction(new LevelUpRingEnd(effect)));
                     SpriteFactory sparkSource = SpriteFactory.load("effect_levelup", false);
                     Sprite[] sparks = new Sprite[3];

                     for(int i = 0; i < 3; ++i) {
                        sparks[i] = Sprite.create(sparkSource);
                     }

                     // Only the first spark starts visible, small and half transparent; the other
                     // two chains hide their sprite and show it after a delay.
                     sparks[0].setScale(0.4F);
                     sparks[0].setAlpha(127);
                     Action[] sparkActions = new Action[]{new Sequence(new Spawn(new ScaleTo(0.15F, 1.6F, 1.6F), new FadeTo(0.15F, 255)), new ScaleTo(0.1F, 1.0F, 1.0F), new Delay(0.9F), new Spawn(new ScaleTo(0.17F, 2.7F, 2.7F), new FadeTo(0.17F, 0)), new Delay(0.5F), new CallbackAction(new LevelUpSparkEnd(effect))), new Sequence(new HideAction(), new Delay(1.0F), new ShowAction(), new Spawn(new ScaleTo(0.17F, 2.7F, 2.7F), new FadeTo(0.17F, 0)), new Delay(0.55F), new CallbackAction(new LevelUpGlowEnd(effect))), new Sequence(new HideAction(), new Delay(1.1F), new ShowAction(), new Spawn(new ScaleTo(0.17F, 2.7F, 2.7F), new FadeTo(0.17F, 0)), new Delay(0.6F), new CallbackAction(new LevelUpBurstEnd(effect)))};
                     background.runAction(ringAction);
                     effect.addChild(background);

                     for(int i = 0; i < 3; ++i) {
                        sparks[i].runAction(sparkActions[i]);
                     }

                     for(int i = 0; i < 3; ++i) {
                        // Children are added in the order background, then sparks 2, 1 and 0, so
                        // the first spark is added last.
                        effect.addChild(sparks[2 - i]);
                     }

                     EffectLayer.getInstance().add(effect);
                     PlatformService.getInstance().play(R.raw.levelup, 0);
                     break;
                  }
                  case 2: {
                     EffectNode effect = new EffectNode();
                     effect.setPosition(0.0F, 0.0F);
                     Sprite background = Sprite.create(SpriteFactory.load("bg_taskfin", false));
                     background.setScale(9.0F);
                     // The ring chain and the first spark chain end in callbacks that mark the
                     // type 2 entry finished; the other two chains end in page listeners.
                     Sequence ringAction = new Sequence(new ScaleTo(0.12F, 1.45F, 2.5F), new ScaleTo(1.5F, 2.22F, 1.85F), new ScaleTo(0.2F, 40.0F, 0.01F), new CallbackAction(new TaskFinishRingEnd(effect)));
                     SpriteFactory sparkSource = SpriteFactory.load("effect_taskfin", false);
                     Sprite[] sparks = new Sprite[3];

                     for(int i = 0; i < 3; ++i) {
                        sparks[i] = Sprite.create(sparkSource);
                     }

                     sparks[0].setScale(0.4F);
                     sparks[0].setAlpha(127);
                     Action[] sparkActions = new Action[]{new Sequence(new Spawn(new ScaleTo(0.15F, 1.6F, 1.6F), new FadeTo(0.15F, 255)), new ScaleTo(0.1F, 1.0F, 1.0F), new Delay(0.9F), new Spawn(new ScaleTo(0.17F, 2.7F, 2.7F), new FadeTo(0.17F, 0)), new Delay(0.5F), new CallbackAction(new TaskFinishSparkEnd(effect))), new Sequence(new HideAction(), new Delay(1.0F), new ShowAction(), new Spawn(new ScaleTo(0.17F, 2.7F, 2.7F), new FadeTo(0.17F, 0)), new Delay(0.55F), new CallbackAction(new PageCloseListener(effect))), new Sequence(new HideAction(), new Delay(1.1F), new ShowAction(), new Spawn(new ScaleTo(0.17F, 2.7F, 2.7F), new FadeTo(0.17F, 0)), new Delay(0.6F), new CallbackAction(new PageBackListener(effect)))};
                     background.runAction(ringAction);
                     effect.addChild(background);

                     for(int i = 0; i < 3; ++i) {
                        sparks[i].runAction(sparkActions[i]);
                     }

                     for(int i = 0; i < 3; ++i) {
                        effect.addChild(sparks[2 - i]);
                     }

                     EffectLayer.getInstance().add(effect);
                     PlatformService.getInstance().play(R.raw.questclear, 0);
                     break;
                  }
                  case 3: {
                     EffectNode effect = new EffectNode();
                     effect.setPosition(0.0F, 0.0F);
                     Sprite background = Sprite.create(SpriteFactory.load("bg_levelup", false));
                     background.setScale(9.0F);
                     // The ring chain here ends in a page listener, while the three spark chains
                     // use the VIP callbacks that mark the type 3 entry finished.
                     Sequence ringAction = new Sequence(new ScaleTo(0.12F, 1.45F, 2.5F), new ScaleTo(1.5F, 2.22F, 1.85F), new ScaleTo(0.2F, 40.0F, 0.01F), new CallbackAction(new PageCancelListener(effect)));
                     SpriteFactory sparkSource = SpriteFactory.load("effect_viplvup", false);
                     Sprite[] sparks = new Sprite[3];

                     for(int i = 0; i < 3; ++i) {
                        sparks[i] = Sprite.create(sparkSource);
                     }

                     sparks[0].setScale(0.4F);
                     sparks[0].setAlpha(127);
                     Action[] sparkActions = new Action[]{new Sequence(new Spawn(new ScaleTo(0.15F, 1.6F, 1.6F), new FadeTo(0.15F, 255)), new ScaleTo(0.1F, 1.0F, 1.0F), new Delay(0.9F), new Spawn(new ScaleTo(0.17F, 2.7F, 2.7F), new FadeTo(0.17F, 0)), new Delay(0.5F), new CallbackAction(new VipLevelUpRingEnd(effect))), new Sequence(new HideAction(), new Delay(1.0F), new ShowAction(), new Spawn(new ScaleTo(0.17F, 2.7F, 2.7F), new FadeTo(0.17F, 0)), new Delay(0.55F), new CallbackAction(new VipLevelUpSparkEnd(effect))), new Sequence(new HideAction(), new Delay(1.1F), new ShowAction(), new Spawn(new ScaleTo(0.17F, 2.7F, 2.7F), new FadeTo(0.17F, 0)), new Delay(0.6F), new CallbackAction(new VipLevelUpGlowEnd(effect)))};
                     background.runAction(ringAction);
                     effect.addChild(background);

                     for(int i = 0; i < 3; ++i) {
                        sparks[i].runAction(sparkActions[i]);
                     }

                     for(int i = 0; i < 3; ++i) {
                        effect.addChild(sparks[2 - i]);
                     }

                     EffectLayer.getInstance().add(effect);
                     PlatformService.getInstance().play(R.raw.levelup, 0);
                     break;
                  }
                  default:
                     break;
                  }

                  // Marked showing once its effect has started; a type other than 1 to 3 is marked
                  // the same way with no effect drawn.
                  entry.offset = 1;
                  break;
               }

               // Reached after every handled entry; an empty queue switches the guide queue on.
               if(pending.size() == 0) {
                  GuideQueue.active = true;
               }

               return;
            }
         }
      }
   }

   public static void requestVipLevelUp() {
      enqueue(3);
   }

   public static void requestLevelUp() {
      Log.d("levelup", "init now");
      enqueue(1);
   }

   /**
    * Public lookup with the same result as findPending: the first entry of that type, or null.
    */
   public static IntPair find(int type) {
      return findPending(type);
   }

   /** The notice of that type has closed: it leaves the queue on the next pass. */
   static void markFinished(int type) {
      IntPair p = findPending(type);
      if(p != null) {
         p.offset = 2;
      }

      levelUpShowing = false;
   }

   public static IntPair findPending(int type) {
      // Returns the first entry whose value equals the type, or null when none matches; the lock
      // is reentrant, so enqueue can call this while it holds the lock.
      synchronized(pending) {
         Iterator it = pending.iterator();

         IntPair entry;
         do {
            if(!it.hasNext()) {
               return null;
            }

            entry = (IntPair)it.next();
         } while(entry.value != type);

         return entry;
      }
   }

   public static void startTaskButtonFlash(TaskHolder quest) {
      String buttonName;
      // Type 1 quests flash the button_ltask overlay button; every other type flashes
      // button_mtask.
      if(quest.type == 1) {
         buttonName = "button_ltask";
      } else {
         buttonName = "button_mtask";
      }

      FlashButton button = (FlashButton)SceneHelper.getScene().overlay.findByName(buttonName);
      // Does nothing when the current scene's overlay has no button by that name.
      if(button != null) {
         button.startFlash();
      }

   }

   public static void stopTaskButtonFlash(TaskHolder quest) {
      String buttonName;
      // Picks the same button as startTaskButtonFlash, so a flash that was started can be stopped.
      if(quest.type == 1) {
         buttonName = "button_ltask";
      } else {
         buttonName = "button_mtask";
      }

      FlashButton button = (FlashButton)SceneHelper.getScene().overlay.findByName(buttonName);
      if(button != null) {
         button.stopFlash();
      }

   }
}
