package com.galdevik.gamelogic;

import com.galdevik.bounsingsmiles.MyGameCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * Base scene with empty update and render methods. Subclasses override the parts they need.
 */
public class Scene {
	
	// Spraví upravy objektov sceny podla vstupu
    public void update(int action)
    {
    	
    }

    // Vykresli scenu
    public void render(Graphics graphics)
    {
    }

    //Metoda pripravi pohyb z jednej sceny na druhu
    public void prepareNavigation()
    {
        // Marks the pending touch action as consumed. Overrides must call this to keep one action
        // from navigating twice.
        MyGameCanvas.controlActionActual = false;
    }
}
