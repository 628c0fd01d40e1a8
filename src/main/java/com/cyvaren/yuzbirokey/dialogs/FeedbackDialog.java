/*
 * Shows a borderless feedback form from the dialog_bize_yazin layout, with a message field, a mail
 * field and a send button. It is placed and sized from the passed screen dimensions in the same
 * way as the other popups in this package. The constructor computes the sizes and calls
 * buildDialog, which wires the close icon and the send button before it creates and shows the
 * dialog. Sending writes both fields as one new record under the "Bize Yazin" node of the Firebase
 * Realtime Database and then closes the form.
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
import android.widget.Button;
import android.widget.EditText;

import com.cyvaren.yuzbirokey.MainActivity;
import com.cyvaren.yuzbirokey.R;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class FeedbackDialog {
    private MainActivity activity;
    private int dialogWidth = 0;
    private int dialogHeight = 0;
    private int screenWidth;
    private int screenHeight;
    private int unit = 0;
    private boolean top;

    private SharedPreferences prefs;
    private Typeface tf;
    private View view;

    private AlertDialog dialog;


    public FeedbackDialog(int screenWidth, int screenHeight, Activity activity, boolean top) {

        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;

        // Floored integer math: a width of 1280 gives 1280/7 = 182, times 5 = 910 pixels, and unit
        // then becomes 910/12 = 75.
        dialogHeight = (screenWidth / 7) * 5;

        //3/4 of the screen height
        dialogWidth = (screenHeight / 4) * 3;

        this.top = top;

        //unit is the 1/12 of the dialog's height
        //it is going to be used to calculate text size
        unit = dialogHeight / 12;
        this.activity = (MainActivity) activity;


        prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        tf = Typeface.createFromAsset(activity.getAssets(), "fonts/yazi.ttf");

        buildDialog();

    }

    private void buildDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        view = activity.getLayoutInflater().inflate(R.layout.dialog_bize_yazin, null);

        view.findViewById(R.id.iv_dialog_kapat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.cancel();
                    dialog.dismiss();
                }
            }
        });

        // The fields are final so the send listener can read their text when the button is tapped,
        // not when the dialog is built.
        final EditText mesaj= (EditText) view.findViewById(R.id.metin);
        final EditText mail= (EditText) view.findViewById(R.id.mail);
        Button sendButton = (Button) view.findViewById(R.id.gonder);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FirebaseDatabase database=FirebaseDatabase.getInstance();
                // push creates a child under a generated unique key, so each send adds a new
                // record instead of overwriting the previous one.
                DatabaseReference myRef=database.getReference().child("Bize Yazin").push();

                // The text is stored exactly as typed, empty strings included. These are two
                // separate writes to children of the same pushed record.
                myRef.child("Konu").setValue(mesaj.getText().toString());
                myRef.child("mail").setValue(mail.getText().toString());

                // dialog is assigned before the form is shown, so it is set by the time this
                // button can be tapped.
                dialog.cancel();
                dialog.dismiss();

            }
        });

        builder.setView(view);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCancelable(true);


        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();

        // With top set, the form is centred horizontally. Otherwise it is pinned to the left edge,
        // and x shifts it from that edge.
        if (top) {
            wmlp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        } else {
            wmlp.gravity = Gravity.TOP | Gravity.LEFT;
        }

        //right shift the dialog according to the screen width
        wmlp.x = (screenWidth / 12) / 2;

        // Both offsets are a 24th of the screen width: 1280/12 = 106, and 106/2 = 53 pixels.
        wmlp.y = (screenWidth / 12) / 2;   //y position


        // The size is set after show, because show lays out the window with its own size and would
        // replace an earlier setLayout.
        dialog.show();

        //Set the width and height of the dialog
        dialog.getWindow().setLayout(dialogWidth, dialogHeight);

    }
}
