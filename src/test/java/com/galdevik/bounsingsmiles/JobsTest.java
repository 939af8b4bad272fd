/*
 * Runs the game in MicroEmulator through Phone, with a fresh start before each test, and checks
 * the menu, scoring, level flow, pausing and the stored high score. It does this by tapping the
 * canvas and reading the game's fields by reflection. play leads from the menu to a running level.
 * tapSmile and runOutOfTime change smiles or the timer inside the canvas's syncObject lock, so the
 * game loop never sees half-written state. Waits poll through Phone.waitUntil, which fails after
 * five seconds.
 */
package com.galdevik.bounsingsmiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * One test a job of the game, each on a new start of the MIDlet, driven by taps.
 */
public class JobsTest
{

    /**
     * Values of the level's getState as the assertions expect them: PREVIEW right after the menu's
     * play tap, RUN after the next tap.
     */
    private static final int PREVIEW = -1, RUN = 0, PAUSED = 1, FAILED = 2, COMPLETED = 3;

    private Phone phone;

    @Before
    public void start() throws Exception
    {
        phone = Phone.start();
    }

    private void play() throws Exception
    {
        // This tap puts level one into preview, as the menu test shows. The tap at (1, 1) then
        // sets it running.
        phone.tap(100, 150);
        phone.tap(1, 1);
        assertEquals(RUN, phone.levelState());
    }

    private long timer() throws Exception
    {
        // getTotalTimer comes back through reflection as a boxed Long.
        return (Long) Phone.call(phone.level(), "getTotalTimer");
    }

    @Test
    public void startShowsTheMenuFullScreenAndRunsTwelveFramesASecond() throws Exception
    {
        assertEquals("MenuScene", phone.scene());
        // 400 is the device height that Phone.start passes to the emulator, so the canvas spans
        // the whole display.
        assertEquals(400, ((Canvas) phone.canvas).getHeight());

        play();
        // a smile that moves 1 px a frame counts the frames
        Object smile = phone.smiles()[0];
        synchronized (phone.syncObject)
        {
            Phone.set(smile, "posX", 10);
            Phone.set(smile, "speedX", 1);
        }
        // At twelve frames a second, two seconds give 24 frames. The range 20 to 26 allows for the
        // frame that takes the speed change and for sleep jitter.
        Thread.sleep(2000);
        int frames = (Integer) Phone.call(smile, "getPosX") - 10;
        assertTrue(frames + " frames in 2 s", frames >= 20 && frames <= 26);
    }

    @Test
    public void menuPlayStartsLevelOneWithScoreZeroAndTapsBesideTheButtonsDoNothing() throws Exception
    {
        // Each point lies beside the buttons and must leave the menu showing.
        int[][] beside = {{10, 10}, {44, 150}, {176, 150}, {100, 182}, {160, 210}, {100, 300}, {100, 355}};
        for (int[] point : beside)
        {
            phone.tap(point[0], point[1]);
            assertEquals("MenuScene", phone.scene());
        }

        // The score is set to 5 so that the play tap can be shown to reset it to 0.
        Phone.set(phone.loader.loadClass(Phone.GAME), "score", 5);
        phone.tap(45, 135);
        assertEquals("GameScene", phone.scene());
        assertEquals(1, Phone.call(phone.level(), "getNumber"));
        assertEquals(PREVIEW, phone.levelState());
        assertEquals(0, phone.game("score"));
    }

    @Test
    public void helpAndAboutReturnToTheMenuOnAnyTap() throws Exception
    {
        phone.tap(100, 210);
        assertEquals("HelpScene", phone.scene());
        phone.tap(200, 20);
        assertEquals("MenuScene", phone.scene());
        phone.tap(100, 270);
        assertEquals("AboutScene", phone.scene());
        phone.tap(5, 395);
        assertEquals("MenuScene", phone.scene());
    }

    @Test
    public void onlyATapOnTheSmileWhoseTurnItIsCollectsIt() throws Exception
    {
        play();
        Object[] smiles = phone.smiles();
        assertEquals(4, smiles.length);
        synchronized (phone.syncObject)
        {
            // Smile 0 and smile 1 are put far apart, so that a tap on one cannot fall within the
            // other's hit box.
            Phone.set(smiles[0], "posX", 150);
            Phone.set(smiles[0], "posY", 250);
            Phone.set(smiles[1], "posX", 20);
            Phone.set(smiles[1], "posY", 20);
        }
        // Smile 1 is not the next in turn, so the tap leaves it and the score unchanged.
        phone.tapSmile(1);
        assertEquals(0, Phone.call(smiles[1], "getState"));
        assertEquals(0, phone.game("score"));

        phone.tapSmile(0);
        assertEquals(1, Phone.call(smiles[0], "getState"));
        assertEquals(1, phone.game("score"));

        // with no tap, the point of the last tap is (-1, -1): a smile in that corner stays
        synchronized (phone.syncObject)
        {
            Phone.set(smiles[1], "posX", 0);
            Phone.set(smiles[1], "posY", 0);
            Phone.set(smiles[1], "speedX", 3);
            Phone.set(smiles[1], "speedY", 3);
        }
        // The wait ends once the smile has left the corner or changed state, whichever comes
        // first. Then it must still be uncollected.
        Phone.waitUntil(() -> !Phone.call(smiles[1], "getPosX").equals(0) || !Phone.call(smiles[1], "getState").equals(0));
        assertEquals(0, Phone.call(smiles[1], "getState"));
        assertEquals(1, phone.game("score"));
    }

