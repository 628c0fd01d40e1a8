/*
 * Shows a non-cancelable score sheet for four players as soon as it is constructed. It reads each
 * player's per-hand score list from the GameBoard and writes one line per hand into four columns,
 * plus totals. It also awards the user a bonus derived from player 4's latest score through
 * MainActivity.addScore. Its one button either returns to screen 0 once roundCount equals
 * handCount, or resets the board for the next hand, and then dismisses.
 */
package com.cyvaren.yuzbirokey.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvaren.yuzbirokey.MainActivity;
import com.cyvaren.yuzbirokey.R;
import com.cyvaren.yuzbirokey.fragments.GameBoard;

public class RoundScoreDialog {

    private AlertDialog dialog;
    GameBoard game;

    TextView player1Scores;
    TextView player2Scores;
    TextView player3Scores;
    TextView player4Scores;
    TextView player1Total;
    TextView player2Total;
    TextView player3Total;
    TextView player4Total;
    TextView handCount;
    TextView gameCount;


    Button newGameButton;


    /**
     * Showing happens inside the constructor, so creating the object is enough. The fragment must
     * already be attached, since getActivity() feeds the builder and the inflater.
     */
    public RoundScoreDialog(GameBoard game) {
        this.game = game;
        showDialog();
    }


    private void showDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(game.getActivity());


        LayoutInflater inflater = game.getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_yazboz, null);
        builder.setView(dialogView);

        gameCount=(TextView)dialogView.findViewById(R.id.oyun_sayisi);
        gameCount.setText(game.roundCount + " / " + game.handCount );
        player1Scores =(TextView) dialogView.findViewById(R.id.oyuncu1puanlar);
        player2Scores =(TextView) dialogView.findViewById(R.id.oyuncu2puanlar);
        player3Scores =(TextView) dialogView.findViewById(R.id.oyuncu3puanlar);
        player4Scores =(TextView) dialogView.findViewById(R.id.oyuncu4puanlar);
        player1Total=(TextView)dialogView.findViewById(R.id.tvOyuncu1Skor);
        player2Total=(TextView)dialogView.findViewById(R.id.tvOyuncu2Skor);
        player3Total=(TextView)dialogView.findViewById(R.id.tvOyuncu3Skor);
        player4Total=(TextView)dialogView.findViewById(R.id.tvOyuncu4Skor);
        handCount =(TextView) dialogView.findViewById(R.id.tvElSayisi);

        //add kazanilan points

        int earnedPoints=((202 -game.player4.getScores().get(game.player4.getScores().size()-1).getValue())/10);
        // earnedPoints above reads player 4's most recent score, so that list must not be empty. A
        // last value of 52 gives (202 − 52) / 10 = 15, and 212 gives −1, which the check below
        // raises to 0.
        TextView earnedPointsText =(TextView) dialogView.findViewById(R.id.kazanilan);

        if(earnedPoints<0 )
            earnedPoints=0;

        earnedPointsText.setText("+" + earnedPoints);

        ((MainActivity) game.getActivity()).addScore(earnedPoints,false);
        // The bonus has already gone to the host, which must be a MainActivity; these sums cover
        // the same hands that the columns list.
        int stage1PointsTotal=0;
        int stage2PointsTotal=0;
        int stage3PointsTotal=0;
        int stage4PointsTotal=0;

        // Loops over player 1's hand count and indexes the other three lists with the same i, so
        // each must hold at least that many entries. Values are appended with blank lines, and the
        // hand column gets 1, 2, 3… in step, which keeps the rows aligned.
        for(int i=0;i<game.player1.getScores().size();i++){


            stage1PointsTotal+= game.player1.getScores().get(i).getValue();
            stage2PointsTotal+= game.player2.getScores().get(i).getValue();
            stage3PointsTotal+= game.player3.getScores().get(i).getValue();
            stage4PointsTotal+= game.player4.getScores().get(i).getValue();
            player1Scores.setText(player1Scores.getText() + "" + game.player1.getScores().get(i).getValue() + "\n\n");
            player2Scores.setText(player2Scores.getText() + "" + game.player2.getScores().get(i).getValue() + "\n\n");
            player3Scores.setText(player3Scores.getText() + "" + game.player3.getScores().get(i).getValue() + "\n\n");
            player4Scores.setText(player4Scores.getText() + "" + game.player4.getScores().get(i).getValue() + "\n\n");
            handCount.setText("" + handCount.getText() + (i + 1) + "\n\n");

        }
        player1Total.setText(stage1PointsTotal+"");
        player2Total.setText(stage2PointsTotal+"");
        player3Total.setText(stage3PointsTotal+"");
        player4Total.setText(stage4PointsTotal+"");



     newGameButton=(Button)dialogView.findViewById(R.id.yeni_oyun);
     // After the last hand, the button is relabelled and its click below leads back to screen 0
     // instead of dealing again.
     if(game.handCount ==game.roundCount)
            newGameButton.setText("Bitir");
      newGameButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {

              if(game.handCount ==game.roundCount)
              {
                  ((MainActivity)game.getActivity()).switchScreen(0);

                 dialog.dismiss();
              }
              else {
                  game.resetGame();
                  dialog.dismiss();
              }
          }
      });



        // dialog is only assigned here, but the listener reads it only on a click, and a click
        // cannot happen before show().
        dialog =builder.create();
        // Not cancelable, so back or an outside touch cannot bypass the button's navigation.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();

    }

}
