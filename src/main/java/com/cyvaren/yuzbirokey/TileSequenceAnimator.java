/*
 * Lays a player's run groups onto the table one at a time, like TileGroupAnimator, but appends
 * them to game.runSets and redraws with CenterBoardRenderer. After the last group, tiles are
 * removed from an opened player's hand. Then, if pairs are open in the game, PairGrouper collects
 * the player's pair groups and TileGroupAnimator lays them out and starts the turn hand-off;
 * otherwise a TurnController starts here.
 */
package com.cyvaren.yuzbirokey;

import android.animation.Animator;
import android.view.View;

import com.cyvaren.yuzbirokey.fragments.GameBoard;

import java.util.ArrayList;

public class TileSequenceAnimator {
    Level side;
    private int step = 0;
    private ArrayList<ArrayList<Tile>> groups = null;
    GameBoard game;
    Animator.AnimatorListener listener ;


    public TileSequenceAnimator( GameBoard game, ArrayList<ArrayList<Tile>> groups, Level side  ) {
        this.game = game;
        this.side = side;
        this.groups = groups;
        animateNext();
    }


    private void animateNext() {

        listener =  new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                game.pileView.animate().setListener(null);
                // When game.isActive is false the chain stops, so neither the next group nor the
                // turn hand-off follows.
                if ( game.isActive ) {
                    new CenterBoardRenderer(game, 100);

                    if (step == groups.size()) {
                                finishSequence ();
                    } else {
                          animateNext();

                    }
                }

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        };

        // Up to 12 existing runs use slotStartX and more use slotMidX, with size as the row, e.g.
        // 14 runs gives row 1.
        float actualStartX = game.slotStartX;
        int size = game.runSets.size();
        if ( size > 12 ) {
            size -= 13;
            actualStartX = game.slotMidX;
                }

        step++;

        if ( side == game.player1 ) {
            game.pileView.setX(2000);
            game.pileView.setY(500);
        } else
        if ( side == game.player2 ) {
            game.pileView.setX(1000);
            game.pileView.setY(0);
        } else
        if ( side == game.player3 ) {
            game.pileView.setX(0);
            game.pileView.setY(500);
        }
        new TileStripRenderer( game, groups.get(step - 1));
        game.pileView.setVisibility(View.VISIBLE);
        game.runSets.add(groups.get(step -1 ));
        // Shifts the group by the rank of its first tile: "artan" moves rank − 1 columns, "ayni"
        // the same below rank 10 and rank − 4 from 10 up, e.g. rank 11 gives 7 columns; other
        // kinds get none.
        float shift = 0 ;
        if ( game.runSets.size() > 0 ){
            if ( game.runSets.get( game.runSets.size() -1 ).get(0).getKind().equalsIgnoreCase( "artan" )){
                shift =  game.colSpacing * ( game.runSets.get( game.runSets.size() -1  ).get(0).getRank() -1);
            } else  if ( game.runSets.get( game.runSets.size() -1 ) .get(0).getKind().equalsIgnoreCase( "ayni" )){
                if ( game.runSets.get( game.runSets.size() -1  ).get(0).getRank() < 10 )

                shift = game.colSpacing * ( game.runSets.get( game.runSets.size() -1  ).get(0).getRank() -1) ;
                else
                    shift = game.colSpacing * ( game.runSets.get( game.runSets.size() -1  ).get(0).getRank() -4) ;
            }
        }
        game.pileView.animate()
                .translationX(  shift + actualStartX ).translationY(game.spacingY + size * game.rowSpacing).setListener(listener).setDuration(800)
                .start();

    }

    private void finishSequence (){
        if ( side.isOpened()) {
            for (int i = groups.size() - 1  ; i > -1 ; i--) {
                for (int j = 0; j < groups.get(i).size(); j++) {
                    side.getHand().remove(groups.get(i).get(j));
                }
            }
        }

        if (game.pairsOpened) {
            // This local list shadows the field; an empty result skips the pair animation and goes
            // straight to the turn hand-off.
            ArrayList<ArrayList<Tile>> groups = new PairGrouper().group( side, game.okeyTile);


            if ( groups.size() > 0 ) {
                new TileGroupAnimator( game, groups, side);
            } else {
                new TurnController(game, side );
            }
        } else {
            new TurnController(game, side );
        }
    }
}
