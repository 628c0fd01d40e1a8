/*
 * Drives a computer player's turn by editing the shared Level hand and the board's runSets and
 * pairSets lists in place, then redrawing the changed row. Each placement starts a 900 ms pileView
 * animation, removes the tile from the hand at once and returns. The animation's end listener
 * redraws the row and usually calls playTurn again, so the turn is a chain of callbacks rather
 * than one loop. playableSpots is rebuilt before matching and read again by index when an
 * animation ends. When the level is unopened, nothing can be placed, or one tile remains,
 * finishTurn picks a discard through layered filters and either passes it on or scores the finish.
 */
package com.cyvaren.yuzbirokey;

import android.animation.Animator;
import android.view.View;

import com.cyvaren.yuzbirokey.fragments.GameBoard;

import java.util.ArrayList;

/**
 * Runs one computer turn. While the level is opened, it lays one hand tile at a time onto the
 * board, animating each move and re-entering playTurn when the animation ends. finishTurn then
 * chooses and plays the discard.
 */
public class TurnController {

    /**
     * Shared board state: screen sizes, slot offsets, pileView, runSets, pairSets, playableSpots
     * and the okey tile. This class edits those lists in place.
     */
    GameBoard board;
    /**
     * The player whose turn this is. Its hand list is edited in place, and its flags and score
     * entries decide the discard and the finishing score.
     */
    Level level;

    /**
     * Building the object runs the turn: playTurn starts here, and the rest continues from
     * animation callbacks after the constructor returns. pileView is shown first because
     * finishTurn sets it to GONE.
     */
    public TurnController(GameBoard mainFragment, Level level) {

        this.board = mainFragment;
        this.level = level;
        board.pileView.setVisibility(View.VISIBLE);
        playTurn();

    }

    /**
     * Precondition: the list is non-empty, since get(0) throws otherwise. Unopened returns the
     * lowest number and opened the highest; on a tie the earliest tile is kept.
     */
    private Tile pickCandidate(ArrayList<Tile> tiles) {

        Tile tile = tiles.get(0);

        // Example with numbers 7, 2, 9: an unopened level keeps 2, an opened one keeps 9.
        if (!level.isOpened()) {

            for (int m = 0; m < tiles.size(); m++) {

                if (tiles.get(m).getNumber() < tile.getNumber()) {
                    tile = tiles.get(m);
                }
            }
        } else {

            for (int m = 0; m < tiles.size(); m++) {

                tile = tiles.get(m).getNumber() > tile.getNumber() ? tiles.get(m) : tile;
            }
        }

        return tile;
    }

