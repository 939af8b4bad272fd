/*
 * Stand-in for the phone's gesture API (com.nokia.mid.ui.gestures), which no registry serves:
 * only what the game calls, written from its callers. In MicroEmulator a press and release of the
 * mouse at about one point on the emulator's display is a tap.
 */
package com.nokia.mid.ui.gestures;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Keeps the listener and the zones of each container and hands them the taps seen on the
 * emulator's display.
 */
public class GestureRegistrationManager
{

    // how far the release may lie from the press, in pixels, for the two to make a tap
    private static final int TAP_SLOP = 10;

    private static final Hashtable listeners = new Hashtable();
    private static final Hashtable zones = new Hashtable();
    private static AWTEventListener mouseListener;

    public static void setListener(Object container, GestureListener listener)
    {
        listeners.put(container, listener);
    }

    public static synchronized void register(Object container, GestureInteractiveZone zone)
    {
        Vector containerZones = (Vector) zones.get(container);
        if (containerZones == null)
        {
            containerZones = new Vector();
            zones.put(container, containerZones);
        }
        containerZones.addElement(zone);

        if (mouseListener == null)
        {
            mouseListener = new TapListener();
            Toolkit.getDefaultToolkit().addAWTEventListener(mouseListener, AWTEvent.MOUSE_EVENT_MASK);
        }
    }

    /**
     * Only taps are ever made here; the phone's API also reports drags, flicks, long presses and
     * pinches.
     */
    static void tap(int x, int y)
    {
        for (Enumeration containers = zones.keys(); containers.hasMoreElements();)
        {
            Object container = containers.nextElement();
            GestureListener listener = (GestureListener) listeners.get(container);
            Vector containerZones = (Vector) zones.get(container);
            for (int i = 0; listener != null && i < containerZones.size(); i++)
            {
                GestureInteractiveZone zone = (GestureInteractiveZone) containerZones.elementAt(i);
                if (zone.takes(GestureInteractiveZone.GESTURE_TAP, x, y))
                {
                    listener.gestureAction(container, zone, new GestureEvent(GestureInteractiveZone.GESTURE_TAP, x, y));
                }
            }
        }
    }

    /**
     * Turns a press and a release near it on the emulator's display into a tap at the press point.
     */
    private static class TapListener implements AWTEventListener
    {

        private int pressX, pressY;

        public void eventDispatched(AWTEvent event)
        {
            if (!isDisplay(event.getSource()))
            {
                return;
            }
            MouseEvent mouse = (MouseEvent) event;
            if (mouse.getID() == MouseEvent.MOUSE_PRESSED)
            {
                pressX = mouse.getX();
                pressY = mouse.getY();
            }
            else if (mouse.getID() == MouseEvent.MOUSE_RELEASED && Math.abs(mouse.getX() - pressX) <= TAP_SLOP
                    && Math.abs(mouse.getY() - pressY) <= TAP_SLOP)
            {
                tap(pressX, pressY);
            }
        }

        /**
         * The MIDlet's class loader holds a copy of its own of org.microemu.DisplayComponent, so the
         * emulator's display is known by the name of the interface it implements.
         */
        private static boolean isDisplay(Object source)
        {
            Class[] types = source.getClass().getInterfaces();
            for (int i = 0; i < types.length; i++)
            {
                if (types[i].getName().equals("org.microemu.DisplayComponent"))
                {
                    return true;
                }
            }
            return false;
        }
    }
}
