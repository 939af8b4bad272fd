/*
 * Checks single rules with one emulator start shared by the whole class: one frame of a Smile made
 * directly from the MIDlet's class loader, and the parsing of the stored record by the canvas's
 * loadGameState.
 */
package com.galdevik.bounsingsmiles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Rules that the jobs rest on: a smile's bounce and hit box, and how the stored record is read.
 */
public class RulesTest
{

    private static Phone phone;

    @BeforeClass
    public static void start() throws Exception
    {
        phone = Phone.start();
    }

    private static Object smile(int x, int y, int speedX, int speedY) throws Exception
    {
        // Each case gets a new smile whose position and speeds are set directly.
        Object smile = phone.loader.loadClass("com.galdevik.gamelogic.Smile").getConstructor(int.class).newInstance(0);
        Phone.set(smile, "posX", x);
        Phone.set(smile, "posY", y);
        Phone.set(smile, "speedX", speedX);
        Phone.set(smile, "speedY", speedY);
        return smile;
    }

    /**
     * One frame of the smile with the given action at (x, y), in the loop's lock, which would
     * otherwise clear the point.
     */
    private static boolean frame(Object smile, int action, int x, int y) throws Exception
    {
        synchronized (phone.syncObject)
        {
            Phone.set(phone.loader.loadClass(Phone.CANVAS), "actionX", x);
            Phone.set(phone.loader.loadClass(Phone.CANVAS), "actionY", y);
            return (Boolean) Phone.call(smile, "behavior", action);
        }
    }

    @Test
    public void aSmileBouncesOffEachWall() throws Exception
    {
        // position and speeds before a frame, then after it
        int[][] cases = {
            {190, 100, 10, 1, 198, 101, -10, 1},
            {5, 100, -10, 1, 0, 101, 10, 1},
            {100, 310, 1, 10, 101, 316, 1, -10},
            {100, 5, 1, -10, 101, 0, 1, 10},
            {100, 100, 5, -5, 105, 95, 5, -5}};
        for (int[] c : cases)
        {
            Object smile = smile(c[0], c[1], c[2], c[3]);
            // Action -1 at (-1, -1) is no tap, so only the movement is checked. For example, 190
            // plus a speed of 10 is held at 198, and speedX turns to -10.
            frame(smile, -1, -1, -1);
            int[] after = {(Integer) Phone.get(smile, "posX"), (Integer) Phone.get(smile, "posY"),
                (Integer) Phone.get(smile, "speedX"), (Integer) Phone.get(smile, "speedY")};
            assertArrayEquals(new int[] {c[4], c[5], c[6], c[7]}, after);
        }
    }

    @Test
    public void aTapWithinFivePixelsOfASmileCollectsIt() throws Exception
    {
        // a tap's point and action, and whether it collects the 42x42 smile at (100, 100)
        int[][] cases = {{95, 95, 1, 1}, {147, 147, 1, 1}, {94, 120, 1, 0}, {148, 120, 1, 0}, {120, 94, 1, 0},
            {120, 148, 1, 0}, {120, 120, -1, 0}};
        for (int[] c : cases)
        {
            Object smile = smile(100, 100, 0, 0);
            // For the 42x42 smile at (100, 100), taps from 95 to 147 on either axis collect it,
            // five pixels past each edge. 94 and 148 miss. Action -1 never collects, even inside
            // the smile. behavior returns true exactly when the smile is collected, and its state
            // becomes 1.
            assertEquals(c[3] == 1, frame(smile, c[2], c[0], c[1]));
            assertEquals(c[3], Phone.call(smile, "getState"));
        }
    }

    @Test
    public void aStoredRecordShorterThanOneIntLeavesTheHighScore() throws Exception
    {
        // Three bytes are too few for readInt, so loadGameState must keep the 7 already set.
        Phone.set(phone.loader.loadClass(Phone.GAME), "maxScore", 7);
        RecordStore store = RecordStore.openRecordStore("GameState", true);
        store.addRecord(new byte[] {0, 0, 9}, 0, 3);
        store.closeRecordStore();
        Phone.call(phone.canvas, "loadGameState");
        assertEquals(7, phone.game("maxScore"));

        store = RecordStore.openRecordStore("GameState", true);
        // Record id 1 assumes the store held no record before this test's addRecord. The bytes 0,
        // 0, 0, 9 read as the int 9.
        store.setRecord(1, new byte[] {0, 0, 0, 9}, 0, 4);
        store.closeRecordStore();
        Phone.call(phone.canvas, "loadGameState");
        assertEquals(9, phone.game("maxScore"));
    }
}
