/*
 * Manages the selection overlay of a PetPanel. Event type 32768 adds a full-size pet_selected
 * image named mem_seled_img when a pet is set, and types 2, 10 and 32769 remove children with that
 * name. Every event returns false.
 */
package com.mibetra.brave.ui.panel;

import engine.core.graphics.GameImage;
import com.mibetra.brave.base.geom.Rect2;
import com.galvoria.brave.LoongActivity;

final class PetPanelListener implements EventHandler {
    final PetPanel owner;

    PetPanelListener(PetPanel panel) {
        this.owner = panel;
    }

    @Override
    public final boolean onEvent(UiEvent event) {
        switch (event.type) {
            case 2:
            case 10:
            case 32769:
                for (int i = 0; i < this.owner.children.size(); i++) {
                    Widget widget = ((Widget) this.owner.children.get(i));

                    if (widget.getName().equals("mem_seled_img")) {
                        this.owner.remove(widget);
                        // Resetting the index after a removal continues the scan over the shifted
                        // child list, instead of skipping the element that moved into the removed
                        // slot.
                        i = 0;
                    }
                }

                return false;

            case 32768:
                if (this.owner.pet != null) {
                    ImageView imgPanel = new ImageView(
                            GameImage.fromAsset(LoongActivity.instance, "pet_selected")
                    );

                    imgPanel.setName("mem_seled_img");
                    imgPanel.setBounds(new Rect2(0, 0, this.owner.bounds.width, this.owner.bounds.height));
                    this.owner.add(imgPanel);
                }

                return false;

            default:
                return false;
        }
    }
}
