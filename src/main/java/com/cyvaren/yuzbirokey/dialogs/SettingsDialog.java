/*
 * Shows the settings popup. It loads saved options from the "MyPrefs" SharedPreferences into
 * checkboxes, player-name labels, a finish-count spinner and a speed bar, and writes changes back.
 * Names, speed and the spinner value are committed as soon as they change. The checkbox states are
 * saved under katlamali, ses and yardimli only when the close icon is tapped. During a game,
 * renaming a player (mode 1) or picking a spinner item (GameBoard fragment) also changes the
 * board's players. buildDialog runs once from the constructor, and showNameEditor opens a separate
 * small dialog for each name tap.
 */
package com.cyvaren.yuzbirokey.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvaren.yuzbirokey.MainActivity;
import com.cyvaren.yuzbirokey.R;
import com.cyvaren.yuzbirokey.fragments.GameBoard;

public class SettingsDialog {
    private MainActivity activity;
    private int dialogWidth = 0;
    private int dialogHeight = 0;
    private int screenWidth;
    private int screenHeight;
    private int unit = 0;
    private boolean top;

    private SharedPreferences prefs;
    private Typeface tf;
    /**
     * Kept as a field so the seek bar listener can rewrite its text on every change.
     */
    private TextView tvSpeed;
    private SeekBar sbSpeed;
    /**
     * The checkboxes are fields so the close-icon listener can read their state when it saves.
     */
    private CheckBox cbKatlamali;
    private CheckBox cbYardimli;
    private CheckBox cbRenkli;
    private View view;

    private AlertDialog dialog;


    public SettingsDialog(int screenWidth, int screenHeight, Activity activity, boolean top) {

        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;

        // With screenWidth 1920 this is 274 * 5 = 1370 pixels, and a screenHeight of 1080 gives a
        // width of 270 * 2 = 540. unit is then 1370/12 = 114.
        dialogHeight = (screenWidth / 7) * 5;

        //2/4 of the screen height
        dialogWidth = (screenHeight / 4) * 2;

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
        view = activity.getLayoutInflater().inflate(R.layout.dialog_ayarlar, null);
        TextView tvHeader = (TextView) view.findViewById(R.id.tv_ayarlar_baslik);


        cbKatlamali = (CheckBox) view.findViewById(R.id.cb_katlamali);
        cbYardimli = (CheckBox) view.findViewById(R.id.cb_yardimli);
        cbRenkli = (CheckBox) view.findViewById(R.id.cb_ayarlar_renkli);


        // The header text is unit pixels high, so 114 px in the example above.
        tvHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, unit);
        tvHeader.setTypeface(tf);

        //header icon starts
        Drawable d = ContextCompat.getDrawable(activity, R.drawable.ayar_siyah);
        System.out.println("katlamalı mı" + prefs.getString("katlamali", ""));


        // Any non-empty stored string counts as on. The close handler writes "true" or "", which
        // this check reads back correctly.
        if (!prefs.getString("katlamali", "").equalsIgnoreCase(""))
        {
            cbKatlamali.setChecked(true);
            System.out.println("katlamalı mı tttt");
        }

        // This checkbox is loaded from the "ses" key, not "renkli". The close handler saves it
        // back under "ses" as "acik" or empty.
        if (!prefs.getString("ses", "").equalsIgnoreCase(""))
        {
            cbRenkli.setChecked(true);
        }
        // Inverted: an empty or missing value means checked, and unchecking stores "false", so
        // this option starts out on.
        if ((prefs.getString("yardimli", "")).equalsIgnoreCase("") )
        {
            cbYardimli.setChecked(true);
        }

        // setCompoundDrawables uses the bounds already set on the drawable, so they must be set
        // first. A unit-sized square matches the header's text height.
        d.setBounds(0, 0, unit, unit);
        // Multiplies each RGB channel by 0x44/0xFF and adds nothing, so white pixels become
        // 0x444444 and darker ones darker still.
        d.setColorFilter(new LightingColorFilter(0xFF444444, 0xFF000000));

        tvHeader.setCompoundDrawables(d, null, null, null);

