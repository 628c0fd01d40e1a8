/*
 * Renders okey tile images and stores them as PNG entries in a DiskLruCache on disk. showTile
 * turns a tile's state into a lowercase key and reads that entry. On a miss it builds the image
 * with createTileBitmap, stores it through saveToCache and writeBitmap, then reads it back.
 * createTileBitmap either scales a whole drawable for special tiles or uses composeTile to draw a
 * scaled face and optional logo over a shared background. The decoded face and logo are kept in
 * fields, so each call replaces the ones from the previous call.
 */
package com.cyvaren.yuzbirokey;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.widget.ImageView;

import com.cyvaren.yuzbirokey.OkeyCache.CacheUtils;
import com.jakewharton.disklrucache.DiskLruCache;
import com.jakewharton.disklrucache.DiskLruCache.Snapshot;
import com.cyvaren.yuzbirokey.fragments.GameBoard;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TileBitmapCache {

	/**
	 * Upper bound for the disk cache, 10 × 1024 × 1024 = 10,485,760 bytes; DiskLruCache evicts
	 * least recently used entries beyond it.
	 */
	private final int cacheSize = 10 * 1024 * 1024;

	private CompressFormat compressFormat = CompressFormat.PNG;
	private Resources resources;
	/**
	 * PNG is lossless, so Bitmap.compress ignores this quality value.
	 */
	private int compressQuality = 100;

	private DiskLruCache diskCache;

	private Bitmap faceBitmap;
	private Bitmap logoBitmap;
	private Bitmap tileBackground;

	private int[] unusedInts = {};

	/**
	 * Tile size in pixels from the constructor; special tiles are scaled to exactly this size, and
	 * composed tiles use the background at this size.
	 */
	private int height = 0;
	private int width = 0;
	
	/**
	 * Each colour array maps number n to index n - 1, so faces exist only for numbers 1 to 13. A
	 * non-fake, non-okey tile with any other number outside 20 to 22 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private int[] blackTileIds = { R.drawable.siyah1, R.drawable.siyah2,
			R.drawable.siyah3, R.drawable.siyah4, R.drawable.siyah5,
			R.drawable.siyah6, R.drawable.siyah7, R.drawable.siyah8,
			R.drawable.siyah9, R.drawable.siyah10, R.drawable.siyah11,
			R.drawable.siyah12, R.drawable.siyah13 };

	private int[] greenTileIds = { R.drawable.yesil1, R.drawable.yesil2,
			R.drawable.yesil3, R.drawable.yesil4, R.drawable.yesil5,
			R.drawable.yesil6, R.drawable.yesil7, R.drawable.yesil8,
			R.drawable.yesil9, R.drawable.yesil10, R.drawable.yesil11,
			R.drawable.yesil12, R.drawable.yesil13 };

	private int[] blueTileIds = { R.drawable.mavi1, R.drawable.mavi2,
			R.drawable.mavi3, R.drawable.mavi4, R.drawable.mavi5,
			R.drawable.mavi6, R.drawable.mavi7, R.drawable.mavi8,
			R.drawable.mavi9, R.drawable.mavi10, R.drawable.mavi11,
			R.drawable.mavi12, R.drawable.mavi13 };

	private int[] redTileIds = { R.drawable.kirmizi1, R.drawable.kirmizi2,
			R.drawable.kirmizi3, R.drawable.kirmizi4, R.drawable.kirmizi5,
			R.drawable.kirmizi6, R.drawable.kirmizi7, R.drawable.kirmizi8,
			R.drawable.kirmizi9, R.drawable.kirmizi10, R.drawable.kirmizi11,
			R.drawable.kirmizi12, R.drawable.kirmizi13 };

	/**
	 * The context must be the MainActivity whose currentFragment is a GameBoard, or the casts
	 * throw ClassCastException. helpEnabled is read only here, so later changes to it do not reach
	 * this cache.
	 */
	public TileBitmapCache(Context context,int h, int w) {
		height = h;
		width = w;

		if (((GameBoard) ((MainActivity) context).currentFragment).helpEnabled) {
			variantEnabled = true;
		} else {
			variantEnabled = false;
		}

		// If opening the cache throws, the error is only printed, and diskCache and resources stay
		// null.
		try {
			final File diskCacheDir = getCacheFile(context, "OKEYCACHLEME");
			// App version 1 and one value per entry, so each key holds a single stream at index 0,
			// which writeBitmap and showTile use.
			diskCache = DiskLruCache.open(diskCacheDir, 1, 1, cacheSize);
			compressFormat = CompressFormat.PNG;
			compressQuality = 100;
			resources = context.getResources();
			System.out.println();

		} catch (final IOException e) {
			e.printStackTrace();
		}

		// The plain background is decoded once here and reused as the base of every composed tile.
		tileBackground = BitmapFactory.decodeResource(resources,
				R.drawable.okeytasi);
	}

	/**
	 * Takes height before width but passes them to createScaledBitmap as width, height; a null
	 * source gives null instead of throwing.
	 */
	private Bitmap scaleBitmap(Bitmap src, int dstHeight, int dstWidth,
			boolean filter) {
		Bitmap dst = null;

		if (src != null) {
			dst = Bitmap.createScaledBitmap(src, dstWidth, dstHeight, filter);
		}

		return dst;
	}

	/**
	 * Copied from the board's helpEnabled; when true, highlighted tiles get the logo and a key
	 * ending in "i".
	 */
	boolean variantEnabled;

	/**
	 * Draws onto a new ARGB_8888 bitmap the size of dst. dst goes at the origin, and the number is
	 * centred horizontally a tenth of the way down. When islogo is true, the logo is centred at
	 * height / 1.55. For a 100×150 base and a 64-pixel face, the face sits at x = 50 - 32 = 18, y
	 * = 15, and the logo at y = (int) (150 / 1.55) = 96. Exceptions are printed and whatever
	 * bitmap exists is returned, null if dst was null.
	 */
	private Bitmap composeTile(Bitmap dst, Bitmap number, Bitmap logo,
			boolean islogo) {
		Bitmap bitmap = null;
		try {
			bitmap = Bitmap.createBitmap(dst.getWidth(), dst.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawBitmap(dst, 0, 0, null);
			canvas.drawBitmap(number, dst.getWidth() / 2 - number.getWidth()
					/ 2, dst.getHeight() / 10, null);
			if (islogo) {
				canvas.drawBitmap(logo, dst.getWidth() / 2 - logo.getWidth()
						/ 2, (int) (dst.getHeight() / 1.55), null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Uses the CacheUtils disk cache directory when external storage is mounted or not removable,
	 * otherwise the app's internal cache directory. filename becomes the cache's own subdirectory.
	 */
	private File getCacheFile(Context context, String filename) {
		String cachePath;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())
				|| !CacheUtils.isExternalStorageRemovable()) {
			cachePath = CacheUtils.getDiskCacheDir(context).getPath();
		} else {
			cachePath = context.getCacheDir().getPath();
		}

		return new File(cachePath + File.separator + filename);
	}

	// True when b has the same number and colour as a and is not a fake okey
	private Boolean isSameTile(Tile a, Tile b) {
		if (b.getNumber() == a.getNumber()
				&& b.getGroup().equalsIgnoreCase(a.getGroup()) && !b.isFake()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * DiskLruCache.edit returns null while another edit of the same key is open, and then nothing
	 * is written. A failed compress or an IOException aborts the edit, so no partial entry is left
	 * behind.
	 */
	private void saveToCache(String key, Bitmap image) {
		DiskLruCache.Editor editor = null;
		try {
			editor = diskCache.edit(key);
			if (editor == null) {
				return;
			}

			if (writeBitmap(image, editor)) {
				diskCache.flush();
				editor.commit();

			} else {
				editor.abort();

			}
		} catch (IOException e) {
			try {
				if (editor != null) {
					editor.abort();
				}
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * Compresses through an 8 KB buffer into value 0 of the entry. The finally block closes the
	 * stream whether compress succeeds or throws, and the compress result tells the caller whether
	 * to commit.
	 */
	private boolean writeBitmap(Bitmap bitmap, DiskLruCache.Editor editor)
			throws IOException {
		OutputStream out = null;
		try {
			out = new BufferedOutputStream(editor.newOutputStream(0), 8 * 1024);
			return bitmap.compress(compressFormat, compressQuality, out);
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}


	/**
	 * Numbers 20, 21 and 22 are drawn as whole drawables scaled to width × height. A non-fake hand
	 * tile matching okey is marked and drawn as bos_tas. Every other tile is composed: its face
	 * comes from the colour arrays or from sahte_okey, and it takes logo1 when tekli is true.
	 */
	public Bitmap createTileBitmap(Tile tile, boolean isHand, Tile okey,boolean tekli) {
		Bitmap tileBitmap = null;
		if (tile.getNumber() == 20) {
			tileBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.okey_isle_sag), width,height, false);
		} else if (tile.getNumber() == 21) {
			tileBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.okey_isle_sol), width,height, false);
		} else if (tile.getNumber() == 22) {
			tileBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.geri_birak), width,height, false);
		} else if (isHand && isSameTile(okey, tile)) {
			System.out.println("aaaaa");
			tile.setMarked(true);
			tileBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.bos_tas), width,height, false);
		} else {
			if (tile.isFake()) {
				System.out.println("aaaa2a");
				faceBitmap = BitmapFactory.decodeResource(resources,R.drawable.sahte_okey);

				if (tekli) {
					logoBitmap = BitmapFactory.decodeResource(resources,R.drawable.logo1);
				}
			} else {
				System.out.println("aaaa3a");
				if (tile.getGroup().equalsIgnoreCase("kirmizi")) {
					faceBitmap = BitmapFactory.decodeResource(resources,redTileIds[tile.getNumber() - 1]);
				} else if (tile.getGroup().equalsIgnoreCase("yesil")) {
					faceBitmap = BitmapFactory.decodeResource(resources,greenTileIds[tile.getNumber() - 1]);
				} else if (tile.getGroup().equalsIgnoreCase("siyah")) {
					faceBitmap = BitmapFactory.decodeResource(resources,blackTileIds[tile.getNumber() - 1]);
				} else if (tile.getGroup().equalsIgnoreCase("mavi")) {
					faceBitmap = BitmapFactory.decodeResource(resources,blueTileIds[tile.getNumber() - 1]);
				}

				if (tekli) {
					logoBitmap = BitmapFactory.decodeResource(resources,R.drawable.logo1);
				}
			}
			// The face is a square of side height / 2.3 and the logo a square of side height / 5;
			// for height 150 these are (int) 65.2 = 65 and 30 pixels. The logo is scaled even when
			// tekli is false, but composeTile then leaves it out.
			tileBitmap = composeTile(scaleBitmap(tileBackground, height,width, false),scaleBitmap(faceBitmap, (int) (height / 2.3), (int) (height / 2.3), false), scaleBitmap(logoBitmap, height / 5, height / 5, false),tekli);
		}
		return tileBitmap;
	}

	/**
	 * The key is built in steps, and each later step overrides the earlier one. It starts as group
	 * plus number, or a fixed name for 20 to 22. It becomes gelenTasBosTas for the okey in hand,
	 * then sahteOkey for any fake. A highlighted tile gets an "i" suffix when variantEnabled is
	 * true. Group Mavi, number 7, highlighted with the variant on, gives Mavi7, then Mavi7i,
	 * stored as mavi7i.
	 */
	public void showTile(final Tile tile, ImageView target, boolean isHand,final Tile okey,boolean tekli,boolean reposition) {
		String cacheKey = null;
		Snapshot snapshot = null;
		Bitmap bmp = null;
		// Marking runs on every call, hit or miss, because createTileBitmap, which also marks,
		// runs only on a cache miss.
		if (isHand && isSameTile(okey, tile)) {
			tile.setMarked(true);
		}
		if (tile.getNumber() == 20) {
			cacheKey = "okey_isle_sag";
		} else if (tile.getNumber() == 21) {
			cacheKey = "okey_isle_sol";
		} else if (tile.getNumber() == 22) {
			cacheKey = "geri_birak";
		} else {
			cacheKey = tile.getGroup() + tile.getNumber();
		}
		if (isHand && isSameTile(okey, tile)) {
			cacheKey = "gelenTasBosTas";
		}
		if (tile.isFake()) {
			cacheKey = "sahteOkey";
		}
		// The tile takes the reposition flag on every call, so passing false clears an earlier
		// highlight.
		tile.setHighlighted(reposition);
		// Selected tiles are drawn with the logo and cached under their own key
		if (reposition && variantEnabled) {
			cacheKey += "i";
		}
		// DiskLruCache takes only keys of [a-z0-9_-]
		cacheKey = cacheKey.toLowerCase();
		System.out.println("getBitmap key: " + cacheKey);
		try {
			snapshot = diskCache.get(cacheKey);
			if (snapshot == null) {
				// The logo follows the highlighted state only where the key above carries it.
				bmp = createTileBitmap(tile, isHand, okey,reposition && variantEnabled);
				saveToCache(cacheKey, bmp);
				// Reading the entry back after saving means the image shown is the one decoded
				// from the stored PNG.
				snapshot = diskCache.get(cacheKey);
			}
			// A failed write leaves no entry, and the bitmap just built is shown.
			final InputStream in = snapshot == null ? null : snapshot.getInputStream(0);
			if (in != null) {
				final BufferedInputStream buffIn = new BufferedInputStream(
						in, 8 * 1024);
				bmp = BitmapFactory.decodeStream(buffIn);
			}
		} catch (final IOException e) {
			e.printStackTrace();
		} finally {
			// Closing the snapshot releases its input stream on both the normal path and the
			// exception path.
			if (snapshot != null) {
				snapshot.close();
			}
		}
		// tekli shows the image at three quarters of the tile size, dividing before multiplying:
		// width 90 gives (90 / 4) * 3 = 66.
		if (tekli){
			target.setImageBitmap(Bitmap.createScaledBitmap(bmp, (width/4)*3, (height/4)*3, false));
		}
		else{
			target.setImageBitmap(bmp);
		}
	}

}
