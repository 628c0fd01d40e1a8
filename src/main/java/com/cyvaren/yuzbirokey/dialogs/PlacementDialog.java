/*
 * Lets the player choose which end of a run on the centre board a tile is laid on. buildDialog
 * walks the run at listIndex in game.runSets and draws each of its tiles. It adds a clickable end
 * marker before and after the run, except before a run starting at rank 1 or after one ending at
 * 13. Tapping a marker gives the tile held by pieceSource the run's kind, color and the next rank,
 * inserts it into that run, then redraws, refreshes highlights and the hand value, and closes.
 */
package com.cyvaren.yuzbirokey.dialogs;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvaren.yuzbirokey.CenterBoardRenderer;
import com.cyvaren.yuzbirokey.R;
import com.cyvaren.yuzbirokey.Tile;
import com.cyvaren.yuzbirokey.TileSlot;
import com.cyvaren.yuzbirokey.fragments.GameBoard;

public class PlacementDialog {

    LinearLayout container;

    GameBoard game;

    int listIndex;

    TileSlot pieceSource;

    private AlertDialog dialog;

    public PlacementDialog(GameBoard game, int listIndex, TileSlot pieceSource) {

        this.pieceSource = pieceSource;

        this.listIndex = listIndex;

        this.game = game;

        buildDialog();

    }

    private void buildDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(game.getActivity());
        View view = game.getActivity().getLayoutInflater().inflate(R.layout.dialog_yerlestirme_secim, null);
        builder.setView(view);

        container = (LinearLayout) view.findViewById(R.id.lnDis);

        // The loop runs size+2 times. Index 0 is the slot before the run, 1..size are its tiles
        // read at i-1, and size+1 is the slot after it, so a 3-tile run uses indices 0 to 4.
        for (int i = 0; i < game.runSets.get(listIndex).size()+2; i++) {

            ImageView piece = new ImageView(game.getActivity());

            if (!(i == 0 || i == (game.runSets.get(listIndex).size()+1))) {
                // Existing tiles are only drawn and get no click listener.
                piece.setImageBitmap(game.tileCache.createTileBitmap(game.runSets.get(listIndex).get(i-1), true, game.okeyTile, false));
                container.addView(piece);
            } else {
                // The empty branch adds no view for index 0, so a run starting at 1 gets no marker
                // before it.
                if (i == 0 && game.runSets.get(listIndex).get(0).getRank() == 1) {
                    // nothing can be placed before a set starting at 1
                } else {
                    // nothing can be placed after a set ending at 13
                    if (i == (game.runSets.get(listIndex).size()+1)) {
                        int size = game.runSets.get(listIndex).size();
                        // The last rank is the first rank plus size minus one. A run starting at
                        // 11 with 3 tiles ends at 13, so its after-marker is skipped.
                        if (13 == (game.runSets.get(listIndex).get(0).getRank() + (size - 1))) {
                            continue;
                        }
                    }

                    if (i == 0) {
                        Tile t = new Tile(); t.setNumber(20);
                        game.tileCache.showTile(t, piece, false, game.okeyTile, false, false);
                    } else {
                        Tile t = new Tile(); t.setNumber(21);
                        game.tileCache.showTile(t, piece, false, game.okeyTile, false, false);
                    }

                    // position is -1 for the before-marker and size for the after-marker. Only -1
                    // is tested, so any other value appends.
                    final int position = i - 1;
                    piece.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // On either end the placed tile takes the first tile's kind and color,
                            // as a tile laid on the run does.
                            pieceSource.getTile().setKind(game.runSets.get(listIndex).get(0).getKind());
                            pieceSource.getTile().setColor(game.runSets.get(listIndex).get(0).getColor());
                            if (position == -1) {
                                System.out.println("bulama" + game.runSets.get(listIndex).get(0).getKind());
                                // Before the set it also takes a rank one lower, so placed before a
                                // set starting at 5 it becomes 4.
                                pieceSource.getTile().setRank(game.runSets.get(listIndex).get(0).getRank() - 1);

                                // Inserting at index 0 after setting the rank one lower keeps the
                                // run in ascending rank order.
                                game.runSets.get(listIndex).add(0, pieceSource.getTile());
                            } else {
                                // Appended after its last tile with a rank one higher, as a
                                // computer seat extends a run.
                                pieceSource.getTile().setRank(game.runSets.get(listIndex).get(0).getRank() + game.runSets.get(listIndex).size());
                                game.runSets.get(listIndex).add(pieceSource.getTile());
                            }


                             // Constructed only for what its constructor does with the run at
                             // listIndex; the instance is not stored.
                             new CenterBoardRenderer(game, listIndex);
                            game.refreshHighlights();
                            game.updateHandValue();
                            dialog.dismiss();
                        }
                    });

                    container.addView(piece);
                }
            }
        }

        dialog = builder.create();
        // With cancel disabled, back presses and outside taps leave it open, and only an end
        // marker's click dismisses it here.
        dialog.setCancelable(false);
        dialog.show();
    }
}
