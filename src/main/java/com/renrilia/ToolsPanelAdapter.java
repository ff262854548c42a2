/*
 * Supplies the item views of a tools panel grid from a label list and optional images, building
 * each view once and caching it by position in itemViews. Subclasses provide createBitmap, which
 * getView calls unless skipBitmap is set, and again as a fallback when no resource id fits and
 * bitmapMode is positive. Text clicks go to an ItemClickListener, which passes the label to the
 * callback set through setListener; image clicks go to a CandidateClickListener. Flags and images
 * changed after a view is cached do not reach that view until setData replaces the cache.
 */
package com.renrilia;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnora.ime.mengwen.R;

import java.util.ArrayList;

public abstract class ToolsPanelAdapter extends BaseAdapter {

	protected Context context;
	protected ArrayList labels;
	protected int[] keyCodes;
	protected int[] imageResIds = new int[ 2 ];
	protected int imageWidth = 0;
	protected int imageHeight = 0;
	protected int bitmapMode = -1;
	protected int itemCount = 0;
	protected View[] itemViews = null;
	protected int pendingIndex = 0;
	protected boolean showImages = true;
	protected boolean showText = true;
	protected ResultCallback listener = null;

	protected boolean skipBitmap  = true;   // when true, getView does not call createBitmap first

	protected boolean highlighted = false;

	protected int itemLayout = R.layout.uyghur_tools_panel_item;

	/**
	 * The default two-slot image array is dropped here, so getView falls back to bitmaps or the
	 * default icon until setImageResIds supplies ids.
	 */
	public ToolsPanelAdapter( Context context, ArrayList labels, int[] keyCodes, int count) {
		this.context = context;
		this.labels = labels;
		this.keyCodes = keyCodes;
		this.itemCount = count;

		imageResIds = null;


		// With a count of 0 itemViews stays null, and getCount then returns 0, so no position is
		// requested.
		if ( count > 0 ) {
			itemViews = new View[ count];
		}
	}

	public void setItemLayout( int itemLayout ) {
		this.itemLayout = itemLayout;
	}

	public void setListener( ResultCallback cb) {
		listener = cb;
	}

	public void setData( ArrayList labels, int[] keyCodes, int count) {
		this.labels = labels;
		this.keyCodes = keyCodes;
		this.itemCount = count;

		// A count of 0 keeps the previous view cache, which is still sized and filled for the old
		// data.
		if ( count > 0 ) {
			itemViews = new View[ count];
		}
	}

	public void setHighlighted( boolean pressed ) {
		highlighted = pressed;
	}

	/**
	 * Sets skipBitmap and the image ids together; null or empty ids change only skipBitmap.
	 */
	public void setImages( boolean lazy, int[] imageIds) {
		skipBitmap = lazy;
		setImageResIds( imageIds );
	}

	public void setImageResIds( int[] resIds) {
		// Null or empty input leaves the current ids as they are; otherwise the values are copied
		// into a new array, so later edits to the caller's array are not seen.
		if (resIds == null || resIds.length <= 0 ) {
			return;
		}

		imageResIds = new int[ resIds.length];
		for ( int i = 0; i < resIds.length; i++ ) {
			imageResIds[ i] = resIds[ i];
		}
	}

	public void setLazyBitmaps( boolean skipIt) {
		skipBitmap = skipIt;
	}

	public void setShowImages( boolean showIt ) {
		showImages = showIt;
	}

	public void setShowText( boolean showThem) {
		showText = showThem;
	}

	public abstract Bitmap createBitmap( int position, int wantedWidth, int wantedHeight);


	@Override
	public int getCount() {
		// The count comes from the constructor or setData rather than from the label list, which
		// may be shorter; getView hides the text for positions without a label.
		return itemCount;
	}


	@Override
	public Object getItem( int position) {
		return null;
	}


	@Override
	public long getItemId( int position) {
		return position;
	}


	@Override
	public View getView( int position, View convertView, ViewGroup parent) {
		Bitmap bitmap = null;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		// Views are cached per position and convertView is never reused, so each position is
		// inflated once while the cache lasts.
		if ( itemViews[ position] == null ) {
			View v = inflater.inflate( itemLayout, null);

			final TextView nameView = (TextView) v.findViewById(R.id.text);
			if ( nameView != null ) {
				// Text is shown and made clickable only when showText is set and a label exists
				// for this position.
				if ( showText && labels != null && position < labels.size()) {
					nameView.setText( (CharSequence) labels.get( position));
					nameView.setVisibility( View.VISIBLE);
					nameView.setOnClickListener( new ItemClickListener( this, position) );
				}
				else {
					nameView.setVisibility( View.GONE);
				}
			}

			final ImageView imagView = (ImageView) v.findViewById(R.id.image);
			if ( imagView != null ) {
				if ( showImages ) {
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imagView.getLayoutParams();
					// A 56 by 56 bitmap is requested first unless skipBitmap is set. If none comes
					// back, the fallbacks are the resource id for this position, then createBitmap
					// at imageWidth by imageHeight when bitmapMode is positive, then the default
					// icon.
					bitmap = skipBitmap ? null : createBitmap(position, 56, 56);

					if ( bitmap == null ) {
						if (imageResIds != null && position < imageResIds.length)
							imagView.setImageResource( imageResIds[position]);
						else if ( bitmapMode > 0 ) {
							imagView.setImageBitmap( createBitmap(position, imageWidth, imageHeight));
						}
						else {
							imagView.setImageResource( R.drawable.icon);
						}
					}
					else {
						imagView.setImageBitmap( bitmap);
					}
					imagView.setVisibility(View.VISIBLE);
					imagView.setOnClickListener( new CandidateClickListener(this, position) );
				} else {
					imagView.setVisibility(View.GONE);
				}
			}
			itemViews[ position] = v;
		}

		return itemViews[ position];
	}

}
