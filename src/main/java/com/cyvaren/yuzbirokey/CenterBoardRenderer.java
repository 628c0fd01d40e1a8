/*
 * Draws runs from board.runSets as rows of small tile images onto the center ImageView's bitmap.
 * drawSequence paints onto the bitmap the view already shows, so successive runs pile up on one
 * image until clearView swaps in a blank one. Rows 0–12 go in the left half and later rows in the
 * right half.
 */
package com.cyvaren.yuzbirokey;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.cyvaren.yuzbirokey.fragments.GameBoard;

public class CenterBoardRenderer {


    GameBoard board;
    ImageView centerView;

    /**
     * i of 100 draws the newest entry of board.runSets, 1000 draws nothing, and any other
     * value draws that index. If the view lookup throws, nothing is drawn.
     */
    public CenterBoardRenderer(GameBoard mboard, int i) {
        board = mboard;

        try {
            centerView = ((ImageView) board.getView().findViewById(R.id.orta_buyukk));
        } catch (Exception ex) {
            return;
        }
        if (i == 100) {
            drawSequence(board.runSets.size() - 1);
        } else if (i != 1000) {
            drawSequence(i);
        }

    }


    private void drawSequence(int qube) {
        System.out.println("cizildi" + qube);
        // The board height is derived from screenWidth and the width from screenHeight; with
        // screenHeight 988 each tile is 988/49.4 = 20 px wide.
        float boardHeight = (float) (board.screenWidth / 1.775);
        float boardWidth = (float) (board.screenHeight / 1.88);
        float indivButtonW = (float) (board.screenHeight / 49.4);

        float indivButtonH = (float) (board.screenWidth / 23.45);

        Bitmap bit = null;

        // Reusing the shown bitmap keeps earlier runs; when the view has no drawable or a
        // non-bitmap one, the cast or getBitmap throws and a new transparent bitmap is started.
        try {
            BitmapDrawable drawable = (BitmapDrawable) centerView.getDrawable();

            bit = drawable.getBitmap();


        } catch (Exception ex) {
            bit = Bitmap.createBitmap(((int) boardWidth), (int) boardHeight, Bitmap.Config.ARGB_8888);


        }
        Canvas cc = new Canvas(bit);
        float addW = (float) 0;

        // The start column comes from the first tile: "artan" rank 5 with 20 px tiles starts at
        // 80, and for a kind other than "artan" or "ayni", rank 7 in a 3-tile run starts at
        // (7-3)*20 = 80.
        float ll = 0;
        if (board.runSets.get(qube).get(0).getKind().equalsIgnoreCase("artan")) {
            ll = (board.runSets.get(qube).get(0).getRank() - 1) * indivButtonW;

        } else if (board.runSets.get(qube).get(0).getKind().equalsIgnoreCase("ayni")) {

            if (board.runSets.get(qube).get(0).getRank() < 10) {
                ll = (board.runSets.get(qube).get(0).getRank() - 1) * indivButtonW;

            } else {
                ll = (board.runSets.get(qube).get(0).getRank() - 4) * indivButtonW;

            }
        } else {
            ll = (board.runSets.get(qube).get(0).getRank() - board.runSets.get(qube).size()) * indivButtonW;
        }

        int setterW = 0;
        // Runs past index 12 wrap to the right half: index 15 is row 2, shifted by about half the
        // view's width.
        if (qube > 12) {
            addW = (float) (centerView.getWidth() / 2.01);
            setterW = qube - 13;
        } else {
            setterW = qube;
        }

        for (int i = 0; i < board.runSets.get(qube).size(); i++) {

            Bitmap scaledBitmap = null;
            scaledBitmap = board.tileCache.createTileBitmap(board.runSets.get(qube).get(i), true, board.okeyTile, false);


            Bitmap newBitmap = Bitmap.createScaledBitmap(scaledBitmap, (int) indivButtonW, (int) indivButtonH, false);

            cc.drawBitmap(newBitmap, addW + ll + i * indivButtonW, setterW * indivButtonH, null);


        }

        centerView.setImageBitmap(bit);


    }


    /**
     * Swaps in an empty bitmap the same size as drawSequence's fallback, so the next draw starts
     * from nothing; centerView stays null if the constructor's lookup threw.
     */
    public void clearView() {

        int boardHeight = (int) (board.screenWidth / 1.775);
        int boardWidth = (int) (board.screenHeight / 1.88);
        Bitmap bit = Bitmap.createBitmap(boardWidth, boardHeight, Bitmap.Config.ARGB_8888);
        centerView.setImageBitmap(bit);
    }
}
