/*
 * Applies one server packet that syncs the local player and may switch the screen, reading its
 * fields in a fixed order. It raises the player's receiving flag and reads player data and a
 * header. Unless switching is suppressed, it then reads an instance id: zero returns to the main
 * screen and resumes any stored guide, while a nonzero id read during loading or relogin fills the
 * normal or elite stage set and loads the instance screen. The game view's paused segment is
 * released in every case.
 */
package com.galvoria.brave.handler;

import android.util.Log;

import com.mibetra.brave.gamefunction.GameFunction;
import com.mibetra.brave.gamefunction.InstanceStageFunction;
import com.mibetra.brave.gamefunction.ServerBreakFunction;
import com.galvoria.brave.GameView;
import com.galvoria.brave.a.chat.StageData;
import com.galvoria.brave.net.Packet;

final class FunctionSwitchTask implements Runnable {
    private final Packet packet;

    FunctionSwitchTask(Packet p) {
        this.packet = p;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            // Raised while the packet is applied, and lowered only after a run that throws no
            // exception.
            GameState.LocalPlayer.receiving = true;
            GameState.LocalPlayer.readFrom(this.packet);
            GameState.applyHeader(this.packet.readHeader());
            // When suppressed, no further fields are read, but the player is still marked loaded.
            if (!GameState.LocalPlayer.switchSuppressed) {
                int instanceId = this.packet.readInt();
                // Zero means no instance target: leave relogin (function 11) or the title for the
                // main screen, then resume any stored guide.
                if (instanceId == 0) {
                    if (GameFunction.getCurrentFunction().getFunctionId() == 11 || GameFunction.getCurrentFunction() == GameFunction.getLogo()) {
                        GameFunction.getRelogin();
                        ServerBreakFunction.switchToMain();
                    }
                    String content = TextRenderer.lookup(StageData.guideKey);
                    if (content != null) {
                        // A stored value that is not a number throws here, and the catch then
                        // skips the flag updates below.
                        int guideID = Integer.parseInt(content);
                        // Skipped when the stored guide is the instance screen itself or has no
                        // guide function.
                        if (guideID != GameFunction.getInstanceFunction().getFunctionId() && GameFunction.getCurGuideFunction(guideID) != null) {
                            // Visible only when the guide is one of the listed functions, such as
                            // the arena or the farm.
                            boolean visable = guideID == GameFunction.getRecruitFunction().getFunctionId() || guideID == GameFunction.getRecruitFunction().getFunctionId() || guideID == GameFunction.getArenaFunction().getFunctionId() || guideID == GameFunction.getHunt().getFunctionId() || guideID == GameFunction.getFarm().getFunctionId() || guideID == GameFunction.getEscortFunction().getFunctionId() || guideID == GameFunction.getExpBookFunction().getFunctionId();
                            GameFunction.getLoading().loadGuideFunction(GameFunction.getCurGuideFunction(guideID), visable);
                            Log.v("guide", "set to function:" + guideID);
                        }
                    }
                } else if (GameFunction.getCurrentFunction() == GameFunction.getLoading() || GameFunction.getCurrentFunction() == GameFunction.getRelogin()) {
                    // These five fields are read only on the loading or relogin screen; on any
                    // other screen they stay unread in the packet.
                    int emergencyType = this.packet.readInt();
                    long emergencyTime = this.packet.readLong();
                    int[] clearedStages = this.packet.readIntArray();
                    int[] extraStages = this.packet.readIntArray();
                    int selectedStage = this.packet.readInt();
                    // the high 16 bits of the instance id pick the stage group
                    if (GameState.LocalPlayer.normalStages.indexOf((instanceId >> 16) & 0xffff) != -1) {
                        GameState.LocalPlayer.normalStages.currentId = instanceId;
                        for (int stage : clearedStages) {
                            GameState.LocalPlayer.normalStages.setCleared(stage, true);
                        }
                        GameState.LocalPlayer.normalStages.extraIds = extraStages;
                        GameFunction.getInstanceFunction().setMode(0);
                    } else {
                        GameState.LocalPlayer.eliteStages.currentId = instanceId;
                        for (int stage : clearedStages) {
                            GameState.LocalPlayer.eliteStages.setCleared(stage, true);
                        }
                        GameState.LocalPlayer.eliteStages.extraIds = extraStages;
                        GameFunction.getInstanceFunction().setMode(1);
                    }
                    // An emergency is set only when both its type and its time are nonzero.
                    if (emergencyType != 0 && emergencyTime != 0L) {
                        GameFunction.getInstanceFunction();
                        InstanceStageFunction.setEmergency(emergencyType, emergencyTime);
                    }
                    GameFunction.getInstanceFunction().loadSelectedStage();
                    GameFunction.getInstanceFunction().setLevelIndex(selectedStage);
                    GameFunction.getLoading().loadFunction(GameFunction.getInstanceFunction());
                }
            }
            GameState.LocalPlayer.receiving = false;
            GameState.LocalPlayer.loaded = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even after an exception, so a failed packet still unpauses the view.
            GameView.instance.setPauseSegment(false);
        }
    }
}
