/*
 * Animates found runs from the hand onto the center board one at a time. The constructor fills the
 * sequences queue through OkeyScorer; each animateFirstSequence call appends the head run to
 * board.runSets, flies its slot images to that run's row and removes it from the queue. The first
 * tile's end callback redraws the newest run with CenterBoardRenderer, hides the flown images and
 * starts the next run, or, once the queue is empty, refreshes the board and clears
 * board.handBeingOpened.
 */
package com.cyvaren.yuzbirokey;

import android.animation.Animator;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;

import com.cyvaren.yuzbirokey.fragments.GameBoard;

import java.util.ArrayList;

public class MatchSequenceAnimator {


    ArrayList<TileSlot> slots;
    ArrayList<ArrayList<Tile>> sequences = new ArrayList<ArrayList<Tile>>();

    Animator.AnimatorListener animationListener;


    Tile anchorTile;
    GameBoard board;

    public MatchSequenceAnimator(GameBoard mboard, ArrayList<TileSlot> mslots, Level mlocalLevel, Tile mt_anchor) {
        board = mboard;
        slots = mslots;
        anchorTile = mt_anchor;
        // Both calls append into the same sequences list, the bounds 0–14 first and 17–35 second,
        // so runs from the first call are animated first.
        new OkeyScorer().calculateScore(0, 14, mboard, mslots, sequences);

        new OkeyScorer().calculateScore(17, 35, mboard, mslots, sequences);


        if (sequences.size() > 0) {
            animateFirstSequence();

        } else {
            // With nothing found the opening flag is cleared here, since no end callback will run.
            board.handBeingOpened = false;
        }
    }

    private ArrayList<ImageView> animatedViews = new ArrayList<ImageView>();

    private void animateFirstSequence() {
        int ll = sequences.get(0).size();
        // An "azalan" run is stored and laid out in reverse order, so its last tile comes first.
        if (sequences.get(0).get(0).getKind().equalsIgnoreCase("azalan")) {
            ArrayList<Tile> reverseseq = new ArrayList<Tile>();
            for (int k = 0; k < sequences.get(0).size(); k++) {


                reverseseq.add(sequences.get(0).get(sequences.get(0).size() - 1 - k));

            }
            sequences.set(0, reverseseq);

        }

        board.runSets.add(sequences.get(0));
        System.out.println("iiiii" + ll);
        // The run's row is its index in board.runSets: index 13 becomes row 0 of the second
        // column, whose x offset uses screenHeight/2.89 instead of /12.45.
        int l = board.runSets.size() - 1;
        int xOffset = (int) (board.screenHeight / 12.45);
        if (l > 12) {
            l = l - 13;
            xOffset = (int) (board.screenHeight / 2.89);
        }
        float rankOffset = 0;
        int dd = 0;
        if(board.runSets.get(board.runSets.size()-1).get(0).getKind().equalsIgnoreCase("artan")) {
         rankOffset = (board.runSets.get(board.runSets.size()-1).get(0).getRank()-1) * board.colSpacing;
        }else if(board.runSets.get(board.runSets.size()-1).get(0).getKind().equalsIgnoreCase("ayni")){

            if(board.runSets.get(board.runSets.size()-1).get(0).getRank()<10) {
                rankOffset = (board.runSets.get(board.runSets.size() - 1).get(0).getRank() - 1) * board.colSpacing;

            }else{
                rankOffset = (board.runSets.get(board.runSets.size()-1).get(0).getRank()-4) * board.colSpacing;

            }
        }else {
            rankOffset = (board.runSets.get(board.runSets.size()-1).get(0).getRank()-1) * board.colSpacing;

                                // Any other kind is laid out mirrored and its first tile is
                                // relabelled "artan". This list is the one just added to
                                // board.runSets, so CenterBoardRenderer then draws it with
                                // the "artan" rule.
                                dd = -1;

                sequences.get(0).get(0).setKind("artan");
        }

        animationListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                System.out.println("acilacak" + String.valueOf(sequences.size()));
                new CenterBoardRenderer(board, 100);


                System.out.println("silddd" + String.valueOf(animatedViews.size()));

                // Clearing the listener on each view stops a later animate() on the same view from
                // running this callback again.
                for (int j = 0; j < animatedViews.size(); j++) {


                    animatedViews.get(j).setVisibility(View.GONE);
                    animatedViews.get(j).animate().setListener(null);


                }

                animatedViews.clear();
                try {
                    board.getView().findViewById(R.id.view_gidecek_taslar).setVisibility(View.GONE);
                } catch (Exception ex) {

                }
                // The head was removed before its animation started, so this checks only runs not
                // yet shown.
                if (sequences.size() > 0) {


                    animateFirstSequence();
                } else {
                    board.rebuildPlayableSpots();
                    board.refreshHighlights();
                    board.updateHandValue();
                    board.handBeingOpened = false;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };




        for (int i = 0; i < sequences.get(0).size(); i++) {
            Animator.AnimatorListener onlyListener = null;
            // Only the first tile gets the listener; all tiles share the 600 ms duration, so one
            // end callback per run drives the chain.
            if (i == 0) {
                onlyListener = animationListener;
            }

            // Run tiles are taken to sit in consecutive board.slots entries starting at the first
            // tile's groupStart.
            animatedViews.add(board.slots.get(sequences.get(0).get(0).getGroupStart() + i).getBackImage());

            float targetX=0;
            if(dd==-1){

                // Mirrored layout: in a 3-tile run tile 0 goes to offset 2*colSpacing and tile 2
                // to offset 0.
                targetX = xOffset + rankOffset + (sequences.get(0).size()-1-i) * board.colSpacing;
            }else {
                targetX = xOffset + rankOffset + (i) * board.colSpacing;
            }
            ViewPropertyAnimator vv = board.slots.get(sequences.get(0).get(0).getGroupStart() + i).getBackImage().animate().translationX(targetX).scaleX((float) 0.35).scaleY((float) 0.32).translationY(board.tileOffsetY + l * board.rowSpacing).setListener(onlyListener).setDuration(600);
            vv.start();


        }


        sequences.remove(0);


    }


}
