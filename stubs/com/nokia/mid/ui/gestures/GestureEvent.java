/*
 * Stand-in for the phone's gesture API (com.nokia.mid.ui.gestures), which no registry serves:
 * only what the game calls, written from its callers.
 */
package com.nokia.mid.ui.gestures;

/**
 * One recognised gesture: its kind and the point where it started, in the container's coordinates.
 */
public class GestureEvent
{

    private final int type;
    private final int startX;
    private final int startY;

    GestureEvent(int type, int startX, int startY)
    {
        this.type = type;
        this.startX = startX;
        this.startY = startY;
    }

    public int getType()
    {
        return type;
    }

    public int getStartX()
    {
        return startX;
    }

    public int getStartY()
    {
        return startY;
    }
}