    /**
     * One step of the turn. It either places a single tile and returns while its animation runs,
     * or falls through to finishTurn. It is re-entered from onAnimationEnd after each placement,
     * so every call reads the hand again and rebuilds playableSpots.
     */
    private void playTurn() {

        // A single remaining tile is never laid; it goes straight to finishTurn, which scores it
        // as the finishing tile.
        if (level.getHand().size() == 1) {

            finishTurn();
            return;
        } else {

            // Spots must reflect the board as the previous step left it, because placements and
            // taken tiles both change runSets and pairSets.
            board.rebuildPlayableSpots();

            if (level.isOpened()) {

                // Walks the hand from the last index down. Every successful placement returns, so
                // at most one tile is placed per call.
                for (int k = level.getHand().size() - 1; k > -1; k--) {
                    
                    if (level.getHand().size() == 1) {
                        return;
                    }
                    
                    // Each hand tile is compared with the spots in order, and the first matching
                    // spot is used.
                    for (int j = 0; j < board.playableSpots.size(); j++) {

                        // Tiles for which isOkey is true skip number and colour matching and take
                        // the row scan in the else branch.
                        if (!board.isOkey(level.getHand().get(k))) {

                            // A match needs the same number, and the tile's group must equal the
                            // spot's colour, ignoring case.
                            if (level.getHand().get(k).getNumber() == board.playableSpots
                                    .get(j).getNumber()) {
                                if (level.getHand().get(k).getGroup()
                                        .equalsIgnoreCase(board.playableSpots.get(j).getColor())) {

                                    // Records that this player has laid a tile; finishTurn uses it
                                    // to choose the 101 base instead of 202.
                                    level.setProcessedTile(true);

                                    // A tile laid on a run takes the kind and colour of the row's
                                    // first tile, and a rank equal to its own number, so later
                                    // checks treat it like the row's own tiles.
                                    if (!board.playableSpots.get(j).isPair()) {

                                        level.getHand().get(k)
                                                .setKind(board.runSets
                                                        .get(board.playableSpots.get(j).getGroupIndex())
                                                        .get(0).getKind());

                                        level.getHand().get(k)
                                                .setColor(board.runSets
                                                        .get(board.playableSpots.get(j).getGroupIndex())
                                                        .get(0).getColor());

                                        level.getHand().get(k)
                                                .setRank(level.getHand().get(k).getNumber());
                                    }

                                    // The one-tile list for TileStripRenderer, built before the
                                    // hand and board lists change.
                                    ArrayList<Tile> tileSequence = new ArrayList<>();
                                    tileSequence.add(level.getHand().get(k));

                                    // Start the tile view from the current player's side
                                    if (level.getSeat() == 1) {

                                        // For seats 1 to 3, x comes from screenHeight and y from
                                        // screenWidth. Any other seat value leaves pileView where
                                        // it was.
                                        board.pileView.setX(board.screenHeight);
                                        board.pileView.setY(board.screenWidth / 2);
                                    } else if (level.getSeat() == 2) {

                                        board.pileView.setX(board.screenHeight / 2);
                                        board.pileView.setY(0);
                                    } else if (level.getSeat() == 3) {

                                        board.pileView.setX(0);
                                        board.pileView.setY(board.screenWidth / 2);
                                    }

                                    // Take the matching board tile into the hand
                                    if (board.playableSpots.get(j).isPair()) {
                                        // Swap on a pair row: the board tile at the spot's
                                        // position joins the end of the hand, and the hand tile is
                                        // appended to the row. The row keeps its length, but its
                                        // order shifts.
                                        level.getHand().add(board.pairSets
                                                .get(board.playableSpots.get(j).getGroupIndex()).get(board.playableSpots
                                                        .get(j).getPosition()));
                                        board.pairSets.get(board.playableSpots.get(j).getGroupIndex())
                                                .remove(board.playableSpots.get(j).getPosition());
                                        board.pairSets.get(board.playableSpots.get(j).getGroupIndex())
                                                .add(level.getHand().get(k));
                                    } else {

                                        // On a run, only a spot that replaces an okey frees a
                                        // tile: the okey at that position returns to the hand
                                        // before the hand tile is inserted there. Other run spots
                                        // just grow the row by one.
                                        if (board.playableSpots.get(j).replacesOkey()) {
                                            level.getHand().add(board.runSets
                                                    .get(board.playableSpots.get(j).getGroupIndex()).get(board.playableSpots
                                                            .get(j).getPosition()));
                                            board.runSets.get(board.playableSpots.get(j).getGroupIndex())
                                                    .remove(board.playableSpots.get(j).getPosition());
                                        }
                                    }

                                    // put the hand tile into the meld row at the group's position
                                    if (!board.playableSpots.get(j).isPair()) {
                                        // Inserting at getPosition shifts later run tiles right,
                                        // so after an okey swap the new tile takes exactly the
                                        // slot the okey left.
                                        board.runSets.get(board.playableSpots.get(j).getGroupIndex()).add(
                                                board.playableSpots.get(j).getPosition(),
                                                level.getHand().get(k));
                                    }

                                    new TileStripRenderer(board, tileSequence);

                                    // Rows are split into blocks of 13 (0-12, 13-25, 26 and up).
                                    // The index is reduced to a row within its block, and the
                                    // block picks the horizontal offset. Example: pair group 15
                                    // becomes row 2 with slotRightX, and group 30 becomes row 4
                                    // with slotFarX, whether pair or run.
                                    int targetRowIndex = board.playableSpots.get(j).getGroupIndex();

                                    float targetMargin;

                                    if (targetRowIndex > 25) {
                                        targetMargin = board.slotFarX;
                                        targetRowIndex = targetRowIndex - 26;
                                    } else if (targetRowIndex > 12) {
                                        targetRowIndex = targetRowIndex - 13;

                                        if (board.playableSpots.get(j).isPair()) {
                                            targetMargin = board.slotRightX;
                                        } else {

                                            targetMargin = board.slotMidX;
                                        }
                                    } else {

                                        if (board.playableSpots.get(j).isPair()) {
                                            targetMargin = board.slotLeftX;
                                        } else {
                                            targetMargin = board.slotStartX;
                                        }
                                    }

                                    float targetColumnIndex;

                                    // Pair rows place by position: position 0 lands one colSpacing
                                    // in, and position 2 lands at three.
                                    if (board.playableSpots.get(j).isPair()) {

                                        targetColumnIndex = (board.playableSpots.get(j).getPosition()
                                                + 1) * board.colSpacing;

                                    } else {

                                        // When the row's first tile has kind "artan", the column
                                        // follows the number alone: number 5 lands at 4
                                        // colSpacing.
                                        if (board.runSets.get(board.playableSpots.get(j).getGroupIndex()).get(0).getKind()
                                                .equalsIgnoreCase("artan")) {

                                            targetColumnIndex = (board.playableSpots.get(j).getNumber() - 1)
                                                    * board.colSpacing;
                                        } else {

                                            // Other rows add the spot's position to the number
                                            // minus one, and subtract 3 more columns once the
                                            // first tile's rank reaches 10. Example: number 7 at
                                            // position 2 lands at 8 colSpacing with a rank below
                                            // 10, and at 5 otherwise.
                                            if (board.runSets.get(board.playableSpots.get(j).getGroupIndex()).get(0)
                                                    .getRank() < 10) {

                                                targetColumnIndex = (board.playableSpots.get(j).getNumber() - 1)
                                                        * board.colSpacing
                                                        + board.playableSpots.get(j).getPosition()
                                                        * board.colSpacing;
                                            } else {

                                                targetColumnIndex = (board.playableSpots.get(j).getNumber() - 1)
                                                        * board.colSpacing
                                                        + (board.playableSpots.get(j).getPosition() - 3)
                                                        * board.colSpacing;
                                            }
                                        }
                                    }

                                    // Captured so the listener can read the same spot after this
                                    // call has returned. It relies on playableSpots keeping its
                                    // order until the animation ends, since nothing in this class
                                    // rebuilds it before then.
                                    final int finalJindex = j;
                                    // translationY is spacingY plus the in-block row times
                                    // rowSpacing; translationX is the column plus the block
                                    // margin.
                                    board.pileView.animate()
                                            .translationX(targetColumnIndex + targetMargin)
                                            .translationY(board.spacingY
                                                    + targetRowIndex * board.rowSpacing)
                                            .setDuration(900).setListener(new Animator.AnimatorListener() {

                                                @Override
                                                public void onAnimationStart(Animator animation) {
                                                }

                                                @Override
                                                public void onAnimationRepeat(Animator animation) {
                                                }

                                                @Override
                                                public void onAnimationEnd(Animator animation) {

                                                    // Cleared because a ViewPropertyAnimator keeps its
                                                    // listener for later animate() calls on the same
                                                    // view. Without this, the next pileView animation
                                                    // would run this callback as well.
                                                    board.pileView.animate().setListener(null);

                                                    // Pair rows are redrawn through BoardRenderer and
                                                    // run rows through CenterBoardRenderer, each given
                                                    // the unshifted group index.
                                                    if (board.playableSpots.get(finalJindex).isPair()) {

                                                        new BoardRenderer(board,
                                                                board.playableSpots.get(finalJindex).getGroupIndex());
                                                    } else {
                                                        new CenterBoardRenderer(board,
                                                                board.playableSpots.get(finalJindex).getGroupIndex());
                                                    }

                                                    // After a tile is taken from a set, the hand is
                                                    // rearranged and two-tile pieces are dropped. Any
                                                    // remaining pieces are animated unless the level has
                                                    // opened pairs; otherwise the turn continues.
                                                    if (board.playableSpots.get(finalJindex).replacesOkey()) {

                                                        OkeyHandArranger handArranger = new OkeyHandArranger();
                                                        // The okey swapped out earlier is already in the
                                                        // hand when this arrangement runs.
                                                        ArrayList<ArrayList<Tile>> tilePileSequence = handArranger.arrange(board, (MainActivity) board.getActivity(),
                                                                level, board.okeyTile, false);

                                                        // Walks backwards so that removing one two-tile
                                                        // piece does not skip the next.
                                                        for (int m = tilePileSequence.size() - 1; m > -1; m--) {
                                                            if (tilePileSequence.get(m).size() == 2) {
                                                                tilePileSequence.remove(m);
                                                            }
                                                        }

                                                        // In the TileSequenceAnimator branch this listener
                                                        // does not call playTurn, so continuing the turn is
                                                        // left to that path.
                                                        if (tilePileSequence.size() > 0 && !level.isPairsOpened()) {

                                                            new TileSequenceAnimator(
                                                                    board, tilePileSequence, level);
                                                        } else {

                                                            playTurn();
                                                        }

                                                    } else {

                                                        playTurn();
                                                    }
                                                }

                                                @Override
                                                public void onAnimationCancel(Animator animation) {
                                                }
                                            }).start();

                                    // Runs right after start(), long before onAnimationEnd, so the
                                    // placed tile is already gone when playTurn is re-entered.
                                    // Index k still points at it here because the steps above only
                                    // append to the hand.
                                    level.getHand().remove(k);

                                    // Ends this call with the animation pending. The loops must
                                    // not go on, because k and j no longer describe the changed
                                    // lists.
                                    return;
                                }
                            }
                        } else {

                            // A wildcard is laid only if another tile stays in hand. This branch
                            // sits inside the loop over spots, so it runs only when at least one
                            // playable spot exists.
                            if (level.getHand().size() > 1) {

                                if (board.runSets.size() > 0) {

                                    float targetColumnIndex = 0;

                                    // -1 marks that no row accepted the wildcard.
                                    int targetRowIndex = -1;

                                    // find a suitable row

                                    for (int z = 0; z < board.runSets.size(); z++) {

                                        // Rows are scanned in order, and the first one with room
                                        // takes the wildcard. A row whose first tile has kind
                                        // "ayni" has room while it holds fewer than 4 tiles; the
                                        // wildcard copies that tile's kind, colour and rank and
                                        // goes to the end of the row.
                                        if (board.runSets.get(z).get(0).getKind().equalsIgnoreCase("ayni")) {

                                            if (board.runSets.get(z).size() < 4) {

                                                level.getHand().get(k)
                                                        .setKind(board.runSets.get(z).get(0).getKind());

                                                level.getHand().get(k)
                                                        .setColor(board.runSets.get(z).get(0).getColor());

                                                level.getHand().get(k).setRank(board.runSets.get(z).get(0).getRank());

                                                // The column is the first rank plus the current size
                                                // minus one, and 3 columns less when the rank is 10
                                                // or more. Example: rank 5 with 3 tiles lands at 7
                                                // colSpacing, and rank 11 with 2 tiles lands at 9.
                                                if (board.runSets.get(z).get(0).getRank() < 10) {

                                                    targetColumnIndex = (board.runSets.get(z).get(0).getRank()
                                                            + board.runSets.get(z).size()
                                                            - 1) * board.colSpacing;

                                                } else {

                                                    targetColumnIndex = (board.runSets.get(z).get(0).getRank()
                                                            + board.runSets.get(z).size()
                                                            - 4) * board.colSpacing;
                                                }

                                                board.runSets.get(z).add(level.getHand().get(k));

                                                // The hand tile is removed now, before the
                                                // animation, and the moving view later shows
                                                // board.okeyTile instead of this object.
                                                level.getHand().remove(k);

                                                targetRowIndex = z;
                                                // Stops the row scan at the first row that took the
                                                // wildcard.
                                                break;
                                            }
                                        } else {

                                            // Other rows accept up to 13 tiles. The wildcard goes
                                            // before the first tile unless that tile's rank is 1,
                                            // in which case it goes after the last.
                                            if (board.runSets.get(z).size() < 13) {

                                                // if it's not the start of a sequence
                                                if (board.runSets.get(z).get(0).getRank() != 1) {

                                                    level.getHand().get(k).setKind(
                                                            board.runSets.get(z).get(0).getKind());

                                                    level.getHand().get(k).setColor(
                                                            board.runSets.get(z).get(0).getColor());

                                                    // Example: in a row starting at rank 4, the wildcard
                                                    // becomes rank 3 at column 2 colSpacing, and the row
                                                    // now starts with it.
                                                    level.getHand().get(k).setRank(
                                                            board.runSets.get(z).get(0).getRank() - 1);

                                                    targetColumnIndex = (board.runSets.get(z).get(0).getRank()
                                                            - 2) * board.colSpacing;

                                                    board.runSets.get(z).add(0, level.getHand()
                                                            .get(k));
                                                    level.getHand().remove(k);
                                                } else {

                                                    level.getHand().get(k).setKind(
                                                            board.runSets.get(z).get(0).getKind());

                                                    level.getHand().get(k).setColor(
                                                            board.runSets.get(z).get(0).getColor());

                                                    // The appended rank is the first rank plus the row
                                                    // size: a row 1 to 5 of 5 tiles gives rank 6, drawn
                                                    // at column 5.
                                                    level.getHand().get(k).setRank(
                                                            board.runSets.get(z).get(0).getRank()
                                                                    + board.runSets.get(z).size());

                                                    // Reads the rank back through getHand().get(k), so
                                                    // it must run before the removal below.
                                                    targetColumnIndex = (level.getHand().get(k).getRank()
                                                            - 1) * board.colSpacing;

                                                    board.runSets.get(z).add(level.getHand().get(k));
                                                    level.getHand().remove(k);
                                                }

                                                targetRowIndex = z;
                                                break;
                                            }
                                        }
                                    }

                                    // No row had room: the wildcard stays and the next tile is tried.
                                    if (targetRowIndex == -1) {
                                        continue;
                                    }

                                    // Laying a wildcard also counts as a processed tile, which
                                    // changes the finishing base.
                                    level.setProcessedTile(true);

                                    // the renderer takes the row index before the column shift
                                    final int finalTargetRowIndex = targetRowIndex;

                                    float targetMargin;

                                    // Only left and right blocks apply here.
                                    if (targetRowIndex > 12) {

                                        targetMargin = board.slotMidX;
                                        targetRowIndex = targetRowIndex - 13;
                                    } else {

                                        targetMargin = board.slotStartX;
                                    }

                                    // Start the tile view from the current player's side
                                    if (level.getSeat() == 1) {

                                        board.pileView.setX(board.screenHeight);
                                        board.pileView.setY(board.screenWidth / 2);
                                    } else if (level.getSeat() == 2) {

                                        board.pileView.setX(board.screenHeight / 2);
                                        board.pileView.setY(0);
                                    } else if (level.getSeat() == 3) {

                                        board.pileView.setX(0);
                                        board.pileView.setY(board.screenWidth / 2);
                                    }

                                    ArrayList<Tile> tileSequence = new ArrayList<>();
                                    // The moving view shows board.okeyTile, because the hand tile
                                    // itself has already gone into the row.
                                    tileSequence.add(board.okeyTile);

                                    new TileStripRenderer(board, tileSequence);

                                    board.pileView.animate()
                                            .translationX(targetColumnIndex + targetMargin)
                                            .translationY(board.spacingY
                                                    + targetRowIndex * board.rowSpacing)
                                            .setDuration(900).setListener(new Animator.AnimatorListener() {

                                                @Override
                                                public void onAnimationStart(Animator animation) {
                                                }

                                                @Override
                                                public void onAnimationRepeat(Animator animation) {
                                                }

                                                @Override
                                                public void onAnimationEnd(Animator animation) {
                                                    // Cleared for the same reason as in the first
                                                    // listener.
                                                    board.pileView.animate().setListener(null);

                                                    new CenterBoardRenderer(
                                                            board, finalTargetRowIndex);
                                                    // recursive call
                                                    playTurn();
                                                }

                                                @Override
                                                public void onAnimationCancel(Animator animation) {
                                                }
                                            }).start();

                                    // Returns with the animation pending, as the first branch
                                    // does.
                                    return;
                                }
                            }
                        }

                        // Reached when spot j gave no placement; the spots are rebuilt before the
                        // next comparison.
                        board.rebuildPlayableSpots();
                    }
                }
            }

            // Reached when the level is unopened or no hand tile could be placed.
            finishTurn();
            return;
        }
    }

