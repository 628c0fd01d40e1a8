/*
 * Builds the home screen: a top bar sized from the screen's shorter side, a logo, a splash that
 * fades on first display, and a five-item menu wheel drawn as TextViews in scrollLayout. Drags on
 * scrollButton reach onTouch, which calls moveMenu to shift, wrap and re-curve the items. On
 * release, a still touch in the selected band acts on the label at index 1; otherwise every item
 * animates back to its resting slot. menuViews and menuLabels are rotated together, so index 1
 * always names the item in the selected slot. showUser later swaps between the login button and
 * the signed-in profile.
 */
package com.cyvaren.yuzbirokey.fragments;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.login.widget.LoginButton;
import com.cyvaren.tutorial.spotlight.SpotlightTour;
import com.cyvaren.tutorial.spotlight.TourTarget;
import com.cyvaren.yuzbirokey.MainActivity;
import com.cyvaren.yuzbirokey.R;
import com.cyvaren.yuzbirokey.dialogs.FaqDialog;
import com.cyvaren.yuzbirokey.dialogs.FeedbackDialog;
import com.cyvaren.yuzbirokey.dialogs.HowToPlayDialog;
import com.cyvaren.yuzbirokey.dialogs.SettingsDialog;
import com.cyvaren.yuzbirokey.data.UserProfile;

import java.util.ArrayList;
import java.util.List;

public class MainMenuFragment extends Fragment implements View.OnTouchListener {

    private MainActivity activity;
    Button scrollButton;
    RelativeLayout scrollLayout;
    RelativeLayout scoreLayout;
    RelativeLayout settingsLayout;
    Display display;
    ImageView logoImage;
    TextView scoreText;



    /**
     * Set on ACTION_DOWN and cleared once the finger is over 5px from there, so only a near-still
     * touch counts as a tap.
     */
    boolean tapPending;



    /**
     * Set in onViewCreated from scrollHeight and screenMinSize. curveScale makes y / curveScale
     * reach 250 at y = scrollHeight / 3.5, the apex where an item sits at baseX with full
     * maxTextSize.
     */
    private float maxTextSize;
    private float curveScale;
    private float rotationScale;
    private float baseX;

    /**
     * screenMaxSize and screenMinSize are the longer and shorter display sides in either
     * orientation. scrollHeight is 1.1 × the shorter side and is the distance an item jumps when
     * it wraps.
     */
    float screenMaxSize;
    float screenMinSize;
    float scrollHeight;


    /**
     * Labels in wheel order, parallel to menuViews; moveMenu moves entries in both lists together,
     * and the entry at index 1 picks the action on a tap.
     */
    private List<String> menuLabels = new ArrayList<>();
    private int selectedIndex = 0;


    /**
     * The five wheel items, reordered by moveMenu so index order follows their Y from top to
     * bottom.
     */
    ArrayList<TextView> menuViews = new ArrayList<>();

    /**
     * touchY is the previous event's Y, so each move applies only the change since then;
     * touchDownY stays at the point where the touch began.
     */
    float touchY;
    float touchDownY;

    /**
     * Resting Y and angle for slots 0–4, indexed like menuViews; the snap-back sends item i to
     * entry i.
     */
    List<Float> yPositions = new ArrayList<>();
    List<Float> rotations = new ArrayList<>();

    float scrollStep;


    SharedPreferences prefs;
    /**
     * Counts end callbacks of the pulse on item 1; it is reset before each snap-back.
     */
    int animationStep = 0;


    private ImageView avatarImage;
    private TextView nameText;
    private LoginButton facebookLoginButton;

