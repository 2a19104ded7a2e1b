/*
 * Holds an ordered list of units and finds the one that follows a given unit. The current unit
 * leads to the first item; any other unit leads to the item after the first one that shares its
 * unitType.
 */
package com.galvoria.brave;

import com.galvoria.brave.a.chat.AbstractUnit;

import java.util.Vector;

public final class ItemSequence {
   public AbstractUnit current = null;
   /**
    * -1 means no position, and hasCurrent reports false for it even when current is set.
    */
   public int position = -1;
   public Vector items = new Vector();
   public Vector history = new Vector();

   public final AbstractUnit next(AbstractUnit unit) {
      // Example: with items of unitType 1, 2 and 3, a unit of type 2 gives the type 3 item, while
      // a unit of type 3 (the last) or type 9 (absent) gives null; only the first match counts.
      if(unit == this.current && this.items.size() > 0) {
         return (AbstractUnit)this.items.elementAt(0);
      } else {
         for(int index = 0; index < this.items.size(); ++index) {
            if(((AbstractUnit)this.items.elementAt(index)).unitType == unit.unitType) {
               if(index < this.items.size() - 1) {
                  return (AbstractUnit)this.items.elementAt(index + 1);
               }
               break;
            }
         }

         return null;
      }
   }

   public final boolean hasCurrent() {
      return this.position != -1 && this.current != null;
   }
}
