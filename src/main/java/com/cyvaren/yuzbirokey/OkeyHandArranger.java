/*
 * Arranges an Okey hand into melds, treating real okey tiles (the okey's number and group, not
 * fake) as wild tiles set aside in pending. The remaining hand is sorted by color and number again
 * and again, and its adjacent second copies are held back so that runs sit in neighbouring slots.
 * arrange drives a fixed order of passes over the shared melds list: long runs and four-color sets
 * first, then down to pairs, then gap runs that take a pending tile, then moves that trade tiles
 * between pairs and melds of more than three tiles. Each pass changes level's hand in place and
 * adds to points. Finally the hand is rewritten as melds, then pending, then leftovers, and a slot
 * list of the melds is scored through OkeyScorer.
 */
package com.cyvaren.yuzbirokey;

import com.cyvaren.yuzbirokey.fragments.GameBoard;

import java.util.ArrayList;

public class OkeyHandArranger {
    /**
     * Scratch list for extractSets that holds the first tile of each group found for the current
     * number. It is cleared at the start of each number's scan and copied into a new meld when
     * enough groups are found.
     */
    private ArrayList<Tile> uniqueTiles = new ArrayList<Tile>();

    /**
     * Scratch list for sortByColorAndNumber, which fills it, copies it into the hand and clears it
     * again, so it is empty between calls.
     */
    ArrayList<Tile> sortedTiles = new ArrayList<Tile>();
    /**
     * Collects the final hand order in arrange: every meld's tiles, then pending, then the
     * leftover hand.
     */
    ArrayList<Tile> finalTiles = new ArrayList<Tile>();
    /**
     * Second copies taken out by removeDuplicates so they do not break the slot adjacency that
     * extractRuns relies on. arrange puts them back into the hand and clears this list after each
     * pass.
     */
    ArrayList<Tile> duplicates = new ArrayList<Tile>();
    /**
     * Real okey tiles taken from the hand by removeOkeyTiles. The gap passes and attachLeftover
     * each consume pending.get(0), and whatever is left is placed after the melds in the final
     * hand.
     */
    ArrayList<Tile> pending = new ArrayList<Tile>();
    /**
     * Every meld found so far, each a list of tiles. Later passes move tiles between melds, so
     * sizes change: two-tile entries are pairs, and entries of more than three tiles can give up a
     * tile and still keep three.
     */
    ArrayList<ArrayList<Tile>> melds = new ArrayList<>();
    /**
     * Set by arrange; restructureMelds reads it through matchesAt.
     */
    private Tile okeyTile;
    private Level rack;
    MainActivity activity;
    /**
     * Running total. Each run or set of three or more adds its length, a gap meld adds 4 or 5,
     * each tile trade adds 2 and each run split adds 1.
     */
    int points;
    /**
     * Slot list built at the end of arrange and handed to OkeyScorer.calculateScore.
     */
    public ArrayList<TileSlot> steps = new ArrayList<>();
    GameBoard context;
    private MainActivity screen;

    /**
     * True when the hand tile at index has okey's number and group (case ignored) and is not a fake okey.
     */
    private Boolean matchesAt(Level level,int index, Tile okey) {
        return level.getHand().get(index).getNumber() == okey.getNumber() && level.getHand().get(index).getGroup().equalsIgnoreCase(okey.getGroup()) && !level.getHand().get(index).isFake()?true:false;
    }

