package com.cyvaren.tutorial.spotlight;

import android.app.Activity;

/**
 * One spot of a SpotlightTour: a circle of the radius around the point, with a title and a
 * description shown beside it.
 */
public class TourTarget {
    private float pointX;
    private float pointY;
    private float radius;
    private String title;
    private String description;

    private TourTarget(Builder builder) {
        pointX = builder.pointX;
        pointY = builder.pointY;
        radius = builder.radius;
        title = builder.title;
        description = builder.description;
    }

    public float getPointX() {
        return pointX;
    }

    public float getPointY() {
        return pointY;
    }

    public float getRadius() {
        return radius;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public static class Builder {
        private float pointX;
        private float pointY;
        private float radius;
        private String title = "";
        private String description = "";

        /**
         * The activity is the one the tour will darken; the target keeps only its own values.
         */
        public Builder(Activity activity) {
        }

        public Builder setPoint(float x, float y) {
            pointX = x;
            pointY = y;
            return this;
        }

        public Builder setRadius(float radius) {
            this.radius = radius;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public TourTarget build() {
            return new TourTarget(this);
        }
    }
}
