/*
 * Counts two-tile pairs in a board's slot list and returns the total. Two ranges of slots are
 * scanned the same way: when the slot after the cursor is filled, the cursor moves onto it and
 * that slot and the next are tested together. Two filled slots form a pair if either holds a real
 * tile matching the given tile, or if both tiles share a group and a number. After a pair the scan
 * resumes two slots on; otherwise it resumes from the second slot.
 */
package com.cyvaren.yuzbirokey;

import android.widget.ImageView;

import com.cyvaren.yuzbirokey.fragments.GameBoard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PairCounter {
    GameBoard game;
    private ArrayList<ImageView> images = new ArrayList<ImageView>();
    List<TileSlot> slots;
    int pairCount =0 ;

    Tile tile;

    /**
     * game is only stored and side is not read; slots needs at least 37 entries. The count lives
     * in a field and continues from its current value, so repeated calls on one instance add up.
     */
    public int countPairs( GameBoard game, List<TileSlot> slots, Level side, Tile tile ) {
        this.game = game;
        this.slots = slots;
        this.tile = tile;
        Boolean allowedNumber = false;

        // for first line
        for (int i = 0; i < 15; i++) {
            // Because the check looks one slot ahead, a pair starts at slots 1 to 15, never 0, and
            // may reach slot 16.
            if (!slots.get(i + 1).isEmpty()) {
                i++;
                int j = 0;
                int size = 0;
                for (; j < 2; j++) {
                    if (slots.get(i + j).isEmpty())
                        break;
                    size++;
                }

                // If the second slot is empty, nothing is counted and the loop step moves past it.
                if (size == 2) {
                    // Each group seen is marked "dolu"; only these four group keys are present.
                    HashMap<String, String> hm = new HashMap<String, String>();
                    hm.put("yesil", "");
                    hm.put("mavi", "");
                    hm.put("siyah", "");
                    hm.put("kirmizi", "");
                    int number = 0;
                    allowedNumber = false;
                    // Example: two tiles of group "mavi" numbered 5 are a pair. "mavi" 5 with
                    // "siyah" 5 leaves allowedNumber false unless one of them matches the given
                    // tile, and so does any number mismatch.
                    for (j = 0; j < size; j++) {
                        if (matchesSlot( i + j)) {
                            allowedNumber = true;
                            break;

                        }
                        if (hm.get(slots.get(i + j).getTile()
                                .getGroup()).equalsIgnoreCase("dolu")) {
                            if (number != slots.get(i + j).getTile().getNumber()) {
                                allowedNumber = false;
                                break;
                            }
                            allowedNumber = true;
                            break;
                        }

                        if (number == 0 || number == slots.get(i + j).getTile().getNumber())
                            number = slots.get(i + j).getTile().getNumber();
                        else {
                            allowedNumber = false;
                            break;
                        }
                        hm.put(slots.get(i + j).getTile().getGroup(),
                                "dolu");

                    }
                    if ( allowedNumber  && size == 2) {
                        pairCount++;
                    } else {
                        // not a pair: its second slot is the next start
                        i--;
                    }
                }
            }
        }

        // for second line

        for (int i = 17; i < 35; i++) {
            // Second range: pairs start at slots 18 to 35 and may reach slot 36, so slot 17 is
            // never a start.
            if (!slots.get(i + 1).isEmpty()) {
                i++;
                int j = 0;
                int size = 0;
                for (; j < 2; j++) {
                    if (slots.get(i + j).isEmpty())
                        break;
                    size++;

                }

                if (size == 2) {
                    HashMap<String, String> hm = new HashMap<String, String>();
                    hm.put("yesil", "");
                    hm.put("mavi", "");
                    hm.put("siyah", "");
                    hm.put("kirmizi", "");
                    int number = 0;
                    allowedNumber = false;
                    for (j = 0; j < size; j++) {

                        if (matchesSlot( i + j)) {
                            allowedNumber = true;
                            break;
                        }
                        if (hm.get(slots.get(i + j).getTile()
                                .getGroup()).equalsIgnoreCase("dolu")) {
                            if (number != slots.get(i + j).getTile().getNumber()) {
                                allowedNumber = false;
                                break;
                            }
                            allowedNumber = true;
                            break;
                        }
                        if (number == 0 || number == slots.get(i + j).getTile().getNumber())
                            number = slots.get(i + j).getTile().getNumber();
                        else {
                            allowedNumber = false;
                            break;
                        }
                        hm.put(slots.get(i + j).getTile().getGroup(),
                                "dolu");
                    }

                    if ( allowedNumber  && size == 2 ) {
                        pairCount++;
                    } else {
                        i--;
                    }

                }
            }
        }

        return pairCount;
    }

    /**
     * True only for a slot that has a view and holds a tile that is not fake, with the same number
     * as the given tile and a group equal by ==.
     */
    private boolean matchesSlot( int i ){
        boolean matches = false;
        if ( slots.get(i ).getView() != null ) {
            if ( tile.getNumber() == slots.get(i).getTile().getNumber() &&
                    tile.getGroup() == slots.get(i).getTile().getGroup() && !slots.get(i ).getTile().isFake())
                matches = true;
        }
        return  matches;
    }

}