    /**
     * Places pending.get(0) into one two-tile meld, making it three tiles. The first loop finds
     * the highest number that would extend any pair, and the second loop gives the tile to the
     * first pair in melds order whose candidate equals that number. Each call places at most one
     * tile and does nothing while pending is empty, which is why arrange calls it twice.
     */
    private void attachLeftover() {
        if (pending.size() > 0) {
            // Starts at 0, below every tile number, so the first pair seen raises it.
            int indis = 0;
            for (int k1 = 0; k1 < melds.size(); k1++) { // highest number a pair could be extended with
                // Only two-tile melds are considered; melds of three or more are left whole.
                if (melds.get(k1).size() == 2) {
                    // Same-number pair, say mavi 5 and siyah 5: the candidate is 5 itself.
                    if (melds.get(k1).get(0).getNumber() == melds.get(k1).get(1).getNumber()) {
                        if (melds.get(k1).get(1).getNumber() > indis)
                            indis = melds.get(k1).get(1).getNumber();

                    } else if (melds.get(k1).get(1).getNumber() != 13) {
                        // Run pair not ending at 13, say 7 and 8: the tile would extend it upward,
                        // so the candidate is 9.
                        if ((melds.get(k1).get(1).getNumber() + 1) > indis)
                            indis = (melds.get(k1).get(1).getNumber() + 1);

                    } else {
                        // Run pair ending at 13, say 12 and 13: it can only grow downward, so the
                        // candidate is 11. With pairs 5/5, 7/8 and 12/13 the candidates are 5, 9
                        // and 11, so indis ends at 11 and the tile goes in front of 12, 13.
                        if ((melds.get(k1).get(0).getNumber() - 1) > indis)
                            indis = (melds.get(k1).get(0).getNumber() - 1);
                    }
                }
            }
            for (int k1 = 0; k1 < melds.size(); k1++) { // add pending
                if (melds.get(k1).size() == 2) {
                    if (melds.get(k1).get(0).getNumber() == melds.get(k1).get(1).getNumber()) {
                        // The candidate is recomputed the same way as in the first loop and
                        // compared with indis. The break stops after one placement, so only one
                        // pending tile is used.
                        if (melds.get(k1).get(1).getNumber() == indis) {
                            melds.get(k1).add(pending.get(0));
                            pending.remove(0);
                            break;
                        }
                    } else if (melds.get(k1).get(1).getNumber() != 13) {
                        if (melds.get(k1).get(1).getNumber() + 1 == indis) {
                            melds.get(k1).add(pending.get(0));
                            pending.remove(0);
                            break;
                        }
                    } else {
                        if (melds.get(k1).get(0).getNumber() - 1 == indis) {
                            // Downward extension inserts at index 0 so the meld stays ascending,
                            // as okey, 12, 13.
                            melds.get(k1).add(0, pending.get(0));
                            pending.remove(0);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Moves secili consecutive hand tiles starting at index indis into a new meld at the end of
     * melds, keeping their hand order. The caller must keep indis + secili within the hand. For
     * secili 3 and indis 4, hand slots 6, 5 and 4 are removed, and the new meld holds the tiles
     * from slots 4, 5 and 6 in that order.
     */
    private void moveRangeToMeld(int secili, int indis, Level level) {
        ArrayList<Tile> tempMeld = new ArrayList<>();
        // Removes from the highest index down so that each removal leaves the lower slots still to
        // be read in place. tempMeld therefore holds the tiles reversed.
        for (int k = indis + secili - 1; k >= indis; k--) {
            System.out.println("asd" + k + level.getHand().get(k).getGroup() + level.getHand().get(k).getNumber());
            tempMeld.add(level.getHand().get(k));
            level.getHand().remove(k);
        }
        melds.add(new ArrayList<>());
        // Reads tempMeld backwards to restore ascending order and empties it along the way.
        for (int k1 = tempMeld.size() - 1; k1 > -1; k1--) {
            melds.get(melds.size() - 1).add(tempMeld.get(k1));
            tempMeld.remove(k1);
            System.out.println("denm2" + melds.get(melds.size() - 1).size());
        }
    }

    /**
     * Forms sets. For each number from 1 to 13 it takes the first hand tile of each distinct group
     * (case ignored). When more than minLength groups are found, it moves those tiles out of the
     * hand into one new meld. arrange passes 3 (four colors), 2 (three or more) and 1 (same-number
     * pairs). Example with minLength 2: mavi 7, siyah 7, siyah 7 and yesil 7 give a three-tile
     * set, and the second siyah 7 stays in the hand.
     */
    private void extractSets(Level level, int minLength) {
        ArrayList<Integer> positions = new ArrayList<Integer>();
        for (int say = 1; say < 14; say++) {
            positions.clear();
            uniqueTiles.clear();
            for (int k = 0; k < level.getHand().size(); k++) {

                if (level.getHand().get(k).getNumber() == say) {
                    // cnt counts tiles already taken for this number in the same group. Only the
                    // first tile of a group is kept, so a set never repeats a color.
                    int cnt = 0;
                    for (int k1 = 0; k1 < uniqueTiles.size(); k1++) {
                        if (uniqueTiles.get(k1).getGroup().equalsIgnoreCase(level.getHand().get(k).getGroup()))
                            cnt++;
                    }
                    if (cnt == 0) {
                        uniqueTiles.add(level.getHand().get(k));
                        positions.add(k);
                    }

                }
            }
            // The test is strict, so minLength 3 needs four groups.
            if (positions.size() > minLength) {

                // Walks the hand indices upward and moves each matching position to the end of the
                // list, which leaves positions in ascending order for the removal loop below.
                for (int k = 0; k < level.getHand().size(); k++) {
                    for (int k1 = 0; k1 < positions.size(); k1++) {
                        if (positions.get(k1) == k) {
                            positions.remove(k1);
                            positions.add(k);
                            break;
                        }
                    }
                }
                // Removes the highest index first so that the lower recorded indices still point
                // to the same tiles.
                for (int k = positions.size() - 1; k > -1; k--) {
                    int secilecek = positions.get(k);
                    level.getHand().remove(secilecek);
                }
                melds.add(new ArrayList<>());
                melds.get(melds.size() - 1).addAll(uniqueTiles);
                // Pairs from minLength 1 are stored as melds but add nothing to points; sets of
                // three or four add their size.
                if (uniqueTiles.size() > 2)
                    points += uniqueTiles.size();
            }
        }
    }
    /**
     * Grows two-tile melds to three by taking one tile from a meld of more than three tiles, so
     * the donor still keeps at least three. A donor is skipped when it holds a real okey tile,
     * such as the gap melds built around a pending tile. The first branch handles same-number
     * pairs, and the second handles the other pairs as run pairs. Each successful move adds 2 to
     * points.
     */
    private void attachTile(Tile okey) {
        for (int kayit1 = 0; kayit1 < melds.size(); kayit1++) {
            if (melds.get(kayit1).size() == 2) {
                // An even sum marks a same-number pair, since consecutive numbers sum to an odd
                // value. A 13 followed by a 1 also sums to 14 and is excluded here; because its
                // first number is 13, the run branch excludes it too.
                if ((melds.get(kayit1).get(0).getNumber() + melds.get(kayit1).get(1).getNumber()) % 2 == 0
                        && (melds.get(kayit1).get(0).getNumber() != 13 || melds.get(kayit1).get(1).getNumber() != 1)) {
                    for (int kayit2 = 0; kayit2 < melds.size(); kayit2++) {
                        // Set to 1 when the candidate donor contains a real, non-fake okey tile.
                        int oyoyunsok = 0;
                        for (int k3 = 0; k3 < melds.get(kayit2).size(); k3++) {
                            if (melds.get(kayit2).get(k3).getNumber() == okey.getNumber() && melds.get(kayit2).get(k3).getGroup().equalsIgnoreCase(okey.getGroup()) && !melds.get(kayit2).get(k3).isFake())
                                oyoyunsok = 1;
                        }
                        // The size test on kayit1 stops further moves into this pair once it
                        // reaches three tiles, because the break in the set case leaves only the
                        // k2 loop.
                        if (melds.get(kayit2).size() > 3 && oyoyunsok == 0 && melds.get(kayit1).size() == 2) {
                            // The donor is a set of the pair's number, and the first of its first
                            // four tiles whose group differs from both pair tiles is taken.
                            // Example: pair mavi 5, siyah 5 and set kirmizi 5, siyah 5, yesil 5,
                            // mavi 5 hand over kirmizi 5.
                            if ((melds.get(kayit2).get(0).getNumber() + melds.get(kayit2).get(1).getNumber()) % 2 == 0 && melds.get(kayit2).get(0).getNumber() == melds.get(kayit1).get(0).getNumber()) {
                                // Indices 0 to 3 are in range because the donor has more than
                                // three tiles.
                                for (int k2 = 0; k2 < 4; k2++) {
                                    if (!melds.get(kayit2).get(k2).getGroup().equalsIgnoreCase(melds.get(kayit1).get(0).getGroup())) {
                                        if (!melds.get(kayit2).get(k2).getGroup().equalsIgnoreCase(melds.get(kayit1).get(1).getGroup())) {
                                            melds.get(kayit1).add(melds.get(kayit2).get(k2));
                                            melds.get(kayit2).remove(k2);
                                            points += 2;
                                            break;

                                        }

                                    }
                                }

                            } else if (melds.get(kayit2).get(0).getNumber() == melds.get(kayit1).get(0).getNumber()
                                    && !melds.get(kayit2).get(0).getGroup().equalsIgnoreCase(melds.get(kayit1).get(0).getGroup())
                                    && !melds.get(kayit2).get(0).getGroup().equalsIgnoreCase(melds.get(kayit1).get(1).getGroup())) {
                                // The donor is a run that starts with the pair's number in a third
                                // group, for example yesil 5 to 8 for pair mavi 5, siyah 5. Its
                                // first tile moves over, and the run keeps three or more tiles,
                                // now starting one higher.
                                melds.get(kayit1).add(melds.get(kayit2).get(0));
                                melds.get(kayit2).remove(0);
                                points += 2;
                                break;

                            } else if (melds.get(kayit2).get(melds.get(kayit2).size() - 1).getNumber() == melds.get(kayit1).get(0).getNumber()
                                    && !melds.get(kayit2).get(melds.get(kayit2).size() - 1).getGroup().equalsIgnoreCase(melds.get(kayit1).get(0).getGroup())
                                    && !melds.get(kayit2).get(melds.get(kayit2).size() - 1).getGroup().equalsIgnoreCase(melds.get(kayit1).get(1).getGroup())) {
                                // Otherwise the run's last tile is tried in the same way and taken
                                // from its end.
                                melds.get(kayit1).add(melds.get(kayit2).get(melds.get(kayit2).size() - 1));
                                melds.get(kayit2).remove(melds.get(kayit2).size() - 1);
                                points += 2;
                                break;

                            }
                        }
                    }
                } else if (melds.get(kayit1).get(0).getNumber() != 13) {

                    // Run pair, such as mavi 6, 7. The donor's tile must share the pair's group
                    // and be one below its first number or one above its second.
                    for (int kayit2 = 0; kayit2 < melds.size(); kayit2++) {
                        int oyoyunsok = 0;
                        for (int k3 = 0; k3 < melds.get(kayit2).size(); k3++) {
                            if (melds.get(kayit2).get(k3).getNumber() == okey.getNumber() && melds.get(kayit2).get(k3).getGroup().equalsIgnoreCase(okey.getGroup()) && !melds.get(kayit2).get(k3).isFake())
                                oyoyunsok = 1;
                        }
                        if (melds.get(kayit2).size()>3 && oyoyunsok == 0 && melds.get(kayit1).size() == 2) {
                            // The donor is a run, shown by the odd sum of its first two numbers.
                            if ((melds.get(kayit2).get(0).getNumber() + melds.get(kayit2).get(1).getNumber()) % 2 != 0) {
                                if ((melds.get(kayit2).get(1).getNumber() == melds.get(kayit1).get(0).getNumber()) && melds.get(kayit2).get(0).getGroup().equalsIgnoreCase(melds.get(kayit1).get(0).getGroup())) {
                                    // The donor's second tile equals the pair's first, so its
                                    // first tile is one lower. Donor mavi 5, 6, 7, 8 and pair mavi
                                    // 6, 7 give pair mavi 5, 6, 7 and donor 6, 7, 8. Inserting at
                                    // index 0 keeps the order ascending.
                                    melds.get(kayit1).add(0, melds.get(kayit2).get(0));
                                    melds.get(kayit2).remove(0);
                                    points += 2;

                                    break;
                                } else if (melds.get(kayit2).get(
                                        melds.get(kayit2).size()
                                                - 1).getNumber() == melds.get(kayit1)
                                        .get(0).getNumber() - 1 && melds.get(kayit2).get(1).getGroup().equalsIgnoreCase(melds.get(kayit1).get(0).getGroup())) {
                                    // The donor ends one below the pair. Donor mavi 1 to 4 and
                                    // pair mavi 5, 6 give mavi 4, 5, 6 and leave the donor as 1,
                                    // 2, 3.
                                    melds.get(kayit1).add(0, melds.get(kayit2).get(melds.get(kayit2).size() - 1));
                                    melds.get(kayit2).remove(melds.get(kayit2).size() - 1);
                                    points += 2;
                                    break;


                                }
                                else if (melds.get(kayit2).get(0).getNumber() == melds.get(kayit1).get(1).getNumber() + 1 && melds.get(kayit2).get(0).getGroup().equalsIgnoreCase(melds.get(kayit1).get(0).getGroup())) {
                                    // The donor starts one above the pair. Pair kirmizi 8, 9 and
                                    // donor kirmizi 10 to 13 give kirmizi 8, 9, 10.
                                    melds.get(kayit1).add(melds.get(kayit2).get(0));
                                    melds.get(kayit2).remove(0);
                                    points += 2;
                                    break;
                                } else if (melds.get(kayit2).get(
                                        melds.get(kayit2).size()
                                                - 1).getNumber() == melds.get(kayit1)
                                        .get(1).getNumber() + 1 && melds.get(kayit2).get(0).getGroup().equalsIgnoreCase(melds.get(kayit1).get(0).getGroup())) {
                                    // The donor ends one above the pair. Pair kirmizi 8, 9 and
                                    // donor kirmizi 6 to 10 reach this case and give kirmizi 8, 9,
                                    // 10, leaving 6 to 9.
                                    melds.get(kayit1).add(melds.get(kayit2).get(melds.get(kayit2).size() - 1));
                                    melds.get(kayit2).remove(melds.get(kayit2).size() - 1);
                                    points += 2;
                                    break;
                                }
                            } else {
                                // The donor is a set one below the pair's first number. Its tile
                                // in the pair's group, searched among the first four, goes in
                                // front. Pair siyah 6, 7 with set mavi 5, siyah 5, yesil 5,
                                // kirmizi 5 becomes siyah 5, 6, 7.
                                if (melds.get(kayit2).get(0).getNumber() == melds.get(kayit1).get(0).getNumber() - 1) {
                                    for (int k2 = 0; k2 < 4; k2++) {
                                        if (melds.get(kayit2).get(k2).getGroup().equalsIgnoreCase(melds.get(kayit1).get(0).getGroup())) {
                                            melds.get(kayit1).add(0, melds.get(kayit2).get(k2));
                                            melds.get(kayit2).remove(k2);
                                            points += 2;

                                            break;

                                        }
                                    }
                                } else if (melds.get(kayit2).get(0).getNumber() == melds.get(kayit1).get(1).getNumber() + 1) {
                                    // The donor is a set one above the pair's second number, and
                                    // its tile in the pair's group is appended.
                                    for (int k2 = 0; k2 < 4; k2++) {
                                        if (melds.get(kayit2).get(k2).getGroup().equalsIgnoreCase(melds.get(kayit1).get(0).getGroup())) {
                                            melds.get(kayit1).add(melds.get(kayit2).get(k2));
                                            melds.get(kayit2).remove(k2);
                                            points += 2;

                                            break;

                                        }
                                    }
                                }

                            }
                        }

                    }

                }
            }
        }
    }


    /**
     * Builds a three-color set from a hand tile, one tile of a pair, and the first or last tile of
     * a meld of more than three tiles, when all three share a number and their groups all differ.
     * The pair's other tile goes back to the hand, and the pair meld is deleted. Example: hand
     * yesil 9, pair kirmizi 9, 10 and run siyah 9 to 12 give yesil 9, kirmizi 9, siyah 9. Kirmizi
     * 10 returns to the hand and the run becomes siyah 10 to 12. Each set adds 2 to points.
     */
    private void restructureMelds(Level level) {
        for (int k = 0; k < level.getHand().size(); k++) {
            // Hand tiles matching okeyTile are never used to start a set.
            if (!matchesAt(level,k, okeyTile)) {
                aa:
                for (int k1 = 0; k1 < melds.size(); k1++) {
                    // Only pairs are broken up, and k2 tries both of the pair's tiles against the
                    // hand tile's number.
                    if (melds.get(k1).size() == 2) {
                        for (int k2 = 0; k2 < melds.get(k1).size(); k2++) {
                            if (level.getHand().get(k).getNumber() == melds.get(k1).get(k2).getNumber()) {
                                for (int k3 = 0; k3 < melds.size(); k3++) {
                                    // The donor must have more than three tiles so it still has
                                    // three after giving one up.
                                    if (melds.get(k3).size() > 3) {
                                        if (melds.get(k3).get(0).getNumber() == melds.get(k1).get(k2).getNumber()) {
                                            if (!level.getHand().get(k).getGroup()
                                                    .equalsIgnoreCase(melds.get(k1).get(k2).getGroup())) {
                                                if (!level.getHand().get(k).getGroup()
                                                        .equalsIgnoreCase(melds.get(k3).get(0).getGroup())) {
                                                    if (!melds.get(k3).get(0).getGroup()
                                                            .equalsIgnoreCase(
                                                                    melds.get(k1).get(k2).getGroup())) {
                                                        // New set order is hand tile, pair tile, donor tile.
                                                        ArrayList<Tile> degerler = new ArrayList<Tile>();
                                                        degerler.add(level.getHand().get(k));
                                                        level.getHand().remove(k);
                                                        degerler.add(melds.get(k1).get(k2));
                                                        melds.get(k1).remove(k2);
                                                        degerler.add(melds.get(k3).get(0));
                                                        melds.get(k3).remove(0);
                                                        // The pair now holds only its other tile, which is
                                                        // appended to the end of the hand before the emptied
                                                        // pair meld is removed.
                                                        level.getHand().addAll(melds.get(k1));
                                                        melds.remove(k1);
                                                        // koyucu becomes the index just after the last meld
                                                        // of more than three tiles, or 0 if there is none,
                                                        // and the new set is inserted there.
                                                        int koyucu = 0;
                                                        for (int k4 = 0; k4 < melds.size(); k4++) {
                                                            if (melds.get(k4).size() > 3)
                                                                koyucu = k4 + 1;
                                                        }
                                                        melds.add(koyucu, degerler);
                                                        points += 2;
                                                        // After one change, exits all meld loops and moves
                                                        // to the next hand index, since indices into melds
                                                        // and the hand have shifted.
                                                        break aa;
                                                    }

                                                }

                                            }

                                        } else {
                                            // Runs the same test with the donor's last tile, tried
                                            // only when the donor's first tile has a different
                                            // number.
                                            if (melds.get(k3).get(melds.get(k3).size() - 1).getNumber() == melds
                                                    .get(k1).get(k2).getNumber()) {
                                                if (!level.getHand().get(k).getGroup()
                                                        .equalsIgnoreCase(melds.get(k1).get(k2).getGroup())) {
                                                    if (!level
                                                            .getHand()
                                                            .get(k)
                                                            .getGroup()
                                                            .equalsIgnoreCase(
                                                                    melds.get(k3)
                                                                            .get(melds.get(k3).size() - 1).getGroup())) {
                                                        if (!melds
                                                                .get(k3)
                                                                .get(melds.get(k3).size() - 1)
                                                                .getGroup()
                                                                .equalsIgnoreCase(
                                                                        melds.get(k1).get(k2).getGroup())) {
                                                            ArrayList<Tile> degerler = new ArrayList<>();
                                                            degerler.add(level.getHand().get(k));
                                                            level.getHand().remove(k);
                                                            degerler.add(melds.get(k1).get(k2));
                                                            melds.get(k1).remove(k2);
                                                            degerler.add(melds.get(k3)
                                                                    .get(melds.get(k3).size() - 1));
                                                            // This is List.remove(Object), which removes the
                                                            // first element equal to the donor's last tile
                                                            // rather than removing by index.
                                                            melds.get(k3).remove(
                                                                    melds.get(k3).get(melds.get(k3).size() - 1));
                                                            level.getHand().addAll(melds.get(k1));
                                                            melds.remove(k1);
                                                            int koyucu = 0;
                                                            for (int k4 = 0; k4 < melds.size(); k4++) {
                                                                if (melds.get(k4).size() > 3)
                                                                    koyucu = k4 + 1;
                                                            }
                                                            melds.add(koyucu, degerler);
                                                            points += 2;
                                                            break aa;
                                                        }

                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Finds same-color runs of consecutive numbers in neighbouring hand slots and moves each run
     * longer than n tiles into a new meld. It depends on the hand being sorted by
     * sortByColorAndNumber with second copies removed, as arrange does before every call; without
     * that a run is not contiguous. arrange passes 4, 3, 2 and finally 1, so the last call also
     * takes two-tile run pairs.
     */
    private void extractRuns(Level level, int n) {
        String gecici = null;
        // The four group names are checked one per pass, so tiles of any other group never form a
        // run here.
        for (int k = 1; k < 5; k++) {
            if (k == 1)
                gecici = "mavi";
            else if (k == 2)
                gecici = "siyah";
            else if (k == 3)
                gecici = "yesil";
            else if (k == 4)
                gecici = "kirmizi";
            // k1 is the run's start number, and for each start every hand index is tried as the
            // run's first slot.
            for (int k1 = 1; k1 < 14; k1++) {
                for (int k2 = 0; k2 < level.getHand().size(); k2++) {
                    int secici = 0;
                    // At least two tiles are needed from k2 to the end of the hand.
                    if ((level.getHand().size() - k2) > 1) {
                        if (level.getHand().get(k2).getNumber() == k1
                                && level.getHand().get(k2 + 1).getNumber() == k1 + 1 && level
                                .getHand().get(k2).getGroup().equalsIgnoreCase(gecici)
                                && level.getHand().get(k2 + 1).getGroup()
                                .equalsIgnoreCase(gecici)) {
                            // secici is the run length so far. Each nested level checks one more
                            // slot, and its size guard keeps k2 plus the offset inside the hand.
                            secici = 2;
                            if ((level.getHand().size() - k2) > 2
                                    && level.getHand().get(k2 + 1).getNumber() == k1 + 1
                                    && level.getHand().get(k2 + 2).getNumber() == k1 + 2
                                    && level.getHand().get(k2 + 1).getGroup()
                                    .equalsIgnoreCase(gecici)
                                    && level.getHand().get(k2 + 2).getGroup()
                                    .equalsIgnoreCase(gecici)) {
                                secici = 3;
                                if ((level.getHand().size() - k2) > 3) {
                                    if (level.getHand().get(k2 + 2).getNumber() == k1 + 2
                                            & level.getHand().get(k2 + 3).getNumber() == k1 + 3
                                            && level.getHand().get(k2 + 2).getGroup()
                                            .equalsIgnoreCase(gecici)
                                            && level.getHand().get(k2 + 3).getGroup()
                                            .equalsIgnoreCase(gecici)) {
                                        secici = 4;
                                        if ((level.getHand().size() - k2) > 4) {
                                            if (level.getHand().get(k2 + 3).getNumber() == k1 + 3
                                                    & level.getHand().get(k2 + 4).getNumber() == k1 + 4
                                                    && level.getHand().get(k2 + 3).getGroup()
                                                    .equalsIgnoreCase(gecici)
                                                    && level.getHand().get(k2 + 4).getGroup()
                                                    .equalsIgnoreCase(gecici)) {
                                                secici = 5;

                                                if ((level.getHand().size() - k2) > 5) {

                                                    if (level.getHand().get(k2 + 4)
                                                            .getNumber() == k1 + 4
                                                            & level.getHand().get(k2 + 5)
                                                            .getNumber() == k1 + 5 && level
                                                            .getHand().get(k2 + 4).getGroup()
                                                            .equalsIgnoreCase(gecici)
                                                            && level.getHand().get(k2 + 5)
                                                            .getGroup()
                                                            .equalsIgnoreCase(gecici)) {
                                                        secici = 6;
                                                        if ((level.getHand().size() - k2) > 6) {

                                                            if (level.getHand().get(k2 + 5)
                                                                    .getNumber() == k1 + 5
                                                                    & level.getHand().get(k2 + 6)
                                                                    .getNumber() == k1 + 6 && level
                                                                    .getHand().get(k2 + 5)
                                                                    .getGroup()
                                                                    .equalsIgnoreCase(gecici)
                                                                    && level.getHand().get(k2 + 6)
                                                                    .getGroup()
                                                                    .equalsIgnoreCase(gecici)) {
                                                                secici = 7;

                                                                if ((level.getHand().size() - k2) > 7) {

                                                                    if (level.getHand()
                                                                            .get(k2 + 6)
                                                                            .getNumber() == k1 + 6
                                                                            & level.getHand()
                                                                            .get(k2 + 7)
                                                                            .getNumber() == k1 + 7
                                                                            && level
                                                                            .getHand()
                                                                            .get(k2 + 6)
                                                                            .getGroup()
                                                                            .equalsIgnoreCase(
                                                                                    gecici)
                                                                            && level.getHand()
                                                                            .get(k2 + 7)
                                                                            .getGroup()
                                                                            .equalsIgnoreCase(
                                                                                    gecici)) {
                                                                        secici = 8;

                                                                        if ((level.getHand()
                                                                                .size() - k2) > 8) {


                                                                            if (level.getHand()
                                                                                    .get(k2 + 7)
                                                                                    .getNumber() == k1 + 7
                                                                                    & level
                                                                                    .getHand()
                                                                                    .get(k2 + 8)
                                                                                    .getNumber() == k1 + 8
                                                                                    && level
                                                                                    .getHand()
                                                                                    .get(k2 + 7)
                                                                                    .getGroup()
                                                                                    .equalsIgnoreCase(
                                                                                            gecici)
                                                                                    && level.getHand()
                                                                                    .get(k2 + 8)
                                                                                    .getGroup()
                                                                                    .equalsIgnoreCase(
                                                                                            gecici)) {
                                                                                secici = 9;
                                                                                if ((level
                                                                                        .getHand()
                                                                                        .size() - k2) > 9) {

                                                                                    if (level
                                                                                            .getHand()
                                                                                            .get(k2 + 8)
                                                                                            .getNumber() == k1 + 8
                                                                                            & level
                                                                                            .getHand()
                                                                                            .get(k2 + 9)
                                                                                            .getNumber() == k1 + 9
                                                                                            && level
                                                                                            .getHand()
                                                                                            .get(
                                                                                                    k2 + 8)
                                                                                            .getGroup()
                                                                                            .equalsIgnoreCase(
                                                                                                    gecici)
                                                                                            && level.getHand()
                                                                                            .get(k2 + 9)
                                                                                            .getGroup()
                                                                                            .equalsIgnoreCase(
                                                                                                    gecici)) {
                                                                                        secici = 10;

                                                                                        if ((level
                                                                                                .getHand()
                                                                                                .size() - k2) > 10) {

                                                                                            if (level
                                                                                                    .getHand()
                                                                                                    .get(k2 + 9)
                                                                                                    .getNumber() == k1 + 9
                                                                                                    & level
                                                                                                    .getHand()
                                                                                                    .get(k2 + 10)
                                                                                                    .getNumber() == k1 + 10
                                                                                                    && level
                                                                                                    .getHand()
                                                                                                    .get(
                                                                                                            k2 + 9)
                                                                                                    .getGroup()
                                                                                                    .equalsIgnoreCase(
                                                                                                            gecici)
                                                                                                    && level.getHand()
                                                                                                    .get(
                                                                                                            k2 + 10)
                                                                                                    .getGroup()
                                                                                                    .equalsIgnoreCase(
                                                                                                            gecici)) {
                                                                                                secici = 11;

                                                                                                if ((level
                                                                                                        .getHand()
                                                                                                        .size() - k2) > 11) {
                                                                                                    if (level
                                                                                                            .getHand()
                                                                                                            .get(k2 + 10)
                                                                                                            .getNumber() == k1 + 10
                                                                                                            & level
                                                                                                            .getHand()
                                                                                                            .get(k2 + 11)
                                                                                                            .getNumber() == k1 + 11
                                                                                                            && level
                                                                                                            .getHand()
                                                                                                            .get(
                                                                                                                    k2 + 10)
                                                                                                            .getGroup()
                                                                                                            .equalsIgnoreCase(
                                                                                                                    gecici)
                                                                                                            && level
                                                                                                            .getHand()
                                                                                                            .get(
                                                                                                                    k2 + 11)
                                                                                                            .getGroup()
                                                                                                            .equalsIgnoreCase(
                                                                                                                    gecici)) {
                                                                                                        // The deepest level, so a run is counted as at most
                                                                                                        // 12 tiles. With mavi 1 to 13 in a row, the start 1
                                                                                                        // takes 1 to 12 and leaves 13 in the hand.
                                                                                                        secici = 12;

                                                                                                    }
                                                                                                }


                                                                                            }

                                                                                        }

                                                                                    }

                                                                                }

                                                                            }

                                                                        }

                                                                    }

                                                                }

                                                            }

                                                        }

                                                    }


                                                }

                                            }

                                        }

                                    }

                                }

                            }

                        } else {
                            secici = 0;
                        }
                    } else {
                        secici = 0;
                    }
                    // The test is strict, so with n 3 a run of four qualifies. Example: mavi 3, 4,
                    // 5, 6 at slots 0 to 3 give secici 4, move into one meld and add 4 to points.
                    if (secici > n) {

                        moveRangeToMeld(secici, k2, level);
                        // Stays on the same index after the removal, because the following tiles
                        // have shifted down into it.
                        k2--;
                        // Runs of two, which occur only when n is 1, add nothing.
                        if (secici > 2) {
                            points += secici;
                        }
                    }
                }
            }
        }
    }
    /**
     * Fills a one-tile gap in a same-color run of four with pending.get(0). x, x+1, x+3 becomes x,
     * x+1, okey, x+3, and x, x+2, x+3 becomes x, okey, x+2, x+3. It scans the hand from its end
     * and forms nothing while pending is empty. Each meld formed adds 4 to points.
     */
    private void extractGroupsOfThree(Level level) {
        for (int k4 = level.getHand().size() - 1; k4 >= 0; k4--) {
            System.out.println("okey yerlestir a" + k4);
            // Three tiles are needed, at k4-2, k4-1 and k4.
            if (k4 > 1) {
                // Only the outer two groups are compared. On a hand sorted by color, as arrange
                // leaves it, the middle tile lies between them and so has the same group.
                if (level.getHand().get(k4).getGroup()
                        .equalsIgnoreCase(level.getHand().get(k4 - 2).getGroup())) {
                    // Case x, x+1, x+3: mavi 4, 5, 7 give the meld mavi 4, 5, okey, 7.
                    if (level.getHand().get(k4).getNumber() == level.getHand().get(k4 - 1)
                            .getNumber() + 2) {
                        if (level.getHand().get(k4).getNumber() == level.getHand().get(k4 - 2)
                                .getNumber() + 3) {
                            System.out.println("okey yerlestirme basarili" + pending.size());
                            if (pending.size() > 0) {
                                melds.add(new ArrayList<Tile>());
                                melds.get(melds.size() - 1).add(level.getHand().get(k4 - 2));
                                melds.get(melds.size() - 1).add(level.getHand().get(k4 - 1));
                                melds.get(melds.size() - 1).add(pending.get(0));
                                melds.get(melds.size() - 1).add(level.getHand().get(k4));
                                pending.remove(0);
                                // Removes from the highest index down so that k4-1 and k4-2 still
                                // name the intended tiles.
                                level.getHand().remove(k4);
                                level.getHand().remove(k4 - 1);
                                level.getHand().remove(k4 - 2);
                                // Together with the loop's own decrement, scanning continues at
                                // the slot just before the removed block.
                                k4 -= 2;
                                points += 4;
                            }
                        }
                    } else if (level.getHand().get(k4).getNumber() == level.getHand().get(k4 - 1)
                            .getNumber() + 1) {
                        // Case x, x+2, x+3: mavi 4, 6, 7 give the meld mavi 4, okey, 6, 7.
                        if (level.getHand().get(k4).getNumber() == level.getHand().get(k4 - 2)
                                .getNumber() + 3) {
                            System.out.println("okey yerlestirme basarili" + pending.size());
                            if (pending.size() > 0) {
                                melds.add(new ArrayList<Tile>());
                                melds.get(melds.size() - 1).add(level.getHand().get(k4 - 2));
                                melds.get(melds.size() - 1).add(pending.get(0));
                                melds.get(melds.size() - 1).add(level.getHand().get(k4 - 1));
                                melds.get(melds.size() - 1).add(level.getHand().get(k4));
                                pending.remove(0);
                                level.getHand().remove(k4);
                                level.getHand().remove(k4 - 1);
                                level.getHand().remove(k4 - 2);
                                k4 -= 2;
                                points += 4;
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Works like extractGroupsOfThree for four tiles with one gap in the middle. Same-color x,
     * x+1, x+3, x+4 become a five-tile meld with pending.get(0) in the x+2 slot. Each meld adds 5
     * to points.
     */
    private void extractGroupsOfFour(Level level) {
        for (int k4 = level.getHand().size() - 1; k4 >= 0; k4--) {
            System.out.println("okey yerlestir a" + k4);
            if (k4 > 2) {
                // Only the groups of slots k4 and k4-3 are checked, and all numbers are measured
                // from slot k4. Example: kirmizi 2, 3, 5, 6 give kirmizi 2, 3, okey, 5, 6.
                if (level.getHand().get(k4).getGroup()
                        .equalsIgnoreCase(level.getHand().get(k4 - 3).getGroup())
                        && level.getHand().get(k4).getNumber() == level.getHand().get(k4 - 1)
                        .getNumber() + 1
                        && level.getHand().get(k4).getNumber() == level.getHand().get(k4 - 2)
                        .getNumber() + 3
                        && level.getHand().get(k4).getNumber() == level.getHand().get(k4 - 3)
                        .getNumber() + 4) {
                    System.out.println("okey yerlestirme basarili" + pending.size());
                    if (pending.size() > 0) {
                        melds.add(new ArrayList<Tile>());
                        melds.get(melds.size() - 1).add(level.getHand().get(k4 - 3));
                        melds.get(melds.size() - 1).add(level.getHand().get(k4 - 2));
                        melds.get(melds.size() - 1).add(pending.get(0));
                        melds.get(melds.size() - 1).add(level.getHand().get(k4 - 1));
                        melds.get(melds.size() - 1).add(level.getHand().get(k4));
                        pending.remove(0);
                        // Removes the highest index first, and k4 -= 3 with the loop's decrement
                        // then resumes just before the block.
                        level.getHand().remove(k4);
                        level.getHand().remove(k4 - 1);
                        level.getHand().remove(k4 - 2);
                        level.getHand().remove(k4 - 3);
                        k4 -= 3;
                        points += 5;
                    }
                }
            }
        }
    }
    /**
     * Rebuilds the hand ordered by group (siyah, kirmizi, mavi, yesil, case ignored), and within
     * each group by number 1 to 13; equal tiles keep their relative order. A tile whose group is
     * none of these four, or whose number is outside 1 to 13, is not copied back into the hand.
     * The hand is scanned 52 times, once per group and number.
     */
    private void sortByColorAndNumber(Level level) {
        for (int k1 = 1; k1 < 14; k1++) {
            for (int k2 = 0; k2 < level.getHand().size(); k2++) {
                if (level.getHand().get(k2).getNumber() == k1
                        && level.getHand().get(k2).getGroup().equalsIgnoreCase("siyah"))
                    sortedTiles.add(level.getHand().get(k2));
            }
        }
        for (int k1 = 1; k1 < 14; k1++) {
            for (int k2 = 0; k2 < level.getHand().size(); k2++) {
                if (level.getHand().get(k2).getNumber() == k1
                        && level.getHand().get(k2).getGroup().equalsIgnoreCase("kirmizi"))
                    sortedTiles.add(level.getHand().get(k2));
            }
        }
        for (int k1 = 1; k1 < 14; k1++) {
            for (int k2 = 0; k2 < level.getHand().size(); k2++) {
                if (level.getHand().get(k2).getNumber() == k1
                        && level.getHand().get(k2).getGroup().equalsIgnoreCase("mavi"))
                    sortedTiles.add(level.getHand().get(k2));
            }
        }
        for (int k1 = 1; k1 < 14; k1++) {
            for (int k2 = 0; k2 < level.getHand().size(); k2++) {
                if (level.getHand().get(k2).getNumber() == k1
                        && level.getHand().get(k2).getGroup().equalsIgnoreCase("yesil"))
                    sortedTiles.add(level.getHand().get(k2));
            }
        }
        // The hand is cleared and refilled from the scratch list, which is then emptied for the
        // next call.
        level.getHand().clear();
        level.getHand().addAll(sortedTiles);
        sortedTiles.clear();
    }


    /**
     * Builds a three-color set from one tile in each of two different pairs and the first or last
     * tile of a meld of more than three tiles, when all three share a number and differ in group.
     * The other tile of each pair returns to the hand, and both pair melds are deleted. Example:
     * run siyah 4 to 7 with pairs mavi 4, 5 and kirmizi 4, 5 gives siyah 4, mavi 4, kirmizi 4.
     * Mavi 5 and kirmizi 5 return to the hand and siyah 5 to 7 remains. Each merge adds 2 to
     * points.
     */
    private void mergeMeldPairs(Level level) {
        for (int kayit1 = 0; kayit1 < melds.size(); kayit1++) {
            if (melds.get(kayit1).size() > 3) {
                aa:
                for (int kayit2 = 0; kayit2 < melds.size(); kayit2++) {
                    if (melds.get(kayit2).size() == 2) {
                        for (int kayit3 = 0; kayit3 < melds.size(); kayit3++) {
                            if (melds.get(kayit3).size() == 2) {
                                // A pair is never matched with itself.
                                if (kayit2 != kayit3) {
                                    for (int k4 = 0; k4 < melds.get(kayit2).size(); k4++) {
                                        for (int k5 = 0; k5 < melds.get(kayit3).size(); k5++) {
                                            if (melds.get(kayit3).get(k5).getNumber() == melds
                                                    .get(kayit2).get(k4).getNumber()) {
                                                // The donor's first tile has the shared number; the
                                                // branch below tries the donor's last tile instead.
                                                if (melds.get(kayit1).get(0).getNumber() == melds
                                                        .get(kayit2).get(k4).getNumber()) {
                                                    if (!melds.get(kayit3).get(k5).getGroup()
                                                            .equalsIgnoreCase(

                                                                    melds.get(kayit2).get(k4)

                                                                            .getGroup())) {
                                                        if (!melds.get(kayit1).get(0).getGroup()
                                                                .equalsIgnoreCase(

                                                                        melds.get(kayit2).get(k4)

                                                                                .getGroup())) {
                                                            if (!melds.get(kayit3).get(k5).getGroup()
                                                                    .equalsIgnoreCase(

                                                                            melds.get(kayit1).get(0).getGroup())) {
                                                                // The new set is built at the end of melds and moved
                                                                // into place after the removals.
                                                                melds.add(new ArrayList<Tile>());
                                                                melds.get(melds.size() - 1).add(
                                                                        melds.get(kayit1).get(0));
                                                                melds.get(melds.size() - 1).add(
                                                                        melds.get(kayit2)
                                                                                .get(k4));
                                                                melds.get(melds.size() - 1).add(
                                                                        melds.get(kayit3).get(k5));
                                                                // Removing one tile from each pair leaves one tile
                                                                // at index 0 in each, and the next two statements
                                                                // hand those back to the hand.
                                                                melds.get(kayit1).remove(0);
                                                                melds.get(kayit2).remove(k4);
                                                                melds.get(kayit3).remove(k5);
                                                                level.getHand().add(
                                                                        melds.get(kayit2)
                                                                                .get(0));
                                                                level.getHand().add(
                                                                        melds.get(kayit3)
                                                                                .get(0));
                                                                // Deletes the higher index first so the lower index
                                                                // still names its pair.
                                                                if (kayit2 > kayit3) {
                                                                    melds.remove(kayit2);
                                                                    melds.remove(kayit3);
                                                                } else {
                                                                    melds.remove(kayit3);
                                                                    melds.remove(kayit2);
                                                                }
                                                                // koyucu becomes the index just after the last meld
                                                                // of more than three tiles. The new set, still last
                                                                // in the list, is inserted there and its trailing
                                                                // entry is removed.
                                                                int koyucu = 0;
                                                                for (int k6 = 0; k6 < melds
                                                                        .size(); k6++) {
                                                                    if (melds.get(k6).size() > 3)
                                                                        koyucu = k6 + 1;
                                                                }
                                                                melds.add(koyucu,
                                                                        melds.get(melds.size() - 1));
                                                                melds.remove(melds.size() - 1);
                                                                points += 2;
                                                                // Makes one merge per donor meld, then the outer
                                                                // loop moves on to the next meld.
                                                                break aa;
                                                            }

                                                        }

                                                    }

                                                } else if (melds.get(kayit1).get(
                                                        melds.get(kayit1)
                                                                .size()
                                                                - 1).getNumber() == melds
                                                        .get(kayit2).get(k4).getNumber()) {
                                                    if (!melds.get(kayit3).get(k5).getGroup()
                                                            .equalsIgnoreCase(

                                                                    melds.get(kayit2).get(k4)

                                                                            .getGroup())) {
                                                        if (!melds.get(kayit1)
                                                                .get(melds.get(kayit1).size() - 1)
                                                                .getGroup()
                                                                .equalsIgnoreCase(

                                                                        melds.get(kayit2).get(k4)

                                                                                .getGroup())) {
                                                            if (!melds
                                                                    .get(kayit3)
                                                                    .get(k5)
                                                                    .getGroup()
                                                                    .equalsIgnoreCase(

                                                                            melds.get(kayit1)

                                                                                    .get(melds.get(kayit1).size() - 1).getGroup())) {
                                                                // Same steps as above, using the donor's last tile.
                                                                melds.add(new ArrayList<Tile>());
                                                                melds.get(melds.size() - 1).add(
                                                                        melds.get(kayit1)
                                                                                .get(melds.get(kayit1).size() - 1));
                                                                melds.get(melds.size() - 1).add(
                                                                        melds.get(kayit2)
                                                                                .get(k4));
                                                                melds.get(melds.size() - 1).add(
                                                                        melds.get(kayit3)
                                                                                .get(k5));
                                                                melds.get(kayit1).remove(
                                                                        melds.get(kayit1).size() - 1);
                                                                melds.get(kayit2).remove(k4);
                                                                melds.get(kayit3).remove(k5);
                                                                level.getHand().add(
                                                                        melds.get(kayit2)
                                                                                .get(0));
                                                                level.getHand().add(
                                                                        melds.get(kayit3)
                                                                                .get(0));
                                                                if (kayit2 > kayit3) {
                                                                    melds.remove(kayit2);
                                                                    melds.remove(kayit3);
                                                                } else {
                                                                    melds.remove(kayit3);
                                                                    melds.remove(kayit2);
                                                                }
                                                                int koyucu = 0;
                                                                for (int k6 = 0; k6 < melds
                                                                        .size(); k6++) {
                                                                    if (melds.get(k6).size() > 3)
                                                                        koyucu = k6 + 1;
                                                                }
                                                                melds.add(koyucu,
                                                                        melds.get(melds.size() - 1));
                                                                melds.remove(melds.size() - 1);
                                                                points += 2;
                                                                break aa;
                                                            }

                                                        }

                                                    }

                                                }

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Arranges level's hand with okey as the wild tile, stores the melds in level and sets its
     * hand score. gb supplies the activity and is passed to the scorer, and ma is kept in screen.
     * Returns the same melds list that is given to level.setGroups.
     */
    public ArrayList<ArrayList<Tile>> arrange(GameBoard gb, MainActivity ma, final Level level, Tile okey, boolean saveAction) {
        okeyTile = okey;
        rack = level;
        activity = (MainActivity) gb.getActivity();
        context = gb;
        System.out.println("Okey" + okey.getGroup() + okey.getNumber());
        screen = ma;
        // With saveAction the hand score from before this arrangement is copied into the previous
        // score. The hand score is overwritten with the new score at the end.
        if (saveAction)
            level.setPreviousScore(level.getHandScore());
        // Wild tiles leave the hand first so that no extraction pass treats them as ordinary
        // tiles. They come back only through the gap passes, attachLeftover or the final hand
        // order.
        removeOkeyTiles(level, okey);
        // Takes runs of five or more. Each pass sorts the hand and strips second copies so runs
        // are contiguous, then returns those copies. The second iteration finds runs made from the
        // returned copies.
        for (int k = 0; k < 2; k++) {
            sortByColorAndNumber(level);
            removeDuplicates(level);
            extractRuns(level, 4);
            level.getHand().addAll(duplicates);
            duplicates.clear();
        }
        // The same two passes for runs of four or more.
        for (int k = 0; k < 2; k++) {
            sortByColorAndNumber(level);
            removeDuplicates(level);
            extractRuns(level, 3);
            level.getHand().addAll(duplicates);
            duplicates.clear();
        }
        // Four-color sets are taken first, then runs of three or more.
        for (int k = 0; k < 2; k++) {
            extractSets(level, 3);
            sortByColorAndNumber(level);
            removeDuplicates(level);
            extractRuns(level, 2);
            level.getHand().addAll(duplicates);
            duplicates.clear();
        }
        // Sets of three or four colors; these passes extract no runs.
        for (int k = 0; k < 2; k++) {
            extractSets(level, 2);
            sortByColorAndNumber(level);
            removeDuplicates(level);
            level.getHand().addAll(duplicates);
            duplicates.clear();
        }
        // Splits a meld longer than four tiles when the hand holds another tile with the same
        // number and group as one of its inner tiles, making two melds of three or more.
        int proayni = 0;
        for (int k4 = 0; k4 < melds.size(); k4++) {
            if (melds.get(k4).size() > 4) {
                System.out.println("pro4 ten büyük var");
                proayni++;
                // k5 runs from 2 to size minus 3, so both halves keep at least three tiles: the
                // old meld keeps slots 0 to k5, and the new one gets the hand copy plus the slots
                // after k5.
                for (int k5 = 2; k5 < melds.get(k4).size() - 2; k5++) {
                    proayni++;
                    for (int k6 = level.getHand().size() - 1; k6 > -1; k6--) {
                        if (level.getHand().get(k6).getNumber() == melds.get(k4).get(k5)
                                .getNumber()
                                && level.getHand().get(k6).getGroup()
                                .equalsIgnoreCase(melds.get(k4).get(k5).getGroup())) {
                            System.out.println("proayni tas var");
                            System.out.println("pro basarili"
                                    + level.getHand().get(k6).getNumber());
                            // The new meld is inserted at k4, pushing the long meld to k4 + 1. It
                            // receives the hand copy and then every tile after k5. Example: mavi 3
                            // to 8 with a second mavi 5 in the hand becomes mavi 5, 6, 7, 8 and
                            // mavi 3, 4, 5.
                            melds.add(k4, new ArrayList<Tile>());
                            melds.get(k4).add(level.getHand().get(k6));
                            for (int k7 = melds.get(k4 + 1).size()
                                    - k5 - 1; k7 > 0; k7--) {
                                System.out.println("asd"
                                        + melds.get(k4 + 1).get(k5 + 1).getNumber());
                                melds.get(k4).add(melds.get(k4 + 1).get(k5 + 1));
                                melds.get(k4 + 1).remove(k5 + 1);
                            }
                            level.getHand().remove(k6);
                            // Adds one point per split, and the break stops after the first
                            // matching hand copy.
                            points++;
                            break;
                        }
                    }
                }
            }
        }


        // The gap-filling passes run before pairs are formed, so pending tiles go to four- and
        // five-tile melds first. They compare neighbouring hand indices, so the hand is sorted
        // again and its second copies are held back until the run pass below puts them back.
        sortByColorAndNumber(level);
        removeDuplicates(level);
        // Both gap passes need pending tiles; with none, they form no melds.
        extractGroupsOfFour(level);


        extractGroupsOfThree(level);


        // n 1 also takes run pairs, and the held-back copies return to the hand afterwards.
        extractRuns(level, 1);
        level.getHand().addAll(duplicates);
        duplicates.clear();
        // Same-number pairs of two different groups become two-tile melds as well, giving the
        // later passes pairs to work on.
        extractSets(level, 1);
        // The next passes each turn two-tile melds into sets or runs of three, using tiles from
        // the hand, from other pairs or from long melds.
        restructureMelds(level);

        mergeMeldPairs(level);
        attachTile(okey);

        // Each call places at most one pending tile, so two calls cover up to two.
        if (pending.size() > 0)
            attachLeftover();
        if (pending.size() > 0)
            attachLeftover();
        // The leftover hand tiles are sorted before being placed after the melds.
        sortByColorAndNumber(level);
        // The final order is melds in list order, then unplaced pending tiles, then the sorted
        // leftovers, and the hand is replaced with it.
        for (int k4 = 0; k4 < melds.size(); k4++) {
            finalTiles.addAll(melds.get(k4));
        }
        finalTiles.addAll(pending);
        finalTiles.addAll(level.getHand());
        level.getHand().clear();
        level.getHand().addAll(finalTiles);
        System.out.println("olmayan"
                + level.getHand().size());
        level.setGroups(melds);
        // steps starts with one empty slot. Every meld of three or more tiles adds one filled
        // slot per tile and an empty slot after it. Two-tile melds are not added.
        TileSlot toKeepPositions = new TileSlot();
        toKeepPositions.setEmpty(true);
        steps.add(toKeepPositions);
        for (int k9 = 0; k9 < melds.size(); k9++) {
            if (melds.get(k9).size() > 2) {
                for (int k1 = 0; k1 < melds.get(k9).size(); k1++) {
                    TileSlot tempPos = new TileSlot();
                    tempPos.setTile(melds.get(k9).get(k1));
                    tempPos.setEmpty(false);
                    steps.add(tempPos);
                }
                TileSlot toNextLinePos = new TileSlot();
                toNextLinePos.setEmpty(true);
                steps.add(toNextLinePos);
            }
        }

        // Scores the slot list over the index range from 0 to its last slot.
        OkeyScorer scr = new OkeyScorer();
        int xScore = scr.calculateScore(0, steps.size() - 1, gb, steps, null);

        level.setHandScore(xScore);
        // When the previous score is zero, it is set to the new score as well.
        if (level.getPreviousScore() == 0)
            level.setPreviousScore(xScore);
        return melds;
    }

    /**
     * Moves into duplicates every tile whose number and group (case ignored) equal those of the
     * tile just before it. It compares only neighbours, so it expects a hand already sorted by
     * sortByColorAndNumber. Example: siyah 3, siyah 3, siyah 4 leaves siyah 3, siyah 4, with one
     * siyah 3 in duplicates.
     */
    public void removeDuplicates(Level level) {
        // The bound is re-read on each iteration, so k + 1 stays inside the shrinking hand. An
        // empty or one-tile hand skips the loop.
        for (int k = 0; k < level.getHand().size() - 1; k++) {
            if (level.getHand().get(k).getNumber() == level.getHand().get(k + 1).getNumber()
                    && level.getHand().get(k).getGroup().equalsIgnoreCase(level.getHand().get(k + 1).getGroup())) {
                duplicates.add(level.getHand().get(k + 1));
                level.getHand().remove(k + 1);
            }
        }


    }

    /**
     * Moves each real okey tile, one with okey's number and group that is not fake, from the hand
     * to pending.
     */
    public void removeOkeyTiles(Level level, Tile okey) {
        // Walks backward so that removing a tile does not shift any index still to be visited;
        // pending therefore receives the tiles in reverse hand order.
        for (int k3 = level.getHand().size() - 1; k3 > -1; k3--) {
            if (level.getHand().get(k3).getNumber() == okey.getNumber()
                    && level
                    .getHand().get(k3).getGroup().equalsIgnoreCase(okey.getGroup()) && !level.getHand().get(k3).isFake()) {
                System.out.println("okey var");
                pending.add(level.getHand().get(k3));
                System.out.println("boyutu" + pending.size());
                level.getHand().remove(k3);
            }
        }
    }


}
