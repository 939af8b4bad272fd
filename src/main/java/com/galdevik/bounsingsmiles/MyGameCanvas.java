/*
 * Hosts the game on a full-screen canvas and drives it from a background thread. The constructor
 * creates the Game, loads the saved high score from the GameState record store, registers for
 * gestures over the whole screen and starts the thread. About twelve times a second the thread
 * calls runGameLoop, which updates and renders the Game under syncObject. gestureAction takes the
 * same lock to record a tap, so the next frame consumes it. saveGame stores Game.getState as
 * record 1, and loadGameState reads its first int back into Game.maxScore.
 */
package com.galdevik.bounsingsmiles;

import com.galdevik.gamelogic.Game;
import com.nokia.mid.ui.gestures.GestureEvent;
import com.nokia.mid.ui.gestures.GestureInteractiveZone;
import com.nokia.mid.ui.gestures.GestureListener;
import com.nokia.mid.ui.gestures.GestureRegistrationManager;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class MyGameCanvas extends GameCanvas implements GestureListener
{

    /**
     * The frame budget is 1000 / 12 = 83 ms in integer math, so the loop runs at about 12 frames
     * per second.
     */
    private static final int MAX_RENDERING_FPS = 12;
    public static final int ACTION_NOTHING = -1;
    public static final int ACTION_INPUT = 1;
    /**
     * Set by the tap handler together with controlAction; the about and game scenes check it along
     * with the action before acting on a tap.
     */
    public static boolean controlActionActual = false;

    private final MIDlet midlet;
    private GameThread gameLoop;
    private Game game;

    /**
     * The render thread and the gesture callback both take this lock, so a tap is not recorded
     * halfway through an update and reset.
     */
    public static Object syncObject = new Object();

    private int controlAction = ACTION_NOTHING;
    /**
     * Tap coordinates, -1 when no tap is pending; Level reads them directly to hit-test its pause
     * and menu areas.
     */
    public static int actionX = -1;
    public static int actionY = -1;

    protected MyGameCanvas(MIDlet app)
    {
        // Passing false leaves key events delivered to the canvas as usual.
        super(false);

        midlet = app;

        setFullScreenMode(true);
        // The game must exist before loadGameState, which returns without loading when game is
        // null.
        game = new Game();

        loadGameState();

        // listen for all gesture types
        GestureInteractiveZone gizf = new GestureInteractiveZone(49279);
        // The zone covers the whole screen, so a tap anywhere reaches gestureAction.
        gizf.setRectangle(0, 0, getWidth(), getHeight());
        GestureRegistrationManager.setListener(this, this);
        GestureRegistrationManager.register(this, gizf);

        // Started last, after the saved state and the gesture zone are ready, because the thread
        // begins rendering at once.
        startGameLoop();
    }

    /**
     * Consumes the pending action: after one update and render it resets to ACTION_NOTHING,
     * so each tap acts for a single frame only.
     */
    private void runGameLoop(Graphics g)
    {
        synchronized (syncObject)
        {
            game.update(controlAction);
            game.render(g);
            flushGraphics();
            controlAction = ACTION_NOTHING;
            actionX = -1;
            actionY = -1;
        }
    }

    private void stopGameLoop()
    {
        gameLoop.cancel();
    }

    private void startGameLoop()
    {
        // The thread keeps the one Graphics from getGraphics and draws every frame through it;
        // flushGraphics then copies that off-screen buffer to the display.
        gameLoop = new GameThread(this, getGraphics());
        gameLoop.start();
    }

    private static class GameThread extends Thread
    {

        private boolean run;
        private final Graphics g;

        final MyGameCanvas gameCanvas;

        public GameThread(MyGameCanvas canvas, Graphics g)
        {
            this.gameCanvas = canvas;
            this.run = true;
            this.g = g;
        }

        public void run()
        {
            long lastTime = 0L;

            while (run)
            {
                long now = System.currentTimeMillis();
                // Example: if the previous frame began at 1000 and now is 1030, the wait is 83 +
                // 1000 - 1030 = 53 ms. On the first pass lastTime is 0, so the result is negative
                // and is clamped to 1.
                long delay = 1000L / MAX_RENDERING_FPS + lastTime - now;

                if (delay < 1L)
                {
                    delay = 1L;
                }

                try
                {
                    // An interrupted sleep is ignored and the frame simply runs early.
                    Thread.sleep(delay);
                }
                catch (InterruptedException ex)
                {
                }

                // Records when this frame begins, so only the frame's own work counts toward the
                // next budget.
                lastTime = System.currentTimeMillis();

                gameCanvas.runGameLoop(g);
            }
        }

        public void cancel()
        {
            // The loop stops only after it finishes its current sleep and frame.
            run = false;
        }
    }

    public void gestureAction(Object container, GestureInteractiveZone gestureInteractiveZone, GestureEvent gestureEvent)
    {
        // Only taps are handled; every other gesture type falls through and is ignored.
        switch (gestureEvent.getType())
        {
            case GestureInteractiveZone.GESTURE_TAP:
                synchronized (syncObject)
                {
                    controlAction = ACTION_INPUT;
                    controlActionActual = true;
                    // The start point of the gesture is used as the tap position.
                    actionX = gestureEvent.getStartX();
                    actionY = gestureEvent.getStartY();
                }
                break;

        }

    }

    public void loadGameState()
    {
        if (game == null)
        {
            return;
        }

        RecordStore rms = null;

        try
        {
            // try to access the state
            rms = RecordStore.openRecordStore("GameState", true);

            if (rms.getNumRecords() != 0)
            {
                //we have saved some state, so load it in
                byte[] data = rms.getRecord(1);
                setState(data);
            }

        }
        catch (RecordStoreException e)
        {
        }
        finally
        {
            // The store is closed on success and on error, so saveGame may delete it.
            try
            {
                if (rms != null)
                {
                    rms.closeRecordStore();
                }
            }
            catch (RecordStoreException e)
            {
            }
        }
    }

    private void setState(byte[] data)
    {
        DataInputStream din;

        try
        {
            din = new DataInputStream(new ByteArrayInputStream(data));

            // Only the first four bytes are read, as a big-endian int, into the shared high score.
            // A shorter record ends in EOFException, which is swallowed and leaves maxScore as it
            // was.
            Game.maxScore = din.readInt();

        }
        catch (IOException ex)
        {

        }
    }

    public void saveGame()
    {
        if (game == null)
        {
            return;
        }

        RecordStore rms = null;

        try
        {
            rms = RecordStore.openRecordStore("GameState", true);

            if (rms.getNumRecords() == 0)
            {
                // A fresh store has no record 1 for setRecord to replace, so an empty one is added
                // first.
                rms.addRecord(null, 0, 0);
            }

            byte[] data = game.getState();
            rms.setRecord(1, data, 0, data.length);

            rms.closeRecordStore();
        }
        catch (Exception ex)
        {
            // On any failure the store is closed and deleted, so the next load starts from an
            // empty store.
            try
            {
                if (rms != null)
                {
                    rms.closeRecordStore();
                }
                RecordStore.deleteRecordStore("GameState");
            }
            catch (RecordStoreException ex1)
            {

            }

        }
    }
}
