/*
 * Selects an area on the stage map by finding the slot whose id matches areaId in the owner's
 * stage definition. It marks that slot as passed if it is cleared and refreshes the owner's marker
 * states. Each neighbor of the slot that is known and not yet cleared is collected into the
 * owner's markerNodes. The marker animation restarts only when at least one neighbor was
 * collected. As a ProcessStep it always reports done.
 */
package com.mibetra.brave.gamefunction;

import com.galvoria.brave.StageSlot;

import java.util.Iterator;

final class AreaSelectStep implements ProcessStep
{
   final InstanceStageFunction owner;
   private int areaId;

   public AreaSelectStep(InstanceStageFunction owner, int areaId) {
      this.owner = owner;
      this.areaId = areaId;
   }

   @Override
   public final boolean execute() {
      // Cleared first, so an unknown areaId leaves markerNodes empty and skips restartMarkerAnimation.
      owner.markerNodes.clear();
      Iterator iterator = owner.stageDef.slots.iterator();

      StageSlot slot;
      // Linear search for the first slot with a matching id. When the iterator runs out, slot is
      // set to null so the block below is skipped.
      do {
         if(!iterator.hasNext()) {
            slot = null;
            break;
         }

         slot = (StageSlot)iterator.next();
      } while(slot.id != this.areaId);

      if(slot != null) {
         // The drawn passed state follows the cleared flag before the marker states refresh.
         slot.passed = slot.cleared;
         owner.refreshMarkerStates();
         int[] neighborIds = slot.neighbors;
         int count = neighborIds.length;
         int i = 0;

         // Only neighbors found in nodesById and not cleared become markers. For example,
         // neighbors {3, 4, 9} with 4 cleared and 9 unknown give markerNodes {3}.
         while(i < count) {
            int neighborId = neighborIds[i];
            StageSlot neighbor = (StageSlot)owner.nodesById.get(neighborId);
            if(neighbor != null && !neighbor.cleared) {
               owner.markerNodes.add(neighbor);
            }

            ++i;
         }
      }

      if(owner.markerNodes.size() > 0) {
         InstanceStageFunction.restartMarkerAnimation(owner);
      }

      return true;
   }

   @Override
   public final int getPriority() {
      // Ordering value -6 among the owner's process steps.
      return -6;
   }
}