    @Test
    public void pauseStopsTheClockAndGoesToTheMenu() throws Exception
    {
        play();
        // The clock must be running first, or a stopped value of zero would prove nothing.
        Phone.waitUntil(() -> timer() > 0);
        phone.tap(200, 375);
        assertEquals(PAUSED, phone.levelState());
        long paused = timer();
        // 400 ms in pause must leave the timer where it was.
        Thread.sleep(400);
        assertEquals(paused, timer());

        phone.tap(10, 10);
        assertEquals(RUN, phone.levelState());
        Phone.waitUntil(() -> timer() > paused);
        // After resuming, the timer goes on from the paused value instead of jumping by the time
        // spent in pause.
        assertTrue(timer() - paused < 300);

        phone.tap(200, 375);
        // Pausing again and then tapping this menu entry leaves the level for the menu.
        phone.tap(100, 160);
        assertEquals("MenuScene", phone.scene());
    }

    @Test
    public void aCompletedLevelLeadsToTheNextWithTheScoreKept() throws Exception
    {
        play();
        // Level one's four smiles are collected in turn.
        for (int i = 0; i < 4; i++)
        {
            phone.tapSmile(i);
        }
        assertEquals(COMPLETED, phone.levelState());
        assertEquals(4, phone.game("score"));
        // Completing a level leaves the high score untouched.
        assertEquals(0, phone.game("maxScore"));

        phone.tap(1, 1);
        assertEquals(2, Phone.call(phone.level(), "getNumber"));
        assertEquals(PREVIEW, phone.levelState());
        // Level two has five smiles.
        assertEquals(5, phone.smiles().length);
        assertEquals(4, phone.game("score"));
    }

    @Test
    public void aFailedLevelRaisesTheHighScoreOnlyByAHigherScoreAndRestartsAtLevelOne() throws Exception
    {
        // A high score of 1 is beaten by the two collected smiles. The second round scores 0 and
        // must leave it at 2.
        Phone.set(phone.loader.loadClass(Phone.GAME), "maxScore", 1);
        play();
        phone.tapSmile(0);
        phone.tapSmile(1);
        runOutOfTime();
        phone.tap(1, 1);
        assertEquals(2, phone.game("maxScore"));
        assertEquals(1, Phone.call(phone.level(), "getNumber"));
        assertEquals(PREVIEW, phone.levelState());
        assertEquals(0, phone.game("score"));

        phone.tap(1, 1);
        runOutOfTime();
        phone.tap(1, 1);
        assertEquals(2, phone.game("maxScore"));
    }

    private void runOutOfTime() throws Exception
    {
        synchronized (phone.syncObject)
        {
            // The timer is set in the frame's lock, so the loop never reads a half-written long.
            // With no tap, the level is then expected to reach FAILED.
            Phone.set(phone.level(), "totalTimer", 29950L);
        }
        Phone.waitUntil(() -> phone.levelState() == FAILED);
    }

    @Test
    public void theHighScoreIsStoredOnExitAndOnDestroyAndReadAtTheNextStart() throws Exception
    {
        Phone.set(phone.loader.loadClass(Phone.GAME), "maxScore", 42);
        // after Exit the loop waits for a display that no longer serves it: wait for the MIDlet's end
        phone.press(100, 330);
        // The wait is on the bridge's current MIDlet changing, not on a frame. After that, the
        // record written on exit is read.
        Phone.waitUntil(() -> MIDletBridge.getCurrentMIDlet() != phone.midlet);
        assertEquals(42, storedHighScore());

        // The new start must read 42 back from the same record store.
        phone = Phone.restart();
        assertEquals(42, phone.game("maxScore"));
        Phone.set(phone.loader.loadClass(Phone.GAME), "maxScore", 43);

        // restart destroys the running MIDlet, which stores 43, and the next start reads 43.
        phone = Phone.restart();
        assertEquals(43, storedHighScore());
        assertEquals(43, phone.game("maxScore"));
    }

    private static int storedHighScore() throws Exception
    {
        // Opening with false requires the store to exist already. Record 1 holds the high score as
        // a big-endian int, which is how Game.getState writes it.
        RecordStore store = RecordStore.openRecordStore("GameState", false);
        int highScore = new DataInputStream(new ByteArrayInputStream(store.getRecord(1))).readInt();
        store.closeRecordStore();
        return highScore;
    }
}
