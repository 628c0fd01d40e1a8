/*
 * Paints a list of tiles side by side into one new bitmap and shows it in the view_gidecek_taslar
 * ImageView; the constructor renders only if the view lookup succeeds.
 */
package com.cyvaren.yuzbirokey;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ImageView;

import com.cyvaren.yuzbirokey.fragments.GameBoard;

import java.util.ArrayList;

public class TileStripRenderer {


    ArrayList<Tile> tiles;
    GameBoard board;
    ImageView stripView;

    public TileStripRenderer(GameBoard mboard,   ArrayList<Tile> tiles2) {

        tiles = tiles2;
        board = mboard;

        try {
            stripView = ((ImageView) board.getView().findViewById(R.id.view_gidecek_taslar));
        } catch (Exception ex) {
            return;
        }
        render();

    }

    private void render() {

        float tileWidth = (float) (board.screenHeight / 49.4);
        float tileHeight = (float) (board.screenWidth / 23.45);

        // The width is the truncated tileWidth times the count, matching the i * (int) tileWidth
        // draw positions: 20.7 px tiles in a list of 5 give a 100 px strip. An empty list gives
        // width 0, which createBitmap rejects.
        Bitmap bit = Bitmap.createBitmap(((int) tileWidth * tiles.size()), (int) tileHeight, Bitmap.Config.ARGB_8888);
        Canvas cc = new Canvas(bit);

        for (int i = 0; i < tiles.size(); i++) {

            Bitmap newBitmap = Bitmap.createScaledBitmap(board.tileCache.createTileBitmap(tiles.get(i), true, board.okeyTile, false), (int) tileWidth, (int) tileHeight, false);

            cc.drawBitmap(newBitmap, i * (int) tileWidth, 0, null);

        }


        stripView.setImageBitmap(bit);


    }


}
