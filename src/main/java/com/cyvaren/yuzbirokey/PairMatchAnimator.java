/*
 * Finds two-tile pairs among adjacent filled slots of the two hand rows and animates them onto the
 * board's pair area. The constructor scans starts 1–15 and 18–35; a qualifying pair's tiles get
 * kind "cift", rank 0 and the start index, and their slots are emptied and disabled so the scan
 * skips them. When at least one pair is found, the board and Level are marked opened,
 * seriesOpenButton is hidden and animateFirstSequence drains the sequences queue into
 * board.pairSets, one pair per end callback, with a BoardRenderer call after each.
 */
package com.cyvaren.yuzbirokey;

import android.animation.Animator;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;

import com.cyvaren.yuzbirokey.fragments.GameBoard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PairMatchAnimator {


    List<TileSlot> slots;
    ArrayList<ArrayList<Tile>> sequences = new ArrayList<ArrayList<Tile>>();

    Animator.AnimatorListener animationListener;


    Tile anchorTile;
    GameBoard board;

    public PairMatchAnimator(GameBoard mboard, List<TileSlot> mslots, Level mlocalLevel, Tile anchorT) {
        board = mboard;
        slots = mslots;
        anchorTile = anchorT;

        // Slot i+1 is tested and i then advanced onto it, so i is the candidate pair's first slot;
        // the last start, 15, reads slot 16. After a pair, the loop's increment plus this step
        // move i to the slot just past it; an empty slot i+1 moves the scan on by one.
        for (int i = 0; i < 15; i++) {
            if (!slots.get(i + 1).isEmpty()) {
                i++;
                int tileCount = 0;
                // Counts up to two consecutive filled slots from i; an empty slot stops the
                // count.
                for (int j = 0; j < 2; j++) {
                    if (!slots.get(i + j).isEmpty()) {

                        tileCount++;
                    } else {
                        break;
                    }
                }
                if (tileCount == 2) {
                    int k = 0;
                    int no = 0;
                    // only a repeated colour with the same number, or the anchor tile, makes a pair
                    boolean isSequence = false;


                    // Tile groups must be one of these four keys, since the value get returns is
                    // dereferenced in the check below.
                    HashMap<String,String> colorMap=new HashMap<String,String>();
                    colorMap.put("yesil","bos");
                    colorMap.put("mavi","bos");
                    colorMap.put("siyah","bos");
                    colorMap.put("kirmizi","bos");


                    // Trace: an anchor tile in either slot ends the loop with isSequence true.
                    // Otherwise the first tile records its number and marks its group "dolu"; the
                    // second tile succeeds only if its group is already marked and its number
                    // equals the recorded one. Two tiles of different groups leave isSequence
                    // false.
                    for (k = 0; k < tileCount; k++) {
                        if(matchesAnchor(i + k)||colorMap.get(slots.get(i+k).getTile().getGroup()).equalsIgnoreCase("dolu")){

                           if(matchesAnchor(i + k)||no==slots.get(i+k).getTile().getNumber()){
                               isSequence=true;

                           }else{
                               isSequence=false;

                           }
                            break;
                        }else if(no==0||no==slots.get(i+k).getTile().getNumber()) {
                            no = slots.get(i + k).getTile().getNumber();
                            colorMap.put(slots.get(i+k).getTile().getGroup(),"dolu");
                        }

                    }
                    if (isSequence && tileCount == 2) {
                        ArrayList<Tile> sequence = new ArrayList<Tile>();
                        for (int m = 0; m < tileCount; m++) {
                            Tile foundTile = slots.get(m + i).getTile();
                            // The start index stored by setGroupStart is what animateFirstSequence
                            // adds to when it looks up each tile's slot in board.slots.
                            foundTile.setRank(0);
                            foundTile.setKind("cift");
                            foundTile.setGroupStart(i);
                            // Emptying the slot keeps this and later scan steps from reusing the
                            // tile; the slot's own view becomes the back image that
                            // animateFirstSequence moves.
                            slots.get(m + i).setEmpty(true);
                            slots.get(m + i).getView().setEnabled(false);
                            slots.get(m + i).setBackImage(slots.get(m + i).getView());
                            sequence.add(foundTile);

                        }
                        sequences.add(sequence);

                    } else {
                        // not a pair: its second slot is the next start
                        i--;
                    }


                }

            }
        }
        // Same scan over the second row: starts 18–35, reading up to slot 36, so slots needs at
        // least 37 entries.
        for (int i = 17; i < 35; i++) {
            if (!slots.get(i + 1).isEmpty()) {
                i++;
                int tileCount = 0;
                for (int j = 0; j < 2; j++) {
                    if (!slots.get(i + j).isEmpty()) {

                        tileCount++;
                    } else {
                        break;
                    }
                }
                if (tileCount == 2) {
                    int k = 0;
                    int no = 0;
                    boolean isSequence = false;

                    HashMap<String,String> colorMap=new HashMap<String,String>();
                    colorMap.put("yesil","bos");
                    colorMap.put("mavi","bos");
                    colorMap.put("siyah","bos");
                    colorMap.put("kirmizi","bos");


                    for (k = 0; k < tileCount; k++) {
                        if(matchesAnchor(i + k)||colorMap.get(slots.get(i+k).getTile().getGroup()).equalsIgnoreCase("dolu")){

                            if(matchesAnchor(i + k)||no==slots.get(i+k).getTile().getNumber()){
                                isSequence=true;

                            }else{
                                isSequence=false;

                            }
                            break;
                        }else if(no==0||no==slots.get(i+k).getTile().getNumber()) {
                            no = slots.get(i + k).getTile().getNumber();
                            colorMap.put(slots.get(i+k).getTile().getGroup(),"dolu");
                        }

                    }
                    if (isSequence && tileCount == 2) {
                        ArrayList<Tile> sequence = new ArrayList<Tile>();
                        for (int m = 0; m < tileCount; m++) {
                            Tile foundTile = slots.get(m + i).getTile();
                            foundTile.setRank(0);
                            foundTile.setKind("cift");
                            foundTile.setGroupStart(i);
                            slots.get(m + i).setEmpty(true);
                            slots.get(m + i).getView().setEnabled(false);
                            slots.get(m + i).setBackImage(slots.get(m + i).getView());
                            sequence.add(foundTile);

                        }
                        sequences.add(sequence);

                    } else {
                        // not a pair: its second slot is the next start
                        i--;
                    }


                }

            }
        }



        // Only a successful scan marks the pairs as opened and starts the animation chain; with no
        // pairs nothing changes here.
        if (sequences.size() > 0) {

            board.pairsOpened=true;
            mlocalLevel.setPairsOpened(true);
            mlocalLevel.setOpened(true);

            board.seriesOpenButton.setVisibility(View.GONE);

            animateFirstSequence();
        }
    }

    private ArrayList<ImageView> animatedViews = new ArrayList<ImageView>();

    /**
     * Animates the head of sequences, records it in board.pairSets and removes it; the end
     * listener calls back here until the list is empty.
     */
    private void animateFirstSequence() {

        int ll = sequences.get(0).size();
        if (sequences.get(0).get(0).getKind().equalsIgnoreCase("azalan")) {
            ArrayList<Tile> reverseseq = new ArrayList<Tile>();
            for (int k = 0; k < sequences.get(0).size(); k++) {


                reverseseq.add(sequences.get(0).get(sequences.get(0).size() - 1 - k));

            }
            sequences.set(0, reverseseq);

        }

        // Adding first makes the new pair's index in board.pairSets its layout position.
        board.pairSets.add(sequences.get(0));
        System.out.println("iiiii" + ll);
        // Rows wrap every 13 pairs across three x positions: index 13 is row 0 at slotRightX and
        // index 26 is row 0 at slotFarX.
        int l = board.pairSets.size() - 1;
        float xOffset = board.slotLeftX;

        if (l > 12 && l <= 25) {
            l = l - 13;
            xOffset = board.slotRightX;

        } else if (l > 25) {
            l = l - 26;
            xOffset = board.slotFarX;
        }


        animationListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                System.out.println("acilacak" + String.valueOf(sequences.size()));
                new BoardRenderer(board, 100);


                System.out.println("silddd" + String.valueOf(animatedViews.size()));

                for (int j = 0; j < animatedViews.size(); j++) {


                    animatedViews.get(j).setVisibility(View.GONE);
                    // Clearing the listener on each view stops a later animate() on the same view
                    // from firing this callback again.
                    animatedViews.get(j).animate().setListener(null);


                }

                animatedViews.clear();
                try {
                    board.getView().findViewById(R.id.view_gidecek_taslar).setVisibility(View.GONE);
                } catch (Exception ex) {
                    // If hiding the view throws, the callback returns here, so no further pairs
                    // animate and the final board refresh is skipped.
                    return;
                }
                // The head was removed when its animation started, so this counts only pairs still
                // waiting.
                if (sequences.size() > 0) {


                    animateFirstSequence();
                } else {
                    board.rebuildPlayableSpots();
                    board.refreshHighlights();
                    board.updateHandValue();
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
            // Only the first tile carries the listener; both tiles share the 800 ms duration, so
            // the callback runs once per pair.
            if (i == 0) {
                onlyListener = animationListener;
            }

            animatedViews.add(board.slots.get(sequences.get(0).get(0).getGroupStart() + i).getBackImage());

            // Each tile sits one colSpacing to the right of the previous one: the second tile
            // lands at xOffset + colSpacing.
            float targetX = xOffset + i * board.colSpacing;
            // The view shrinks to 0.35 by 0.32 of its size and drops to tileOffsetY plus one
            // rowSpacing per row: row 2 lands at tileOffsetY + 2*rowSpacing.
            ViewPropertyAnimator vv = board.slots.get(sequences.get(0).get(0).getGroupStart() + i).getBackImage().animate().translationX(targetX).scaleX((float) 0.35).scaleY((float) 0.32).translationY(board.tileOffsetY + l * board.rowSpacing).setListener(onlyListener).setDuration(800);
            vv.start();


        }


            sequences.remove(0);


    }



    /**
     * True only when the slot has a view and its tile has the anchor tile's number and group and
     * is not fake; the view check comes first, so a slot without a view never matches.
     */
    private boolean matchesAnchor(int targetIndex) {

        if (slots.get(targetIndex).getView() != null) {

            if (anchorTile.getNumber() == slots.get(targetIndex).getTile().getNumber() && anchorTile.getGroup()==slots.get(targetIndex).getTile().getGroup()&& !slots.get(targetIndex).getTile().isFake()) {


                return true;
            }
        }

        return false;
    }


}
