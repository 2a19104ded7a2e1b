/*
 * Shows one pet or hero portrait card. The constructor sets up a hidden panel and, unless
 * avatarOnly is set, adds a centred background and a PetPanelListener for the selection overlay.
 * setPet then adds the head image, name, level, job badge and, when isJobMatch holds, the
 * icon_right image. setPet only adds children and never removes earlier ones, so each call stacks
 * a new set of widgets on the panel.
 */
package com.mibetra.brave.ui.panel;

import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;
import com.mibetra.brave.base.geom.Rect2;
import com.galvoria.brave.LoongActivity;
import com.galvoria.brave.a.chat.AbstractUnit;
import com.galvoria.brave.handler.chat.HeroUnit;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.TextRenderer;

import java.io.ByteArrayInputStream;

public final class PetPanel extends Panel {
    /**
     * Kept separately because setPet and PetPanelListener size their widgets from its width and
     * height.
     */
    Rect2 bounds;
    AbstractUnit pet;
    GameImage image;

    public PetPanel(Rect2 bounds, boolean avatarOnly) {
        this.bounds = bounds;
        this.setBounds(this.bounds);
        this.setFlags(DEFAULT_STYLE);
        this.setHidden(true);

        if (!avatarOnly) {
            this.image = GameImage.fromAsset(LoongActivity.instance, "bg_pet");

            int w = this.image.getWidth();
            int h = this.image.getHeight();

            //bg属性
            Rect2 bgPos = new Rect2(bounds.width / 2 - w / 2,
                    bounds.height / 2 - h / 2 + 20,
                    w, h);

            // Example: bounds of 100x120 and an 80x90 image give x 10 and y 15 + 20 = 35, so the
            // image is centred and then pushed 20 pixels down.
            ImageView bgView = new ImageView(this.image);
            bgView.setBounds(bgPos);
            add(bgView);


            this.addListener(new PetPanelListener(this));
        }
    }

    @Override
    public final void draw(Graphics g) {
        super.draw(g);
    }

    public final void setPet(AbstractUnit pet) {
        this.pet = pet;

        // A null pet is stored but adds no widgets, and isJobMatch then returns false.
        if (this.pet != null) {
            ImageView petView;

            GameImage petImg;
            // When imageId is -1, the head is read from the resource pack under head_ plus the
            // headKey of animClass and subType. A read or decode failure is printed and leaves no
            // head image, so the head view is skipped.
            if (this.pet.imageId == -1){
                String petName = "head_"
                        + Images.headKey(this.pet.animClass, this.pet.subType);

                try {
                    byte[] data = Images.resourcePack.read(petName);
                    petImg = GameImage.fromStream(new ByteArrayInputStream(data));
                } catch (Exception e) {
                    e.printStackTrace();
                    petImg = null;
                }
            } else {
                petImg = this.pet.loadHeadImage();
            }

            if (petImg != null) {
                petView = new ImageView(petImg);

                int w = petImg.getWidth();
                int h = petImg.getHeight();

                petView.addFlag(FLAG_ALIGN_BOTTOM);

                // The head is centred horizontally, shifted 3 pixels left, at y 15.
                Rect2 petPos = new Rect2(this.bounds.width / 2 - w / 2 - 3, 15, w, h);
                petView.setBounds(petPos);
                add(petView);
            }


            if (this.pet.unitName != null) {
                String name = this.pet.unitName;
                Button2 nameView = new Button2(name);
                nameView.addFlag(FLAG_SCROLLABLE);
                // The name's colour comes from TextRenderer.colorOf for the pet id, applied
                // through setScrollX.
                nameView.setScrollX(TextRenderer.colorOf(this.pet.petId));

                // The name row starts 5 pixels above the panel's bottom edge and spans the full
                // width.
                Rect2 namePos = new Rect2(0, this.bounds.height - 5, this.bounds.width, 30);
                nameView.setBounds(namePos);
                add(nameView);
            }


            // Level text such as Lv.5 appears only for a positive level.
            if (this.pet.level > 0) {
                String levelStr = "Lv." + this.pet.level;
                Button2 levelView = new Button2(levelStr);

                Rect2 levelPos = new Rect2(22, this.bounds.height - 25, this.bounds.width, 30);
                levelView.setBounds(levelPos);
                add(levelView);
            }

            String jobPanelImgId = "battle_job_panel";

            Button jobPanel = new Button("", "");
            jobPanel.setImageSource(jobPanelImgId);

            int w = jobPanel.getImage().getWidth();
            int h = jobPanel.getImage().getHeight();

            Rect2 jobPanelPos = new Rect2(5, this.bounds.height - 35, w, h);
            jobPanel.setBounds(jobPanelPos);
            add(jobPanel);

            // Job icon ids are zero-based: animClass 3 selects battle_job2.
            String jobImgId = "battle_job"+(this.pet.animClass - 1);

            Button jobView = new Button("", "");
            jobView.setImageSource(jobImgId);

            w = jobView.getImage().getWidth();
            h = jobView.getImage().getHeight();

            // Centres the job icon inside the job panel image.
            int x = jobPanelPos.x + jobPanelPos.width / 2 - w / 2;
            int y = jobPanelPos.y + jobPanelPos.height / 2 - h / 2;

            Rect2 jobPos = new Rect2(x, y, w, h);
            jobView.setBounds(jobPos);
            add(jobView);

            if (this.isJobMatch()) {
                String rightImgId = "icon_right";

                Button rightView = new Button("", "");
                rightView.setImageSource(rightImgId);

                w = rightView.getImage().getWidth();
                h = rightView.getImage().getHeight();

                // The icon_right image sits at the panel's right edge, 20 pixels above the bottom.
                x = this.bounds.width - w;
                y = this.bounds.height - h - 20;

                Rect2 rightPos = new Rect2(x, y, w, h);
                rightView.setBounds(rightPos);
                add(rightView);
            }
        }
    }

    /**
     * Heroes (HeroUnit) always match; any other pet matches when its unitType appears in the local
     * player's jobPetIds, and a null pet never matches.
     */
    public final boolean isJobMatch() {
        boolean flag = false;
        if (this.pet != null) {
            if (this.pet instanceof HeroUnit) {
                return true;
            } else {
                int[] hunterPets = GameState.LocalPlayer.jobPetIds;

                for (int i = 0; i < hunterPets.length; i++) {
                    if (this.pet.unitType == hunterPets[i]) {
                        flag = true;
                        break;
                    }
                }
            }
        }

        return flag;
    }
}
