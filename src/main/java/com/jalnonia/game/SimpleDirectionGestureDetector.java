/*
 * Turns each libGDX fling into one of four direction callbacks on the given listener, chosen by
 * which velocity component is larger.
 */
package com.jalnonia.game;

import com.badlogic.gdx.input.GestureDetector;

/** Tells a DirectionListener the direction of each swipe (fling). */
public class SimpleDirectionGestureDetector extends GestureDetector {

    public interface DirectionListener {

        void onLeft();

        void onRight();

        void onUp();

        void onDown();
    }

    public SimpleDirectionGestureDetector(final DirectionListener directionListener) {
        super(new GestureAdapter() {
            @Override
            public boolean fling(float velocityX, float velocityY, int button) {
                // A tie goes to the vertical branch, and positive y means down in screen
                // coordinates: a fling of (300, -500) calls onUp. When both are exactly 0, no
                // callback runs.
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    if (velocityX > 0) {
                        directionListener.onRight();
                    } else {
                        directionListener.onLeft();
                    }
                } else if (velocityY > 0) {
                    directionListener.onDown();
                } else if (velocityY < 0) {
                    directionListener.onUp();
                }
                // Returning true marks every fling as handled, even one that called nothing.
                return true;
            }
        });
    }
}
