/*
 * Runs one seat's view of a four-seat okey table. onViewCreated builds the board and sizes it from
 * the display, resetGame deals a round, and startNextTurn starts the seat after
 * activity.currentPlayer. Computer seats are chained through passTile, where one-second timers
 * decide whether the next seat takes the passed tile, and through resolveTurn, which either opens
 * a hand or hands a plain turn to TurnController. player4 is played by touch: onTouch drags its
 * rack views between the 42 slots, the table areas and the discard spot, while buttons arrange the
 * rack, open series or pairs, and lay off tiles. The code shares the slots list, the table groups
 * runSets and pairSets with their playableSpots, and the turn flags currentTurn, tileDrawn and
 * canOpenHand; endTurn charges the seats through scoreRound and opens RoundScoreDialog.
 */
package com.cyvaren.yuzbirokey.fragments;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvaren.yuzbirokey.BoardRenderer;
import com.cyvaren.yuzbirokey.CenterBoardRenderer;
import com.cyvaren.yuzbirokey.Level;
import com.cyvaren.yuzbirokey.MainActivity;
import com.cyvaren.yuzbirokey.MatchSequenceAnimator;
import com.cyvaren.yuzbirokey.OkeyHandArranger;
import com.cyvaren.yuzbirokey.OkeyScorer;
import com.cyvaren.yuzbirokey.GroupedTileCounter;
import com.cyvaren.yuzbirokey.PairCounter;
import com.cyvaren.yuzbirokey.PairGrouper;
import com.cyvaren.yuzbirokey.PairMatchAnimator;
import com.cyvaren.yuzbirokey.R;
import com.cyvaren.yuzbirokey.ScoreCalculator;
import com.cyvaren.yuzbirokey.ScoreEntry;
import com.cyvaren.yuzbirokey.SlotLayout;
import com.cyvaren.yuzbirokey.Tile;
import com.cyvaren.yuzbirokey.TileBitmapCache;
import com.cyvaren.yuzbirokey.TileDealer;
import com.cyvaren.yuzbirokey.TileGroupAnimator;
import com.cyvaren.yuzbirokey.TilePlacer;
import com.cyvaren.yuzbirokey.TileSequenceAnimator;
import com.cyvaren.yuzbirokey.TileSlot;
import com.cyvaren.yuzbirokey.TileState;
import com.cyvaren.yuzbirokey.TurnController;
import com.cyvaren.yuzbirokey.YerView;
import com.cyvaren.yuzbirokey.dialogs.PlacementDialog;
import com.cyvaren.yuzbirokey.dialogs.RoundScoreDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A Fragment that is also the touch listener for the 22 rack views and the draw-pile view. All
 * round state lives in its public and package fields, and the helper classes are handed the
 * fragment itself so they can read and change that state.
 */
public class GameBoard extends Fragment implements View.OnTouchListener {

    final float spinFactor = 0.1f;

    /**
     * The view that holdTimer lifts. It is set on ACTION_DOWN only when the pressed tile matches
     * the okey, and it is read when the hold finishes.
     */
    ImageView lastTileView;
    /**
     * The display edges as chosen in onViewCreated. X positions across the file are fractions of
     * screenHeight and Y positions are fractions of screenWidth; on a 1920×1080 landscape display
     * these are 1920 and 1080.
     */
    public int screenHeight;
    public int screenWidth;
    /**
     * The tile under the finger. It is set on ACTION_DOWN from the touched slot and cleared at the
     * end of ACTION_UP. matchesSelected needs it non-null, and scoreRound adds it to player4's
     * total if a round ends while it is held.
     */
    Tile selectedTile;
    /**
     * The view picked up on ACTION_DOWN. When it is null, onTouch returns false.
     */
    public ImageView touchedView;
    /**
     * The rack's 22 tile views. At the deal, view N+1 shows hand index N. tileView22 is filled
     * only when player4 is dealt 22 tiles; otherwise startNextTurn uses it as the flying discard
     * view of the first computer seat.
     */
    public ImageView tileView1, tileView2, tileView3, tileView4, tileView5, tileView6,
            tileView7, tileView8, tileView9, tileView10, tileView11, tileView12,
            tileView13, tileView14, tileView15, tileView16, tileView17, tileView18,
            tileView19, tileView20, tileView21, tileView22;
    /**
     * Table geometry used by the lay-off button. tileOffsetY is the top margin of row 0,
     * rowSpacing is the step between rows and colSpacing is the step between tiles in a row.
     * slotLeftX, slotRightX and slotFarX are the x origins of the first two pair columns and of
     * any group index above 25.
     */
    public float tileOffsetY;
    public float slotStartX;
    public float slotMidX;
    public float slotFarX;
    public float slotLeftX;
    public float slotRightX;
    public ImageView pileView;
    public AdView adView;
    /**
     * True when the "yardimli" preference is empty. It is passed to showTile for drawn tiles, and
     * a drawn okey takes it as its marked flag.
     */
    public boolean helpEnabled;
    public ImageView centerSmallView;
    public TextView player1NameView, player2NameView, player3NameView, player4NameView;
    /**
     * Read from the "elSayisi" preference and shown by resetGame as "handCount / round".
     */
    public int handCount;
    ImageView settingsButton;
    /**
     * Turn markers. player4Marker sits over slot 39 and allTilesMarker over slot 41; both show
     * while player4 must draw. player1Marker sits over slot 36 and shows once a tile is drawn and
     * a discard is due.
     */
    public ImageView player4Marker, allTilesMarker, player1Marker;
    public float rowSpacing;
    public float colSpacing;
    /**
     * passTile releases the previous player before it creates the next sound, so at most one sound
     * player is held.
     */
    MediaPlayer mediaPlayer;
    /**
     * The seat and tile of a pass held back while turnBlocked is set. passTile stores them only
     * when the draw pile is not empty.
     */
    public Level deferredPlayer;
    public Tile deferredTile;
    /**
     * When true, passTile plays no sound, moves no tile and starts no timer.
     */
    public boolean turnBlocked;
    /**
     * Each label shows its requirement plus one, because an opening must exceed it.
     * requiredPairsText shows that number written twice, for example "55" when requiredPairs is 4.
     */
    TextView requiredScoreText, requiredPairsText;
    /**
     * The last two tiles player3 passed toward player4. After a draw, player4Slot shows
     * lastDiscard. When a taken discard is given back or used to open, player4Slot shows
     * previousDiscard again.
     */
    Tile lastDiscard, previousDiscard;
    public TileBitmapCache tileCache;
    public TextView playerNameView;
    public ImageView seriesOpenButton, pairOpenButton;
    public YerView placementView;
    private TextView stackedLabel;
    private TextView helpLabel;
    /**
     * Discard spots placed on slots 36 to 39. playerNSlot shows a tile passed toward player N that
     * was not taken, and player4Slot is also where player4 picks up player3's discard.
     */
    ImageView player1Slot, player2Slot, player3Slot, player4Slot;
    /**
     * The four seats; player4 is played by touch. resetGame replaces all four objects each round,
     * so a reference taken before it still points at the previous round's seat.
     */
    public Level player1, player2, player3, player4;
    /**
     * 42 positions. 0 to 34 are the rack, with the upper row ending at 17 and the lower row
     * starting at 18; slot 35's x is the right bound of the lower row. 36 to 39 are the seats'
     * discard spots, 40 is the indicator and 41 is the draw pile. Each slot holds a view, a tile
     * and an empty flag.
     */
    public ArrayList<TileSlot> slots;
    /**
     * The view travelling between seats, either the last passed discard or the view just dropped
     * on the discard spot. placeDrawnTile turns it into the new rack tile and nulls it.
     */
    public ImageView movingView;
    Display display;
    ImageView backgroundView;
    Tile lastMovedTile;
    /**
     * Indicator view shown on slot 40, drawn one number below okeyTile.
     */
    ImageView okeyView;
    /**
     * The draw pile on slot 41. Dragging it onto the rack during the draw step draws a tile.
     */
    public ImageView centerTileView;
    private TextView handCountLabel;
    private TextView handValueText;
    private ImageView seriesSlot, pairSlot;
    private ImageView placeIndicator, smallPlaceIndicator;
    private TextView remainingText;
    private RelativeLayout rootLayout;
    /**
     * Started on ACTION_DOWN of an okey. It is cancelled on release and by a move of more than 5
     * px.
     */
    private CountDownTimer holdTimer;
    private InterstitialAd interstitialAd;
    private MainActivity activity;
    /**
     * The tile and view taken from slot 39 by placeFromDiscard. They are kept so the take can be
     * undone from player4Slot or by a discard made before opening.
     */
    Tile discardedTile;
    ImageView discardedView;
    ImageView pickPileView;
    public float spacingY;
    public boolean unusedFlag = false;
    /**
     * Cleared in onDestroy. When it is false, resolveTurn skips TileSequenceAnimator and passTile
     * skips its sound.
     */
    public boolean isActive = true;
    /**
     * Set when player4 takes player3's discard. A pile draw, a pass by player4 or resetGame clears
     * it. While it is set and player4 has not opened, a discard returns the taken tile instead.
     */
    boolean canOpenHand = false;
    /**
     * Table places where a rack tile can be laid, rebuilt by rebuildPlayableSpots. Okey swaps are
     * kept at the front of the list.
     */
    public List<TileState> playableSpots = new ArrayList<>();
    /**
     * Set once any seat opens by pairs. Pair drops, pair-area indicators and further pair laying
     * by player4 depend on it.
     */
    public boolean pairsOpened = false;
    /**
     * Groups laid on the table. A group's index is row + 13 × column, matching the drop zones in
     * onTouch and the offsets in the lay-off button.
     */
    public ArrayList<ArrayList<Tile>> runSets = new ArrayList<>();
    public ArrayList<ArrayList<Tile>> pairSets = new ArrayList<>();
    /**
     * Counts passTile calls in the round; resetGame sets it back to 0.
     */
    public int actionCount = 0;
    private String playerName = "Siz";
    private String defaultScore = "0";
    /**
     * Whether openings raise the requirements. It is set from the "katlamali" preference.
     */
    public boolean stackedMode = true;
    /**
     * 1 when the "ses" preference is not empty; passTile then plays a sound.
     */
    private int soundOn = 0;
    /**
     * Fixed slot indices: centerIndex is the draw pile, handDropIndex is the discard target
     * (player1's spot) and bounds the rack-drop loop, maxDropIndex also bounds a1 in that loop,
     * and rowBoundaryIndex is the first lower-row slot.
     */
    private int centerIndex = 41;
    private int handDropIndex = 36;
    private int maxDropIndex = 37;
    private int spareIndexA = 34, spareIndexB = 34;
    private int rowBoundaryIndex = 18;
    /**
     * Rounds ended so far. endTurn increments it and shows an interstitial when it is odd.
     * resetGame shows roundCount + 1 as the current round.
     */
    public int roundCount = 0;
    /**
     * Lets the hold animation toggle the okey only once.
     */
    int animStep = 0;
    /**
     * Set on ACTION_DOWN; ACTION_MOVE moves a view only when it is true.
     */
    boolean touchActive = false;
    /**
     * Set by startNextTurn and cleared after each unblocked pass. placeDrawnTile shows player4Slot
     * early only when it is false.
     */
    boolean turnPending = true;
    /**
     * Derived from the "hiz" preference in onViewCreated.
     */
    int turnDelay = 300;
    /**
     * The finger position inside the view at ACTION_DOWN. Drag deltas are measured from it.
     */
    float touchX = 0, touchY = 0;
    /**
     * The slot the current tile was lifted from. animateBack and the drop code return or swap
     * tiles through it.
     */
    int touchedIndex = 0;
    /**
     * Tiles left to draw. Every tile drawn from it, by any seat, is also appended to discardPile.
     */
    public ArrayList<Tile> drawPile = new ArrayList<>();
    ArrayList<Tile> discardPile = new ArrayList<>();
    /**
     * Equals "oyuncu4" only during player4's turn. It is set to "" when player4 discards and when
     * resetGame runs.
     */
    String currentTurn = "oyuncu4";
    /**
     * During player4's turn, false while a draw is due and true once a tile was drawn or taken and
     * a discard is due.
     */
    boolean tileDrawn = true;
    /**
     * Opening thresholds, which a value must strictly exceed. In stackedMode each opening raises
     * them to its own value; resetGame restores 100 and 4.
     */
    public int requiredScore = 100;
    public int requiredPairs = 4;
    /**
     * The round's wild tile, passed to TileDealer at each deal. isOkey compares tiles against it
     * by number and group.
     */
    public Tile okeyTile = new Tile();
    boolean firstTurn = true;
    /**
     * Set when the series-open button starts an opening. It refuses further presses, and resetGame
     * clears it.
     */
    public boolean handBeingOpened = false;