        tvHeader.setTextColor(Color.DKGRAY);

        //Set the exit button on click listener
        view.findViewById(R.id.iv_dialog_kapat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.cancel();
                    dialog.dismiss();
                }
                // Each key gets its own editor and synchronous commit. The views stay readable
                // after dismiss because this listener still holds them.
                if (cbKatlamali.isChecked()){
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("katlamali", "true");
                    editor.commit();

                }else{
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("katlamali", "");
                    editor.commit();
                }
                if (cbRenkli.isChecked()){
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("ses", "acik");
                    editor.commit();

                }else{
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("ses", "");
                    editor.commit();
                }
                // Inverted storage matching the read above: checked writes an empty string,
                // unchecked writes "false".
                if (cbYardimli.isChecked()){
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("yardimli", "");
                    editor.commit();

                }else{
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("yardimli", "false");
                    editor.commit();
                }
            }
        });
        //Exit button finished

        final TextView tvName1 = (TextView) view.findViewById(R.id.tv_ayarlar_oyuncu1);
        final TextView tvName2 = (TextView) view.findViewById(R.id.tv_ayarlar_oyuncu2);
        final TextView tvName3 = (TextView) view.findViewById(R.id.tv_ayarlar_oyuncu3);
        final TextView tvName4 = (TextView) view.findViewById(R.id.tv_ayarlar_oyuncu4);

        // Division comes first: with unit 114, 114/5 = 22, so these labels get 44 px and the name
        // values below get 66 px.
        tvName1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 2*(unit / 5));
        tvName2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 2*(unit / 5));
        tvName3.setTextSize(TypedValue.COMPLEX_UNIT_PX, 2*(unit / 5));
        tvName4.setTextSize(TypedValue.COMPLEX_UNIT_PX, 2*(unit / 5));

        tvName1.setTypeface(tf);
        tvName2.setTypeface(tf);
        tvName3.setTypeface(tf);
        tvName4.setTypeface(tf);

        final TextView name1 = (TextView) view.findViewById(R.id.tv_ayarlar_oyuncu1_adi);
        final TextView name2 = (TextView) view.findViewById(R.id.tv_ayarlar_oyuncu2_adi);
        final TextView name3 = (TextView) view.findViewById(R.id.tv_ayarlar_oyuncu3_adi);
        final TextView name4 = (TextView) view.findViewById(R.id.tv_ayarlar_oyuncu4_adi);

        name1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (3 * (unit / 5)));
        name2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (3 * (unit / 5)));
        name3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (3 * (unit / 5)));
        name4.setTextSize(TypedValue.COMPLEX_UNIT_PX, (3 * (unit / 5)));

        name1.setTypeface(tf);
        name2.setTypeface(tf);
        name3.setTypeface(tf);
        name4.setTypeface(tf);

        System.out.println("isim1: -"+prefs.getString("isim1", "")+"-");

        // Blank or whitespace-only names are replaced with defaults and committed before the
        // labels are filled, so every label shows a non-blank name.
        if ((prefs.getString("isim1", "")).trim().length() == 0){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("isim1", "Oyuncu1");
            editor.commit();
        }
        if ((prefs.getString("isim2", "")).trim().length() == 0){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("isim2", "Oyuncu2");
            editor.commit();
        }
        if ((prefs.getString("isim3", "")).trim().length() == 0){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("isim3", "Oyuncu3");
            editor.commit();
        }
        if ((prefs.getString("isim4", "")).trim().length() == 0){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("isim4", "Siz");
            editor.commit();
        }

        name1.setText(prefs.getString("isim1", ""));
        name2.setText(prefs.getString("isim2", ""));
        name3.setText(prefs.getString("isim3", ""));
        name4.setText(prefs.getString("isim4", ""));

        // Each label passes its own key so showNameEditor can tell which of the four players to
        // update.
        name1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNameEditor(name1, "isim1", name1.getText().toString());
            }
        });
        name2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNameEditor(name2, "isim2", name2.getText().toString());
            }
        });
        name3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNameEditor(name3, "isim3", name3.getText().toString());
            }
        });
        name4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNameEditor(name4, "isim4", name4.getText().toString());
            }
        });

        final TextView tvBitisSayisi = (TextView) view.findViewById(R.id.tv_el_sayisi);
        tvBitisSayisi.setTypeface(tf);
        // 2*(unit/3) with unit 114 is 2 * 38 = 76 px, the size also used for the speed, katlamali
        // and ses labels.
        tvBitisSayisi.setTextSize(TypedValue.COMPLEX_UNIT_PX, (2 * (unit / 3)));

        final Spinner spinnerBitisSayisi = (Spinner) view.findViewById(R.id.spinner_bitis_sayisi);
        // The saved elSayisi string is compared with the array entries by exact text. If nothing
        // matches, the spinner keeps its default selection.
        String[] defaultItems = activity.getResources().getStringArray(R.array.array_el_sayisi);
        String prefElSayisi = prefs.getString("elSayisi", "");
        for (int i = 0; i < defaultItems.length; i++) {
            if (defaultItems[i].equals(prefElSayisi)) {
                spinnerBitisSayisi.setSelection(i);
                break;
            }
        }
        spinnerBitisSayisi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                System.out.println("spinnerBitisSayisi : " + position);

                // Each selection event adds 10 to both the hand score and the previous score of
                // all four players on the current GameBoard, so 0 and 0 become 10 and 10.
                if (activity.currentFragment instanceof GameBoard) {
                    GameBoard board = (GameBoard) activity.currentFragment;

                    board.player1.setHandScore(board.player1.getHandScore() + 10);
                    board.player2.setHandScore(board.player2.getHandScore() + 10);
                    board.player3.setHandScore(board.player3.getHandScore() + 10);
                    board.player4.setHandScore(board.player4.getHandScore() + 10);
                    board.player1.setPreviousScore(board.player1.getPreviousScore() + 10);
                    board.player2.setPreviousScore(board.player2.getPreviousScore() + 10);
                    board.player3.setPreviousScore(board.player3.getPreviousScore() + 10);
                    board.player4.setPreviousScore(board.player4.getPreviousScore() + 10);
                }

                SharedPreferences.Editor editor = prefs.edit();
                // Saves the selected item's text, which is the same text the restore loop above
                // compares against.
                editor.putString("elSayisi", spinnerBitisSayisi.getSelectedItem().toString());
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        /*SeekBar Starts Here*/
        tvSpeed = (TextView) view.findViewById(R.id.tvHiz);
        tvSpeed.setTextSize(TypedValue.COMPLEX_UNIT_PX, (2 * (unit / 3)));
        tvSpeed.setTypeface(tf);

        sbSpeed = (SeekBar) view.findViewById(R.id.sbSeviyeler);

        // parseInt throws NumberFormatException on a missing or empty value. In that case "5" is
        // stored, so the parseInt for setProgress below gets a number.
        try
        {
            Integer.parseInt(prefs.getString("hiz", ""));
        }
        catch(NumberFormatException nfe)
        {
            nfe.printStackTrace();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("hiz", "5");
            editor.commit();
        }
        tvSpeed.setText("Oyun Hızı  " + prefs.getString("hiz", "") + "/10");

        sbSpeed.setProgress(Integer.parseInt(prefs.getString("hiz", "")));

        sbSpeed.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                int hiz = progress;
                // Progress 0 or 1 is raised to 1 and pushed back to the bar, so the saved speed is
                // never below 1. setProgress(1) can call this listener again with 1, which saves
                // the same "1".
                if (hiz <= 1)
                {
                    hiz =1;
                    seekBar.setProgress(hiz);
                }
                tvSpeed.setText("Oyun Hızı  " + hiz + "/10");

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("hiz", "" + hiz);
                editor.commit();
            }
        });
        /*SeekBar ends Here*/


        TextView tvKatlamali = (TextView) view.findViewById(R.id.tv_ayarlar_katlamali);
        tvKatlamali.setTextSize(TypedValue.COMPLEX_UNIT_PX, (2 * (unit / 3)));
        tvKatlamali.setTypeface(tf);


        TextView tvRenkli = (TextView) view.findViewById(R.id.tv_ayarlar_ses);
        tvRenkli.setTextSize(TypedValue.COMPLEX_UNIT_PX, (2 * (unit / 3)));
        tvRenkli.setTypeface(tf);

        // Missing or blank means off. The literal "false" is stored so that "renkli" always holds a
        // real value; the box itself shows "ses", which the close icon saves.
        if ((prefs.getString("renkli", "")).trim().length() == 0){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("renkli", "false");
            editor.commit();
        }

        cbRenkli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = prefs.edit();
                // Stores "true" or "false" under "renkli" on every tap, apart from the "ses" value
                // the close icon saves.
                editor.putString("renkli", String.valueOf(cbRenkli.isChecked()));
                editor.commit();
            }
        });

        // The sign-out button is made visible only when logged in, and hidden again only if logout
        // returns true.
        if (activity.isLoggedIn()){
            view.findViewById(R.id.button_facebook_signout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.button_facebook_signout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity.logout()){
                        view.findViewById(R.id.button_facebook_signout).setVisibility(View.INVISIBLE);
                    }
                }
            });
        }

        builder.setView(view);

        dialog = builder.create();

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        dialog.setCancelable(true);


        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();

        // Centred horizontally when top is set; otherwise pinned to the left edge and shifted by
        // x.
        if (top) {
            wmlp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        } else {
            wmlp.gravity = Gravity.TOP | Gravity.LEFT;
        }

        //right shift the dialog according to the screen width
        wmlp.x = (screenWidth / 12) / 2;
        // Both offsets are a 24th of the screen width: 1920/12 = 160, and 160/2 = 80 pixels.
        wmlp.y = (screenWidth / 12) / 2;   //y position


        // The size is set after show, because show lays the window out with its own size and would
        // replace an earlier setLayout.
        dialog.show();

        //Set the width and height of the dialog
        dialog.getWindow().setLayout(dialogWidth, dialogHeight);

    }

    /**
     * Opens a second dialog with a text field holding the current name, limited to 20 characters.
     * On the update button it saves the edited name under key and, when mode is 1, also renames
     * the matching player on the board.
     */
    private void showNameEditor(final TextView nameView, final String key, String name) {
        final AlertDialog.Builder editorBuilder = new AlertDialog.Builder(activity);

        final EditText edittext = new EditText(activity);
        //limit name to 20 characters
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(20);

        edittext.setFilters(FilterArray);
        editorBuilder.setTitle(R.string.oyuncu_adi_giriniz);

        edittext.setText(name);
        editorBuilder.setView(edittext);

        editorBuilder.setPositiveButton("Güncelle", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                String value = edittext.getText().toString();
                // Every "0" character is removed before the check, so "Ali0" becomes "Ali" and an
                // input made only of zeros counts as blank.
                value = value.replace("0", "");

                // Blank results are ignored, leaving both the label and the stored name unchanged.
                if (value.trim().length() > 0) {
                    nameView.setText(value);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString(key, value);
                    editor.commit();

                    // With mode 1 the current fragment is cast to GameBoard, and key chooses which
                    // of the four players gets the new label.
                    if (activity.mode == 1) {

                        GameBoard board = (GameBoard) activity.currentFragment;

                        if (key.equals("isim1")) {
                            board.player1NameView.setText(value);
                            board.player1.setLabel(value);
                        } else if (key.equals("isim2")) {
                            board.player2NameView.setText(value);
                            board.player2.setLabel(value);
                        } else if (key.equals("isim3")) {
                            board.player3NameView.setText(value);
                            board.player3.setLabel(value);
                        } else if (key.equals("isim4")) {
                            board.player4NameView.setText(value);
                            board.player4.setLabel(value);
                        }
                    }
                }
            }
        });

        // Cancel writes nothing, so the label and the preference keep their old values.
        editorBuilder.setNegativeButton(R.string.iptal, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
            }
        });

        // Builder.show creates and shows the editor in one step; no reference to it is kept.
        editorBuilder.show();
    }

}
