/*
 * Lays a player's tile groups onto the table one at a time, then hands the turn on. Each step
 * places the shared pileView at the player's start corner, renders the group into it, appends it
 * to game.pairSets and slides the view to a row and column picked from the set count. When the
 * animation ends, the board is redrawn and the next step starts. After the last step, finish
 * removes the tiles from an opened player's hand and creates a TurnController.
 */
package com.cyvaren.yuzbirokey;

import android.animation.Animator;
import android.view.View;

import com.cyvaren.yuzbirokey.fragments.GameBoard;

import java.util.ArrayList;

public class TileGroupAnimator {
    Level side;
    private int step = 0;
    private ArrayList<ArrayList<Tile>> groups = null;
    GameBoard game;
    Animator.AnimatorListener listener ;

    public TileGroupAnimator(GameBoard game, ArrayList<ArrayList<Tile>> groups, Level side  ) {
        this.side = side;
        this.groups = groups;
        this.game = game;
        animateNext();
    }


    private void animateNext() {

        listener =  new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The listener is cleared first so a later animation on the same view does not
                // call back here.
                game.pileView.animate().setListener(null);


                    new BoardRenderer(game, 100);

                    if (step == groups.size())
                        finish();
                    else
                        animateNext();

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        };

        // Uses the set count before this group is added: 0 to 12 sets use the first column, 13 to
        // 25 the second, more the third, and size becomes the row, e.g. 15 sets gives row 2 at
        // screenHeight/1.31.
        int size = game.pairSets.size();
        float actualStartX =      (float) ( game.screenHeight / 1.395  ) ;
        if ( size > 12 && size <= 25 ) {
            size -= 13;
            actualStartX =      (float) ( game.screenHeight / 1.31 ) ;
        } else if ( size > 25 ) {
            size -= 26;
            actualStartX =      (float) ( game.screenHeight / 1.238 ) ;
        }

        // step is raised before use, so step - 1 indexes this step's group and the end listener
        // stops once step equals groups.size().
        step++;
        if ( groups.size() == 0  ) {
            game.pileView.setVisibility(View.GONE);
            finish();
        } else {
            // Any side other than the three listed players keeps pileView where it last was.
            if (side == game.player1) {
                game.pileView.setX(2000);
                game.pileView.setY(500);
            } else if (side == game.player2) {
                game.pileView.setX(1000);
                game.pileView.setY(0);
            } else if (side == game.player3) {
                game.pileView.setX(0);
                game.pileView.setY(500);
            }
            new TileStripRenderer(game, groups.get(step - 1));
            game.pileView.setVisibility(View.VISIBLE);
            game.pairSets.add(groups.get(step - 1));
            game.pileView.animate()
                    .translationX(actualStartX).translationY(game.spacingY + size * game.rowSpacing).setListener(listener).setDuration(800)
                    .start();
        }

    }

    private void finish() {
        if (side.isOpened()) {
            for (int i = 0 ; i < groups.size() ; i++) {
                for (int j = 0; j < groups.get(i).size(); j++) {
                    side.getHand().remove(groups.get(i).get(j));
                }
            }

        }

        new TurnController(game, side);
    }
}