    // Moves the wheel menu with the finger; items leaving one edge wrap around to the other.
    private void moveMenu(MotionEvent event) {
        // Every item first shifts by the finger's change in Y since the previous event.
        for (int i = 0; i < 5; i++) {
            menuViews.get(i).setY(menuViews.get(i).getY() + event.getY() - touchY);
            System.out.println("animate" + menuViews.get(i).animate());
        }

        // Items past the bottom edge wrap to the top: the last label moves to the front of
        // menuLabels, and the view moves to the front of menuViews, raised by scrollHeight. The
        // i++ cancels the loop's decrement, so the same index is checked again; it now holds the
        // item that was above.
        for (int i = 4; i > -1; i--) {

            if (menuViews.get(i).getY() > scrollHeight) {
                String textViewOldText = menuLabels.get(menuLabels.size() - 1);
                menuLabels.remove(textViewOldText);
                menuLabels.add(0, textViewOldText);
                menuViews.get(i).setText(textViewOldText);
                menuViews.get(i).setY(menuViews.get(i).getY() - scrollHeight);
                TextView tempTextView = menuViews.get(i);
                menuViews.remove(i);
                menuViews.add(0, tempTextView);
                i++;
                continue;
            }
        }

        // Items above the top wrap to the bottom in the same way. With five labels, get(4) is the
        // label just appended, and i-- makes the loop re-check the index that now holds the next
        // item.
        for (int i = 0; i < 5; i++) {
            if (menuViews.get(i).getY() < 0) {
                String textViewOldText = menuLabels.get(0);
                menuLabels.remove(textViewOldText);
                menuLabels.add(textViewOldText);
                menuViews.get(i).setText(menuLabels.get(4));
                menuViews.get(i).setY(menuViews.get(i).getY() + scrollHeight);
                TextView tempTextView = menuViews.get(i);
                menuViews.remove(i);
                menuViews.add(tempTextView);
                i--;
                continue;
            }
        }

        // Places each item on the curve at xInc = |250 − y / curveScale| px right of baseX, and
        // shrinks its text by xInc / 5, floored at 0. With scrollHeight 1000, curveScale ≈ 1.143:
        // y ≈ 286 gives xInc 0, and y = 0 gives 250, which is 50 px smaller text.
        for (int i = 0; i < 5; i++) {
            float xInc = menuViews.get(i).getY() / curveScale;
            xInc = Math.abs(250 - xInc);
            menuViews.get(i).setX(baseX + xInc);
            int calculatedTextSize = (int) (maxTextSize - (xInc / 5f));
            calculatedTextSize = calculatedTextSize < 0 ? 0 : calculatedTextSize;
            menuViews.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, calculatedTextSize);
        }

        // Tilt falls linearly with Y: 27° at the top, about 1° at the apex, and 27 − 90 = −63° at
        // y = scrollHeight.
        for (int i = 0; i < 5; i++) {
            float rotation = 27f - (menuViews.get(i).getY() / rotationScale);
            menuViews.get(i).setRotation(rotation);
        }

        // The distance from touchDownY, so a slow drag is no tap either.
        int d = (int) (touchDownY - event.getY());
        if ( d > 5 || d < -5 ) tapPending = false;

