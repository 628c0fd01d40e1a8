/*
 * Builds the overlay once in start and reuses it. start stacks a SpotView under a two-line text
 * column inside a FrameLayout on the decor view, and showTarget moves the hole and the text for
 * each target. index is the cursor that the click listener advances. showTarget uses views and
 * layout params that only start creates, so start must run first.
 */
package com.cyvaren.tutorial.spotlight;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Darkens the window but for a circle around each target in turn, with the target's title and
 * description beside it. The overlay fades in over the duration with the interpolator; a tap
 * shows the next target, and after the last one removes the overlay.
 */
public class SpotlightTour {
    private Activity activity;
    private long duration = 1000;
    private TimeInterpolator interpolator;
    /**
     * Empty by default, so start returns without adding anything until targets are set.
     */
    private TourTarget[] targets = new TourTarget[0];

    private FrameLayout overlay;
    private SpotView spotView;
    private LinearLayout textLayout;
    private TextView titleView;
    private TextView descriptionView;
    /**
     * Position of the shown target. start shows entry 0 and each tap adds one, so with three
     * targets the third tap removes the overlay.
     */
    private int index = 0;

    private SpotlightTour(Activity activity) {
        this.activity = activity;
    }

    public static SpotlightTour with(Activity activity) {
        return new SpotlightTour(activity);
    }

    public SpotlightTour setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public SpotlightTour setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public SpotlightTour setTargets(TourTarget[] targets) {
        this.targets = targets;
        return this;
    }

    public void start() {
        if (targets.length == 0) {
            return;
        }
        final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();

        overlay = new FrameLayout(activity);
        spotView = new SpotView(activity);
        overlay.addView(spotView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        textLayout = new LinearLayout(activity);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(activity);
        titleView.setTextColor(Color.WHITE);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        descriptionView = new TextView(activity);
        descriptionView.setTextColor(Color.WHITE);
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textLayout.addView(titleView);
        textLayout.addView(descriptionView);
        overlay.addView(textLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // A clickable overlay consumes the taps, so views beneath it do not receive them during
        // the tour.
        overlay.setClickable(true);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index++;
                if (index < targets.length) {
                    showTarget(targets[index]);
                } else {
                    decorView.removeView(overlay);
                }
            }
        });

        decorView.addView(overlay, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The first target is placed before the fade starts, so the first visible frame already
        // has the hole and texts.
        showTarget(targets[0]);

        // Alpha goes to 0 after the overlay is added, then rises to 1 over duration milliseconds.
        overlay.setAlpha(0f);
        overlay.animate().alpha(1f).setDuration(duration).setInterpolator(interpolator).start();
    }

    /**
     * Clears the circle around the target and puts the texts beside it: left of the circle when
     * it lies in the right half of the window, otherwise right of it.
     */
    private void showTarget(TourTarget target) {
        int windowWidth = activity.getResources().getDisplayMetrics().widthPixels;
        spotView.setTarget(target);
        titleView.setText(target.getTitle());
        descriptionView.setText(target.getDescription());

        // Example: width 1080, point x 800, radius 80 gives margin 20. The point is right of 540,
        // so the text gets width 800-80-40 = 680 at x 20 and ends 20 pixels before the circle.
        float margin = target.getRadius() / 4f;
        // The cast holds because start added textLayout with FrameLayout.LayoutParams.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textLayout.getLayoutParams();
        if (target.getPointX() > windowWidth / 2f) {
            // The width is kept at 0 or more, because -1 or -2 would be read as MATCH_PARENT or
            // WRAP_CONTENT.
            params.width = (int) Math.max(0, target.getPointX() - target.getRadius() - 2 * margin);
            textLayout.setX(margin);
        } else {
            // For x 200 and the same radius, the width is 1080-200-80-40 = 760 at x 300, leaving
            // 20 pixels to the right edge.
            params.width = (int) Math.max(0, windowWidth - target.getPointX() - target.getRadius() - 2 * margin);
            textLayout.setX(target.getPointX() + target.getRadius() + margin);
        }
        textLayout.setLayoutParams(params);
        // The text's top lines up with the circle's top, clamped to 0 near the top edge.
        textLayout.setY(Math.max(0, target.getPointY() - target.getRadius()));
    }

    /**
     * Fills itself with a dark, see-through colour except for the target's circle.
     */
    private static class SpotView extends View {
        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Path path = new Path();
        private TourTarget target;

        SpotView(Context context) {
            super(context);
            paint.setColor(Color.argb(200, 0, 0, 0));
            paint.setStyle(Paint.Style.FILL);
        }

        void setTarget(TourTarget target) {
            this.target = target;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The path is rebuilt on each draw so that the previous circle does not remain.
            path.reset();
            // Under even-odd filling, the area inside both the rectangle and the circle stays
            // unpainted, which cuts the hole.
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (target != null) {
                path.addCircle(target.getPointX(), target.getPointY(), target.getRadius(), Path.Direction.CW);
            }
            canvas.drawPath(path, paint);
        }
    }
}
