package com.cyvaren.yuzbirokey;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.cyvaren.yuzbirokey.fragments.GameBoard;

/**
 * Draws one row of tiles from the board's rows onto the board image. It reuses the bitmap already
 * shown when there is one.
 */
public class BoardRenderer {

    GameBoard board;
    ImageView boardView;

    public BoardRenderer(GameBoard mainFragment, int i) {

        board = mainFragment;

        // If the board is null, reading its field throws and the constructor returns without
        // drawing; boardView then stays null.
        try {
            boardView = board.centerSmallView;
        } catch (Exception e) {
            return;
        }

        // 100 redraws the last row, 1000 draws nothing
        if (i == 100) {
            drawTiles(mainFragment.pairSets.size() - 1);
        } else if (i != 1000) {
            drawTiles(i);
        }
    }

    private void drawTiles(int i) {

        System.out.println("cizildi" + i);

        // Sizes come from the board dimensions. With boardWidth 1500 and boardHeight 1775 the
        // image is 200 x 1000 px and each tile is 30 x 76 px (1000 / 13 with integer division).
        int boardImageViewHeight = (int) (board.screenWidth / 1.775);
        int boardImageViewWidth = (int) ((board.screenHeight / 7.5));

        int tileWidth = (int) (boardImageViewWidth / 6.5);
        int tileHeight = boardImageViewHeight / 13;

        Bitmap tableBitmap;

        try {
            // A null drawable, or one that is not a BitmapDrawable, makes this line throw; a blank
            // bitmap of the computed size is used instead.
            tableBitmap = ((BitmapDrawable) boardView.getDrawable()).getBitmap();
        } catch (Exception e) {
            tableBitmap = Bitmap.createBitmap(boardImageViewWidth, boardImageViewHeight,
                Bitmap.Config.ARGB_8888);
        }

        Canvas canvasFirst = new Canvas(tableBitmap);

        int margin;
        int rowPosition;

        // Rows 13 to 25 are drawn in a second block, shifted right by about a third of the view
        // width, and rows 26 and up in a third, as the table's drops count them. Their vertical
        // position restarts, so row 13 draws at the top.
        if (i > 12 && i <= 25) {

            margin = (int) (boardView.getWidth() / 3.1);
            rowPosition = i - 13;

        } else if (i > 25) {

            margin = (int) (boardView.getWidth() / 1.52);
            rowPosition = i - 26;
        } else {

            margin = 0;
            rowPosition = i;
        }

        // Plot the tiles
        for (int m = 0; m < board.pairSets.get(i).size(); m++) {

            Bitmap targetBitmap = board.tileCache
                .createTileBitmap(board.pairSets.get(i).get(m), true,
                    board.okeyTile, false);

            targetBitmap = Bitmap.createScaledBitmap(targetBitmap, tileWidth, tileHeight, false);
            // Tile m goes at x = m * tileWidth + margin and y = rowPosition * tileHeight. For
            // example, tile 2 of row 14 with 30 px tiles lands at x = 60 + margin, y = one tile
            // height.
            canvasFirst.drawBitmap(targetBitmap, tileWidth * m + margin, rowPosition * tileHeight, null);
        }

        boardView.setImageBitmap(tableBitmap);
    }

    /**
     * Replaces the board image with a new empty bitmap of the same computed size.
     */
    public void clearBoard() {

        int boardImageViewHeight = (int) (board.screenWidth / 1.775);
        int boardImageViewWidth = (int) ((board.screenHeight / 7.5));

        Bitmap dummyBitmap = Bitmap.createBitmap(boardImageViewWidth,
            boardImageViewHeight,
            Bitmap.Config.ARGB_8888);

        boardView.setImageBitmap(dummyBitmap);
    }
}
