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
                game.animatedView.animate().setListener(null);


                    BoardRenderer renderer = new BoardRenderer(game, 100);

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

        int size = game.shownGroups.size();
        float actualStartX =      (float) ( game.boardWidth / 1.395  ) ;
        if ( size > 12 ) {
            size -= 13;
            actualStartX =      (float) ( game.boardWidth / 1.31 ) ;
        } else if ( size > 24 ) {
            size -= 13;
            actualStartX =      (float) ( game.boardWidth / 1.238 ) ;
        }

        step++;
        if ( groups.size() == 0  ) {
            game.animatedView.setVisibility(View.GONE);
            finish();
        } else {
            if (side == game.anchorRight) {
                game.animatedView.setX(2000);
                game.animatedView.setY(500);
            } else if (side == game.anchorTop) {
                game.animatedView.setX(1000);
                game.animatedView.setY(0);
            } else if (side == game.anchorLeft) {
                game.animatedView.setX(0);
                game.animatedView.setY(500);
            }
            TileStripRenderer shapeRenderer = new TileStripRenderer(game, groups.get(step - 1));
            game.animatedView.setVisibility(View.VISIBLE);
            game.shownGroups.add(groups.get(step - 1));
            game.animatedView.animate()
                    .translationX(actualStartX).translationY(game.startY + size * game.rowSpacing).setListener(listener).setDuration(800)
                    .start();
        }

    }

    private void finish() {
        if (side.isLocked()) {
            for (int i = 0 ; i < groups.size() ; i++) {
                for (int j = 0; j < groups.get(i).size(); j++) {
                    side.getHand().remove(groups.get(i).get(j));
                }
            }

        }

        new TurnController(game, side);
    }
}
