/*
 * Stand-in for the phone's gesture API (com.nokia.mid.ui.gestures), which no registry serves:
 * only what the game calls, written from its callers.
 */
package com.nokia.mid.ui.gestures;

/**
 * Receives the gestures of the zones registered for a container.
 */
public interface GestureListener
{

    void gestureAction(Object container, GestureInteractiveZone gestureInteractiveZone, GestureEvent gestureEvent);
}
