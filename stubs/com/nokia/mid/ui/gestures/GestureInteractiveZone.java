/*
 * Stand-in for the phone's gesture API (com.nokia.mid.ui.gestures), which no registry serves:
 * only what the game calls, written from its callers.
 */
package com.nokia.mid.ui.gestures;

/**
 * A rectangle of the container and the bit mask of gesture kinds it takes.
 */
public class GestureInteractiveZone
{

    public static final int GESTURE_TAP = 1;

    private final int gestures;
    private int x, y, width, height;

    public GestureInteractiveZone(int gestures)
    {
        this.gestures = gestures;
    }

    public void setRectangle(int x, int y, int width, int height)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    boolean takes(int type, int pointX, int pointY)
    {
        return (gestures & type) != 0 && pointX >= x && pointX < x + width && pointY >= y && pointY < y + height;
    }
}
