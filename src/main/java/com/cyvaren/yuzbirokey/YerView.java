/*
 * Custom view that draws one bitmap per entry in its tiles list. onDraw loads the drawable named
 * "kirmizi1" for each entry, scales it to the full screen size and places the entries side by
 * side, one screen width apart.
 */
package com.cyvaren.yuzbirokey;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class YerView extends View {
	private Paint paint = new Paint();
	private ArrayList<Tile> tiles = new ArrayList<Tile>();
	private Resources resources;
	Context context;
    private int screenWidth;
    private int screenHeight;

	public YerView(Context context) {
		super(context);
		this.context = context;
		this.resources = context.getResources();
		// Both constructors set the same green MULTIPLY colour filter and read the screen size in
		// pixels once.
		paint.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#0B6623"),
				PorterDuff.Mode.MULTIPLY));
		this.readScreenSize();
		init();
	}

	public YerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.resources = context.getResources();
		paint.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#0B6623"),
				PorterDuff.Mode.MULTIPLY));
		this.readScreenSize();
		init();
	}

    private void readScreenSize() {
        screenWidth = this.resources.getDisplayMetrics().widthPixels;
        screenHeight = this.resources.getDisplayMetrics().heightPixels;
    }


    public void init( ) {
	}
    
	@Override
	protected void onDraw(Canvas canvas) {
		int ress;
		Bitmap mBitmap;
// For index i the bitmap is drawn at x = screenWidth × i, e.g. the third entry on a 1080-wide
// screen starts at x 2160.
for ( int i = 0 ; i < tiles.size(); i++){

	// The resource id is looked up by name on each pass; getIdentifier returns 0 when no drawable
	// has that name.
	ress = resources.getIdentifier("kirmizi1", "drawable",
			this.context.getPackageName());
	mBitmap = BitmapFactory.decodeResource(resources, ress);

	canvas.save();
	canvas.drawBitmap(Bitmap.createScaledBitmap(mBitmap, screenWidth, screenHeight, false), screenWidth * i,
			0.0f, null);
	canvas.restore();

}

	}
}
