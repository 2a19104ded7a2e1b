/*
 * Builds one composite image once, in the constructor, from two assets keyed by an id: a name
 * image with a description image below it. It then draws that image as a list item. If either
 * asset is missing, the item keeps no image, measures 0 by 0 and draws nothing.
 */
package com.mibetra.brave.ui;

import android.graphics.Bitmap;

import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;
import engine.core.graphics.TextPaint;

public final class CpTitleImage extends BaseItem {

    private GameImage image;

    public CpTitleImage (int id)
    {
        GameImage gameimage = null;
        GameImage gameimage1 = null;
        try
        {
        	gameimage = GameImage.loadAsset(com.galvoria.brave.LoongActivity.instance, "cp_name_" + id);
        	gameimage1 = GameImage.loadAsset(com.galvoria.brave.LoongActivity.instance, "cp_desc_" + id);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            gameimage1 = null;
        }
        // A failed load is printed and clears gameimage1, so it also ends here with image left
        // null.
        if(gameimage == null || gameimage1 == null)
        {
            return;
        } else
        {
            int width = Math.max(gameimage.getWidth(), gameimage1.getWidth());
            // The canvas is as wide as the wider image and 70 rows taller than the name image: a
            // 200x40 name and a 300x60 description give 300x110.
            Bitmap bitmap = Bitmap.createBitmap(width, gameimage.getHeight() + 70, android.graphics.Bitmap.Config.ARGB_8888);
            Graphics graphics = new Graphics(bitmap);
            graphics.drawImage(gameimage, width / 2, 0, 1);
            graphics.drawRegion(gameimage1, 0, gameimage1.getWidth(), 70, 0, 0, gameimage.getHeight(), 0);
            image = GameImage.fromBitmap(bitmap);
            return;
        }
    }

    @Override
    public final int getWidth()
    {
        return image == null ? 0 : image.getWidth();
    }

    @Override
    public final void draw(Graphics graphics, int nX, int nY)
    {
        int nClipX = graphics.getClipX();
        int nClipY = graphics.getClipY();
        int nClipW = graphics.getClipWidth();
        int nClipH = graphics.getClipHeight();
        TextPaint paint = graphics.getPaint();
        if(image != null)
        {
            // The clip and paint are saved before this and restored after, so drawing this image
            // leaves the caller's later drawing unaffected.
            graphics.setClip(nX, nY, image.getWidth(), image.getHeight());
            graphics.drawImage(image, nX, nY);
        }
        graphics.setPaint(paint);
        graphics.setClip(nClipX, nClipY, nClipW, nClipH);
    }

    @Override
    public final int getHeight()
    {
        return image == null ? 0 : image.getHeight();
    }
}