    /**
     * Plays a computer seat after its hand was arranged. runArrangements and pairArrangements come
     * from OkeyHandArranger and PairGrouper, and runArrangements is changed in place. Two-tile
     * groups are dropped, and a spare tile is freed when every tile is grouped. After one second
     * the seat opens by series, opens pairs, or plays a plain turn through TurnController.
     */
    private void resolveTurn(Level playerArg, ArrayList<ArrayList<Tile>> runArrangements, ArrayList<ArrayList<Tile>> pairArrangements) {
        // drop the pairs and count the tiles that are left in groups
        int tileCountA = 0;
        // Walks backwards so removing a group does not skip the group after it.
        for (int w = runArrangements.size() - 1; w > -1; w--) {
            if (runArrangements.get(w).size() == 2) {
                runArrangements.remove(w);
            } else {
                tileCountA = tileCountA + runArrangements.get(w).size();
            }
        }
        if (tileCountA == playerArg.getHand().size()) {
            // every tile is grouped: leave the lowest end tile of the longer groups out
            Tile lowestTile = runArrangements.get(0).get(0);
            for (int q = 0; q < runArrangements.size(); q++) {
                if (runArrangements.get(q).size() > 3) {
                    if (runArrangements.get(q).get(0).getNumber() < lowestTile.getNumber()) {
                        lowestTile = runArrangements.get(q).get(0);
                    }
                    if (runArrangements.get(q).get(runArrangements.get(q).size() - 1).getNumber() < lowestTile.getNumber()) {
                        lowestTile = runArrangements.get(q).get(runArrangements.get(q).size() - 1);
                    }
                }
            }
            // Removal is by identity, so only that one tile object leaves its group.
            for (int q = 0; q < runArrangements.size(); q++) {
                for (int r = 0; r < runArrangements.get(q).size(); r++) {
                    if (runArrangements.get(q).get(r) == lowestTile) {
                        runArrangements.get(q).remove(lowestTile);
                        break;
                    }
                }
            }
            // Builds a rack image for OkeyScorer: a leading empty slot, then each group of three
            // or more followed by an empty slot. Groups of 3, 3 and 4 give 1+4+4+5 = 14 entries.
            ArrayList<TileSlot> slotConfig = new ArrayList<>();
            TileSlot sf = new TileSlot();
            sf.setEmpty(true);
            slotConfig.add(sf);
            for (int q = 0; q < runArrangements.size(); q++) {
                if (runArrangements.get(q).size() > 2) {
                    for (int r = 0; r < runArrangements.get(q).size(); r++) {
                        TileSlot slotQuestion = new TileSlot();
                        slotQuestion.setTile(runArrangements.get(q).get(r));
                        slotQuestion.setEmpty(false);
                        slotConfig.add(slotQuestion);
                    }
                    TileSlot sd = new TileSlot();
                    sd.setEmpty(true);
                    slotConfig.add(sd);
                }
            }

            // The index of the last entry, passed to the scorer as the upper bound with 0 as the
            // lower.
            int elBoyutu = slotConfig.size() - 1;

            OkeyScorer okeyScorer = new OkeyScorer();
            int finalScore = okeyScorer.calculateScore(0, elBoyutu, this, slotConfig, null);
            // Only this branch refreshes the hand score. Otherwise getHandScore returns whatever
            // was stored before this call.
            playerArg.setHandScore(finalScore);
        }
        // The decision runs when this one-second timer finishes; its 500 ms ticks do nothing.
        CountDownTimer scoreShowTimer = new CountDownTimer(1000, 500) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                int totalScore = playerArg.getHandScore();

                boolean isNewCards = false;
                // isNewCards is true when a group of three or more is present to lay down.
                for (int x = runArrangements.size() - 1; x > -1; x--) {
                    if (runArrangements.get(x).size() > 2) {
                        isNewCards = true;
                        break;
                    }
                }
                System.out.println("cifftd" + pairArrangements.size());
                // Series opening. A first opening needs a score above requiredScore, while a seat
                // that already opened needs only one new group. A seat that opened by pairs never
                // takes this path.
                if (!playerArg.isPairsOpened() && (totalScore > requiredScore || (playerArg.isOpened() && isNewCards))) {
                    if (!playerArg.isOpened()) {
                        // The next opener must beat this score; opening with 104 sets
                        // requiredScore to 104 and shows 105.
                        if (stackedMode) {
                            requiredScore = totalScore;
                            requiredScoreText.setText("" + (requiredScore + 1));
                        }
                        showMessage(playerArg.getLabel() + " " + totalScore + " puanlık El Açıyor");
                    }

                    playerArg.setOpened(true);
                    int totalElements = 0;

                    for (int i = 0; i < runArrangements.size(); i++) {
                        for (int j = 0; j < runArrangements.get(i).size(); j++) {
                            totalElements++;
                        }
                    }
                    if (isActive) {
                        new TileSequenceAnimator(GameBoard.this, runArrangements, playerArg);
                    }

                } else if (!playerArg.isPairsOpened() && pairArrangements.size() <= requiredPairs) {
                    // Reached when the series test failed and the seat holds no more than
                    // requiredPairs pairs. TurnController plays an ordinary turn.
                    new TurnController(GameBoard.this, playerArg);
                } else {
                    // Pairs path, reached by a seat already opened by pairs or one holding more
                    // pairs than requiredPairs. Only a seat not yet opened announces the opening
                    // and sets the pairs flags.
                    if (!playerArg.isOpened()) {
                        showMessage(playerArg.getLabel() + " " + pairArrangements.size() + "Çift Açıyor");
                        playerArg.setPairsOpened(true);
                        pairsOpened = true;
                        if (stackedMode) {
                            if (pairArrangements.size() > requiredPairs) {
                                // Opening with 5 pairs over a requirement of 4 sets requiredPairs
                                // to 5 and the label to "66".
                                requiredPairs = pairArrangements.size();
                                requiredPairsText.setText("" + (requiredPairs + 1) + (requiredPairs + 1));
                            }
                        }
                    }
                    playerArg.setOpened(true);

                    new TileGroupAnimator(GameBoard.this, pairArrangements, playerArg);
                }
            }
        };
        scoreShowTimer.start();
    }

    /**
     * Re-sorts player4's rack for the series (false) or pairs (true) arrange button. It rebuilds
     * the hand from slots 0 to 34, lets OkeyHandArranger or PairGrouper order it, places each
     * grouped tile with its own view, and then places loose tiles from the right. The index
     * lookups assume the hand comes back with grouped tiles first, in group order, followed by the
     * loose ones.
     */
    private void arrangeHand(boolean pairFormation) {
        // A snapshot of slots 0 to 34 taken before they are emptied, so each tile's view can still
        // be found by tile after the clear.
        List<TileSlot> secondSlotList = new ArrayList<>();
        for (int y = 0; y < 35; y++) {
            secondSlotList.add(new TileSlot());
            secondSlotList.get(y).setTile(slots.get(y).getTile());
            secondSlotList.get(y).setEmpty(slots.get(y).isEmpty());
            secondSlotList.get(y).setView(slots.get(y).getView());
        }

        // The hand is rebuilt from the rack, so it holds exactly the tiles lying in slots 0 to 34.
        player4.getHand().clear();
        for (int y = 0; y < 35; y++) {
            if (!slots.get(y).isEmpty()) {
                System.out.println("deneme aaa  " + slots.get(y).getTile().getGroup() + slots.get(y).getTile().getNumber());
                player4.getHand().add(slots.get(y).getTile());
                System.out.println("hangi2" + slots.get(y).getTile());
                // Slots are emptied so the placement below fills the rack afresh.
                slots.get(y).setView((ImageView) null);
                slots.get(y).setEmpty(true);
            }
        }
        if (!pairFormation) {
            new OkeyHandArranger().arrange(this, activity, player4, okeyTile, true);
        } else {
            new PairGrouper().group(player4, okeyTile);
        }

        for (int x = 0; x < player4.getHand().size(); x++) {
            System.out.println("taslarst" + player4.getHand().get(x).getGroup() + player4.getHand().get(x).getNumber());
        }

        int totalElements = 0;
        // The number of grouped tiles. Hand entries at or past this index are loose.
        for (int i = 0; i < player4.getGroups().size(); i++) {
            for (int j = 0; j < player4.getGroups().get(i).size(); j++) {
                totalElements++;
            }
        }
        // processedElements counts grouped tiles placed, spareIndex adds one empty slot after each
        // group, and reset records the single switch to the lower row.
        int processedElements = 0, spareIndex = 0, reset = 0;
        for (int p = 0; p < player4.getGroups().size(); p++) {
            // a group that does not fit in the upper row starts the lower row
            if (processedElements + spareIndex + player4.getGroups().get(p).size() > 16 && reset == 0) {
                reset = 1;
                spareIndex = 18 - processedElements;
            }

            for (int k = 0; k < player4.getGroups().get(p).size(); k++) {
                // Looks for the snapshot slot whose tile is the hand tile at processedElements; 0
                // doubles as the not-found result.
                int fromSlots = 0;
                for (int f = 0; f < 35; f++) {
                    if (!secondSlotList.get(f).isEmpty() && secondSlotList.get(f).getView() != null) {
                        if (player4.getHand().size() > processedElements) {
                            System.out.println("bos" + processedElements);
                            if (player4.getHand().get(processedElements) == secondSlotList.get(f).getTile()) {
                                fromSlots = f;
                                break;
                            }
                        }
                    }
                }
                if (fromSlots == 0) {
                    System.out.println("hangitas bos sayac" + processedElements + "ge" + player4.getHand().get(processedElements).getNumber());
                } else {
                    // The target slot is processedElements + 1 + spareIndex. The chain has one
                    // branch per hand index, up to 22 grouped tiles.
                    if (processedElements == 0) {
                        System.out.println("but" + fromSlots);
                        new TilePlacer(secondSlotList.get(fromSlots).getView(), slots, (1 + spareIndex), player4.getHand().get(0));
                    }
                    if (processedElements == 1) {
                        new TilePlacer(secondSlotList.get(fromSlots).getView(), slots, (2 + spareIndex), player4.getHand().get(1));
                    }
                    if (processedElements == 2) {
                        new TilePlacer(secondSlotList.get(fromSlots).getView(), slots, (3 + spareIndex), player4.getHand().get(2));
                    }
                    if (processedElements == 3) {
                        new TilePlacer(secondSlotList.get(fromSlots).getView(), slots, (4 + spareIndex), player4.getHand().get(3));
                    }
                    if (processedElements == 4) {
                        new TilePlacer(secondSlotList.get(fromSlots).getView(), slots, (5 + spareIndex), player4.getHand().get(4));
                    }
                    if (processedElements == 5) {
                        new TilePlacer(secondSlotList.get(fromSlots).getView(), slots, (6 + spareIndex), player4.getHand().get(5));
                    }
                    if (processedElements == 6) {
                        new TilePlacer(secondSlotList.get(fromSlots).getView(), slots, (7 + spareIndex), player4.getHand().get(6));
                    }
                    if (processedElements == 7) {
                        new TilePlacer(secondSlotList.get(fromSlots).getView(), slots, (8 + spareIndex), player4.getHand().get(7));
                    }
                    if (processedElements == 8) {
                        new TilePlacer(secondSlotList.get(fromSlots).getView(), slots, (9 + spareIndex), player4.getHand().get(8));
                    }
                    if (processedElements == 9) {
                        new TilePlacer(secondSlotList.get(fromSlots).getView(), slots, (10 + spareIndex), player4.getHand().get(9));
                    }
                    if (processedElements == 10) {
                        new TilePlacer(secondSlotList.get(fromSlots).getView(), slots, (11 + spareIndex), player4.getHand().get(10));
                    }
                    if (processedElements == 11) {
                        new TilePlacer(secondSlotList.get(fromSlots).getView(), slots, (12 + spareIndex), player4.getHand().get(11));
                    }
                    if (processedElements == 12) {
                        new TilePlacer(secondSlotList.get(fromSlots).getView(), slots, (13 + spareIndex), player4.getHand().get(12));
                    }
                    if (processedElements == 13) {
                        new TilePlacer(secondSlotList.get(fromSlots).getView(), slots, (14 + spareIndex), player4.getHand().get(13));
                    }
                    if (processedElements == 14) {
                        new TilePlacer(secondSlotList.get(fromSlots).getView(), slots, (15 + spareIndex), player4.getHand().get(14));
                    }
                    if (processedElements == 15) {
                        new TilePlacer(secondSlotList.get(fromSlots).getView(), slots, (16 + spareIndex), player4.getHand().get(15));
                    }
                    if (processedElements == 16) {
                        new TilePlacer(secondSlotList.get(fromSlots).getView(), slots, (17 + spareIndex), player4.getHand().get(16));
                    }
                    if (processedElements == 17) {
                        new TilePlacer(secondSlotList.get(fromSlots).getView(), slots, (18 + spareIndex), player4.getHand().get(17));
                    }
                    if (processedElements == 18) {
                        new TilePlacer(secondSlotList.get(fromSlots).getView(), slots, (19 + spareIndex), player4.getHand().get(18));
                    }
                    if (processedElements == 19) {
                        new TilePlacer(secondSlotList.get(fromSlots).getView(), slots, (20 + spareIndex), player4.getHand().get(19));
                    }
                    if (processedElements == 20) {
                        new TilePlacer(secondSlotList.get(fromSlots).getView(), slots, (21 + spareIndex), player4.getHand().get(20));
                    }
                    if (processedElements == 21) {
                        new TilePlacer(secondSlotList.get(fromSlots).getView(), slots, (22 + spareIndex), player4.getHand().get(21));
                    }
                }
                processedElements++;
            }
            spareIndex++;
        }
        // ungrouped tiles go to the end of the rack, right to left
        int finalIndex = 34;
        if (player4.getHand().size() > totalElements) {
            // Loose tiles are taken from the end of the hand, so the last hand tile lands
            // rightmost.
            for (int p = player4.getHand().size() - 1; p > totalElements - 1; p--) {
                for (int f = 0; f < 35; f++) {
                    if (finalIndex == 18) {
                        finalIndex = 16;
                    }
                    if (secondSlotList.get(f).getView() != null && secondSlotList.get(f).getTile() == player4.getHand().get(p)) {
                        new TilePlacer(secondSlotList.get(f).getView(), slots, finalIndex, secondSlotList.get(f).getTile());
                        finalIndex--;
                        break;
                    }
                }
            }
        }

        // Before opening, the value shown comes from ScoreCalculator; after opening it is the raw
        // tile sum.
        if (!player4.isOpened()) {
            handValueText.setText("" + new ScoreCalculator().calculate(this));
        } else {
            updateHandValue();
        }
    }

    /**
     * Looks up the settings view again through getView(), so it needs the inflated layout (it is
     * called from onViewCreated). Taps are routed to MainActivity.openSettings.
     */
    private void setupSettingsButton() {
        settingsButton = (ImageView) getView().findViewById(R.id.ayarlar);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                activity.openSettings();
            }
        });
    }

    /**
     * Shows how many tiles are left in drawPile. It is called after each draw and when a turn
     * starts.
     */
    private void updateRemainingCount() {
        remainingText.setText("" + drawPile.size());
    }

    /**
     * True when selectedTile has givenTile's number and group (case ignored) and is not flagged
     * fake. selectedTile must be non-null here.
     */
    private Boolean matchesSelected(Tile givenTile) {
        if ((selectedTile.getNumber() == givenTile.getNumber())
                && selectedTile.getGroup().equalsIgnoreCase(givenTile.getGroup()) && !(selectedTile.isFake())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Whatever getActivity() returns must be a MainActivity, or this cast throws ClassCastException.
        activity = (MainActivity) getActivity();
        // Not attached to container here; the fragment manager adds the returned view.
        return inflater.inflate(R.layout.activity_okey, container, false);
    }

    /**
     * True when the tile has okeyTile's number and, ignoring case, its group. A tile flagged fake
     * never matches.
     */
    public Boolean isOkey(Tile givenTile) {
        if ((givenTile.getNumber() == okeyTile.getNumber())
                && givenTile.getGroup().equalsIgnoreCase(okeyTile.getGroup()) && !(givenTile.isFake())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onActivityCreated(final Bundle state) {
        super.onActivityCreated(state);
    }

    /**
     * Builds the board once the layout exists. It finds and sizes views from the display, wires
     * the buttons and listeners, reads preferences, creates the seats, the 42 slots, the ads and
     * the hold timer, and ends with resetGame, which deals and starts the first turn. Slots must
     * exist before the markers and spots are positioned from them.
     */
    @Override
    public void onViewCreated(final View view, final Bundle state) {
        super.onViewCreated(view, state);
        seriesOpenButton = (ImageView) view.findViewById(R.id.seri_ac);
        pairOpenButton = (ImageView) view.findViewById(R.id.cift_ac);
        pileView = (ImageView) view.findViewById(R.id.view_gidecek_taslar);
        playerNameView = (TextView) view.findViewById(R.id.tv_oyuncu_adi);
        requiredScoreText = (TextView) view.findViewById(R.id.el_acma_degeri);
        requiredPairsText = (TextView) view.findViewById(R.id.el_acma_degeri_cift);
        stackedLabel = (TextView) view.findViewById(R.id.tvKatlamali);
        handCountLabel = (TextView) view.findViewById(R.id.tvElSayisi);
        helpLabel = (TextView) view.findViewById(R.id.tvYardimli);
        playerNameView.setText(playerName);
        handValueText = (TextView) view.findViewById(R.id.el_degeri_toplami);
        // The score text belongs to MainActivity but is found in this fragment's layout.
        activity.playerScoreText = (TextView) view.findViewById(R.id.tv_oyuncu_puan);
        display = activity.getWindowManager().getDefaultDisplay();
        // In portrait the display's width and height are taken as they are; in landscape they are
        // swapped. So screenWidth always receives the portrait width and screenHeight the portrait
        // height.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        } else {
            screenWidth = display.getHeight();
            screenHeight = display.getWidth();
        }

        // Padding and font size scale with screenWidth using integer division; at 1080 they are 2
        // px and 43 px.
        int paddingValue = screenWidth / 410;
        int textSize = screenWidth / 25;
        requiredScoreText.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
        requiredPairsText.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
        requiredScoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        requiredPairsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        System.out.println("width" + screenHeight + "--" + screenWidth);
        // On 1920×1080 the score text lands at x 160 and y 135.
        activity.playerScoreText.setX(screenHeight / 12);
        activity.playerScoreText.setY(screenWidth / 8);

        remainingText = (TextView) view.findViewById(R.id.text_kalan);
        placeIndicator = (ImageView) view.findViewById(R.id.yer_goster);
        smallPlaceIndicator = (ImageView) view.findViewById(R.id.yer_goster_kucuk);

        // The large indicator marks a whole run row, 45 px high and about 505 px wide on
        // 1920×1080. Both indicators start hidden and appear only while a tile is dragged over the
        // table.
        RelativeLayout.LayoutParams layoutParamsf = (RelativeLayout.LayoutParams) placeIndicator.getLayoutParams();
        layoutParamsf.height = screenWidth / 24;
        layoutParamsf.width = (int) (screenHeight / 3.8);
        placeIndicator.setLayoutParams(layoutParamsf);
        placeIndicator.setVisibility(View.GONE);
        smallPlaceIndicator.setVisibility(View.GONE);

        // The small indicator is one pair column wide, 1920/26 = 73 px.
        RelativeLayout.LayoutParams layoutParamsg = (RelativeLayout.LayoutParams) smallPlaceIndicator.getLayoutParams();
        layoutParamsg.height = screenWidth / 24;
        layoutParamsg.width = screenHeight / 26;
        smallPlaceIndicator.setLayoutParams(layoutParamsg);

        // On 1920×1080: rowSpacing ≈ 46.1, colSpacing ≈ 38.9, pair columns at ≈ 1343, 1422 and
        // 1477.
        rowSpacing = (float) (screenWidth / 23.433);
        colSpacing = (float) (screenHeight / 49.35);
        slotLeftX = (float) (screenHeight / 1.43);
        slotRightX = (float) (screenHeight / 1.35);
        slotFarX = (float) (screenHeight / 1.3);
        slotStartX = (float) (screenHeight / 10.05);
        slotMidX = (float) (screenHeight / 2.745);
        spacingY = (float) (screenWidth / 16.5);
        // Integer division, so 1080 / 80 gives 13.
        tileOffsetY = screenWidth / 80;

        seriesSlot = (ImageView) view.findViewById(R.id.seri);
        pairSlot = (ImageView) view.findViewById(R.id.cift);
        pickPileView = (ImageView) view.findViewById(R.id.isle);
        // Lay-off button. It moves every rack tile that fits a playableSpots entry onto the table
        // in one press. It is refused with a message when it is not player4's turn, before a tile
        // is drawn, or before player4 has opened.
        pickPileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!currentTurn.equalsIgnoreCase("oyuncu4")) {
                    showMessage("Sıra Sizde Değil");
                } else if (!tileDrawn) {
                    showMessage("Taş Çekmediniz");
                } else if (player4.isOpened()) {
                    // pickedTiles collects the rack slots emptied by this press; the listener
                    // below settles them all once the first animation ends.
                    final List<TileSlot> pickedTiles = new ArrayList<>();
                    int pickableCount;
                    Animator.AnimatorListener listener = new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(final Animator arg) {
                        }

                        @Override
                        public void onAnimationEnd(final Animator arg) {
                            for (int x = 0; x < pickedTiles.size(); x++) {
                                pickedTiles.get(x).getView().animate().setListener(null);
                                // Pair groups are redrawn by BoardRenderer and run or set groups
                                // by CenterBoardRenderer, each given the group index.
                                if (pickedTiles.get(x).isPairPlacement()) {
                                    new BoardRenderer(GameBoard.this, pickedTiles.get(x).getGroupIndex());
                                } else {
                                    new CenterBoardRenderer(GameBoard.this, pickedTiles.get(x).getGroupIndex());
                                }
                                if (pickedTiles.get(x).isPairPlacement()) {
                                    // the okey taken back goes to the first free rack slot
                                    int tilePlacement = 0;
                                    for (int y = 0; y < slots.size(); y++) {
                                        if (slots.get(y).isEmpty() && slots.get(y).isEnabled()) {
                                            tilePlacement = y;
                                            break;
                                        }
                                    }
                                    // The slot's tile was replaced by the okey when the spot was
                                    // used, so the view is redrawn as the okey before TilePlacer
                                    // puts it on the rack.
                                    tileCache.showTile(pickedTiles.get(x).getTile(), pickedTiles.get(x).getView(), true, okeyTile, false, false);
                                    new TilePlacer(pickedTiles.get(x).getView(), slots, tilePlacement, pickedTiles.get(x).getTile());
                                } else if (pickedTiles.get(x).isOkeyReplaced()) {
                                    int tilePlacement = 0;
                                    for (int y = 0; y < slots.size(); y++) {
                                        if (slots.get(y).isEmpty() && slots.get(y).isEnabled()) {
                                            tilePlacement = y;
                                            break;
                                        }
                                    }
                                    tileCache.showTile(pickedTiles.get(x).getTile(), pickedTiles.get(x).getView(), true, okeyTile, false, false);
                                    new TilePlacer(pickedTiles.get(x).getView(), slots, tilePlacement, pickedTiles.get(x).getTile());
                                } else {
                                    pickedTiles.get(x).getView().setVisibility(View.GONE);
                                }
                                // Views are re-enabled, and processedTile marks that player4 laid
                                // off a tile, which lowers the finish amount charged later.
                                pickedTiles.get(x).getView().setEnabled(true);
                                player4.setProcessedTile(true);
                            }
                        }

                        @Override
                        public void onAnimationCancel(final Animator arg) {
                        }

                        @Override
                        public void onAnimationRepeat(final Animator arg) {
                        }
                    };
                    pickableCount = 0;
                    // Spots are rebuilt first so the check and the loop below see the current
                    // table.
                    rebuildPlayableSpots();
                    // if every tile on the rack could be laid off, nothing is left to finish with
                    boolean allClosed = true;
                    // An okey on the rack, or any tile that fits no spot, clears allClosed. An
                    // empty rack leaves it true.
                    for (int i = 0; i < 35; i++) {
                        if (!slots.get(i).isEmpty()) {
                            if (isOkey(slots.get(i).getTile())) {
                                allClosed = false;
                                break;
                            } else {
                                boolean sameFound = false;
                                for (int k = 0; k < playableSpots.size(); k++) {
                                    if ((slots.get(i).getTile().getNumber() == playableSpots.get(k).getNumber()) && slots.get(i).getTile().getGroup().equalsIgnoreCase(playableSpots.get(k).getColor())) {
                                        sameFound = true;
                                        break;
                                    }
                                }
                                if (!sameFound) {
                                    allClosed = false;
                                    break;
                                }
                            }
                        }
                    }
                    if (allClosed) {
                        showMessage("Bitiş Taşınız Yok");
                        return;
                    }

                    // Each rack tile other than an okey uses the first matching spot. A used spot
                    // is removed, so each spot takes one tile per press, and new run ends appear
                    // only after the rebuild at the end.
                    for (int s = 0; s < 35; s++) {
                        if (!slots.get(s).isEmpty() && !isOkey(slots.get(s).getTile())) {
                            for (int d = 0; d < playableSpots.size(); d++) {
                                if ((slots.get(s).getTile().getNumber() == playableSpots.get(d).getNumber()) &&
                                        slots.get(s).getTile().getGroup().equalsIgnoreCase(playableSpots.get(d).getColor())) {
                                    // The slot is freed at once, while its view keeps its tile
                                    // until the animation-end listener settles it.
                                    slots.get(s).setEmpty(true);
                                    slots.get(s).setGroupIndex(playableSpots.get(d).getGroupIndex());
                                    pickedTiles.add(slots.get(s));

                                    Animator.AnimatorListener currentListener = null;
                                    // Only the first picked tile's animation carries the listener.
                                    if (pickableCount == 0) {
                                        currentListener = listener;
                                        pickableCount++;
                                    }
                                    // Maps the group index to a table cell: 0–12 is the first
                                    // column, 13–25 the second, 26 and above the third, and depth
                                    // becomes the row in that column. Group 15 is row 2 of the
                                    // second column, starting at slotRightX for a pair or
                                    // screenHeight/2.89 for a run.
                                    int depth = playableSpots.get(d).getGroupIndex();
                                    float startX;
                                    if (depth > 25) {
                                        depth = depth - 26;
                                        startX = slotFarX;
                                    } else if (depth > 12) {
                                        depth = depth - 13;
                                        if (playableSpots.get(d).isPair()) {
                                            startX = slotRightX;
                                        } else {
                                            startX = (int) (screenHeight / 2.89);
                                        }
                                    } else {
                                        if (playableSpots.get(d).isPair()) {
                                            startX = slotLeftX;
                                        } else {
                                            startX = (int) (screenHeight / 12.45);
                                        }
                                    }
                                    float secondDepth;
                                    // The offset inside the row. Pairs use the position, runs
                                    // ("artan") use the tile number so number n sits n−1 columns
                                    // in, full sets use the okey's place, and shorter sets append
                                    // after their last tile.
                                    if (playableSpots.get(d).isPair()) {
                                        // The rack tile takes the pair place it stands for, and
                                        // the slot receives the pair's okey, which the listener
                                        // later returns to the rack.
                                        Tile pickedTileModel = slots.get(s).getTile();
                                        secondDepth = colSpacing * (playableSpots.get(d).getPosition());
                                        slots.get(s).setPairPlacement(true);
                                        pickedTiles.get(pickedTiles.size() - 1).setTile(pairSets.get(playableSpots.get(d).getGroupIndex()).get(playableSpots.get(d).getPosition()));
                                        pairSets.get(playableSpots.get(d).getGroupIndex()).remove(playableSpots.get(d).getPosition());
                                        pairSets.get(playableSpots.get(d).getGroupIndex()).add(playableSpots.get(d).getPosition(), pickedTileModel);
                                        System.out.println("taseklendi--" + slots.get(s).getTile().getGroup() + slots.get(s).getTile().getNumber());
                                    } else if (runSets.get(playableSpots.get(d).getGroupIndex()).get(0).getKind().equalsIgnoreCase("artan")) {
                                        secondDepth = (playableSpots.get(d).getNumber() - 1) * colSpacing;
                                    } else if (runSets.get(playableSpots.get(d).getGroupIndex()).size() == 4) {
                                        secondDepth = 0;
                                        for (int o = 0; o < runSets.get(playableSpots.get(d).getGroupIndex()).size(); o++) {
                                            if (isOkey(runSets.get(playableSpots.get(d).getGroupIndex()).get(o))) {
                                                // Sets below rank 10 start at column rank−1, and
                                                // higher ones three columns further left. Rank 5
                                                // with the okey at index 2 gives 4+2 = 6 columns;
                                                // rank 11 with it at index 1 gives 10+(1−3) = 8.
                                                if (runSets.get(playableSpots.get(d).getGroupIndex()).get(0).getRank() < 10) {
                                                    secondDepth = ((playableSpots.get(d).getNumber() - 1) * colSpacing) + (o * colSpacing);
                                                } else {
                                                    secondDepth = (playableSpots.get(d).getNumber() - 1) * colSpacing + ((o - 3) * colSpacing);
                                                }
                                                break;
                                            }
                                        }
                                    } else if (runSets.get(playableSpots.get(d).getGroupIndex()).get(0).getRank() < 10) {
                                        // A three-tile set of 4s puts the new tile 3+3 = 6 columns
                                        // in; a three-tile set of 12s puts it 11+(3−3) = 11
                                        // columns in.
                                        secondDepth = ((playableSpots.get(d).getNumber() - 1) * colSpacing) + (runSets.get(playableSpots.get(d).getGroupIndex()).size() * colSpacing);
                                    } else {
                                        secondDepth = ((playableSpots.get(d).getNumber() - 1) * colSpacing) + ((runSets.get(playableSpots.get(d).getGroupIndex()).size() - 3) * colSpacing);
                                    }
                                    // Scales the view down to 0.35 × 0.32 over 500 ms, with x =
                                    // column origin + offset and y = tileOffsetY + row ×
                                    // rowSpacing.
                                    slots.get(s).getView().animate().setListener(currentListener).translationX(secondDepth + startX).translationY(tileOffsetY + (depth * rowSpacing)).scaleY(0.32F).scaleX(0.35F).setDuration(500).start();

                                    // A run or set tile takes the group's kind and colour, and the
                                    // spot number as its rank.
                                    if (!(playableSpots.get(d).isPair())) {
                                        slots.get(s).getTile().setKind(runSets.get(playableSpots.get(d).getGroupIndex()).get(0).getKind());
                                        slots.get(s).getTile().setColor(runSets.get(playableSpots.get(d).getGroupIndex()).get(0).getColor());
                                        slots.get(s).getTile().setRank(playableSpots.get(d).getNumber());
                                    }

                                    Tile addedTile = slots.get(s).getTile();
                                    addedTile.setRank(addedTile.getNumber());

                                    if (!(playableSpots.get(d).isPair())) {
                                        // In a run, an okey swap replaces the okey in place and
                                        // hands the okey to the slot. Otherwise the tile is
                                        // inserted at the spot position: 0 for the left end, or
                                        // the run size for the right end.
                                        if (runSets.get(playableSpots.get(d).getGroupIndex()).get(0).getKind().equalsIgnoreCase("artan")) {
                                            if (playableSpots.get(d).replacesOkey()) {
                                                pickedTiles.get(pickedTiles.size() - 1).setTile(runSets.get(playableSpots.get(d).getGroupIndex()).get(playableSpots.get(d).getPosition()));
                                                slots.get(s).setOkeyReplaced(true);
                                                runSets.get(playableSpots.get(d).getGroupIndex()).remove(playableSpots.get(d).getPosition());
                                                runSets.get(playableSpots.get(d).getGroupIndex()).add(playableSpots.get(d).getPosition(), addedTile);
                                            } else {
                                                slots.get(s).setOkeyReplaced(false);
                                                runSets.get(playableSpots.get(d).getGroupIndex()).add(playableSpots.get(d).getPosition(), addedTile);
                                            }
                                        } else if (runSets.get(playableSpots.get(d).getGroupIndex()).size() == 4) {
                                            for (int w = 0; w < runSets.get(playableSpots.get(d).getGroupIndex()).size(); w++) {
                                                if (isOkey(runSets.get(playableSpots.get(d).getGroupIndex()).get(w))) {
                                                    pickedTiles.get(pickedTiles.size() - 1).setTile(runSets.get(playableSpots.get(d).getGroupIndex()).get(w));
                                                    slots.get(s).setOkeyReplaced(true);
                                                    runSets.get(playableSpots.get(d).getGroupIndex()).remove(w);
                                                    runSets.get(playableSpots.get(d).getGroupIndex()).add(w, addedTile);
                                                    break;
                                                }
                                            }
                                        } else {
                                            slots.get(s).setOkeyReplaced(false);
                                            runSets.get(playableSpots.get(d).getGroupIndex()).add(playableSpots.get(d).getPosition(), addedTile);
                                        }
                                    }

                                    // later spots of the same group move one place right
                                    for (int a = 0; a < playableSpots.size(); a++) {
                                        // This is skipped for okey swaps, since the group keeps
                                        // its length. After a left extension of a three-tile run,
                                        // its right-end spot moves from position 3 to 4.
                                        if ((playableSpots.get(a).getGroupIndex() == playableSpots.get(d).getGroupIndex()) && (playableSpots.get(a).getPosition() > playableSpots.get(d).getPosition()) && !(playableSpots.get(d).replacesOkey())) {
                                            playableSpots.get(a).setPosition(playableSpots.get(a).getPosition() + 1);
                                        }
                                    }
                                    // Removing the used spot and breaking moves on to the next
                                    // rack slot.
                                    playableSpots.remove(d);
                                    break;
                                }
                            }
                        }
                    }

                    // Rebuilt again so the new run ends are offered and rack highlights follow the
                    // new table.
                    rebuildPlayableSpots();
                    refreshHighlights();
                } else {
                    showMessage("Eliniz Açık Değil");
                }
            }
        });

        // The two arrange buttons: series sorting through OkeyHandArranger, pairs grouping through
        // PairGrouper.
        seriesSlot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                arrangeHand(false);
            }
        });
        pairSlot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                arrangeHand(true);
            }
        });

        // Series opening for player4. It is allowed when the displayed hand value exceeds
        // requiredScore, or when player4 already opened by series (not pairs) and lays more
        // groups. An opening already under way is refused.
        seriesOpenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The on-screen value is parsed; arrangeHand and onTouch always write a number
                // there.
                if (Integer.parseInt(handValueText.getText().toString()) > requiredScore || player4.isOpened() && !player4.isPairsOpened()) {
                } else {
                    showMessage("Eliniz " + requiredScoreText.getText().toString() + " Olmalı");
                    return;
                }
                if (handBeingOpened) {
                    showMessage("Elin Açılmasını Bekleyin");
                    return;
                }

                // When the grouped count equals the number of filled rack slots (0 to 16 and 17 to
                // 34), the opening is refused with the no-finishing-tile message.
                int argA = 0, argB = 14;
                int upperGroupedCount = new GroupedTileCounter().countGroupedTiles(argA, argB, GameBoard.this, slots);
                int argC = 17;
                int argD = 35;
                int lowerGroupedCount = new GroupedTileCounter().countGroupedTiles(argC, argD, GameBoard.this, slots);
                int totalScore = upperGroupedCount + argA + lowerGroupedCount;

                // Counts every filled slot from 0 to 34. If 14 slots are filled and 14 tiles are
                // grouped, the opening would lay the whole rack and leave nothing to discard.
                int count = 0;
                for (int c = 0; c < 17; c++) {
                    if (!slots.get(c).isEmpty())
                        count++;
                }
                for (int c = 17; c < 35; c++) {
                    if (!slots.get(c).isEmpty())
                        count++;
                }
                if (count == totalScore) {
                    showMessage("Bitiş Taşınız Yok");
                } else {
                    handBeingOpened = true;
                    // If player3's discard was taken this turn, player4Slot shows previousDiscard
                    // again, or hides when there is none, because the taken tile now stays in the
                    // hand.
                    if (canOpenHand) {
                        if (previousDiscard == null) {
                            player4Slot.setVisibility(View.GONE);
                        } else {
                            tileCache.showTile(previousDiscard, player4Slot, false, okeyTile, false, false);
                        }
                    }
                    // In stackedMode a first opening with 112 over 100 sets requiredScore to 112
                    // and shows 113.
                    if (!(player4.isOpened())) {
                        if (Integer.parseInt(handValueText.getText().toString()) > requiredScore) {
                            if (stackedMode) {
                                requiredScore = Integer.parseInt(handValueText.getText().toString());
                                requiredScoreText.setText("" + (requiredScore + 1));
                            }
                        }
                    }

                    // MatchSequenceAnimator lays the groups, and resetGame clears handBeingOpened.
                    new MatchSequenceAnimator(GameBoard.this, slots, player4, okeyTile);
                    player4.setOpened(true);
                }
            }
        });
        // Pair opening for player4. When pairs were opened by anyone and player4 has opened, it
        // lays further pairs. An unopened player4 needs more than requiredPairs pairs, at least 5
        // while requiredPairs is 4. An opened player4 with pairsOpened still false gets no
        // response.
        pairOpenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (pairsOpened && player4.isOpened()) {
                    // PairMatchAnimator lays the pairs found on the rack.
                    new PairMatchAnimator(GameBoard.this, slots, player4, okeyTile);
                } else if (!(player4.isOpened())) {
                    PairCounter pairCounter = new PairCounter();
                    int pairCount = pairCounter.countPairs(GameBoard.this, slots, player4, okeyTile);
                    if (pairCount > requiredPairs) {
                        if (canOpenHand) {
                            if (previousDiscard == null) {
                                player4Slot.setVisibility(View.GONE);
                            } else {
                                tileCache.showTile(previousDiscard, player4Slot, false, okeyTile, false, false);
                            }
                        }
                        if (!(player4.isOpened())) {
                            if (pairCount > requiredPairs) {
                                if (stackedMode) {
                                    requiredPairs = pairCount;
                                    requiredPairsText.setText("" + (requiredPairs + 1) + (requiredPairs + 1));
                                }
                            }
                        }
                        new PairMatchAnimator(GameBoard.this, slots, player4, okeyTile);
                    } else {
                        showMessage("en az " + (requiredPairs + 1) + " Çiftiniz Olmalıdır");
                    }
                }
            }
        });

        // The three action buttons share one column at x = screenHeight/1.18, about 1627 on 1920.
        // Series-open is at y 216, pair-open at 332 and lay-off at 450 on 1080.
        RelativeLayout.LayoutParams layoutParamsa = (RelativeLayout.LayoutParams) pairOpenButton.getLayoutParams();
        layoutParamsa.topMargin = (int) (screenWidth / 3.25);
        layoutParamsa.leftMargin = (int) (screenHeight / 1.18);
        layoutParamsa.height = screenWidth / 17;
        layoutParamsa.width = screenHeight / 8;
        pairOpenButton.setLayoutParams(layoutParamsa);

        RelativeLayout.LayoutParams layoutParamsb = (RelativeLayout.LayoutParams) seriesOpenButton.getLayoutParams();
        layoutParamsb.topMargin = screenWidth / 5;
        layoutParamsb.leftMargin = (int) (screenHeight / 1.18);
        layoutParamsb.height = screenWidth / 17;
        layoutParamsb.width = screenHeight / 8;
        seriesOpenButton.setLayoutParams(layoutParamsb);

        RelativeLayout.LayoutParams layoutParamsc = (RelativeLayout.LayoutParams) pickPileView.getLayoutParams();
        layoutParamsc.topMargin = (int) (screenWidth / 2.4);
        layoutParamsc.leftMargin = (int) (screenHeight / 1.18);
        layoutParamsc.height = screenWidth / 17;
        layoutParamsc.width = screenHeight / 8;
        pickPileView.setLayoutParams(layoutParamsc);

        // The arrange buttons sit side by side below the rack area, at x about 600 and 835 and y
        // 675 on 1920×1080.
        RelativeLayout.LayoutParams layoutParamsd = (RelativeLayout.LayoutParams) seriesSlot.getLayoutParams();
        layoutParamsd.topMargin = (int) (screenWidth / 1.6);
        layoutParamsd.leftMargin = (int) (screenHeight / 3.2);
        layoutParamsd.height = screenWidth / 16;
        layoutParamsd.width = screenHeight / 9;

        RelativeLayout.LayoutParams layoutParamse = (RelativeLayout.LayoutParams) pairSlot.getLayoutParams();
        layoutParamse.topMargin = (int) (screenWidth / 1.6);
        layoutParamse.leftMargin = (int) (screenHeight / 2.3);
        layoutParamse.height = screenWidth / 16;
        layoutParamse.width = screenHeight / 9;

        // Hand value label under the rack, near x 186, y 675 on 1920×1080.
        RelativeLayout.LayoutParams layoutParamsValue = (RelativeLayout.LayoutParams) handValueText.getLayoutParams();
        layoutParamsValue.topMargin = (int) (screenWidth * 0.625);
        layoutParamsValue.leftMargin = (int) (screenHeight * 0.097);
        layoutParamsValue.height = screenWidth / 17;
        layoutParamsValue.width = screenHeight / 16;

        // Requirement labels side by side, at x about 1090 and 1367, y 691 on 1920×1080.
        RelativeLayout.LayoutParams layoutParamsScore = (RelativeLayout.LayoutParams) requiredScoreText.getLayoutParams();
        layoutParamsScore.topMargin = (int) (screenWidth * 0.64);
        layoutParamsScore.leftMargin = (int) (screenHeight * 0.568);
        layoutParamsScore.height = (int) (screenWidth / 20.4);
        layoutParamsScore.width = (int) (screenHeight / 16.5);

        RelativeLayout.LayoutParams layoutParamsh = (RelativeLayout.LayoutParams) requiredPairsText.getLayoutParams();
        layoutParamsh.topMargin = (int) (screenWidth * 0.64);
        layoutParamsh.leftMargin = (int) (screenHeight * 0.712);
        layoutParamsh.height = (int) (screenWidth / 20.4);
        layoutParamsh.width = screenHeight / 19;

        // Button images load through Glide with centre crop and full disk caching. The application
        // context ties the requests to the application's lifecycle rather than this fragment's.
        Glide.with(activity.getApplicationContext()).load(Integer.valueOf(R.drawable.seri_ac)).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(seriesOpenButton);
        Glide.with(activity.getApplicationContext()).load(Integer.valueOf(R.drawable.tas_isle)).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(pickPileView);
        Glide.with(activity.getApplicationContext()).load(Integer.valueOf(R.drawable.cift_ac)).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(pairOpenButton);
        Glide.with(activity.getApplicationContext()).load(Integer.valueOf(R.drawable.seri_diz)).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(seriesSlot);
        Glide.with(activity.getApplicationContext()).load(Integer.valueOf(R.drawable.cift_diz)).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(pairSlot);

        rootLayout = (RelativeLayout) view.findViewById(R.id.rlHepsi);
        // Taps on the board play no click sound.
        rootLayout.setSoundEffectsEnabled(false);
        backgroundView = (ImageView) view.findViewById(R.id.arkaplan);

        // Settings come from "MyPrefs". "hiz" gets "5" when it is empty and is saved at once,
        // because the parse below needs a number.
        SharedPreferences prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        if (prefs.getString("hiz", "").equalsIgnoreCase("")) {
            editor.putString("hiz", "5");
        }
        editor.commit();
        // turnDelay = (11 − hiz) × 50 + 200, so speed 5 gives 500, 10 gives 250 and 1 gives 700.
        turnDelay = (10 - Integer.parseInt(prefs.getString("hiz", "")) + 1) * 50 + 200;
        if (!(prefs.getString("ses", "").equalsIgnoreCase(""))) {
            soundOn = 1;
        } else {
            soundOn = 0;
        }

        if (!(prefs.getString("katlamali", "").equalsIgnoreCase(""))) {
            stackedMode = true;
            stackedLabel.setText("Katlamalı");
        } else {
            stackedMode = false;
            stackedLabel.setText("Katlamasız");
        }

        // An empty "yardimli" means help is on.
        if (prefs.getString("yardimli", "").equalsIgnoreCase("")) {
            helpEnabled = true;
            helpLabel.setText("Yardımlı");
        } else {
            helpEnabled = false;
            helpLabel.setText("Yardımsız");
        }
        // The banner ad is requested as soon as the view is set up.
        adView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Moves the banner so its bottom edge sits at a quarter of screenWidth, y = 270 −
                // height on 1080.
                adView.setY((screenWidth / 4) - adView.getHeight());
                System.out.println("onAdLoaded: " + adView.getHeight());
            }
        });

        // The tile image cache is built with screen-derived sizes, about 158 and 129 on 1920×1080.
        tileCache = new TileBitmapCache(activity, (int) (screenWidth / 6.8), (int) (screenHeight / 14.8));

        player1NameView = (TextView) view.findViewById(R.id.oyuncu1_isim);
        player2NameView = (TextView) view.findViewById(R.id.oyuncu2_isim);
        player3NameView = (TextView) view.findViewById(R.id.oyuncu3_isim);
        player4NameView = (TextView) view.findViewById(R.id.oyuncu4_isim);

        Typeface type = Typeface.createFromAsset(activity.getAssets(), "fonts/yazi.otf");
        player1NameView.setTypeface(type);
        player2NameView.setTypeface(type);
        player3NameView.setTypeface(type);
        player4NameView.setTypeface(type);

        tileView1 = (ImageView) view.findViewById(R.id.tas1);
        tileView2 = (ImageView) view.findViewById(R.id.tas2);
        tileView3 = (ImageView) view.findViewById(R.id.tas3);
        tileView4 = (ImageView) view.findViewById(R.id.tas4);
        tileView5 = (ImageView) view.findViewById(R.id.tas5);
        tileView6 = (ImageView) view.findViewById(R.id.tas6);
        tileView7 = (ImageView) view.findViewById(R.id.tas7);
        tileView8 = (ImageView) view.findViewById(R.id.tas8);
        tileView9 = (ImageView) view.findViewById(R.id.tas9);
        tileView10 = (ImageView) view.findViewById(R.id.tas10);
        tileView11 = (ImageView) view.findViewById(R.id.tas11);
        tileView12 = (ImageView) view.findViewById(R.id.tas12);
        tileView13 = (ImageView) view.findViewById(R.id.tas13);
        tileView14 = (ImageView) view.findViewById(R.id.tas14);
        tileView15 = (ImageView) view.findViewById(R.id.tas15);
        tileView16 = (ImageView) view.findViewById(R.id.tas16);
        tileView17 = (ImageView) view.findViewById(R.id.tas17);
        tileView18 = (ImageView) view.findViewById(R.id.tas18);
        tileView19 = (ImageView) view.findViewById(R.id.tas19);
        tileView20 = (ImageView) view.findViewById(R.id.tas20);
        tileView21 = (ImageView) view.findViewById(R.id.tas21);
        tileView22 = (ImageView) view.findViewById(R.id.tas22);
        // Markers drawn over slots 36, 39 and 41 to show where player4 acts next.
        player1Marker = (ImageView) view.findViewById(R.id.oyuncu1tassari);
        player4Marker = (ImageView) view.findViewById(R.id.oyuncutas4sari);
        allTilesMarker = (ImageView) view.findViewById(R.id.tuntaslarsari);

        // Discard-spot views, positioned on slots 36 to 39 further down.
        player1Slot = (ImageView) view.findViewById(R.id.oyuncu1tas);
        player2Slot = (ImageView) view.findViewById(R.id.oyuncu2tas);
        player3Slot = (ImageView) view.findViewById(R.id.oyuncu3tas);
        player4Slot = (ImageView) view.findViewById(R.id.oyuncu4tas);

        player4Slot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // put the taken discard back when the hand was not opened
                if (canOpenHand && !player4.isOpened()) {
                    // player4Slot goes back to the tile below the taken one, previousDiscard, or
                    // hides when there is none.
                    if (previousDiscard == null) {
                        player4Slot.setVisibility(View.GONE);
                    } else {
                        tileCache.showTile(previousDiscard, player4Slot, false, okeyTile, false, false);
                    }

                    // Markers and tileDrawn return to the draw step, and movingView becomes the
                    // taken view so it can be dragged again from slot 39.
                    player1Marker.setVisibility(View.INVISIBLE);
                    player4Marker.setVisibility(View.VISIBLE);
                    allTilesMarker.setVisibility(View.VISIBLE);
                    tileDrawn = false;
                    movingView = discardedView;
                    // Clears by identity every slot from 0 to 38 that holds the taken tile;
                    // TilePlacer then puts its view back on slot 39.
                    for (int n = 0; n < 39; n++) {
                        if (!slots.get(n).isEmpty() && (slots.get(n).getTile() == discardedTile)) {
                            slots.get(n).setEmpty(true);
                            slots.get(n).setTile((Tile) null);
                            slots.get(n).setView((ImageView) null);
                        }
                    }
                    handValueText.setText("" + new ScoreCalculator().calculate(GameBoard.this));
                    new TilePlacer(discardedView, slots, 39, discardedTile);
                }
            }
        });

        okeyView = (ImageView) view.findViewById(R.id.okeygoster);
        centerTileView = (ImageView) view.findViewById(R.id.ortadaki_taslar);

        // "elSayisi" must hold an integer; Integer.parseInt of an empty string throws
        // NumberFormatException.
        handCount = Integer.parseInt(prefs.getString("elSayisi", ""));

        // These seats are replaced again by resetGame below, which carries over only their score
        // lists.
        player1 = new Level();
        player2 = new Level();
        player3 = new Level();
        player4 = new Level();

        player1.setLabel(prefs.getString("isim1", ""));
        player2.setLabel(prefs.getString("isim2", ""));
        player3.setLabel(prefs.getString("isim3", ""));
        player4.setLabel(prefs.getString("isim4", ""));
        player1.setSeat(1);
        player2.setSeat(2);
        player3.setSeat(3);
        player4.setSeat(4);

        Glide.with(activity.getApplicationContext()).load(Integer.valueOf(R.drawable.masa_2)).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(backgroundView);

        // A square button, screenWidth/9 (120 px on 1080), at 92% of screenHeight.
        settingsButton = (ImageView) view.findViewById(R.id.ayarlar);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) settingsButton.getLayoutParams();
        layoutParams.height = screenWidth / 9;
        layoutParams.width = screenWidth / 9;
        settingsButton.setX((float) (screenHeight * .92));
        settingsButton.setY(screenWidth / 25);
        settingsButton.setLayoutParams(layoutParams);

        // The run and pair table areas. Their sizes and positions match the drop zones tested in
        // onTouch.
        centerSmallView = (ImageView) view.findViewById(R.id.orta_kucuk);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) centerSmallView.getLayoutParams();
        layoutParams1.height = (int) (screenWidth / 1.775);
        layoutParams1.width = (int) (screenHeight / 7.5);
        centerSmallView.setX((float) (screenHeight / 1.392));
        centerSmallView.setY((float) (screenWidth / 16.5));
        centerSmallView.setLayoutParams(layoutParams1);

        ImageView centerBigView = (ImageView) view.findViewById(R.id.orta_buyukk);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) centerBigView.getLayoutParams();
        layoutParams2.height = (int) (screenWidth / 1.775);
        layoutParams2.width = (int) (screenHeight / 1.88);
        centerBigView.setX(screenHeight / 10);
        centerBigView.setY((float) (screenWidth / 16.5));
        centerBigView.setLayoutParams(layoutParams2);
        placementView = (YerView) view.findViewById(R.id.yer_view);

        // Text sizes 33, 28 and 43 px when screenWidth is 1080.
        int smallText = screenWidth / 32;
        int medText = screenWidth / 38;
        int largeText = screenWidth / 25;

        player1NameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallText);
        player2NameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallText);
        player3NameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallText);
        player4NameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallText);
        handValueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeText);
        stackedLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, medText);
        handCountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, medText);
        helpLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, medText);

        RelativeLayout.LayoutParams layoutParamsp = (RelativeLayout.LayoutParams) player1NameView.getLayoutParams();
        layoutParamsp.topMargin = (int) (screenHeight / 5.85);
        layoutParamsp.rightMargin = -(int) (screenHeight * .042);
        layoutParamsp.height = screenWidth / 20;
        layoutParamsp.width = (int) (screenHeight / 8.1);

        RelativeLayout.LayoutParams layoutParamsq = (RelativeLayout.LayoutParams) player2NameView.getLayoutParams();
        layoutParamsq.leftMargin = (int) (screenHeight / 5.95);
        layoutParamsq.topMargin = (int) (screenWidth * .0055);
        layoutParamsq.height = screenWidth / 20;
        layoutParamsq.width = (int) (screenHeight / 8.1);

        RelativeLayout.LayoutParams layoutParamsr = (RelativeLayout.LayoutParams) player3NameView.getLayoutParams();
        layoutParamsr.topMargin = (int) (screenHeight / 5.5);
        layoutParamsr.leftMargin = (int) -(screenHeight * .045);
        layoutParamsr.height = screenWidth / 20;
        layoutParamsr.width = (int) (screenHeight / 8.1);

        RelativeLayout.LayoutParams layoutParamss = (RelativeLayout.LayoutParams) player4NameView.getLayoutParams();
        layoutParamss.leftMargin = (int) (screenHeight / 5.95);
        layoutParamss.topMargin = (int) (screenWidth * .63);
        layoutParamss.height = screenWidth / 20;
        layoutParamss.width = (int) (screenHeight / 8.1);

        RelativeLayout.LayoutParams layoutParamst = (RelativeLayout.LayoutParams) stackedLabel.getLayoutParams();
        layoutParamst.leftMargin = (int) (screenHeight * .632);
        layoutParamst.topMargin = (int) (screenWidth * .157);
        layoutParamst.height = screenWidth / 25;
        layoutParamst.width = (int) (screenHeight / 12.1);

        RelativeLayout.LayoutParams layoutParamsu = (RelativeLayout.LayoutParams) handCountLabel.getLayoutParams();
        layoutParamsu.leftMargin = (int) (screenHeight * .632);
        layoutParamsu.topMargin = (int) (screenWidth * .06568);
        layoutParamsu.height = screenWidth / 25;
        layoutParamsu.width = (int) (screenHeight / 12.1);

        RelativeLayout.LayoutParams layoutParamsv = (RelativeLayout.LayoutParams) helpLabel.getLayoutParams();
        layoutParamsv.leftMargin = (int) (screenHeight * .632);
        layoutParamsv.topMargin = (int) (screenWidth * .1148);
        layoutParamsv.height = screenWidth / 25;
        layoutParamsv.width = (int) (screenHeight / 12.1);

        // The first slot list. resetGame builds a fresh one the same way, and markers and spots
        // below take their coordinates from this one.
        slots = new ArrayList<>();
        for (int y = 0; y < 42; y++) {
            slots.add(new TileSlot());
        }
        new SlotLayout(screenHeight, screenWidth, slots);

        int playerTotal = 0;
        for (int a = 0; a < player4.getGroups().size(); a++) {
            for (int b = 0; b < player4.getGroups().get(a).size(); b++) {
                playerTotal++;
            }
        }

        // The interstitial shown between rounds by endTurn through showAd.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        // The first interstitial is requested here; the onAdClosed() override below requests the next one.
        loadAd();

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAd();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLoaded() {
            }
        });

        // One LayoutParams object is shared by every tile-sized view, about 113 × 148 px on
        // 1920×1080, so a change to it applies to all of them.
        RelativeLayout.LayoutParams layoutParamsType2 = new RelativeLayout.LayoutParams((int) (screenHeight / 16.9), (int) (screenWidth / 7.25));

        tileView1.setLayoutParams(layoutParamsType2);
        tileView2.setLayoutParams(layoutParamsType2);
        tileView3.setLayoutParams(layoutParamsType2);
        tileView4.setLayoutParams(layoutParamsType2);
        tileView5.setLayoutParams(layoutParamsType2);
        tileView6.setLayoutParams(layoutParamsType2);
        tileView7.setLayoutParams(layoutParamsType2);
        tileView8.setLayoutParams(layoutParamsType2);
        tileView9.setLayoutParams(layoutParamsType2);
        tileView10.setLayoutParams(layoutParamsType2);
        tileView11.setLayoutParams(layoutParamsType2);
        tileView12.setLayoutParams(layoutParamsType2);
        tileView13.setLayoutParams(layoutParamsType2);
        tileView14.setLayoutParams(layoutParamsType2);
        tileView15.setLayoutParams(layoutParamsType2);
        tileView16.setLayoutParams(layoutParamsType2);
        tileView17.setLayoutParams(layoutParamsType2);
        tileView18.setLayoutParams(layoutParamsType2);
        tileView19.setLayoutParams(layoutParamsType2);
        tileView20.setLayoutParams(layoutParamsType2);
        tileView21.setLayoutParams(layoutParamsType2);
        tileView22.setLayoutParams(layoutParamsType2);

        remainingText.setLayoutParams(layoutParamsType2);
        player1Slot.setLayoutParams(layoutParamsType2);
        player2Slot.setLayoutParams(layoutParamsType2);
        player3Slot.setLayoutParams(layoutParamsType2);
        player4Slot.setLayoutParams(layoutParamsType2);
        centerTileView.setLayoutParams(layoutParamsType2);
        okeyView.setLayoutParams(layoutParamsType2);

        // Markers are about 134 × 174 px, a little larger than a tile.
        RelativeLayout.LayoutParams layoutParamsTypeA = new RelativeLayout.LayoutParams((int) (screenHeight * .069965), (int) (screenWidth / 6.2));

        player4Marker.setLayoutParams(layoutParamsTypeA);
        allTilesMarker.setLayoutParams(layoutParamsTypeA);
        player1Marker.setLayoutParams(layoutParamsTypeA);

        // Each marker is shifted about 10 px left and 13 px up from its slot so it frames the
        // tile.
        player4Marker.setX(slots.get(39).getX() - (screenHeight / 180));
        player4Marker.setY(slots.get(39).getY() - (screenWidth / 80));
        allTilesMarker.setX(slots.get(41).getX() - (screenHeight / 180));
        allTilesMarker.setY(slots.get(41).getY() - (screenWidth / 80));
        player1Marker.setX(slots.get(36).getX() - (screenHeight / 180));
        player1Marker.setY(slots.get(36).getY() - (screenWidth / 80));

        // The remaining-tile count is drawn over the draw pile.
        remainingText.setX(slots.get(41).getX());
        remainingText.setY(slots.get(41).getY());
        player1Slot.setX(slots.get(36).getX());
        player1Slot.setY(slots.get(36).getY());
        player2Slot.setX(slots.get(37).getX());
        player2Slot.setY(slots.get(37).getY());
        player3Slot.setX(slots.get(38).getX());
        player3Slot.setY(slots.get(38).getY());
        player4Slot.setX(slots.get(39).getX());
        player4Slot.setY(slots.get(39).getY());

        // All rack views and the draw pile share onTouch, which finds the touched view among the
        // slots.
        tileView1.setOnTouchListener(this);
        tileView2.setOnTouchListener(this);
        tileView3.setOnTouchListener(this);
        tileView4.setOnTouchListener(this);
        tileView5.setOnTouchListener(this);
        tileView6.setOnTouchListener(this);
        tileView7.setOnTouchListener(this);
        tileView8.setOnTouchListener(this);
        tileView9.setOnTouchListener(this);
        tileView10.setOnTouchListener(this);
        tileView11.setOnTouchListener(this);
        tileView12.setOnTouchListener(this);
        tileView13.setOnTouchListener(this);
        tileView14.setOnTouchListener(this);
        tileView15.setOnTouchListener(this);
        tileView16.setOnTouchListener(this);
        tileView17.setOnTouchListener(this);
        tileView18.setOnTouchListener(this);
        tileView19.setOnTouchListener(this);
        tileView20.setOnTouchListener(this);
        tileView21.setOnTouchListener(this);
        tileView22.setOnTouchListener(this);
        centerTileView.setOnTouchListener(this);
        setupSettingsButton();
        // Discard spots stay hidden until tiles are passed.
        player1Slot.setVisibility(View.INVISIBLE);
        player2Slot.setVisibility(View.INVISIBLE);
        player3Slot.setVisibility(View.INVISIBLE);
        player4Slot.setVisibility(View.INVISIBLE);

        // holding the okey lifts it and toggles its marking
        holdTimer = new CountDownTimer(800, 400) {
            public void onTick(long millisUntilFinished) {
            }

            // Runs after 800 ms of holding. The tile rises by screenWidth / 6 over 300 ms, its
            // marked flag flips and it is redrawn, then it drops back. animStep limits the flip to
            // one pass even if this listener also sees the drop-back animation end. The held tile
            // is kept here, as a release during the rise clears selectedTile and touchedView.
            public void onFinish() {
                final int animationDistance = screenWidth / 6;
                final Tile heldTile = selectedTile;
                animStep = 0;
                lastTileView.animate().translationY(lastTileView.getY() - animationDistance).setDuration(300).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(final Animator arg) {
                    }

                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onAnimationEnd(final Animator arg) {
                        lastTileView.animate().setListener(null);
                        if (animStep == 0) {
                            if (heldTile.isMarked()) {
                                tileCache.showTile(heldTile, lastTileView, false, okeyTile, false, false);
                                heldTile.setMarked(false);
                            } else {
                                heldTile.setMarked(true);
                                tileCache.showTile(heldTile, lastTileView, true, okeyTile, false, false);
                            }
                            animStep++;
                            lastTileView.animate().translationY(lastTileView.getY() + animationDistance).setDuration(300).start();
                        }
                        System.out.println("animasyon bitti");
                    }

                    @Override
                    public void onAnimationCancel(final Animator arg) {
                    }

                    @Override
                    public void onAnimationRepeat(final Animator arg) {
                    }
                }).start();
            }
        };

        // resetGame deals and calls startNextTurn, so the first move of the round begins inside
        // onViewCreated.
        resetGame();
        turnPending = true;

        // The pile shows a blank face.
        centerTileView.setImageResource(R.drawable.bos_tas);
        player1NameView.setText(prefs.getString("isim1", ""));
        player2NameView.setText(prefs.getString("isim2", ""));
        player3NameView.setText(prefs.getString("isim3", ""));
        player4NameView.setText(prefs.getString("isim4", ""));

        centerTileView.setAlpha(1);
    }

    /**
     * Sends imageView back to the slot it was lifted from over 300 ms and restores that slot's
     * empty flag and view. Used for every drop that is not accepted.
     */
    public void animateBack(final ImageView imageView) {
        imageView.animate().translationX(slots.get(touchedIndex).getX()).translationY(slots.get(touchedIndex).getY()).setDuration(300).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator arg) {
            }

            @Override
            public void onAnimationEnd(final Animator arg) {
                imageView.animate().setListener(null);
                // The draw-pile view turns transparent when it lands, so the pile looks untouched.
                if (imageView == centerTileView) {
                    imageView.setAlpha(0);
                }
            }

            @Override
            public void onAnimationCancel(final Animator arg) {
            }

            @Override
            public void onAnimationRepeat(final Animator arg) {
            }
        }).start();
        // The tile was never removed on ACTION_DOWN, so restoring the flag and view is enough.
        slots.get(touchedIndex).setEmpty(false);
        if (touchedIndex != 37) {
            lastMovedTile = slots.get(touchedIndex).getTile();
        }
        slots.get(touchedIndex).setView(imageView);
    }

    /**
     * Completes a draw from the pile into rack slot finalIndex. A random drawPile tile is shown on
     * movingView, the view that brought player3's discard, which becomes the new rack tile, while
     * player4Slot takes over showing that discard. drawPile must not be empty, because
     * Random.nextInt(0) throws, and movingView must be non-null.
     */
    public void placeDrawnTile(final ImageView spotHolder, int finalIndex) {
        // The pile view itself is hidden and moved back to slot 41 below; it never enters the
        // rack.
        spotHolder.setAlpha(0);

        movingView.animate().cancel();
        // The markers now point to the discard step.
        player1Marker.setVisibility(View.VISIBLE);
        player4Marker.setVisibility(View.INVISIBLE);
        allTilesMarker.setVisibility(View.INVISIBLE);

        pickPileView.setVisibility(View.VISIBLE);
        // The series-open button stays hidden once player4 has opened by pairs.
        if (!player4.isPairsOpened()) {
            seriesOpenButton.setVisibility(View.VISIBLE);
        }
        pairOpenButton.setVisibility(View.VISIBLE);
        Random rand = new Random();
        int randomPick = rand.nextInt(drawPile.size());
        if (player4Slot.getVisibility() == View.INVISIBLE && !turnPending) {
            player4Slot.setVisibility(View.VISIBLE);
        }
        Tile centerTileModel = drawPile.get(randomPick);

        tileCache.showTile(centerTileModel, movingView, helpEnabled, okeyTile, false, false);
        if (isOkey(centerTileModel)) {
            // A drawn okey is marked only when help is on.
            centerTileModel.setMarked(helpEnabled);
        }
        tileCache.showTile(lastDiscard, player4Slot, false, okeyTile, false, false);

        movingView.setX(slots.get(finalIndex).getX());
        movingView.setY(slots.get(finalIndex).getY());

        slots.get(finalIndex).setView(movingView);
        slots.get(finalIndex).setEmpty(false);
        slots.get(finalIndex).setTile(centerTileModel);
        centerTileView.setX(slots.get(41).getX());
        centerTileView.setY(slots.get(41).getY());

        // The drawn tile is recorded in discardPile before it leaves drawPile.
        discardPile.add(drawPile.get(randomPick));
        drawPile.remove(randomPick);
        movingView = null;
        tileDrawn = true;

        refreshHighlights();

        // A pile draw means no taken discard is pending.
        canOpenHand = false;

        updateRemainingCount();
        player4Slot.setVisibility(View.VISIBLE);
    }

    /**
     * Completes taking player3's discard from slot 39 into rack slot finalIndex. It remembers the
     * tile and view so the take can be undone, and sets canOpenHand so the turn must end in an
     * opening or the tile goes back.
     */
    public void placeFromDiscard(final ImageView spotHolder, int indexInHand, int finalIndex) {
        // Before opening, player4Slot is drawn with a fresh Tile numbered 22 in place of the taken
        // discard.
        Tile emptyModel = new Tile();
        emptyModel.setNumber(22);
        if (!player4.isOpened()) {
            tileCache.showTile(emptyModel, player4Slot, false, okeyTile, false, false);
        }
        canOpenHand = true;
        player4Slot.setVisibility(View.VISIBLE);
        discardedView = spotHolder;
        discardedTile = selectedTile;
        // selectedTile is the tile lifted from slot 39 on ACTION_DOWN.
        new TilePlacer(spotHolder, slots, finalIndex, selectedTile);
        tileDrawn = true;

        refreshHighlights();
        movingView = null;
        pickPileView.setVisibility(View.VISIBLE);
        if (!player4.isPairsOpened()) {
            seriesOpenButton.setVisibility(View.VISIBLE);
        }
        pairOpenButton.setVisibility(View.VISIBLE);
        player1Marker.setVisibility(View.VISIBLE);
        player4Marker.setVisibility(View.INVISIBLE);
        allTilesMarker.setVisibility(View.INVISIBLE);
    }

    /**
     * Ends a round. Every seat except winner is charged by scoreRound; all four are charged when
     * winner is null, as when the draw pile runs out. An interstitial is shown after rounds 1, 3,
     * 5 and so on if one is loaded, then RoundScoreDialog takes over.
     */
    public void endTurn(Level winner) {
        roundCount++;
        if (winner != player1) {
            scoreRound(player1);
        }
        if (winner != player2) {
            scoreRound(player2);
        }
        if (winner != player3) {
            scoreRound(player3);
        }
        if (winner != player4) {
            scoreRound(player4);
        }
        if (roundCount % 2 == 1) {
            showAd();
        }
        new RoundScoreDialog(this);
    }

    /**
     * Passes tileModel from playerA to the next seat, in the order player4, player1, player2,
     * player3, back to player4. The tile flies to that seat's spot on slots 36 to 39. For a
     * computer seat, a one-second timer then decides whether it takes the tile or draws from the
     * pile, and resolveTurn plays its turn. A pass toward player4 only hands the turn over.
     */
    public void passTile(Level playerA, final Tile tileModel) {
        actionCount++;
        if (!turnBlocked) {
            if (soundOn == 1 && isActive) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                mediaPlayer = new MediaPlayer();
                Random rand = new Random();
                // One of two sounds, chosen at random, played at 10% volume.
                int pick = rand.nextInt(2);
                if (pick == 0) {
                    mediaPlayer = MediaPlayer.create(activity, R.raw.ses1);
                    mediaPlayer.setVolume(0.1f, 0.1f);
                    mediaPlayer.start();
                } else if (pick == 1) {
                    mediaPlayer = MediaPlayer.create(activity, R.raw.ses2);
                    mediaPlayer.setVolume(0.1f, 0.1f);
                    mediaPlayer.start();
                }
            }

            // player4's turn is over, so no taken discard can be pending.
            if (playerA == player4) {
                canOpenHand = false;
                player1Marker.setVisibility(View.INVISIBLE);
                player4Marker.setVisibility(View.INVISIBLE);
                allTilesMarker.setVisibility(View.INVISIBLE);

                tileCache.showTile(tileModel, movingView, false, okeyTile, false, false);
                // The tile flies to slot 36, player1's spot, in 400 ms.
                movingView.animate().translationX(slots.get(36).getX()).translationY(slots.get(36).getY()).scaleX(1.0f).scaleY(1.0f).setDuration(400).start();
                CountDownTimer turnNextTimer = new CountDownTimer(1000, 500) {
                    public void onFinish() {
                        // An empty pile ends the round with no winner.
                        if (drawPile.size() == 0) {
                            endTurn(null);
                        } else {
                            // The seat adds the tile for now and re-arranges to see whether it
                            // helps.
                            player1.getHand().add(tileModel);
                            player1.getGroups().clear();

                            ArrayList<ArrayList<Tile>> holderSequenceHelper = new OkeyHandArranger().arrange(GameBoard.this, activity, player1, okeyTile, false);
                            ArrayList<ArrayList<Tile>> holderPairHelper = new PairGrouper().group(player1, okeyTile);
                            // take the discard if it lets the player open or lay down a new group
                            boolean isNewCards = false;
                            if (!player1.isOpened()) {
                                // An unopened seat takes the tile only if its previous score was
                                // at most requiredScore and the new one exceeds it, for example 96
                                // to 104 over 100. An opened series seat takes it when any group
                                // of three or more is present.
                                if (player1.getPreviousScore() <= requiredScore && player1.getHandScore() > requiredScore) {
                                    isNewCards = true;
                                }
                            } else if (!player1.isPairsOpened()) {
                                for (int x = 0; x < player1.getGroups().size(); x++) {
                                    if (player1.getGroups().get(x).size() > 2) {
                                        isNewCards = true;
                                        break;
                                    }
                                }
                            }
                            if (isNewCards) {
                                // Taken: the view stays on the seat's spot and resolveTurn plays
                                // with the tile in hand.
                                movingView.setX(slots.get(36).getX());
                                movingView.setY(slots.get(36).getY());
                                resolveTurn(player1, holderSequenceHelper, holderPairHelper);
                            } else {
                                // Refused: the tile is shown on the seat's spot and removed from
                                // the hand, and a random pile tile is drawn instead.
                                if (player1Slot.getVisibility() == View.INVISIBLE) {
                                    player1Slot.setVisibility(View.VISIBLE);
                                }
                                tileCache.showTile(tileModel, player1Slot, false, okeyTile, false, false);
                                player1.getHand().remove(tileModel);

                                int pick = new Random().nextInt(drawPile.size());
                                player1.getHand().add(drawPile.get(pick));
                                discardPile.add(drawPile.get(pick));
                                drawPile.remove(pick);
                                updateRemainingCount();

                                holderSequenceHelper = new OkeyHandArranger().arrange(GameBoard.this, activity, player1, okeyTile, false);
                                holderPairHelper = new PairGrouper().group(player1, okeyTile);
                                // movingView is redrawn with okeyTile and moved to the pile slot
                                // before it flies off toward the seat.
                                tileCache.showTile(okeyTile, movingView, true, okeyTile, false, false);
                                movingView.setX(slots.get(41).getX());
                                movingView.setY(slots.get(41).getY());
                                resolveTurn(player1, holderSequenceHelper, holderPairHelper);
                            }
                            // The flying view leaves off the right edge, the side from which this
                            // seat's moves start.
                            movingView.animate().translationX(screenHeight + (screenHeight / 5)).translationY(screenWidth / 3).scaleX(1.0f).scaleY(1.0f).setDuration(300).start();
                        }
                    }

                    public void onTick(long millisUntilFinished) {
                    }
                };
                turnNextTimer.start();

            } else if (playerA == player1) {
                tileCache.showTile(tileModel, movingView, false, okeyTile, false, false);
                // player1's pass goes to slot 37, player2's spot.
                movingView.animate().translationX(slots.get(37).getX()).translationY(slots.get(37).getY()).scaleX(1.0f).scaleY(1.0f).setDuration(300).start();
                CountDownTimer turnNextTimer = new CountDownTimer(1000, 500) {
                    public void onFinish() {
                        if (drawPile.size() == 0) {
                            endTurn(null);
                        } else {
                            player2.getHand().add(tileModel);
                            player2.getGroups().clear();

                            ArrayList<ArrayList<Tile>> holderSequenceHelper = new OkeyHandArranger().arrange(GameBoard.this, activity, player2, okeyTile, false);
                            ArrayList<ArrayList<Tile>> holderPairHelper = new PairGrouper().group(player2, okeyTile);
                            boolean isNewCards = false;
                            if (!player2.isOpened()) {
                                if (player2.getPreviousScore() <= requiredScore && player2.getHandScore() > requiredScore) {
                                    isNewCards = true;
                                }
                            } else if (!player2.isPairsOpened()) {
                                for (int x = 0; x < player2.getGroups().size(); x++) {
                                    if (player2.getGroups().get(x).size() > 2) {
                                        isNewCards = true;
                                        break;
                                    }
                                }
                            }
                            if (isNewCards) {
                                movingView.setX(slots.get(37).getX());
                                movingView.setY(slots.get(37).getY());
                                resolveTurn(player2, holderSequenceHelper, holderPairHelper);
                            } else {
                                if (player2Slot.getVisibility() == View.INVISIBLE) {
                                    player2Slot.setVisibility(View.VISIBLE);
                                }
                                tileCache.showTile(tileModel, player2Slot, false, okeyTile, false, false);
                                player2.getHand().remove(tileModel);
                                int pick = new Random().nextInt(drawPile.size());
                                player2.getHand().add(drawPile.get(pick));
                                discardPile.add(drawPile.get(pick));
                                drawPile.remove(pick);
                                updateRemainingCount();

                                holderSequenceHelper = new OkeyHandArranger().arrange(GameBoard.this, activity, player2, okeyTile, false);
                                holderPairHelper = new PairGrouper().group(player2, okeyTile);
                                tileCache.showTile(okeyTile, movingView, true, okeyTile, false, false);
                                movingView.setX(slots.get(41).getX());
                                movingView.setY(slots.get(41).getY());
                                resolveTurn(player2, holderSequenceHelper, holderPairHelper);
                            }
                            // The flying view leaves off the top edge.
                            movingView.animate().translationX(screenHeight / 2).translationY(-screenWidth - 3).scaleX(1.0f).scaleY(1.0f).setDuration(300).start();
                        }
                    }

                    public void onTick(long millisUntilFinished) {
                    }
                };
                turnNextTimer.start();

            } else if (playerA == player2) {
                tileCache.showTile(tileModel, movingView, false, okeyTile, false, false);
                // player2's pass goes to slot 38, player3's spot.
                movingView.animate().translationX(slots.get(38).getX()).translationY(slots.get(38).getY()).scaleX(1.0f).scaleY(1.0f).setDuration(300).start();
                CountDownTimer turnNextTimer = new CountDownTimer(1000, 500) {
                    public void onFinish() {
                        if (drawPile.size() == 0) {
                            endTurn(null);
                        } else {
                            player3.getHand().add(tileModel);
                            player3.getGroups().clear();

                            // For player3 the pairs are grouped before the series arrangement, the
                            // reverse of the other seats.
                            ArrayList<ArrayList<Tile>> holderPairHelper = new PairGrouper().group(player3, okeyTile);
                            ArrayList<ArrayList<Tile>> holderSequenceHelper = new OkeyHandArranger().arrange(GameBoard.this, activity, player3, okeyTile, false);

                            boolean isNewCards = false;
                            if (!player3.isOpened()) {
                                if (player3.getPreviousScore() <= requiredScore && player3.getHandScore() > requiredScore) {
                                    System.out.println("oyuncu3 alacak eli açılıyor");
                                    isNewCards = true;
                                }
                            } else if (!player3.isPairsOpened()) {
                                for (int x = 0; x < player3.getGroups().size(); x++) {
                                    if (player3.getGroups().get(x).size() > 2) {
                                        System.out.println("oyuncu3 alacak yeni dizili var");
                                        isNewCards = true;
                                        break;
                                    }
                                }
                            }
                            if (isNewCards) {
                                movingView.setX(slots.get(38).getX());
                                movingView.setY(slots.get(38).getY());
                                resolveTurn(player3, holderSequenceHelper, holderPairHelper);
                            } else {
                                if (player3Slot.getVisibility() == View.INVISIBLE) {
                                    player3Slot.setVisibility(View.VISIBLE);
                                }
                                tileCache.showTile(tileModel, player3Slot, false, okeyTile, false, false);
                                player3.getHand().remove(tileModel);
                                int pick = new Random().nextInt(drawPile.size());
                                player3.getHand().add(drawPile.get(pick));
                                discardPile.add(drawPile.get(pick));
                                drawPile.remove(pick);
                                updateRemainingCount();

                                holderPairHelper = new PairGrouper().group(player3, okeyTile);
                                holderSequenceHelper = new OkeyHandArranger().arrange(GameBoard.this, activity, player3, okeyTile, false);
                                tileCache.showTile(okeyTile, movingView, true, okeyTile, false, false);
                                movingView.setX(slots.get(41).getX());
                                movingView.setY(slots.get(41).getY());
                                resolveTurn(player3, holderSequenceHelper, holderPairHelper);
                            }
                            // The flying view leaves off the left edge.
                            movingView.animate().translationX(-screenHeight / 3).translationY(screenWidth / 3).scaleX(1.0f).scaleY(1.0f).setDuration(300).start();
                        }
                    }

                    public void onTick(long millisUntilFinished) {
                    }
                };
                turnNextTimer.start();

            } else if (playerA == player3) {
                // lastDiscard is shown on player4Slot after a draw; previousDiscard is shown when
                // a taken discard is given back.
                previousDiscard = lastDiscard;
                lastDiscard = tileModel;

                tileCache.showTile(tileModel, movingView, false, okeyTile, false, false);
                movingView.animate().translationX(slots.get(39).getX()).translationY(slots.get(39).getY()).scaleX(1.0f).scaleY(1.0f).setDuration(300).start();
                // The empty-pile check runs at once here, with no one-second wait, and returns
                // before the turn is handed over.
                if (drawPile.size() == 0) {
                    endTurn(null);
                    return;
                }
                // player4's turn starts in the draw step.
                currentTurn = "oyuncu4";
                tileDrawn = false;
            }

            turnPending = false;
        } else if (drawPile.size() != 0) {
            // Blocked: the pass is stored only while tiles remain.
            deferredPlayer = playerA;
            deferredTile = tileModel;
        }
    }

    /**
     * Requests a new interstitial; called once at start-up and after each one closes.
     */
    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Shows the interstitial only when one has finished loading; otherwise the round ends without
     * an ad.
     */
    public void showAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Shows player4's rack total once it has opened. Slots 1 to 16 and 19 to 34 are summed, so
     * slots 0, 17 and 18 are left out. Tiles 3 and 7 plus one matched to okeyTile give 3+7+101 =
     * 111.
     */
    public void updateHandValue() {
        // the okey counts 101, every other tile its number
        int valueCount = 0;
        for (int x = 1; x < 17; x++) {
            if (!(slots.get(x).isEmpty())) {
                if ((okeyTile.getNumber() == slots.get(x).getTile().getNumber())
                        && okeyTile.getGroup() == slots.get(x).getTile().getGroup() && !(slots.get(x).getTile().isFake())) {
                    valueCount = valueCount + 101;
                } else {
                    valueCount = slots.get(x).getTile().getNumber() + valueCount;
                }
            }
        }
        for (int y = 19; y < 35; y++) {
            if (!(slots.get(y).isEmpty())) {
                if ((okeyTile.getNumber() == slots.get(y).getTile().getNumber())
                        && okeyTile.getGroup() == slots.get(y).getTile().getGroup() && !(slots.get(y).getTile().isFake())) {
                    valueCount = valueCount + 101;
                } else {
                    valueCount = slots.get(y).getTile().getNumber() + valueCount;
                }
            }
        }

        handValueText.setText(valueCount + "");
    }

    /**
     * Rebuilds playableSpots from runSets and pairSets. Each spot records the group index, the
     * position the tile would take, the number and colour it needs, and whether it replaces an
     * okey or belongs to a pair.
     */
    public void rebuildPlayableSpots() {
        playableSpots.clear();

        for (int p = 0; p < runSets.size(); p++) {
            if (runSets.get(p).get(0).getKind().equalsIgnoreCase("artan")) {
                // an okey inside a run can be swapped for the tile it stands for
                for (int r = 0; r < runSets.get(p).size(); r++) {
                    if (isOkey(runSets.get(p).get(r))) {
                        TileState newPlacement = new TileState();
                        newPlacement.setGroupIndex(p);
                        newPlacement.setPosition(r);
                        // The okey at index r stands for rank + r; index 1 of a run starting at 4
                        // is a 5.
                        newPlacement.setNumber(runSets.get(p).get(0).getRank() + r);
                        newPlacement.setColor(runSets.get(p).get(0).getColor());
                        newPlacement.setReplacesOkey(true);
                        newPlacement.setPair(false);
                        // Swap spots go to the front, so the lay-off loop picks a swap before an
                        // end extension for the same tile.
                        playableSpots.add(0, newPlacement);
                    }
                }

                // A left end is offered unless the run starts at 1; a run 4-5-6 offers 3 at
                // position 0.
                if (!(runSets.get(p).get(0).getRank() == 1)) {
                    TileState newPlacement = new TileState();
                    newPlacement.setNumber(runSets.get(p).get(0).getRank() - 1);
                    newPlacement.setColor(runSets.get(p).get(0).getColor());
                    newPlacement.setPosition(0);
                    newPlacement.setGroupIndex(p);
                    newPlacement.setPair(false);
                    playableSpots.add(newPlacement);
                }
                // A right end is offered unless the run ends at 13; 4-5-6 offers 7 at position 3.
                if (!((runSets.get(p).get(0).getRank() + runSets.get(p).size() - 1) == 13)) {
                    TileState newPlacement = new TileState();
                    newPlacement.setNumber((runSets.get(p).get(0).getRank() + runSets.get(p).size() - 1) + 1);
                    newPlacement.setColor(runSets.get(p).get(runSets.get(p).size() - 1).getColor());
                    newPlacement.setPosition(runSets.get(p).size());
                    newPlacement.setGroupIndex(p);
                    newPlacement.setPair(false);
                    playableSpots.add(newPlacement);
                }
            } else {
                // Sets offer every colour not yet present among their real tiles, at the set's
                // rank. Colours are removed by exact string match with getGroup.
                List<String> spotColors = new ArrayList<>();
                spotColors.add("siyah");
                spotColors.add("yesil");
                spotColors.add("mavi");
                spotColors.add("kirmizi");
                for (int r = 0; r < runSets.get(p).size(); r++) {
                    if (!(isOkey(runSets.get(p).get(r)))) {
                        spotColors.remove(runSets.get(p).get(r).getGroup());
                    }
                }
                if (spotColors.size() > 0) {
                    for (int s = 0; s < spotColors.size(); s++) {
                        TileState newPlacement = new TileState();
                        newPlacement.setNumber(runSets.get(p).get(0).getRank());
                        newPlacement.setColor(spotColors.get(s));
                        newPlacement.setGroupIndex(p);
                        newPlacement.setPair(false);
                        // Only a set of four with one colour missing offers a swap at its okey's
                        // index; otherwise spots append at the end. 7s in siyah and mavi plus an
                        // okey offer yesil and kirmizi at position 3.
                        if (spotColors.size() == 1 && runSets.get(p).size() == 4) {
                            newPlacement.setReplacesOkey(true);
                            for (int t = 0; t < runSets.get(p).size(); t++) {
                                if (isOkey(runSets.get(p).get(t))) {
                                    newPlacement.setPosition(t);
                                    break;
                                }
                            }
                            playableSpots.add(0, newPlacement);
                        } else {
                            newPlacement.setPosition(runSets.get(p).size());
                            playableSpots.add(newPlacement);
                        }
                    }
                }
            }
        }
        // Pairs offer a spot only when one of their two tiles is the okey: the other tile's twin,
        // at the okey's index.
        for (int k = 0; k < pairSets.size(); k++) {
            if (isOkey(pairSets.get(k).get(0))) {
                TileState newPlacement = new TileState();
                newPlacement.setNumber(pairSets.get(k).get(1).getNumber());
                newPlacement.setColor(pairSets.get(k).get(1).getGroup());
                newPlacement.setGroupIndex(k);
                newPlacement.setPosition(0);
                newPlacement.setReplacesOkey(true);
                newPlacement.setPair(true);
                playableSpots.add(0, newPlacement);
            } else if (isOkey(pairSets.get(k).get(1))) {
                TileState newPlacement = new TileState();
                newPlacement.setNumber(pairSets.get(k).get(0).getNumber());
                newPlacement.setColor(pairSets.get(k).get(0).getGroup());
                newPlacement.setGroupIndex(k);
                newPlacement.setPosition(1);
                newPlacement.setReplacesOkey(true);
                newPlacement.setPair(true);
                playableSpots.add(0, newPlacement);
            }
        }
        for (int m = 0; m < playableSpots.size(); m++) {
            System.out.println("islekler" + playableSpots.get(m).getColor() + playableSpots.get(m).getNumber());
        }
    }

    /**
     * Rebuilds the spots, then redraws the held tile and each rack tile whose highlight no longer
     * agrees with the table. A non-okey tile matching a spot is drawn highlighted, and one that no
     * longer matches is drawn plain. Tiles whose flag already agrees are not redrawn.
     */
    public void refreshHighlights() {
        rebuildPlayableSpots();

        // The tile under the finger is checked separately because its slot was vacated on
        // ACTION_DOWN.
        if (selectedTile != null) {
            boolean scanVisible = false;
            if (!(isOkey(selectedTile))) {
                for (int r = 0; r < playableSpots.size(); r++) {
                    if ((selectedTile.getNumber() == playableSpots.get(r).getNumber()) && selectedTile.getGroup().equalsIgnoreCase(playableSpots.get(r).getColor())) {
                        if (!(selectedTile.isHighlighted())) {
                            tileCache.showTile(selectedTile, touchedView, true, okeyTile, false, true);
                            scanVisible = true;
                            break;
                        } else {
                            scanVisible = true;
                        }
                    }
                }
            }
            if ((!(isOkey(selectedTile))) && !scanVisible && selectedTile.isHighlighted()) {
                tileCache.showTile(selectedTile, touchedView, true, okeyTile, false, false);
            }
        }

        // Rack slots 0 to 34; okeys are never highlighted here.
        for (int o = 0; o < 35; o++) {
            boolean rehighlighted = false;
            if (!(slots.get(o).isEmpty()) && !(isOkey(slots.get(o).getTile()))) {
                for (int r = 0; r < playableSpots.size(); r++) {
                    if ((slots.get(o).getTile().getNumber() == playableSpots.get(r).getNumber()) &&
                            slots.get(o).getTile().getGroup().equalsIgnoreCase(playableSpots.get(r).getColor())) {
                        if (!(slots.get(o).getTile().isHighlighted())) {
                            tileCache.showTile(slots.get(o).getTile(), slots.get(o).getView(), true, okeyTile, false, true);
                            rehighlighted = true;
                            break;
                        } else {
                            rehighlighted = true;
                        }
                    }
                }
            }
            if (!(slots.get(o).isEmpty()) && !(isOkey(slots.get(o).getTile()))) {
                if (!rehighlighted) {
                    if (slots.get(o).getTile().isHighlighted()) {
                        tileCache.showTile(slots.get(o).getTile(), slots.get(o).getView(), true, okeyTile, false, false);
                    }
                }
            }
        }
    }

    /**
     * Starts a round. It resets requirements, flags, table groups and piles, recreates the seats
     * keeping their score lists, rebuilds the slots, deals, shows player4's tiles and places them
     * by group, shows the indicator, and calls startNextTurn.
     */
    public void resetGame() {
        // Shows "8 / 1" at the first deal when handCount is 8.
        handCountLabel.setText(handCount + " / " + (roundCount + 1));
        pickPileView.setVisibility(View.GONE);
        seriesOpenButton.setVisibility(View.GONE);
        pairOpenButton.setVisibility(View.GONE);
        // Labels show the requirement plus one, with the pairs number written twice.
        requiredScoreText.setText("101");
        requiredPairsText.setText("55");
        requiredScore = 100;
        requiredPairs = 4;
        handBeingOpened = false;
        previousDiscard = null;
        canOpenHand = false;
        pairsOpened = false;

        runSets.clear();
        pairSets.clear();
        playableSpots.clear();
        // Renderers built with index 1000 are used only to clear the table drawings.
        CenterBoardRenderer cleanLeft = new CenterBoardRenderer(this, 1000);
        cleanLeft.clearView();
        BoardRenderer cleanRight = new BoardRenderer(this, 1000);
        cleanRight.clearBoard();

        actionCount = 0;
        movingView = null;
        SharedPreferences prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        currentTurn = "";
        tileDrawn = false;
        // Score lists survive while the seat objects are replaced.
        ArrayList<ScoreEntry> player1latest = player1.getScores();
        ArrayList<ScoreEntry> player2latest = player2.getScores();
        ArrayList<ScoreEntry> player3latest = player3.getScores();
        ArrayList<ScoreEntry> player4latest = player4.getScores();

        player1 = new Level();
        player2 = new Level();
        player3 = new Level();
        player4 = new Level();

        player1.setScores(player1latest);
        player2.setScores(player2latest);
        player3.setScores(player3latest);
        player4.setScores(player4latest);

        // Each seat gets a new entry for this round. scoreRound and the finish and discard amounts
        // change the last entry.
        player1.getScores().add(new ScoreEntry());
        player2.getScores().add(new ScoreEntry());
        player3.getScores().add(new ScoreEntry());
        player4.getScores().add(new ScoreEntry());

        player1.setLabel(prefs.getString("isim1", ""));
        player2.setLabel(prefs.getString("isim2", ""));
        player3.setLabel(prefs.getString("isim3", ""));
        player4.setLabel(prefs.getString("isim4", ""));
        player1.setSeat(1);
        player2.setSeat(2);
        player3.setSeat(3);
        player4.setSeat(4);

        player1Marker.setVisibility(View.INVISIBLE);
        player4Marker.setVisibility(View.INVISIBLE);
        allTilesMarker.setVisibility(View.INVISIBLE);

        player1Slot.setVisibility(View.INVISIBLE);
        player2Slot.setVisibility(View.INVISIBLE);
        player3Slot.setVisibility(View.INVISIBLE);
        player4Slot.setVisibility(View.INVISIBLE);

        // Views hidden or disabled during the last round are restored.
        tileView1.setEnabled(true);
        tileView2.setEnabled(true);
        tileView3.setEnabled(true);
        tileView4.setEnabled(true);
        tileView5.setEnabled(true);
        tileView6.setEnabled(true);
        tileView7.setEnabled(true);
        tileView8.setEnabled(true);
        tileView9.setEnabled(true);
        tileView10.setEnabled(true);
        tileView11.setEnabled(true);
        tileView12.setEnabled(true);
        tileView13.setEnabled(true);
        tileView14.setEnabled(true);
        tileView15.setEnabled(true);
        tileView16.setEnabled(true);
        tileView17.setEnabled(true);
        tileView18.setEnabled(true);
        tileView19.setEnabled(true);
        tileView20.setEnabled(true);
        tileView21.setEnabled(true);
        tileView22.setEnabled(true);

        tileView1.setVisibility(View.VISIBLE);
        tileView2.setVisibility(View.VISIBLE);
        tileView3.setVisibility(View.VISIBLE);
        tileView4.setVisibility(View.VISIBLE);
        tileView5.setVisibility(View.VISIBLE);
        tileView6.setVisibility(View.VISIBLE);
        tileView7.setVisibility(View.VISIBLE);
        tileView8.setVisibility(View.VISIBLE);
        tileView9.setVisibility(View.VISIBLE);
        tileView10.setVisibility(View.VISIBLE);
        tileView11.setVisibility(View.VISIBLE);
        tileView12.setVisibility(View.VISIBLE);
        tileView13.setVisibility(View.VISIBLE);
        tileView14.setVisibility(View.VISIBLE);
        tileView15.setVisibility(View.VISIBLE);
        tileView16.setVisibility(View.VISIBLE);
        tileView17.setVisibility(View.VISIBLE);
        tileView18.setVisibility(View.VISIBLE);
        tileView19.setVisibility(View.VISIBLE);
        tileView20.setVisibility(View.VISIBLE);
        tileView21.setVisibility(View.VISIBLE);
        tileView22.setVisibility(View.VISIBLE);

        discardPile.clear();
        drawPile.clear();

        // Fresh slots, so no view or tile from the last round remains attached.
        slots.clear();
        for (int y = 0; y < 42; y++) {
            slots.add(new TileSlot());
        }
        new SlotLayout(screenHeight, screenWidth, slots);

        // the dealer gets 22 tiles, the others 21
        if (activity.currentPlayer.equalsIgnoreCase("oyuncu4")) {
            // The fourth seat passed is the one after activity.currentPlayer, which startNextTurn
            // lets move first: player1 for "oyuncu4", player2 for "oyuncu1", player3 for "oyuncu2"
            // and player4 for "oyuncu3".
            new TileDealer(player4, player2, player3, player1, drawPile, okeyTile);
            new OkeyHandArranger().arrange(GameBoard.this, activity, player1, okeyTile, true);
            new OkeyHandArranger().arrange(GameBoard.this, activity, player2, okeyTile, true);
            new OkeyHandArranger().arrange(GameBoard.this, activity, player3, okeyTile, true);
            new OkeyHandArranger().arrange(GameBoard.this, activity, player4, okeyTile, true);
        } else if (activity.currentPlayer.equalsIgnoreCase("oyuncu1")) {
            new TileDealer(player1, player4, player3, player2, drawPile, okeyTile);
            new OkeyHandArranger().arrange(GameBoard.this, activity, player1, okeyTile, true);
            new OkeyHandArranger().arrange(GameBoard.this, activity, player2, okeyTile, true);
            new OkeyHandArranger().arrange(GameBoard.this, activity, player3, okeyTile, true);
            new OkeyHandArranger().arrange(GameBoard.this, activity, player4, okeyTile, true);
        } else if (activity.currentPlayer.equalsIgnoreCase("oyuncu2")) {
            new TileDealer(player1, player2, player4, player3, drawPile, okeyTile);
            new OkeyHandArranger().arrange(GameBoard.this, activity, player1, okeyTile, true);
            new OkeyHandArranger().arrange(GameBoard.this, activity, player2, okeyTile, true);
            new OkeyHandArranger().arrange(GameBoard.this, activity, player3, okeyTile, true);
            new OkeyHandArranger().arrange(GameBoard.this, activity, player4, okeyTile, true);
        } else if (activity.currentPlayer.equalsIgnoreCase("oyuncu3")) {
            // player4 moves first here, so its action buttons show straight away.
            pickPileView.setVisibility(View.VISIBLE);
            seriesOpenButton.setVisibility(View.VISIBLE);
            pairOpenButton.setVisibility(View.VISIBLE);
            new TileDealer(player1, player2, player3, player4, drawPile, okeyTile);
            new OkeyHandArranger().arrange(GameBoard.this, activity, player1, okeyTile, true);
            new OkeyHandArranger().arrange(GameBoard.this, activity, player2, okeyTile, true);
            new OkeyHandArranger().arrange(GameBoard.this, activity, player3, okeyTile, true);
            new OkeyHandArranger().arrange(GameBoard.this, activity, player4, okeyTile, true);
        }
        int playerTotal = 0;
        for (int a = 0; a < player4.getGroups().size(); a++) {
            for (int b = 0; b < player4.getGroups().get(a).size(); b++) {
                playerTotal++;
            }
        }

        // View N+1 shows hand index N; the 22nd view is used only when player4 holds 22 tiles.
        if (!(activity.currentPlayer.equalsIgnoreCase("oyuncu3"))) {
            tileCache.showTile(player4.getHand().get(0), tileView1, true, okeyTile, false, false);
            tileCache.showTile(player4.getHand().get(1), tileView2, true, okeyTile, false, false);
            tileCache.showTile(player4.getHand().get(2), tileView3, true, okeyTile, false, false);
            tileCache.showTile(player4.getHand().get(3), tileView4, true, okeyTile, false, false);
            tileCache.showTile(player4.getHand().get(4), tileView5, true, okeyTile, false, false);
            tileCache.showTile(player4.getHand().get(5), tileView6, true, okeyTile, false, false);
            tileCache.showTile(player4.getHand().get(6), tileView7, true, okeyTile, false, false);
            tileCache.showTile(player4.getHand().get(7), tileView8, true, okeyTile, false, false);
            tileCache.showTile(player4.getHand().get(8), tileView9, true, okeyTile, false, false);
            tileCache.showTile(player4.getHand().get(9), tileView10, true, okeyTile, false, false);
            tileCache.showTile(player4.getHand().get(10), tileView11, true, okeyTile, false, false);
            tileCache.showTile(player4.getHand().get(11), tileView12, true, okeyTile, false, false);
            tileCache.showTile(player4.getHand().get(12), tileView13, true, okeyTile, false, false);
            tileCache.showTile(player4.getHand().get(13), tileView14, true, okeyTile, false, false);
            tileCache.showTile(player4.getHand().get(14), tileView15, true, okeyTile, false, false);
            tileCache.showTile(player4.getHand().get(15), tileView16, true, okeyTile, false, false);
            tileCache.showTile(player4.getHand().get(16), tileView17, true, okeyTile, false, false);
            tileCache.showTile(player4.getHand().get(17), tileView18, true, okeyTile, false, false);
            tileCache.showTile(player4.getHand().get(18), tileView19, true, okeyTile, false, false);
            tileCache.showTile(player4.getHand().get(19), tileView20, true, okeyTile, false, false);
            tileCache.showTile(player4.getHand().get(20), tileView21, true, okeyTile, false, false);
        } else {
            tileCache.showTile(player4.getHand().get(0), tileView1, true, okeyTile, false, false);
            tileCache.showTile(player4.getHand().get(1), tileView2, true, okeyTile, false, false);
            tileCache.showTile(player4.getHand().get(2), tileView3, true, okeyTile, false, false);
            tileCache.showTile(player4.getHand().get(3), tileView4, true, okeyTile, false, false);
            tileCache.showTile(player4.getHand().get(4), tileView5, true, okeyTile, false, false);
            tileCache.showTile(player4.getHand().get(5), tileView6, true, okeyTile, false, false);
            tileCache.showTile(player4.getHand().get(6), tileView7, true, okeyTile, false, false);
            tileCache.showTile(player4.getHand().get(7), tileView8, true, okeyTile, false, false);
            tileCache.showTile(player4.getHand().get(8), tileView9, true, okeyTile, false, false);
            tileCache.showTile(player4.getHand().get(9), tileView10, true, okeyTile, false, false);
            tileCache.showTile(player4.getHand().get(10), tileView11, true, okeyTile, false, false);
            tileCache.showTile(player4.getHand().get(11), tileView12, true, okeyTile, false, false);
            tileCache.showTile(player4.getHand().get(12), tileView13, true, okeyTile, false, false);
            tileCache.showTile(player4.getHand().get(13), tileView14, true, okeyTile, false, false);
            tileCache.showTile(player4.getHand().get(14), tileView15, true, okeyTile, false, false);
            tileCache.showTile(player4.getHand().get(15), tileView16, true, okeyTile, false, false);
            tileCache.showTile(player4.getHand().get(16), tileView17, true, okeyTile, false, false);
            tileCache.showTile(player4.getHand().get(17), tileView18, true, okeyTile, false, false);
            tileCache.showTile(player4.getHand().get(18), tileView19, true, okeyTile, false, false);
            tileCache.showTile(player4.getHand().get(19), tileView20, true, okeyTile, false, false);
            tileCache.showTile(player4.getHand().get(20), tileView21, true, okeyTile, false, false);
            tileCache.showTile(player4.getHand().get(21), tileView22, true, okeyTile, false, false);
        }

        // the indicator shows the tile one below the okey
        Tile tempTile = new Tile();
        // An okey numbered 1 shows a 13 of its group.
        if (okeyTile.getNumber() > 1) {
            tempTile.setGroup(okeyTile.getGroup());
            tempTile.setNumber(okeyTile.getNumber() - 1);
            tileCache.showTile(tempTile, okeyView, false, okeyTile, false, false);
        } else {
            tempTile.setGroup(okeyTile.getGroup());
            tempTile.setNumber(13);
            tileCache.showTile(tempTile, okeyView, false, okeyTile, false, false);
        }

        // The same group placement as arrangeHand, with the deal's fixed view for each hand index.
        int processedElements = 0, spareIndex = 0, reset = 0;
        for (int p = 0; p < player4.getGroups().size(); p++) {
            if (processedElements + spareIndex + player4.getGroups().get(p).size() > 16 && reset == 0) {
                reset = 1;
                spareIndex = 18 - processedElements;
            }

            for (int k = 0; k < player4.getGroups().get(p).size(); k++) {
                if (processedElements == 0) {
                    new TilePlacer(tileView1, slots, (1 + spareIndex), player4.getHand().get(0));
                }
                if (processedElements == 1) {
                    new TilePlacer(tileView2, slots, (2 + spareIndex), player4.getHand().get(1));
                }
                if (processedElements == 2) {
                    new TilePlacer(tileView3, slots, (3 + spareIndex), player4.getHand().get(2));
                }
                if (processedElements == 3) {
                    new TilePlacer(tileView4, slots, (4 + spareIndex), player4.getHand().get(3));
                }
                if (processedElements == 4) {
                    new TilePlacer(tileView5, slots, (5 + spareIndex), player4.getHand().get(4));
                }
                if (processedElements == 5) {
                    new TilePlacer(tileView6, slots, (6 + spareIndex), player4.getHand().get(5));
                }
                if (processedElements == 6) {
                    new TilePlacer(tileView7, slots, (7 + spareIndex), player4.getHand().get(6));
                }
                if (processedElements == 7) {
                    new TilePlacer(tileView8, slots, (8 + spareIndex), player4.getHand().get(7));
                }
                if (processedElements == 8) {
                    new TilePlacer(tileView9, slots, (9 + spareIndex), player4.getHand().get(8));
                }
                if (processedElements == 9) {
                    new TilePlacer(tileView10, slots, (10 + spareIndex), player4.getHand().get(9));
                }
                if (processedElements == 10) {
                    new TilePlacer(tileView11, slots, (11 + spareIndex), player4.getHand().get(10));
                }
                if (processedElements == 11) {
                    new TilePlacer(tileView12, slots, (12 + spareIndex), player4.getHand().get(11));
                }
                if (processedElements == 12) {
                    new TilePlacer(tileView13, slots, (13 + spareIndex), player4.getHand().get(12));
                }
                if (processedElements == 13) {
                    new TilePlacer(tileView14, slots, (14 + spareIndex), player4.getHand().get(13));
                }
                if (processedElements == 14) {
                    new TilePlacer(tileView15, slots, (15 + spareIndex), player4.getHand().get(14));
                }
                if (processedElements == 15) {
                    new TilePlacer(tileView16, slots, (16 + spareIndex), player4.getHand().get(15));
                }
                if (processedElements == 16) {
                    new TilePlacer(tileView17, slots, (17 + spareIndex), player4.getHand().get(16));
                }
                if (processedElements == 17) {
                    new TilePlacer(tileView18, slots, (18 + spareIndex), player4.getHand().get(17));
                }
                if (processedElements == 18) {
                    new TilePlacer(tileView19, slots, (19 + spareIndex), player4.getHand().get(18));
                }
                if (processedElements == 19) {
                    new TilePlacer(tileView20, slots, (20 + spareIndex), player4.getHand().get(19));
                }
                if (processedElements == 20) {
                    new TilePlacer(tileView21, slots, (21 + spareIndex), player4.getHand().get(20));
                }
                if (processedElements == 21) {
                    new TilePlacer(tileView22, slots, (22 + spareIndex), player4.getHand().get(21));
                }
                processedElements++;
            }
            spareIndex++;
        }

        // ungrouped tiles fill the rack from the right
        if (!(activity.currentPlayer.equalsIgnoreCase("oyuncu3"))) {
            // Loose tiles fill the rack from slot 34 leftwards, last hand tile first, past the
            // end slots 18 and 17. With 21 tiles the lowest slot used is 12, and with 22 it is 11.
            if ((player4.getHand().size() - processedElements) > 0) {
                new TilePlacer(tileView21, slots, (34), player4.getHand().get(player4.getHand().size() - 1));
                processedElements++;
            }
            if ((player4.getHand().size() - processedElements) > 0) {
                new TilePlacer(tileView20, slots, (33), player4.getHand().get(player4.getHand().size() - 2));
                processedElements++;
            }
            if ((player4.getHand().size() - processedElements) > 0) {
                new TilePlacer(tileView19, slots, (32), player4.getHand().get(player4.getHand().size() - 3));
                processedElements++;
            }
            if ((player4.getHand().size() - processedElements) > 0) {
                new TilePlacer(tileView18, slots, (31), player4.getHand().get(player4.getHand().size() - 4));
                processedElements++;
            }
            if ((player4.getHand().size() - processedElements) > 0) {
                new TilePlacer(tileView17, slots, (30), player4.getHand().get(player4.getHand().size() - 5));
                processedElements++;
            }
            if ((player4.getHand().size() - processedElements) > 0) {
                new TilePlacer(tileView16, slots, (29), player4.getHand().get(player4.getHand().size() - 6));
                processedElements++;
            }
            if ((player4.getHand().size() - processedElements) > 0) {
                new TilePlacer(tileView15, slots, (28), player4.getHand().get(player4.getHand().size() - 7));
                processedElements++;
            }
            if ((player4.getHand().size() - processedElements) > 0) {
                new TilePlacer(tileView14, slots, (27), player4.getHand().get(player4.getHand().size() - 8));
                processedElements++;
            }
            if ((player4.getHand().size() - processedElements) > 0) {
                new TilePlacer(tileView13, slots, (26), player4.getHand().get(player4.getHand().size() - 9));
                processedElements++;
            }
            if ((player4.getHand().size() - processedElements) > 0) {
                new TilePlacer(tileView12, slots, (25), player4.getHand().get(player4.getHand().size() - 10));
                processedElements++;
            }
            if ((player4.getHand().size() - processedElements) > 0) {
                new TilePlacer(tileView11, slots, (24), player4.getHand().get(player4.getHand().size() - 11));
                processedElements++;
            }
            if ((player4.getHand().size() - processedElements) > 0) {
                new TilePlacer(tileView10, slots, (23), player4.getHand().get(player4.getHand().size() - 12));
                processedElements++;
            }
            if ((player4.getHand().size() - processedElements) > 0) {
                new TilePlacer(tileView9, slots, (22), player4.getHand().get(player4.getHand().size() - 13));
                processedElements++;
            }
            if ((player4.getHand().size() - processedElements) > 0) {
                new TilePlacer(tileView8, slots, (21), player4.getHand().get(player4.getHand().size() - 14));
                processedElements++;
            }
            if ((player4.getHand().size() - processedElements) > 0) {
                new TilePlacer(tileView7, slots, (20), player4.getHand().get(player4.getHand().size() - 15));
                processedElements++;
            }
            if ((player4.getHand().size() - processedElements) > 0) {
                new TilePlacer(tileView6, slots, (19), player4.getHand().get(player4.getHand().size() - 16));
                processedElements++;
            }
            if ((player4.getHand().size() - processedElements) > 0) {
                new TilePlacer(tileView5, slots, (16), player4.getHand().get(player4.getHand().size() - 17));
                processedElements++;
            }
            if ((player4.getHand().size() - processedElements) > 0) {
                new TilePlacer(tileView4, slots, (15), player4.getHand().get(player4.getHand().size() - 18));
                processedElements++;
            }
            if ((player4.getHand().size() - processedElements) > 0) {
                new TilePlacer(tileView3, slots, (14), player4.getHand().get(player4.getHand().size() - 19));
                processedElements++;
            }
            if ((player4.getHand().size() - processedElements) > 0) {
                new TilePlacer(tileView2, slots, (13), player4.getHand().get(player4.getHand().size() - 20));
                processedElements++;
            }
            if ((player4.getHand().size() - processedElements) > 0) {
                new TilePlacer(tileView1, slots, (12), player4.getHand().get(player4.getHand().size() - 21));
                processedElements++;
            }
        } else {
            // The same fill with view numbers shifted by one, tileView22 going to slot 34.
            if ((player4.getHand().size() - processedElements) > 0) {
                new TilePlacer(tileView22, slots, (34), player4.getHand().get(player4.getHand().size() - 1));
                processedElements++;
            }
            if ((player4.getHand().size() - processedElements) > 0) {
                new TilePlacer(tileView21, slots, (33), player4.getHand().get(player4.getHand().size() - 2));
                processedElements++;
            }
            if ((player4.getHand().size() - processedElements) > 0) {
                new TilePlacer(tileView20, slots, (32), player4.getHand().get(player4.getHand().size() - 3));
                processedElements++;
            }
            if ((player4.getHand().size() - processedElements) > 0) {
                new TilePlacer(tileView19, slots, (31), player4.getHand().get(player4.getHand().size() - 4));
                processedElements++;
            }
            if ((player4.getHand().size() - processedElements) > 0) {
                new TilePlacer(tileView18, slots, (30), player4.getHand().get(player4.getHand().size() - 5));
                processedElements++;
            }
            if ((player4.getHand().size() - processedElements) > 0) {
                new TilePlacer(tileView17, slots, (29), player4.getHand().get(player4.getHand().size() - 6));
                processedElements++;
            }
            if ((player4.getHand().size() - processedElements) > 0) {
                new TilePlacer(tileView16, slots, (28), player4.getHand().get(player4.getHand().size() - 7));
                processedElements++;
            }
            if ((player4.getHand().size() - processedElements) > 0) {
                new TilePlacer(tileView15, slots, (27), player4.getHand().get(player4.getHand().size() - 8));
                processedElements++;
            }
            if ((player4.getHand().size() - processedElements) > 0) {
                new TilePlacer(tileView14, slots, (26), player4.getHand().get(player4.getHand().size() - 9));
                processedElements++;
            }
            if ((player4.getHand().size() - processedElements) > 0) {
                new TilePlacer(tileView13, slots, (25), player4.getHand().get(player4.getHand().size() - 10));
                processedElements++;
            }
            if ((player4.getHand().size() - processedElements) > 0) {
                new TilePlacer(tileView12, slots, (24), player4.getHand().get(player4.getHand().size() - 11));
                processedElements++;
            }
            if ((player4.getHand().size() - processedElements) > 0) {
                new TilePlacer(tileView11, slots, (23), player4.getHand().get(player4.getHand().size() - 12));
                processedElements++;
            }
            if ((player4.getHand().size() - processedElements) > 0) {
                new TilePlacer(tileView10, slots, (22), player4.getHand().get(player4.getHand().size() - 13));
                processedElements++;
            }
            if ((player4.getHand().size() - processedElements) > 0) {
                new TilePlacer(tileView9, slots, (21), player4.getHand().get(player4.getHand().size() - 14));
                processedElements++;
            }
            if ((player4.getHand().size() - processedElements) > 0) {
                new TilePlacer(tileView8, slots, (20), player4.getHand().get(player4.getHand().size() - 15));
                processedElements++;
            }
            if ((player4.getHand().size() - processedElements) > 0) {
                new TilePlacer(tileView7, slots, (19), player4.getHand().get(player4.getHand().size() - 16));
                processedElements++;
            }
            if ((player4.getHand().size() - processedElements) > 0) {
                new TilePlacer(tileView6, slots, (16), player4.getHand().get(player4.getHand().size() - 17));
                processedElements++;
            }
            if ((player4.getHand().size() - processedElements) > 0) {
                new TilePlacer(tileView5, slots, (15), player4.getHand().get(player4.getHand().size() - 18));
                processedElements++;
            }
            if ((player4.getHand().size() - processedElements) > 0) {
                new TilePlacer(tileView4, slots, (14), player4.getHand().get(player4.getHand().size() - 19));
                processedElements++;
            }
            if ((player4.getHand().size() - processedElements) > 0) {
                new TilePlacer(tileView3, slots, (13), player4.getHand().get(player4.getHand().size() - 20));
                processedElements++;
            }
            if ((player4.getHand().size() - processedElements) > 0) {
                new TilePlacer(tileView2, slots, (12), player4.getHand().get(player4.getHand().size() - 21));
                processedElements++;
            }
            if ((player4.getHand().size() - processedElements) > 0) {
                new TilePlacer(tileView1, slots, (11), player4.getHand().get(player4.getHand().size() - 22));
                processedElements++;
            }
        }

        // Finds the first seat, in seat order, whose counter differs from its counterStart. It
        // lowers that counter by one and sets each other seat's counter to its counterStart − 1.
        // Nothing changes when all four match.
        if (player1.getCounterStart() != player1.getCounter()) {
            player1.setCounter(player1.getCounter() - 1);
            player2.setCounter(player2.getCounterStart() - 1);
            player3.setCounter(player3.getCounterStart() - 1);
            player4.setCounter(player4.getCounterStart() - 1);
        } else if (player2.getCounterStart() != player2.getCounter()) {
            player2.setCounter(player2.getCounter() - 1);
            player1.setCounter(player1.getCounterStart() - 1);
            player3.setCounter(player3.getCounterStart() - 1);
            player4.setCounter(player4.getCounterStart() - 1);
        } else if (player3.getCounterStart() != player3.getCounter()) {
            player3.setCounter(player3.getCounter() - 1);
            player2.setCounter(player2.getCounterStart() - 1);
            player1.setCounter(player1.getCounterStart() - 1);
            player4.setCounter(player4.getCounterStart() - 1);
        } else if (player4.getCounterStart() != player4.getCounter()) {
            player4.setCounter(player4.getCounter() - 1);
            player2.setCounter(player2.getCounterStart() - 1);
            player3.setCounter(player3.getCounterStart() - 1);
            player1.setCounter(player1.getCounterStart() - 1);
        }
        // The indicator view sits on slot 40.
        okeyView.setX(slots.get(40).getX());
        okeyView.setY(slots.get(40).getY());

        // Slots 40 and 41 get their views with no tile.
        new TilePlacer(okeyView, slots, 40, null);
        new TilePlacer(centerTileView, slots, 41, null);

        // The first value shown for the new rack.
        int scorea = new ScoreCalculator().calculate(this);
        handValueText.setText("" + scorea);

        // The first move of the round starts at once.
        startNextTurn();
    }

    /**
     * Adds a losing seat's amount to its last ScoreEntry. A seat that never opened pays 202.
     * Otherwise it pays the tiles left, with the okey counted as 101, doubled after a pairs
     * opening; (5+9+101)×2 = 230. player4's tiles are read from rack slots 1–16 and 19–34, and the
     * other seats' tiles from their hands.
     */
    public void scoreRound(Level recipient) {
        if (!recipient.isOpened()) {
            ScoreEntry personalScoreEntry = recipient.getScores().get(recipient.getScores().size() - 1);
            int playerRunningScore = personalScoreEntry.getValue();
            playerRunningScore = playerRunningScore + 202;
            personalScoreEntry.setValue(playerRunningScore);
        } else {
            if (recipient == player4) {
                int zorlayansapla = 0;
                for (int j = 1; j < 17; j++) {
                    if (!(slots.get(j).isEmpty())) {
                        if ((okeyTile.getNumber() == slots.get(j).getTile().getNumber())
                                && okeyTile.getGroup() == slots.get(j).getTile().getGroup() && !(slots.get(j).getTile().isFake())) {
                            zorlayansapla = zorlayansapla + 101;
                        } else {
                            zorlayansapla = slots.get(j).getTile().getNumber() + zorlayansapla;
                        }
                    }
                }
                for (int j = 19; j < 35; j++) {
                    if (!(slots.get(j).isEmpty())) {
                        if ((okeyTile.getNumber() == slots.get(j).getTile().getNumber())
                                && okeyTile.getGroup() == slots.get(j).getTile().getGroup() && !(slots.get(j).getTile().isFake())) {
                            zorlayansapla = zorlayansapla + 101;
                        } else {
                            zorlayansapla = slots.get(j).getTile().getNumber() + zorlayansapla;
                        }
                    }
                }
                // the tile still held counts too
                if (selectedTile != null) {
                    if (isOkey(selectedTile)) {
                        zorlayansapla = zorlayansapla + 101;
                    } else {
                        zorlayansapla = zorlayansapla + selectedTile.getNumber();
                    }
                }

                if (recipient.isPairsOpened()) {
                    zorlayansapla = zorlayansapla * 2;
                }
                ScoreEntry personalScoreEntry = recipient.getScores().get(recipient.getScores().size() - 1);
                int playerRunningScore = personalScoreEntry.getValue();
                playerRunningScore = playerRunningScore + zorlayansapla;
                personalScoreEntry.setValue(playerRunningScore);
            } else {
                int finalRunningScore = 0;
                for (int u = 0; u < recipient.getHand().size(); u++) {
                    if (isOkey(recipient.getHand().get(u))) {
                        finalRunningScore = finalRunningScore + 101;
                    } else {
                        finalRunningScore = finalRunningScore + recipient.getHand().get(u).getNumber();
                    }
                }
                if (recipient.isPairsOpened()) {
                    finalRunningScore = finalRunningScore * 2;
                }
                ScoreEntry personalScoreEntry = recipient.getScores().get(recipient.getScores().size() - 1);
                int playerRunningScore = personalScoreEntry.getValue();
                playerRunningScore = playerRunningScore + finalRunningScore;
                personalScoreEntry.setValue(playerRunningScore);
            }
        }
    }

    /**
     * Shows a long Snackbar with centred text in the snackbarlocation layout. If the lookup
     * throws, as when getView() returns null once the view is gone, the message is dropped
     * silently.
     */
    public void showMessage(String givenMessage) {
        CoordinatorLayout coordinatorLayout;

        try {
            coordinatorLayout = (CoordinatorLayout) getView().findViewById(R.id.snackbarlocation);
        } catch (Exception e) {
            return;
        }
        Snackbar snackbar = Snackbar.make(coordinatorLayout, givenMessage, Snackbar.LENGTH_LONG);

        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        // textAlignment needs API 17; older versions centre the text with gravity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        } else {
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
        }

        snackbar.show();
    }

    /**
     * Starts the seat after activity.currentPlayer and moves activity.currentPlayer to it, so each
     * resetGame deals with the starting seat rotated by one. A computer seat gets tileView22 as
     * its flying view, placed off-screen on its side, and resolveTurn plays its turn from the 22
     * tiles it holds. For player4 the turn opens in the discard step.
     */
    public void startNextTurn() {
        SharedPreferences prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // The "giris" counter rises by one per started round when it holds a number other than -1.
        if (!(prefs.getString("giris", "").equalsIgnoreCase("")) && !(prefs.getString("giris", "").equalsIgnoreCase("-1"))) {
            editor.putString("giris", "" + (Integer.parseInt(prefs.getString("giris", "")) + 1));
        }
        editor.commit();

        updateRemainingCount();
        if (activity.currentPlayer.equalsIgnoreCase("oyuncu4")) {
            // Off-screen right, the side from which player1's discards fly in.
            movingView = tileView22;
            movingView.setY(screenWidth / 3);
            movingView.setX(screenHeight + (screenHeight / 3));
            ArrayList<ArrayList<Tile>> holderSequenceHelper = new OkeyHandArranger().arrange(this, activity, player1, okeyTile, false);
            ArrayList<ArrayList<Tile>> holderPairHelper = new PairGrouper().group(player1, okeyTile);
            resolveTurn(player1, holderSequenceHelper, holderPairHelper);

            activity.currentPlayer = "oyuncu1";
            turnPending = true;
        } else if (activity.currentPlayer.equalsIgnoreCase("oyuncu1")) {
            movingView = tileView22;
            movingView.setY(-screenWidth / 3);
            movingView.setX(screenHeight / 2);

            ArrayList<ArrayList<Tile>> holderSequenceHelper = new OkeyHandArranger().arrange(this, activity, player2, okeyTile, false);
            ArrayList<ArrayList<Tile>> holderPairHelper = new PairGrouper().group(player2, okeyTile);
            resolveTurn(player2, holderSequenceHelper, holderPairHelper);

            activity.currentPlayer = "oyuncu2";
            turnPending = true;
        } else if (activity.currentPlayer.equalsIgnoreCase("oyuncu2")) {
            System.out.println("oyuncu2 basliyor");
            movingView = tileView22;
            movingView.setY(screenWidth / 3);
            movingView.setX(-screenHeight / 5);
            ArrayList<ArrayList<Tile>> holderSequenceHelper = new OkeyHandArranger().arrange(this, activity, player3, okeyTile, false);
            ArrayList<ArrayList<Tile>> holderPairHelper = new PairGrouper().group(player3, okeyTile);
            resolveTurn(player3, holderSequenceHelper, holderPairHelper);

            activity.currentPlayer = "oyuncu3";

            System.out.println("ortadaki " + (centerTileView.getVisibility() == View.VISIBLE) + centerTileView.getX() + "kkk" + centerTileView.getY() + centerTileView.getVisibility());

            turnPending = true;
            tileDrawn = false;
        } else if (activity.currentPlayer.equalsIgnoreCase("oyuncu3")) {
            player1Marker.setVisibility(View.VISIBLE);
            player4Marker.setVisibility(View.INVISIBLE);
            allTilesMarker.setVisibility(View.INVISIBLE);

            currentTurn = "oyuncu4";
            // player4 starts holding 22 tiles, so a discard is due without drawing.
            tileDrawn = true;
            refreshHighlights();
            activity.currentPlayer = "oyuncu4";
            turnPending = true;
        }
        firstTurn = false;
    }

    /**
     * Drives player4's drag and drop. Down lifts a tile out of its slot, move drags it and shows
     * target indicators, and up sorts the drop into the runs area, the pairs area, the discard
     * spot, the pile or the rack. A drop that is not accepted returns the tile through
     * animateBack.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Finds which of the 42 slots holds the touched view. A view held by no slot
                // leaves the touch state unchanged.
                for (int k = 0; k < 42; k++) {
                    for (int u = 0; u < player4.getHand().size(); u++) {
                        System.out.println("tüm taslar" + player4.getHand().get(u).getGroup() + player4.getHand().get(u).getNumber());
                    }

                    if (slots.get(k).getView() == view) {
                        // bring the touched tile to the front
                        rootLayout.removeView(view);
                        rootLayout.addView(view);
                        if (k != 41) {
                            System.out.println("tutulan tas " + slots.get(k).getTile().getGroup() + slots.get(k).getTile().getNumber() + "okey " + okeyTile.getGroup() + okeyTile.getNumber());
                        }
                        // The pile answers with a message when it is not player4's turn or a
                        // discard is already due.
                        if (view == centerTileView && !currentTurn.equalsIgnoreCase("oyuncu4")) {
                            showMessage("Sıra Sizde Değil");
                        } else if (view == centerTileView && currentTurn.equalsIgnoreCase("oyuncu4") && tileDrawn) {
                            showMessage("Taş Atma Sırası Sizde");
                        }
                        if (view == centerTileView && currentTurn.equalsIgnoreCase("oyuncu4") && !tileDrawn) {
                            centerTileView.setAlpha(255);
                            System.out.println("alfa");
                        }
                        touchActive = true;
                        if (slots.get(k).getView() != null) {
                            touchedView = slots.get(k).getView();
                            System.out.println("tutulan buton" + touchedView);
                        }
                        touchX = (int) event.getX();
                        touchY = (int) event.getY();
                        touchedIndex = k;
                        selectedTile = slots.get(k).getTile();
                        // A rack or spot tile vacates its slot (flag and view, but not the tile)
                        // so drops see the slot as free and animateBack can restore it. The draw
                        // pile keeps its slot.
                        if (k != centerIndex) {
                            slots.get(k).setEmpty(true);
                            slots.get(k).setView((ImageView) null);
                        }

                        if (k != centerIndex) {
                            // Pressing an okey starts the hold that toggles its marking.
                            if (matchesSelected(okeyTile)) {
                                holdTimer.start();
                                lastTileView = touchedView;
                            }

                            lastMovedTile = slots.get(k).getTile();

                            // The value shown leaves out the lifted tile.
                            if (!(player4.isOpened())) {
                                handValueText.setText("" + new ScoreCalculator().calculate(this));
                            } else {
                                updateHandValue();
                            }
                        }
                        System.out.println("neredeydi" + k);
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                placeIndicator.setVisibility(View.GONE);
                // Rack tiles always react; the pile and the flying discard react only during
                // player4's draw step.
                if (view != movingView && view != centerTileView || currentTurn.equalsIgnoreCase("oyuncu4") && !tileDrawn) {
                    // Table zones are tested with the view's top-left corner; the discard spot,
                    // pile and rack are tested with its centre.
                    int replaceTopX = (int) view.getX();
                    int replaceTopY = (int) view.getY();
                    int xPos = (int) (view.getX() + view.getWidth() / 2);
                    int yPos = (int) (view.getY() + view.getHeight() / 2);

                    holdTimer.cancel();
                    boolean placed = false;

                    // Runs area, x 186–1200 and y 63–666 on 1920×1080.
                    if (replaceTopX > screenHeight / 10.3 && replaceTopY > screenWidth / 17 && replaceTopX < screenHeight / 1.6 && replaceTopY < screenWidth / 1.62) {
                        // dropped on the runs area of the table
                        boolean stillOpen = false;
                        // The lifted tile's slot is already vacated, so an empty rack here means
                        // this is the last tile, and laying it off is refused.
                        for (int t = 0; t < 35; t++) {
                            if (!(slots.get(t).isEmpty())) {
                                stillOpen = true;
                                break;
                            }
                        }
                        if (!stillOpen) {
                            showMessage("Bitiş Taşınız Yok");
                        }
                        if (stillOpen && currentTurn.equalsIgnoreCase("oyuncu4") && tileDrawn && player4.isOpened()) {
                            // Thirteen rows between screenWidth/17 and screenWidth/1.62, a step of
                            // about 46.4 px on 1080; a top edge at y 200 falls in row 2.
                            float step = (float) (screenWidth / 1.62 - screenWidth / 17) / 13.0F;
                            int finalValue = 0;
                            for (int x2 = 0; x2 < 13; x2++) {
                                if (replaceTopY > screenWidth / 20 + x2 * step && replaceTopY < screenWidth / 17 + (x2 + 1) * step) {
                                    placeIndicator.setY(step * x2 + screenWidth / 17);
                                    finalValue = x2;
                                    break;
                                }
                            }

                            int currentValue;
                            // Column 1 lies right of screenHeight/2.75 (about 698 px). toPlace =
                            // 13 × column + row, so x 800, y 200 gives 15.
                            if (replaceTopX > screenHeight / 2.75) {
                                currentValue = 1;
                                placeIndicator.setX((float) (screenHeight / 2.75));
                            } else {
                                placeIndicator.setX((float) (screenHeight / 10.3));
                                currentValue = 0;
                            }
                            int toPlace = currentValue * 13 + finalValue;
                            System.out.println("ab" + currentValue + "-" + finalValue);

                            if (toPlace < runSets.size()) {
                                System.out.println("acilis " + runSets.get(toPlace).get(0).getKind());
                                boolean handled;
                                if (runSets.get(toPlace).get(0).getKind().equalsIgnoreCase("artan")) {
                                    // An okey opens PlacementDialog to choose its place in the
                                    // run.
                                    if (isOkey(slots.get(touchedIndex).getTile())) {
                                        new PlacementDialog(this, toPlace, slots.get(touchedIndex));
                                        placed = true;
                                        touchedView.setVisibility(View.GONE);
                                        handled = true;
                                    } else if (runSets.get(toPlace).get(0).getRank() == slots.get(touchedIndex).getTile().getNumber() + 1 && runSets.get(toPlace).get(0).getColor().equalsIgnoreCase(slots.get(touchedIndex).getTile().getGroup())) {
                                        // extends the run on the left
                                        slots.get(touchedIndex).getTile().setKind("artan");
                                        slots.get(touchedIndex).getTile().setColor(slots.get(touchedIndex).getTile().getGroup());
                                        runSets.get(toPlace).add(0, slots.get(touchedIndex).getTile());
                                        // The run's first tile now carries the new rank.
                                        runSets.get(toPlace).get(0).setRank(slots.get(touchedIndex).getTile().getNumber());
                                        player4.getHand().remove(slots.get(touchedIndex).getTile());
                                        touchedView.setVisibility(View.GONE);
                                        new CenterBoardRenderer(this, toPlace);
                                        placed = true;
                                        System.out.println("cizildi" + toPlace);
                                        handled = true;
                                    } else if (runSets.get(toPlace).get(0).getRank() + runSets.get(toPlace).size() == slots.get(touchedIndex).getTile().getNumber() && runSets.get(toPlace).get(0).getColor().equalsIgnoreCase(slots.get(touchedIndex).getTile().getGroup())) {
                                        // extends the run on the right
                                        slots.get(touchedIndex).getTile().setKind("artan");
                                        slots.get(touchedIndex).getTile().setColor(slots.get(touchedIndex).getTile().getGroup());
                                        runSets.get(toPlace).add(slots.get(touchedIndex).getTile());
                                        player4.getHand().remove(slots.get(touchedIndex).getTile());
                                        touchedView.setVisibility(View.GONE);
                                        new CenterBoardRenderer(this, toPlace);
                                        placed = true;
                                        System.out.println("cizildi" + toPlace);
                                        handled = true;
                                    } else {
                                        // Otherwise the tile may replace an okey inside the run.
                                        // Its number must fall from rank to rank + size, and the
                                        // tile at number − rank must be the okey; red 5 on red
                                        // 4-okey-6 swaps index 1.
                                        int tileNumber = slots.get(touchedIndex).getTile().getNumber();
                                        int runStart = runSets.get(toPlace).get(0).getRank();
                                        if (tileNumber <= runSets.get(toPlace).size() + runStart && slots.get(touchedIndex).getTile().getNumber() >= runSets.get(toPlace).get(0).getRank()) {
                                            System.out.println("girdiii 1--" + (slots.get(touchedIndex).getTile().getNumber() - runSets.get(toPlace).get(0).getRank()));
                                            if (slots.get(touchedIndex).getTile().getGroup().equalsIgnoreCase(runSets.get(toPlace).get(0).getColor()) &&
                                                    isOkey(runSets.get(toPlace).get(slots.get(touchedIndex).getTile().getNumber() - runSets.get(toPlace).get(0).getRank()))) {
                                                // the tile takes the okey's place and the okey comes back to the rack
                                                System.out.println("girdiii 2");
                                                int placeOfOkey = slots.get(touchedIndex).getTile().getNumber() - runSets.get(toPlace).get(0).getRank();
                                                Tile getOkeyTile = runSets.get(toPlace).get(placeOfOkey);
                                                System.out.println("remvdf" + getOkeyTile.getNumber() + getOkeyTile.getGroup());
                                                selectedTile.setMarked(false);
                                                // The dragged view now shows the okey and its slot
                                                // takes the okey. placed stays false, so animateBack
                                                // returns the view to the rack.
                                                tileCache.showTile(getOkeyTile, touchedView, true, okeyTile, false, false);
                                                runSets.get(toPlace).remove(placeOfOkey);
                                                runSets.get(toPlace).add(placeOfOkey, slots.get(touchedIndex).getTile());
                                                slots.get(touchedIndex).setTile(getOkeyTile);
                                                selectedTile = null;
                                                new CenterBoardRenderer(this, toPlace);
                                                handled = true;
                                            } else {
                                                // A tile in range with no okey at its place is
                                                // marked handled without changing the run.
                                                handled = true;
                                            }
                                        } else {
                                            handled = false;
                                        }
                                    }
                                } else if (isOkey(slots.get(touchedIndex).getTile())) {
                                    // An okey joins a set unless the set already holds four.
                                    if (runSets.get(toPlace).size() != 4) {
                                        runSets.get(toPlace).add(slots.get(touchedIndex).getTile());
                                        touchedView.setVisibility(View.GONE);
                                        new CenterBoardRenderer(this, toPlace);
                                        placed = true;
                                        handled = true;
                                    } else {
                                        showMessage("Hatalı Yerleştirme Denemesi");
                                        handled = true;
                                    }
                                } else if (runSets.get(toPlace).get(0).getRank() == slots.get(touchedIndex).getTile().getNumber()) {
                                    boolean repeated = false;
                                    for (int h = 0; h < runSets.get(toPlace).size(); h++) {
                                        if (!(isOkey(runSets.get(toPlace).get(h))) && slots.get(touchedIndex).getTile().getGroup().equalsIgnoreCase(runSets.get(toPlace).get(h).getGroup())) {
                                            repeated = true;
                                            break;
                                        }
                                    }

                                    if (!repeated) {
                                        if (runSets.get(toPlace).size() >= 4) {
                                            slots.get(touchedIndex).getTile().setKind("ayni");
                                            Tile tempTileHolder = slots.get(touchedIndex).getTile();
                                            for (int g = 0; g < runSets.get(toPlace).size(); g++) {
                                                if (isOkey(runSets.get(toPlace).get(g))) {
                                                    tileCache.showTile(runSets.get(toPlace).get(g), touchedView, true, okeyTile, false, false);
                                                    new TilePlacer(touchedView, slots, touchedIndex, runSets.get(toPlace).get(g));
                                                    runSets.get(toPlace).remove(g);
                                                    runSets.get(toPlace).add(g, tempTileHolder);
                                                    break;
                                                }
                                            }
                                            player4.getHand().remove(slots.get(touchedIndex).getTile());
                                            new CenterBoardRenderer(this, toPlace);
                                            placed = true;
                                        } else {
                                            slots.get(touchedIndex).getTile().setKind("ayni");
                                            runSets.get(toPlace).add(slots.get(touchedIndex).getTile());
                                            player4.getHand().remove(slots.get(touchedIndex).getTile());
                                            touchedView.setVisibility(View.GONE);
                                            new CenterBoardRenderer(this, toPlace);
                                            placed = true;
                                        }
                                    }
                                    handled = true;
                                } else {
                                    handled = false;
                                }

                                if (handled) {
                                    // processedTile records that player4 laid off a tile, which
                                    // lowers the finish amount charged later.
                                    player4.setProcessedTile(true);
                                }
                                rebuildPlayableSpots();
                                refreshHighlights();
                            }
                        }
                    } else if (replaceTopX > screenHeight / 1.39 && replaceTopY > screenWidth / 17 && replaceTopX < screenHeight / 1.18 && replaceTopY < screenWidth / 1.62) {
                        // dropped on the pairs area of the table
                        boolean stillOpen = false;
                        for (int t = 0; t < 35; t++) {
                            if (!(slots.get(t).isEmpty())) {
                                stillOpen = true;
                                break;
                            }
                        }
                        if (!stillOpen) {
                            showMessage("Bitiş Taşınız Yok");
                        }
                        // Pairs area, x about 1381–1627 on 1920. It needs pairs opened by some
                        // seat and player4 opened.
                        if (stillOpen && currentTurn.equalsIgnoreCase("oyuncu4") && tileDrawn && pairsOpened && player4.isOpened()) {
                            smallPlaceIndicator.setVisibility(View.VISIBLE);
                            float step = (float) (screenWidth / 1.62 - screenWidth / 17) / 13.0F;
                            int finalValue = 0;
                            for (int x2 = 0; x2 < 13; x2++) {
                                if (replaceTopY > screenWidth / 20 + x2 * step && replaceTopY < screenWidth / 17 + (x2 + 1) * step) {
                                    finalValue = x2;
                                    break;
                                }
                            }
                            int currentValue = 0;
                            // Three pair columns, split at screenHeight/1.308 (about 1468) and
                            // screenHeight/1.238 (about 1551).
                            if (replaceTopX > screenHeight / 1.238) {
                                currentValue = 2;
                            } else if (replaceTopX > screenHeight / 1.308) {
                                currentValue = 1;
                            }
                            int toPlace = currentValue * 13 + finalValue;
                            if (pairSets.size() > toPlace) {
                                boolean handled;
                                // Only a pair that holds an okey accepts a drop, of its twin's
                                // number and colour. The okey goes back to the rack at
                                // touchedIndex, and the dropped tile takes its place.
                                if (isOkey(pairSets.get(toPlace).get(0)) && matchesSelected(pairSets.get(toPlace).get(1))) {
                                    tileCache.showTile(pairSets.get(toPlace).get(0), touchedView, true, okeyTile, false, false);
                                    new TilePlacer(touchedView, slots, touchedIndex, pairSets.get(toPlace).get(0));
                                    pairSets.get(toPlace).remove(0);
                                    pairSets.get(toPlace).add(0, selectedTile);
                                    handled = true;
                                } else if (isOkey(pairSets.get(toPlace).get(1)) && matchesSelected(pairSets.get(toPlace).get(0))) {
                                    tileCache.showTile(pairSets.get(toPlace).get(1), touchedView, true, okeyTile, false, false);
                                    new TilePlacer(touchedView, slots, touchedIndex, pairSets.get(toPlace).get(1));
                                    pairSets.get(toPlace).remove(1);
                                    pairSets.get(toPlace).add(selectedTile);
                                    handled = true;
                                } else {
                                    handled = false;
                                }
                                if (handled) {
                                    player4.setProcessedTile(true);
                                    // The changed pair is redrawn on the table.
                                    new BoardRenderer(this, toPlace);
                                }
                            }
                            System.out.println("gggg" + (currentValue * 13 + finalValue));
                        }
                    } else if (yPos > slots.get(handDropIndex).getY() - screenWidth / 6 && yPos < slots.get(handDropIndex).getY() + screenWidth / 6) {
                        // dropped on the discard spot
                        if (xPos > slots.get(handDropIndex).getX() - screenHeight / 6 && xPos < slots.get(handDropIndex).getX() + screenHeight / 6) {
                            // The tile's centre must lie within screenWidth/6 vertically and
                            // screenHeight/6 horizontally of slot 36, ±180 and ±320 px on
                            // 1920×1080.
                            if (tileDrawn && currentTurn.equalsIgnoreCase("oyuncu4")) {
                                if (currentTurn.equalsIgnoreCase("oyuncu4") && tileDrawn) {
                                    if (canOpenHand && !player4.isOpened()) {
                                        // a taken discard must be used to open; it is returned instead
                                        if (previousDiscard == null) {
                                            player4Slot.setVisibility(View.GONE);
                                        } else {
                                            tileCache.showTile(previousDiscard, player4Slot, false, okeyTile, false, false);
                                        }
                                        Toast.makeText(activity, "El açmadınız", Toast.LENGTH_SHORT).show();
                                        // The held tile goes back to its rack slot and the taken
                                        // one returns to slot 39, so the turn falls back to the
                                        // draw step.
                                        animateBack(touchedView);
                                        player1Marker.setVisibility(View.INVISIBLE);
                                        player4Marker.setVisibility(View.VISIBLE);
                                        allTilesMarker.setVisibility(View.VISIBLE);
                                        tileDrawn = false;
                                        movingView = discardedView;
                                        for (int zam = 0; zam < 39; zam++) {
                                            if (!slots.get(zam).isEmpty() && slots.get(zam).getTile() == discardedTile) {
                                                slots.get(zam).setEmpty(true);
                                                slots.get(zam).setTile((Tile) null);
                                                slots.get(zam).setView((ImageView) null);
                                            }
                                        }
                                        handValueText.setText("" + new ScoreCalculator().calculate(this));
                                        new TilePlacer(discardedView, slots, 39, discardedTile);
                                        selectedTile = null;
                                        return false;
                                    }
                                    // The dropped view becomes movingView, the view passTile flies
                                    // to player1.
                                    movingView = (ImageView) view;
                                    // filledCount stays 0 only when slots 1–16 and 19–34 are all
                                    // empty, so this drop discards the last tile.
                                    int filledCount = 0;
                                    for (int g = 1; g < 17; g++) {
                                        if (!(slots.get(g).isEmpty())) {
                                            System.out.println("dolu yer bulma" + slots.get(g).getTile().getNumber());
                                            filledCount = 1;
                                            break;
                                        }
                                    }
                                    for (int g = 19; g < 35; g++) {
                                        if (!(slots.get(g).isEmpty())) {
                                            System.out.println("dolu yer bulma" + slots.get(g).getTile().getNumber());
                                            filledCount++;
                                            break;
                                        }
                                    }
                                    if (filledCount == 0) {
                                        // the rack is empty: the player finishes
                                        if (!player4.hasDiscardedAfterOpening()) {
                                            if (!player4.hasProcessedTile()) {
                                                int cezazi = 202;
                                                if (isOkey(selectedTile)) {
                                                    cezazi = 404;
                                                }
                                                if (player4.isPairsOpened()) {
                                                    cezazi = cezazi * 2;
                                                }
                                                ScoreEntry personalScoreEntry = player4.getScores().get(player4.getScores().size() - 1);
                                                personalScoreEntry.setValue(personalScoreEntry.getValue() - cezazi);
                                                selectedTile = null;
                                                endTurn(player4);
                                                Toast.makeText(activity, "Oyuncu4 Tas İslemeden Bitti ", Toast.LENGTH_SHORT).show();
                                                return false;
                                            }
                                            int cezazi = 101;
                                            if (isOkey(selectedTile)) {
                                                cezazi = 202;
                                            }
                                            if (player4.isPairsOpened()) {
                                                cezazi = cezazi * 2;
                                            }
                                            ScoreEntry personalScoreEntry = player4.getScores().get(player4.getScores().size() - 1);
                                            personalScoreEntry.setValue(personalScoreEntry.getValue() - cezazi);
                                            selectedTile = null;
                                            endTurn(player4);
                                            Toast.makeText(activity, "Oyuncu4 Elden Bitti ", Toast.LENGTH_SHORT).show();
                                            return false;
                                        }
                                        int cezazi = 101;
                                        if (isOkey(selectedTile)) {
                                            cezazi = 202;
                                        }
                                        if (player4.isPairsOpened()) {
                                            cezazi = cezazi * 2;
                                        }
                                        ScoreEntry personalScoreEntry = player4.getScores().get(player4.getScores().size() - 1);
                                        personalScoreEntry.setValue(personalScoreEntry.getValue() - cezazi);
                                        selectedTile = null;
                                        endTurn(player4);
                                        Toast.makeText(activity, "Oyuncu4 bitti", Toast.LENGTH_SHORT).show();
                                        return false;
                                    }
                                    // Records a discard after opening, which lowers a later finish
                                    // amount.
                                    if (player4.isOpened()) {
                                        player4.setDiscardedAfterOpening(true);
                                    }

                                    movingView.animate().translationX(slots.get(handDropIndex).getX()).translationY(slots.get(handDropIndex).getY()).setDuration(300).start();
                                    // Discarding a tile that could be laid off, or the okey, adds
                                    // 101 to player4's entry.
                                    if (slots.get(touchedIndex).getTile().isHighlighted()) {
                                        showMessage("İşlek taş attınız 101 puan ceza yediniz");
                                        ScoreEntry personalScoreEntry = player4.getScores().get(player4.getScores().size() - 1);
                                        personalScoreEntry.setValue(personalScoreEntry.getValue() + 101);
                                    } else if (isOkey(slots.get(touchedIndex).getTile())) {
                                        showMessage("Okey attınız 101 puan ceza yediniz");
                                        ScoreEntry personalScoreEntry = player4.getScores().get(player4.getScores().size() - 1);
                                        personalScoreEntry.setValue(personalScoreEntry.getValue() + 101);
                                    }
                                    // passTile reads the tile still stored in the vacated slot.
                                    passTile(player4, slots.get(touchedIndex).getTile());
                                    // player4 can neither draw nor discard until player3's pass
                                    // sets currentTurn again.
                                    currentTurn = "";
                                    tileDrawn = false;
                                    pickPileView.setVisibility(View.GONE);
                                    seriesOpenButton.setVisibility(View.GONE);
                                    pairOpenButton.setVisibility(View.GONE);
                                    placed = true;
                                }
                            } else if (currentTurn.equalsIgnoreCase("oyuncu4") && !tileDrawn) {
                                showMessage("Önce Taş Çekiniz");
                            } else {
                                showMessage("Taş atma sırası sizde değil");
                            }
                        }
                    } else if (yPos > slots.get(centerIndex).getY() - screenWidth / 6 && yPos < slots.get(centerIndex).getY() + screenWidth / 6) {
                        // a drop on the draw pile does nothing
                        if (xPos > slots.get(centerIndex).getX() - screenHeight / 6 && xPos < slots.get(centerIndex).getX() + screenHeight / 6 && tileDrawn
                                && currentTurn.equalsIgnoreCase("oyuncu4")) {
                        }
                    } else {
                        // dropped on the rack: use the free slot or shift neighbours to make room
                        for (int a1 = 0; a1 < handDropIndex; a1++) {
                            // Each enabled slot a1 is tested against its x span from slot a1 to
                            // slot a1 + 1. The upper row spans from slot 0's top down to slot 18's
                            // top.
                            if (slots.get(a1).isEnabled()) {
                                if (yPos >= slots.get(0).getY() && yPos <= slots.get(rowBoundaryIndex).getY()) {
                                    if (xPos >= slots.get(1).getX() && xPos <= slots.get(17).getX() && xPos >= slots.get(a1).getX()
                                            && xPos <= slots.get(a1 + 1).getX() && a1 < maxDropIndex) {
                                        // A free slot takes the tile directly. The pile view
                                        // draws, movingView takes the discard, and a rack view
                                        // just moves.
                                        if (slots.get(a1).isEmpty()) {
                                            System.out.println("tas cekildi" + a1);
                                            if (view == centerTileView) {
                                                placeDrawnTile((ImageView) view, a1);
                                            } else if (view == movingView) {
                                                placeFromDiscard((ImageView) view, touchedIndex, a1);
                                            } else {
                                                new TilePlacer((ImageView) view, slots, a1, selectedTile);
                                            }
                                            placed = true;
                                            break;
                                        }
                                        // Landing within 80 px of an occupied slot's left edge
                                        // pushes tiles right toward the nearest free slot up to
                                        // 16, and otherwise left toward slot 1. Landing further
                                        // right tries left first. With the slot at x 400 and the
                                        // centre at 450, tiles are pushed right.
                                        if (xPos <= slots.get(a1).getX() + 80) {
                                            Log.d("kor de", "buyuk");
                                            int ai = 0;
                                            for (int ar = a1; ar < 17; ar++) {
                                                if (slots.get(ar).isEmpty()) {
                                                    slots.get(ar).setEmpty(false);
                                                    ai = ar;
                                                    break;
                                                }
                                            }
                                            // Each tile from the free slot back to a1 + 1 moves
                                            // one slot right, with its view animated over 300 ms.
                                            // Slot a1 is then overwritten by the drop.
                                            for (int ari = ai; ari > a1; ari--) {
                                                slots.get(ari).setView(slots.get(ari - 1).getView());
                                                slots.get(ari).setTile(slots.get(ari - 1).getTile());
                                                slots.get(ari - 1).getView().animate().translationX(slots.get(ari).getX()).setDuration(300).start();
                                            }
                                            // ai of 0 means no free slot was found on that side,
                                            // so slot 0 is never a free target here.
                                            if (ai == 0) {
                                                for (int ar = a1; ar > 0; ar--) {
                                                    if (slots.get(ar).isEmpty()) {
                                                        slots.get(ar).setEmpty(false);
                                                        ai = ar;
                                                        break;
                                                    }
                                                }
                                            }
                                            for (int ari = ai; ari < a1; ari++) {
                                                if (ai > 0) {
                                                    slots.get(ari).setView(slots.get(ari + 1).getView());
                                                    slots.get(ari).setTile(slots.get(ari + 1).getTile());
                                                    slots.get(ari + 1).getView().animate().translationX(slots.get(ari).getX()).setDuration(300).start();
                                                }
                                            }
                                            // With no free slot the drop is not placed and
                                            // animateBack returns the tile.
                                            if (ai > 0) {
                                                if (view == centerTileView) {
                                                    placeDrawnTile((ImageView) view, a1);
                                                } else if (view == movingView) {
                                                    placeFromDiscard((ImageView) view, touchedIndex, a1);
                                                } else {
                                                    new TilePlacer((ImageView) view, slots, a1, selectedTile);
                                                }
                                                placed = true;
                                            }
                                            break;
                                        }
                                        Log.d("kor de", "kucuk");
                                        int ai = 0;
                                        for (int ar = a1; ar > 0; ar--) {
                                            if (slots.get(ar).isEmpty()) {
                                                slots.get(ar).setEmpty(false);
                                                ai = ar;
                                                break;
                                            }
                                        }
                                        for (int ari = ai; ari < a1; ari++) {
                                            if (ai > 0) {
                                                slots.get(ari).setView(slots.get(ari + 1).getView());
                                                slots.get(ari).setTile(slots.get(ari + 1).getTile());
                                                slots.get(ari + 1).getView().animate().translationX(slots.get(ari).getX()).setDuration(300).start();
                                            }
                                        }
                                        for (int ari = a1; ari < 17; ari++) {
                                            if (ai == 0 && slots.get(ari).isEmpty()) {
                                                slots.get(ari).setEmpty(false);
                                                ai = ari;
                                                break;
                                            }
                                        }
                                        for (int ari = ai; ari > a1; ari--) {
                                            slots.get(ari).setView(slots.get(ari - 1).getView());
                                            slots.get(ari).setTile(slots.get(ari - 1).getTile());
                                            slots.get(ari - 1).getView().animate().translationX(slots.get(ari).getX()).setDuration(300).start();
                                        }
                                        if (ai > 0) {
                                            if (view == centerTileView) {
                                                placeDrawnTile((ImageView) view, a1);
                                            } else if (view == movingView) {
                                                placeFromDiscard((ImageView) view, touchedIndex, a1);
                                            } else {
                                                new TilePlacer((ImageView) view, slots, a1, selectedTile);
                                            }
                                            placed = true;
                                        }
                                        break;
                                    }
                                } else if (a1 > 18 && yPos >= slots.get(rowBoundaryIndex).getY() && xPos >= slots.get(18).getX()
                                        && xPos <= slots.get(35).getX() && xPos >= slots.get(a1).getX() && xPos <= slots.get(a1 + 1).getX()
                                        && a1 < maxDropIndex) {
                                    // Lower row: a1 from 19, with x between slot 18 and slot 35.
                                    // The same push rules apply within slots 19 to 34.
                                    if (slots.get(a1).isEmpty()) {
                                        if (view == centerTileView) {
                                            placeDrawnTile((ImageView) view, a1);
                                        } else if (view == movingView) {
                                            placeFromDiscard((ImageView) view, touchedIndex, a1);
                                        } else {
                                            new TilePlacer((ImageView) view, slots, a1, selectedTile);
                                        }
                                        placed = true;
                                        break;
                                    }
                                    if (xPos <= slots.get(a1).getX() + 80) {
                                        Log.d("kor de", "buyuk");
                                        int ai = 0;
                                        for (int ar = a1; ar < 35; ar++) {
                                            if (slots.get(ar).isEmpty()) {
                                                slots.get(ar).setEmpty(false);
                                                ai = ar;
                                                break;
                                            }
                                        }
                                        for (int ari = ai; ari > a1; ari--) {
                                            slots.get(ari).setView(slots.get(ari - 1).getView());
                                            slots.get(ari).setTile(slots.get(ari - 1).getTile());
                                            slots.get(ari - 1).getView().animate().translationX(slots.get(ari).getX()).setDuration(300).start();
                                        }
                                        if (ai == 0) {
                                            for (int ar = a1; ar > rowBoundaryIndex; ar--) {
                                                if (slots.get(ar).isEmpty()) {
                                                    slots.get(ar).setEmpty(false);
                                                    ai = ar;
                                                    break;
                                                }
                                            }
                                        }
                                        for (int ari = ai; ari < a1; ari++) {
                                            if (ai > 0) {
                                                slots.get(ari).setView(slots.get(ari + 1).getView());
                                                slots.get(ari).setTile(slots.get(ari + 1).getTile());
                                                slots.get(ari + 1).getView().animate().translationX(slots.get(ari).getX()).setDuration(300).start();
                                            }
                                        }
                                        if (ai > 0) {
                                            if (view == centerTileView) {
                                                placeDrawnTile((ImageView) view, a1);
                                            } else if (view == movingView) {
                                                placeFromDiscard((ImageView) view, touchedIndex, a1);
                                            } else {
                                                new TilePlacer((ImageView) view, slots, a1, selectedTile);
                                            }
                                            placed = true;
                                        }
                                        break;
                                    }
                                    Log.d("kor de", "kucuk");
                                    int ai = 0;
                                    for (int ar = a1; ar > 18; ar--) {
                                        if (slots.get(ar).isEmpty()) {
                                            slots.get(ar).setEmpty(false);
                                            System.out.println("aisol");
                                            ai = ar;
                                            break;
                                        }
                                    }
                                    for (int ari = ai; ari < a1; ari++) {
                                        if (ai > 0) {
                                            slots.get(ari).setView(slots.get(ari + 1).getView());
                                            slots.get(ari).setTile(slots.get(ari + 1).getTile());
                                            slots.get(ari + 1).getView().animate().translationX(slots.get(ari).getX()).setDuration(300).start();
                                        }
                                    }
                                    for (int ari = a1; ari < 35; ari++) {
                                        if (ai == 0 && slots.get(ari).isEmpty()) {
                                            slots.get(ari).setEmpty(false);
                                            ai = ari;
                                            break;
                                        }
                                    }
                                    System.out.println("ai" + ai + "-" + a1);
                                    for (int ari = ai; ari > a1; ari--) {
                                        System.out.println("aisag");
                                        slots.get(ari).setView(slots.get(ari - 1).getView());
                                        slots.get(ari).setTile(slots.get(ari - 1).getTile());
                                        slots.get(ari - 1).getView().animate().translationX(slots.get(ari).getX()).setDuration(300).start();
                                    }
                                    if (ai > 0) {
                                        if (view == centerTileView) {
                                            placeDrawnTile((ImageView) view, a1);
                                        } else if (view == movingView) {
                                            placeFromDiscard((ImageView) view, touchedIndex, a1);
                                        } else {
                                            new TilePlacer((ImageView) view, slots, a1, selectedTile);
                                        }
                                        placed = true;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    // Any drop not accepted above returns the tile to the slot it was lifted from.
                    if (!placed) {
                        animateBack((ImageView) view);
                    }
                    // Hand value is refreshed with the tile back in or moved.
                    if (!player4.isOpened()) {
                        handValueText.setText("" + new ScoreCalculator().calculate(this));
                    } else {
                        updateHandValue();
                    }
                    // Clearing touchedView makes this call return false.
                    selectedTile = null;
                    touchedView = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                System.out.println("kordi" + view.getX() / screenHeight + "---" + view.getY() / screenWidth);
                // The view follows the finger by the change since the down point, so the grab
                // offset stays fixed. The same gating as ACTION_UP applies.
                if (touchActive && (view != movingView && view != centerTileView || currentTurn.equalsIgnoreCase("oyuncu4") && !tileDrawn)) {
                    float destinationX = event.getX() - touchX;
                    float destinationY = event.getY() - touchY;
                    float positionX = view.getX() + destinationX;
                    float positionY = view.getY() + destinationY;
                    view.setX(positionX);
                    view.setY(positionY);
                    // show where the tile would land on the table
                    if (currentTurn.equalsIgnoreCase("oyuncu4") && tileDrawn && player4.isOpened()) {
                        if (positionX > screenHeight / 10.3 && positionY > screenWidth / 17 && positionX < screenHeight / 1.6 && positionY < screenWidth / 1.62) {
                            placeIndicator.setVisibility(View.VISIBLE);
                            float step = (float) (screenWidth / 1.62 - screenWidth / 17) / 13.0F;
                            for (int x2 = 0; x2 < 13; x2++) {
                                if (positionY > screenWidth / 20 + x2 * step && positionY < screenWidth / 17 + (x2 + 1) * step) {
                                    placeIndicator.setY(x2 * step + screenWidth / 17);
                                    break;
                                }
                            }
                            if (positionX > screenHeight / 2.75) {
                                placeIndicator.setX((float) (screenHeight / 2.75));
                            } else {
                                placeIndicator.setX((float) (screenHeight / 10.3));
                            }
                        } else {
                            placeIndicator.setVisibility(View.GONE);
                        }
                    }
                    // The pair indicator snaps to one of three columns, or to the far left outside
                    // them.
                    if (pairsOpened && player4.isOpened()) {
                        if (positionX > screenHeight / 1.39 && positionY > screenWidth / 17 && positionX < screenHeight / 1.18 && positionY < screenWidth / 1.62) {
                            smallPlaceIndicator.setVisibility(View.VISIBLE);
                            float step = (float) (screenWidth / 1.62 - screenWidth / 17) / 13.0F;
                            for (int x2 = 0; x2 < 13; x2++) {
                                if (positionY > screenWidth / 20 + x2 * step && positionY < screenWidth / 17 + (x2 + 1) * step) {
                                    smallPlaceIndicator.setY(x2 * step + screenWidth / 17);
                                    break;
                                }
                            }
                            if (positionX > screenHeight / 1.238) {
                                smallPlaceIndicator.setX((float) (screenHeight / 1.238));
                            } else if (positionX > screenHeight / 1.308) {
                                smallPlaceIndicator.setX((float) (screenHeight / 1.308));
                            } else if (positionX > screenHeight / 1.39) {
                                smallPlaceIndicator.setX((float) (screenHeight / 1.39));
                            } else {
                                smallPlaceIndicator.setX((float) (screenHeight / 10.3));
                            }
                        } else {
                            smallPlaceIndicator.setVisibility(View.GONE);
                        }
                    }

                    // a real drag cancels the okey hold
                    if (!(destinationX > 5.0F) && !(destinationY > 5.0F) && !(destinationX < -5.0F) && !(destinationY < -5.0F)) {
                        break;
                    }
                    holdTimer.cancel();
                }
                break;
            default:
                break;
        }
        boolean consumed;
        // Returning false on ACTION_DOWN ends the gesture for this view. A touch that found no
        // slot (touchedView still null), or one on movingView outside player4's turn, gets no move
        // or up events.
        if (touchedView == movingView && !currentTurn.equalsIgnoreCase("oyuncu4") || touchedView == null) {
            System.out.println("return false" + currentTurn + touchedView);
            consumed = false;
        } else {
            consumed = true;
        }
        return consumed;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isActive = false;
        System.out.println("kapatıldı");
    }
}
