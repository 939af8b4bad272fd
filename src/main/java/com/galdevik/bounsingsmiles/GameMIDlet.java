/*
 * Boots the game: the constructor builds the canvas and makes it current, startApp publishes the
 * instance for getInstance, and both preQuitAction and destroyApp save through the canvas.
 */
package com.galdevik.bounsingsmiles;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class GameMIDlet extends MIDlet
{

    private static GameMIDlet self;

    /**
     * Returns null until startApp has run at least once.
     */
    public static GameMIDlet getInstance()
    {
        return self;
    }

    private MyGameCanvas myGameCanvas = null;
    private static Display display;

    public GameMIDlet()
    {
        if (myGameCanvas == null)
        {
            myGameCanvas = new MyGameCanvas(this);
            display = Display.getDisplay(this);

            display.setCurrent(myGameCanvas);
        }
    }

    public void preQuitAction()
    {
        myGameCanvas.saveGame();
    }

    /**
     * Saves whether or not the shutdown is unconditional.
     */
    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException
    {
        myGameCanvas.saveGame();
    }

    protected void pauseApp()
    {
    }

    protected void startApp() throws MIDletStateChangeException
    {
        self = this;
    }

}
