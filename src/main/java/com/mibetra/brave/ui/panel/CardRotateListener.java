/*
 * On each event of type 12, steps the dialog's two angles one degree in opposite directions and
 * applies them to the left and right card images.
 */
package com.mibetra.brave.ui.panel;

final class CardRotateListener implements EventHandler {

    final CardDialog owner;

    CardRotateListener(CardDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public final boolean onEvent(UiEvent event) {
        if (event.type == 12) {
            // The bound is checked before stepping, so the angles reach -361 and 361 before
            // resetting; for example, at -361 the next event sets -1.
            if (this.owner.angleBackward < -360) {
                this.owner.angleBackward = -1;
            } else {
                this.owner.angleBackward--;
            }
            if (this.owner.angleForward > 360) {
                this.owner.angleForward = 1;
            } else {
                this.owner.angleForward++;
            }


            this.owner.leftCard.setRotation(this.owner.angleBackward);
            this.owner.rightCard.setRotation(this.owner.angleForward);
        }
        return true;
    }

}
