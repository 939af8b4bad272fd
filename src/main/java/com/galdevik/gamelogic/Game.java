package com.galdevik.gamelogic;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * Hands each frame on to the current scene and keeps the running score and the high score.
 */
public class Game
{

    /**
     * Static, so every scene reads the same score; it carries over from one level to the next.
     */
    public static int score = 0;
    public static int maxScore = 0;

    /**
     * Makes the scenes, and with them the images, on the thread that makes the MIDlet: the loop may
     * draw its first frame before the MIDlet is started, when MicroEmulator cannot yet find them.
     */
    public Game()
    {
        SceneManager.getInstance();
    }

    public void update(int action)
    {
        SceneManager.getInstance().getCurrentScene().update(action);
    }

    public void render(Graphics g)
    {
        SceneManager.getInstance().getCurrentScene().render(g);
    }

    /**
     * The stored state is the high score as the first int of the record.
     */
    public byte[] getState()
    {
        // An int takes four bytes, high byte first: a high score of 42 is stored as 0, 0, 0, 42.
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        DataOutputStream dout = new DataOutputStream(bout);

        try
        {
            dout.writeInt(maxScore);
        }
        catch (IOException ex)
        {
        }
        return bout.toByteArray();
    }
}