    /**
     * Chooses and plays the discard, or scores the finish when one tile is left. The first
     * candidate list drops tiles that fit a spot, tiles in the level's groups, and wildcards. Each
     * fallback then widens the list until something remains.
     */
    private void finishTurn() {

        // Make a discard candidate list of all tiles in hand
        ArrayList<Tile> discardTileList = new ArrayList<>();

        // A copy, so filtering never touches the hand itself.
        for (int z = 0; z < level.getHand().size(); z++) {
            discardTileList.add(level.getHand().get(z));
        }

        board.rebuildPlayableSpots();

        // keep tiles matching an open group
        for (int m = 0; m < board.playableSpots.size(); m++) {

            // Walks backwards so that removals do not skip entries; matching uses number and group
            // against spot colour, as in playTurn.
            for (int n = discardTileList.size() - 1; n > -1; n--) {

                if (discardTileList.get(n).getNumber() == board.playableSpots.get(m).getNumber()) {
                    if (discardTileList.get(n).getGroup()
                            .equalsIgnoreCase(board.playableSpots.get(m).getColor())) {

                        discardTileList.remove(n);
                    }
                }
            }
        }

        int count = 0;

        // remove the ones in a sequence or a set
        for (int n = 0; n < level.getGroups().size(); n++) {

            for (int p = 0; p < level.getGroups().get(n).size(); p++) {
                // ArrayList.remove(Object) uses equals, which Tile does not override, so this
                // drops the first occurrence of the same object listed in groups.
                discardTileList.remove(level.getGroups().get(n).get(p));
            }

            count = count + level.getGroups().get(n).size();
        }

        // Wildcards are never chosen at this stage.
        for (int m = discardTileList.size() - 1; m > -1; m--) {
            if (board.isOkey(discardTileList.get(m))) {
                discardTileList.remove(m);
            }
        }

        Tile candidate;

        if (discardTileList.size() > 0) {
            // Opened players throw the highest remaining number, and others throw the lowest.
            candidate = pickCandidate(discardTileList);
        } else {

            // fall back to the tiles of two-tile pieces
            for (int n = level.getGroups().size() - 1; n > -1; n--) {

                // First fallback: tiles from groups of exactly two. Larger groups stay protected,
                // and these tiles are not checked again with isOkey.
                if (level.getGroups().get(n).size() == 2) {
                    discardTileList.addAll(level.getGroups().get(n));
                }
            }

            // Two-tile group tiles that fit a spot are dropped, as the hand tiles were.
            for (int m = 0; m < board.playableSpots.size(); m++) {

                for (int n = discardTileList.size() - 1; n > -1; n--) {

                    if (discardTileList.get(n).getNumber() == board.playableSpots.get(m).getNumber()) {
                        if (discardTileList.get(n).getGroup()
                                .equalsIgnoreCase(board.playableSpots.get(m).getColor())) {

                            discardTileList.remove(n);
                        }
                    }
                }
            }

            if (discardTileList.size() > 0) {
                candidate = pickCandidate(discardTileList);
            } else {

                // Add all tiles
                for (int n = 0; n < level.getHand().size(); n++) {
                    // Second fallback: the whole hand, dropping only tiles that match the first
                    // spot. With no spots, the break below leaves every tile in the list.
                    discardTileList.add(level.getHand().get(n));
                }

                // keep only tiles matching the first group
                for (int n = discardTileList.size() - 1; n > -1; n--) {

                    if (0 < board.playableSpots.size()) {
                        if (discardTileList.get(n).getNumber() == board.playableSpots.get(0).getNumber()) {
                            if (discardTileList.get(n).getGroup()
                                    .equalsIgnoreCase(board.playableSpots.get(0).getColor())) {

                                discardTileList.remove(n);
                            }
                        }
                    } else {
                        break;
                    }
                }

                if (discardTileList.size() > 0) {
                    candidate = pickCandidate(discardTileList);
                } else {

                    // nothing else left: throw the first tile and add 101 penalty points
                    candidate = level.getHand().get(0);
                    // Needs at least one score entry, since the penalty goes onto the newest one;
                    // for example, 40 becomes 141.
                    level.getScores().get(level.getScores().size() - 1).setValue(
                            level.getScores().get(level.getScores().size() - 1).getValue()
                                    + 101);
                    board.showMessage(level.getLabel() + " i\u015flek tas att\u0131 101 puan ceza yedi");
                }
            }
        }

        // Hidden before either finishing or passing the discard.
        board.pileView.setVisibility(View.GONE);

        // Discarding the last tile ends the level, and the score is subtracted from the newest
        // entry. The base is 101 if the player has discarded after opening or laid a tile,
        // otherwise 202; a wildcard doubles it and a level with opened pairs doubles again. Never
        // laying a tile and finishing on a wildcard with opened pairs gives 808.
        if (level.getHand().size() == 1) {

            // Finish
            if (level.hasDiscardedAfterOpening()) {

                // This branch is checked first, and it gives the same amounts as the processedTile
                // branch. Example: a wildcard as the last tile with pairs opened subtracts 404.
                int playerScore = 101;

                if (board.isOkey(level.getHand().get(0))) {
                    playerScore = 202;
                }

                if (level.isPairsOpened()) {
                    playerScore = playerScore * 2;
                }

                level.getScores().get(level.getScores().size() - 1)
                        .setValue(
                                level.getScores().get(level.getScores().size() - 1)
                                        .getValue()
                                        - playerScore);

                // endTurn receives the level with its single tile still in the hand; no discard is
                // passed on this path.
                board.endTurn(level);
            } else if (level.hasProcessedTile()) {

                int playerScore = 101;

                if (board.isOkey(level.getHand().get(0))) {

                    playerScore = 202;
                }

                if (level.isPairsOpened()) {
                    playerScore = playerScore * 2;
                }

                level.getScores().get(level.getScores().size() - 1)
                        .setValue(
                                level.getScores().get(level.getScores().size() - 1)
                                        .getValue()
                                        - playerScore);

                board.endTurn(level);
            } else {

                // Example: no tile laid, no discard after opening, a plain last tile and no pairs
                // subtract 202, so 300 becomes 98.
                int playerScore = 202;

                if (board.isOkey(level.getHand().get(0))) {

                    playerScore = 404;
                }

                if (level.isPairsOpened()) {
                    playerScore = playerScore * 2;
                }

                level.getScores().get(level.getScores().size() - 1)
                        .setValue(
                                level.getScores().get(level.getScores().size() - 1)
                                        .getValue()
                                        - playerScore);

                board.endTurn(level);
            }
        } else {

            // An opened player is marked discardedAfterOpening on its first discard, so a later
            // last-tile finish uses the 101 base.
            if (level.isOpened()) {
                level.setDiscardedAfterOpening(true);
            }

            // Removed by reference before passTile receives it, so a round that ends on this
            // discard does not score the tile.
            level.getHand().remove(candidate);
            board.passTile(level, candidate);

            // Seat 3 gets extra handling: the markers change only while drawPile still has tiles,
            // and TilePlacer is built with the discarded candidate.
            if (level.getSeat() == 3) {
                // hide skip view
                if (board.drawPile.size() != 0) {
                    board.player1Marker.setVisibility(View.INVISIBLE);
                    board.player4Marker.setVisibility(View.VISIBLE);
                    board.allTilesMarker.setVisibility(View.VISIBLE);
                }

                new TilePlacer(board.movingView, board.slots, 39, candidate);
            }

            // Runs for every discard that does not finish the round.
            board.refreshHighlights();
        }
    }
}
