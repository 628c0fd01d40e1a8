/*
 * Builds and immediately shows a borderless popup from the dialog_sss layout, with no dimming
 * behind it, sized from the screen dimensions the caller passes. The constructor works out the
 * pixel sizes, stores the placement flag and the activity, then calls buildDialog. buildDialog
 * wires the close icon, creates the AlertDialog, sets its gravity and offsets, shows it, and only
 * then applies the size. Each construction makes and shows a new dialog.
 */
package com.cyvaren.yuzbirokey.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.cyvaren.yuzbirokey.MainActivity;
import com.cyvaren.yuzbirokey.R;

public class FaqDialog {
    private MainActivity activity;
    private int dialogWidth = 0;
    private int dialogHeight = 0;
    private int screenWidth;
    private int screenHeight;
    private int unit = 0;
    private boolean top;

    private AlertDialog dialog;
    private SharedPreferences prefs;
    private Typeface tf;
    private View view;


    public FaqDialog(int screenWidth, int screenHeight, Activity activity, boolean top) {

        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;

        // Integer division floors at each step: a screenWidth of 1920 gives 1920/7 = 274, times 5
        // = 1370 pixels.
        dialogHeight = (screenWidth / 7) * 5;

        //3/4 of the screen height
        dialogWidth = (screenHeight / 4) * 3;

        this.top = top;

        //unit is the 1/12 of the dialog's height
        //it is going to be used to calculate text size
        unit = dialogHeight / 12;
        // The cast throws ClassCastException unless the caller passes a MainActivity.
        this.activity = (MainActivity) activity;
        prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        tf = Typeface.createFromAsset(activity.getAssets(), "fonts/yazi.ttf");

        buildDialog();
    }

    private void buildDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        view = activity.getLayoutInflater().inflate(R.layout.dialog_sss, null);

        view.findViewById(R.id.iv_dialog_kapat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog is null only until builder.create returns, and that happens before show,
                // so the check covers taps in that gap.
                if (dialog != null) {
                    dialog.cancel();
                    dialog.dismiss();
                }
            }
        });


        builder.setView(view);
        dialog = builder.create();

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        dialog.setCancelable(true);


        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();

        // With top set, the dialog is centred horizontally. Otherwise it is pinned to the left
        // edge, and wmlp.x becomes a shift from that edge.
        if (top) {
            wmlp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        } else {
            wmlp.gravity = Gravity.TOP | Gravity.LEFT;
        }

        //right shift the dialog according to the screen width
        wmlp.x = (screenWidth / 12) / 2;
        // Both offsets are a 24th of the screen width: 1920/12 = 160, and 160/2 = 80 pixels.
        wmlp.y = (screenWidth / 12) / 2;   //y position


        // The size is applied after show, because showing lays out the window with its own size,
        // and an earlier setLayout would be replaced.
        dialog.show();

        //Set the width and height of the dialog
        dialog.getWindow().setLayout(dialogWidth, dialogHeight);

    }
}
