/*
 * Candidate panel that draws each cell's icon by cropping a tile from one bitmap resource whose id
 * is bitmapMode. It falls back to the parent's text rendering when bitmapMode is not positive or
 * no tile is produced.
 */
package com.renrilia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solnora.ime.mengwen.MengwenInputService;

import java.util.ArrayList;

public class ResourceCandidateView extends UyghurCandidateView {
    Bitmap cachedBitmap = null;

    public ResourceCandidateView(Context context, ArrayList labels, int keyCodes[], int count) {
		super(context, labels, keyCodes, count);
		setLazyBitmaps(false);
	}
	@Override
	public Bitmap createBitmap(int index, int width, int height) {
		Bitmap toolIcon = null;
		if (bitmapMode > 0) {
			// The resource is decoded once on first use and then shared by every index. inScaled
			// is false, so the decoded size matches the resource's pixels regardless of screen
			// density.
			if (cachedBitmap == null) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inScaled = false;
				cachedBitmap = BitmapFactory.decodeResource(MengwenInputService.getAppContext().getResources(), bitmapMode, options);
				System.out.println("bitmap widht : " + cachedBitmap.getWidth() + " height : " + cachedBitmap.getHeight());
			}
			
			toolIcon = ImeViewController.cropTile(cachedBitmap, width, height, index);
		}
		
		if (toolIcon == null)
			toolIcon = super.createBitmap(index, width, height);
		
		return toolIcon;
	}
	
}
