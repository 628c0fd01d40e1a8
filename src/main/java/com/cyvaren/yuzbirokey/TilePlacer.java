package com.cyvaren.yuzbirokey;

import android.widget.ImageView;

import java.util.List;

public class TilePlacer {

	/**
	 * Slot 36 is registered without animation. Other slots move the view to the slot's x and y
	 * over 300 ms.
	 */
	public TilePlacer(ImageView tile,
			List<TileSlot> gameSlotArray, int slot, Tile tdata) {

		if (slot != 36){
			tile.animate()
					.scaleY(1)
					.scaleX(1)
					.translationX(gameSlotArray.get(slot).getX())
					.translationY(gameSlotArray.get(slot).getY())
					.setDuration(300).setListener(null).start();
		}

		gameSlotArray.get(slot).setView(tile);
		gameSlotArray.get(slot).setEmpty(false);
		gameSlotArray.get(slot).setTile(tdata);
		System.out.println("yerlestirme aktif");

	}

}