        // Stored last, because the moves above use the previous Y.
        touchY = event.getY();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Caches the host, which must be a MainActivity; every later method goes through this
        // field.
        activity = (MainActivity) getActivity();
        return inflater.inflate(R.layout.activity_main, container, false);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
    /**
     * Steps run in dependency order: labels and screen metrics come first, then the sizes derived
     * from them, then the wheel, the stored defaults and the splash.
     */
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);


        facebookLoginButton = (LoginButton)view.findViewById(R.id.button_facebook_login);
        activity.setupLoginButton(facebookLoginButton);

        logoImage = (ImageView)view.findViewById(R.id.logo_101);

        activity.refreshSession();
        nameText = (TextView) view.findViewById(R.id.tvisim);

        avatarImage=(ImageView) view.findViewById(R.id.ivresim);



        // Five labels, one per wheel item, in starting order; index 1, the first selected item, is
        // the hemen_oyna entry.
        menuLabels.add("SSS");
        menuLabels.add(getResources().getString(R.string.hemen_oyna));
        menuLabels.add("NASIL OYNANIR ?");
        menuLabels.add("TOP25");
        menuLabels.add(getResources().getString(R.string.bize_yazin));

        activity.avatarView = (ImageView) view.findViewById(R.id.ivresim);

        display = activity.getWindowManager().getDefaultDisplay();

        // Picks the longer and shorter sides by orientation, so proportions match either way. In
        // portrait 1080 × 1920: scrollHeight = 1188, screenMaxSize = 1920, screenMinSize = 1080,
        // and baseX below = 60.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            scrollHeight = (float) (display.getWidth() * 1.1);
            screenMaxSize = display.getHeight();
            screenMinSize = display.getWidth();
            System.out.println("aaa1 " + screenMaxSize);
        } else {
            scrollHeight = (float) (display.getHeight() * 1.1);
            screenMaxSize = display.getWidth();
            screenMinSize = display.getHeight();
            System.out.println("aaa2 " + screenMaxSize);
        }

        scrollStep = scrollHeight / 10;
        baseX = screenMinSize / 18f;



        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenMinSize / 20f);

        LinearLayout mainBar = (LinearLayout) view.findViewById(R.id.ll_main_bar);
        ViewGroup.LayoutParams params = mainBar.getLayoutParams();
        // The bar spans the long side and is a sixth of the short side tall; the tiles below use
        // that height minus a thirtieth of the short side.
        params.width = (int) screenMaxSize;
        params.height = (int) (screenMinSize / 6f);


        settingsLayout = (RelativeLayout) view.findViewById(R.id.rl_ayarlar);
        ViewGroup.LayoutParams settingsParams = settingsLayout.getLayoutParams();
        settingsParams.height = (int) (screenMinSize / 6f - screenMinSize / 30f);
        settingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SettingsDialog((int) scrollHeight, (int) screenMaxSize, activity, false);
            }
        });

        View starLayout = view.findViewById(R.id.rl_star);
        starLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this package's store page. If no app handles the market: URI,
                // startActivity throws and a toast is shown instead.
                Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, R.string.couldnt_launch_market, Toast.LENGTH_LONG).show();
                }
            }
        });

        scoreLayout = (RelativeLayout) view.findViewById(R.id.rlPuan);
        ViewGroup.LayoutParams scoreParams = scoreLayout.getLayoutParams();
        scoreParams.height = (int) (screenMinSize / 6f - screenMinSize / 30f);
        scoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        final ImageView backgroundImage =(ImageView)view.findViewById(R.id.arkaplan);
        Glide.with(activity.getApplicationContext())
                .load(R.drawable.giris_logosuz)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(backgroundImage);

        Glide.with(activity.getApplicationContext())
                .load(R.drawable.logo_101_2)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(logoImage);


        RelativeLayout.LayoutParams logoParams = (RelativeLayout.LayoutParams) this.logoImage.getLayoutParams();
        logoParams.height = (int)(screenMinSize/1.8);
        logoParams.width = (int)(screenMaxSize/4);
        this.logoImage.setX((int)(screenMaxSize/2.8));
        this.logoImage.setY((int) (scrollHeight / 6f));



        RelativeLayout userLayout = (RelativeLayout) view.findViewById(R.id.rl_user);
        ViewGroup.LayoutParams userParams = userLayout.getLayoutParams();
        userParams.height = (int) (screenMinSize / 6f - screenMinSize / 30f);

        CardView avatarCard = (CardView) view.findViewById(R.id.cv_resim);
        ViewGroup.LayoutParams avatarParams = avatarCard.getLayoutParams();
        avatarParams.height = (int) (screenMinSize / 6f - screenMinSize / 30f);
        avatarParams.width = (int) (screenMinSize / 6f - screenMinSize / 30f);

        CardView rankingCard = (CardView) view.findViewById(R.id.cv_siralama);
        ViewGroup.LayoutParams rankingParams = rankingCard.getLayoutParams();
        rankingParams.height = (int) (screenMinSize / 6f - screenMinSize / 30f);
        rankingParams.width = (int) (screenMinSize / 6f - screenMinSize / 30f);

        scrollLayout = (RelativeLayout) view.findViewById(R.id.rlKaydir);
        scrollButton = (Button) view.findViewById(R.id.disKaydirmaButon);


        // The wheel items are built in code and styled alike; view k gets label k, matching the
        // parallel lists.
        final TextView tv1 = new TextView(activity);
        final TextView tv2 = new TextView(activity);
        final TextView tv3 = new TextView(activity);
        final TextView tv4 = new TextView(activity);
        final TextView tv5 = new TextView(activity);

        tv1.setTextColor(Color.parseColor("#ffffff"));
        tv2.setTextColor(Color.parseColor("#ffffff"));
        tv3.setTextColor(Color.parseColor("#ffffff"));
        tv4.setTextColor(Color.parseColor("#ffffff"));
        tv5.setTextColor(Color.parseColor("#ffffff"));


        tv1.setTypeface(Typeface.DEFAULT_BOLD);
        tv2.setTypeface(Typeface.DEFAULT_BOLD);
        tv3.setTypeface(Typeface.DEFAULT_BOLD);
        tv4.setTypeface(Typeface.DEFAULT_BOLD);
        tv5.setTypeface(Typeface.DEFAULT_BOLD);

        tv1.setText(menuLabels.get(0));
        tv2.setText(menuLabels.get(1));
        tv3.setText(menuLabels.get(2));
        tv4.setText(menuLabels.get(3));
        tv5.setText(menuLabels.get(4));


        scoreText = (TextView) view.findViewById(R.id.tvPuan);
        scoreText.setTypeface(Typeface.DEFAULT_BOLD);
        // The stored score must parse as a long, or this line throws NumberFormatException.
        scoreText.setText("" + Long.parseLong(activity.scoreRecord.getScore()) );
        TextView puanText = (TextView) view.findViewById(R.id.tvTextPuan);
        puanText.setTypeface(Typeface.DEFAULT_BOLD);



        tv1.setGravity(Gravity.CENTER);
        tv2.setGravity(Gravity.CENTER);
        tv3.setGravity(Gravity.CENTER);
        tv4.setGravity(Gravity.CENTER);
        tv5.setGravity(Gravity.CENTER);

        // With scrollHeight 1188 and a short side of 1080: maxTextSize ≈ 77, curveScale ≈ 1.358
        // and rotationScale = 13.2.
        maxTextSize = screenMinSize / 14f;
        curveScale = (float) (scrollHeight / 3.5) / 250f;
        rotationScale = scrollHeight / 90f;

        tv1.setBackgroundColor(Color.TRANSPARENT);
        tv2.setBackgroundColor(Color.TRANSPARENT);
        tv3.setBackgroundColor(Color.TRANSPARENT);
        tv4.setBackgroundColor(Color.TRANSPARENT);
        tv5.setBackgroundColor(Color.TRANSPARENT);


        tv1.setWidth((int) (scrollHeight / 1.7));
        tv2.setWidth((int) (scrollHeight / 1.7));
        tv3.setWidth((int) (scrollHeight / 1.7));
        tv4.setWidth((int) (scrollHeight / 1.7));
        tv5.setWidth((int) (scrollHeight / 1.7));

        tv1.setHeight((int) (scrollHeight / 11));
        tv2.setHeight((int) (scrollHeight / 11));
        tv3.setHeight((int) (scrollHeight / 11));
        tv4.setHeight((int) (scrollHeight / 11));
        tv5.setHeight((int) (scrollHeight / 11));

        // Fixed resting angles for slots 0–4, close to 27 − 90 · y / scrollHeight at each slot's
        // Y; only the snap-back uses them.
        rotations.add((float) 18.897);
        rotations.add((float) 0.9885025);
        rotations.add((float) -17.012306);
        rotations.add((float) -35.0186);
        rotations.add((float) -53.0541);

        menuViews.add(tv1);
        menuViews.add(tv2);
        menuViews.add(tv3);
        menuViews.add(tv4);
        menuViews.add(tv5);

        Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/yazi.ttf");

        tv1.setTypeface(font);
        tv2.setTypeface(font);
        tv3.setTypeface(font);
        tv4.setTypeface(font);
        tv5.setTypeface(font);



        // Inserting each view at child index 0 leaves tv5 first and tv1 last in drawing order.
        scrollLayout.addView(tv1,0);
        scrollLayout.addView(tv2,0);
        scrollLayout.addView(tv3,0);
        scrollLayout.addView(tv4,0);
        scrollLayout.addView(tv5,0);


        RelativeLayout.LayoutParams scrollParams = (RelativeLayout.LayoutParams) scrollLayout.getLayoutParams();
        scrollParams.width = (int) (scrollHeight / 1.3);
        scrollLayout.setLayoutParams(scrollParams);

        // Slot Ys as fractions of scrollHeight. Slot 1, at scrollHeight / 3.424, lies beside the
        // curve apex at scrollHeight / 3.5, so the item there is the widest-text selected item.
        yPositions.add((float) (scrollHeight / 10.864));
        yPositions.add((float) (scrollHeight / 3.424));
        yPositions.add((float) (scrollHeight / 2.032));
        yPositions.add((float) (scrollHeight / 1.444));
        yPositions.add((float) (scrollHeight / 1.121));


        tv1.setY(yPositions.get(0));
        tv2.setY(yPositions.get(1));
        tv3.setY(yPositions.get(2));
        tv4.setY(yPositions.get(3));
        tv5.setY(yPositions.get(4));

        // Initial tilt and curve placement use the same formulas as moveMenu, so the first frame
        // matches a dragged state.
        for (int i = 0; i < 5; i++) {
            float rotation = 27f - (menuViews.get(i).getY() / rotationScale);
            menuViews.get(i).setRotation(rotation);
        }

        for (int i = 0; i < 5; i++) {
            float xInc = menuViews.get(i).getY() / curveScale;
            xInc = Math.abs(250 - xInc);
            menuViews.get(i).setX(baseX + xInc);
            int calculatedTextSize = (int) (maxTextSize - (xInc / 5f));
            calculatedTextSize = calculatedTextSize < 0 ? 0 : calculatedTextSize;
            menuViews.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, calculatedTextSize);
        }


        // First launch: store default settings
        if (prefs.getString("giris", "").equalsIgnoreCase("")) {
            // Runs only while "giris" has never been stored. commit() writes synchronously, so the
            // defaults exist before anything later reads them.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("giris", "1");
            editor.putString("elSayisi", "7");
            editor.putString("isim1", "Oyuncu1");
            editor.putString("isim2", "Oyuncu2");
            editor.putString("isim3", "Oyuncu3");
            editor.putString("isim4", "Siz");
            editor.putString("ses", "acik");
            editor.commit();
        }


        // activity.active marks the first display. After 4 s the splash fades over 500 ms and the
        // logo slides by an eighth of screenMaxSize and scrollHeight. Clearing active means a
        // recreated fragment takes the else branch, placing the logo and hiding the splash at
        // once.
        if (activity.active) {
            new CountDownTimer(4000, 2000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    final ImageView splashView = (ImageView) view.findViewById(R.id.splash);
                    splashView.animate().alpha(0).setDuration(500).start();

                    logoImage.animate().translationX(screenMaxSize/8).translationY(scrollHeight/8).setDuration(1000).start();

                    // The spotlight over the selected area is shown once; "spot" is stored right
                    // after it starts.
                    if (prefs.getString("spot", "").equalsIgnoreCase("")) {
                        TourTarget target = new TourTarget.Builder(activity)
                                .setPoint(screenMaxSize / 1.355f, screenMinSize / 2.65f)
                                .setRadius(scrollHeight / 5.5f)
                                .setTitle("Seçmek İstediğiniz Menüyü Ortaya Getirin")
                                .setDescription("Daha Sonra Üzerine Tıklayın")
                                .build();
                        SpotlightTour.with(activity)
                                .setDuration(1000)
                                .setInterpolator(new DecelerateInterpolator(2))
                                .setTargets(new TourTarget[]{target})
                                .start();
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("spot", "true");
                        editor.commit();
                    }
                    activity.active = false;
                }
            }.start();
        } else {
            logoImage.setX(screenMaxSize/8);
            logoImage.setY(scrollHeight/8);
            ImageView splashView = (ImageView) view.findViewById(R.id.splash);
            splashView.setVisibility(View.GONE);
        }

        // Touch handling is attached last, once menuViews, the slot lists and the scale fields all
        // exist.
        scrollButton.setOnTouchListener(this);
    }

    /**
     * Needs onViewCreated to have run, because it uses avatarImage, nameText and the login button
     * found there. A profile shows its photo and name and hides the button; null restores the
     * default image and the login button.
     */
    public void showUser(UserProfile userProfile) {
        if(userProfile != null) {
            Glide.with(activity)
                    .load(Uri.parse(userProfile.getPhotoUrl()))
                    .placeholder(R.drawable.user)
                    .into(avatarImage);
            facebookLoginButton.setVisibility(View.GONE);
            nameText.setVisibility(View.VISIBLE);
            nameText.setText(userProfile.getName());
        } else {
            Glide.with(activity)
                    .load(R.drawable.user)
                    .placeholder(R.drawable.user)
                    .into(avatarImage);
            facebookLoginButton.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every path returns false, so the button still receives the events itself.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN : {
                // A new touch stops any snap or pulse in progress and returns item 1 to normal
                // scale before recording the start Y.
                for( int i=0; i<5; i++) {
                    menuViews.get(i).animate().cancel();
                }
                menuViews.get(1).animate().scaleX(1.0f).scaleY(1.0f).start();
                touchY = event.getY();
                touchDownY = touchY;
                tapPending = true;
                break;
            }

            case MotionEvent.ACTION_MOVE : {
                moveMenu(event);
                break;
            }

            case MotionEvent.ACTION_UP :{
                // Release first applies the final move, so the checks below see the items' final
                // positions.
                moveMenu(event);
                boolean actionCompleted = false;
                if ( tapPending ) {
                    tapPending = false;
                    // A tap needs the wheel at rest, with item 0 within 5 px of slot 0, and a lift
                    // between scrollHeight / 4 and 2/5 of it, the band around slot 1. With
                    // scrollHeight 1000, that band is Y 250 to 400.
                    if ( menuViews.get(0).getY() < yPositions.get(0) + 5 && menuViews.get(0).getY() > yPositions.get(0) - 5) {
                        if (event.getY() > scrollHeight/4f && event.getY() < scrollHeight /5f*2) {
                            // Released within the selected item's area: treat as a click.
                            actionCompleted = false;
                            tapPending = true;
                        } else {
                            // Released outside the selected item's area: no click and no snap back.
                            actionCompleted = true;
                        }
                    } else {
                        actionCompleted = false;
                    }

                }

                // On a tap, the label at index 1 picks the action: play switches screens, and the
                // rest open a dialog or a toast. Either break skips the snap-back.
                if (tapPending) {
                    if (menuLabels.get(1).equalsIgnoreCase(getResources().getString(R.string.hemen_oyna))) {
                        activity.switchScreen(1);

                        break;
                    }
                    else if (menuLabels.get(1).equalsIgnoreCase(getResources().getString(R.string.top25))) {
                        Toast.makeText(activity, "Bu sekme pek yakında kullanıma açılacaktır", Toast.LENGTH_SHORT).show();
                    } else if (menuLabels.get(1).equalsIgnoreCase("NASIL OYNANIR ?")) {
                        new HowToPlayDialog((int) scrollHeight, (int) screenMaxSize, activity, false);
                    } else if (menuLabels.get(1).equalsIgnoreCase("SSS")) {
                        new FaqDialog((int) scrollHeight, (int) screenMaxSize, activity, false);
                    } else if (menuLabels.get(1).equalsIgnoreCase(getResources().getString(R.string.bize_yazin))) {
                        new FeedbackDialog((int) scrollHeight, (int) screenMaxSize, activity, false);

                    }

                    break;
                }




                // Snap the items back to their resting positions
                if ( !actionCompleted ) {
                    // Each item animates to slot i's Y and angle over 300 ms. The update listener
                    // recomputes X and text size for all five from their live Y on every frame, so
                    // the curve holds while they move.
                    for (int i = 0; i < 5; i++) {
                        float xInc = menuViews.get(i).getY() / curveScale;
                        xInc = Math.abs(250 - xInc);
                        menuViews.get(i).setX(baseX + xInc);

                        // Reset for each item; only index 1's end callback advances it.
                        animationStep = 0;
                        if (i==0) {
                            for (int a=0; a<5; a++) {
                                System.out.println("kaydırma b--"+(a+1)+"--"+menuViews.get(a).getText());
                            }
                        }
                        // Captured as final so the end listener knows which item's animation
                        // finished.
                        final int index = i;
                        menuViews.get(i).animate()
                                .translationX(xInc)
                                .translationY(yPositions.get(i))
                                .rotation(rotations.get(i))
                                .setDuration(300)
                                .setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        for (int j=0; j<5; j++){
                                            float xInc = menuViews.get(j).getY() / curveScale;
                                            xInc = Math.abs(250 - xInc);
                                            menuViews.get(j).setX(baseX + xInc);
                                            int calculatedTextSize = (int) (maxTextSize - (xInc / 5f));
                                            calculatedTextSize = calculatedTextSize < 0 ? 0 : calculatedTextSize;
                                            menuViews.get(j).setTextSize(TypedValue.COMPLEX_UNIT_PX, calculatedTextSize);
                                        }
                                    }
                                })
                                .setListener(
                                        new Animator.AnimatorListener() {
                                            @Override
                                            public void onAnimationCancel(Animator a) {}
                                            @Override
                                            public void onAnimationEnd(Animator a) {
                                                // Pulse the selected item once the snap finishes
                                                if (animationStep == 0 && index == 1){
                                                    // The listener stays on the view's
                                                    // ViewPropertyAnimator. The end of the 1.4× scale-up
                                                    // therefore calls it again with step 1, which
                                                    // shrinks the item back, and step 2 stops the chain.
                                                    animationStep++;
                                                    menuViews.get(1).animate().scaleX(1.4f).scaleY(1.4f).setDuration(200).start();
                                                }else if (animationStep == 1 && index == 1){
                                                    animationStep++;
                                                    menuViews.get(1).animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
                                                }
                                            }
                                            @Override
                                            public void onAnimationRepeat(Animator a) {}
                                            @Override
                                            public void onAnimationStart(Animator a) {}
                                        })
                                .start();


                        if (i==0) {
                            for (int a=0; a<5; a++) {
                                System.out.println("kaydırma b--"+(a+1)+"--"+menuViews.get(a).getText());
                            }
                        }
                    }
                }
                break;
            }
        }

        return false;
    }

}
