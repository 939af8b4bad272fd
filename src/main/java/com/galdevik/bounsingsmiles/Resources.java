/*
 * Loads the game's images once and hands them out by getter. getInstance builds the single shared
 * object on first use, and the constructor runs init, which reads each PNG from the MIDlet's
 * resources into fields: screen images, the smile parts in indexed arrays, and ten digit sprites
 * for the counters. Getters return the loaded objects as they are, so callers that need their own
 * position wrap them in a new Sprite.
 */
package com.galdevik.bounsingsmiles;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Resources
{

    /**
     * Created lazily on the first getInstance call and then shared by the scenes and levels.
     */
    private static Resources instance;

    public static Resources getInstance()
    {

        // Construction loads every image, so the first call pays the whole loading cost and later
        // calls return the same object.
        if (instance == null)
        {
            instance = new Resources();
        }
        return instance;

    }

    /**
     * Images load in a fixed order. An IOException stops the sequence, so the image that failed
     * and every field assigned after it stay null.
     */
    private void init()
    {
        try
        {
            background = Image.createImage("/background.png");
            menuScreen = Image.createImage("/menuScreen.png");
            aboutScreen = Image.createImage("/aboutScreen.png");
            helpScreen = Image.createImage("/helpScreen.png");
            levelScreen = Image.createImage("/levelScreen.png");

            //game images
            gameCompleted = Image.createImage("/gameCompleted.png");
            gamePaused = Image.createImage("/gamePaused.png");
            gamePreview = Image.createImage("/gamePreview.png");
            gameFailed = Image.createImage("/gameFailed.png");
            gameBackground = Image.createImage("/gameBackground.png");

            // Seventeen background frames, indexed 0 to 16, taken from files smile0002 through
            // smile0018.
            smileBackground = new Image[17];
            smileBackground[0] = Image.createImage("/smile0002.png");
            smileBackground[1] = Image.createImage("/smile0003.png");
            smileBackground[2] = Image.createImage("/smile0004.png");
            smileBackground[3] = Image.createImage("/smile0005.png");
            smileBackground[4] = Image.createImage("/smile0006.png");
            smileBackground[5] = Image.createImage("/smile0007.png");
            smileBackground[6] = Image.createImage("/smile0008.png");
            smileBackground[7] = Image.createImage("/smile0009.png");
            smileBackground[8] = Image.createImage("/smile0010.png");
            smileBackground[9] = Image.createImage("/smile0011.png");
            smileBackground[10] = Image.createImage("/smile0012.png");
            smileBackground[11] = Image.createImage("/smile0013.png");
            smileBackground[12] = Image.createImage("/smile0014.png");
            smileBackground[13] = Image.createImage("/smile0015.png");
            smileBackground[14] = Image.createImage("/smile0016.png");
            smileBackground[15] = Image.createImage("/smile0017.png");
            smileBackground[16] = Image.createImage("/smile0018.png");

            smileRound = Image.createImage("/smile0019.png");

            // Eyes and mouths each hold seven variants, indexed 0 to 6.
            smileEyes = new Image[7];
            smileEyes[0] = Image.createImage("/smile0020.png");
            smileEyes[1] = Image.createImage("/smile0021.png");
            smileEyes[2] = Image.createImage("/smile0022.png");
            smileEyes[3] = Image.createImage("/smile0023.png");
            smileEyes[4] = Image.createImage("/smile0024.png");
            smileEyes[5] = Image.createImage("/smile0025.png");
            smileEyes[6] = Image.createImage("/smile0026.png");

            smileMouths = new Image[7];
            smileMouths[0] = Image.createImage("/smile0027.png");
            smileMouths[1] = Image.createImage("/smile0028.png");
            smileMouths[2] = Image.createImage("/smile0029.png");
            smileMouths[3] = Image.createImage("/smile0030.png");
            smileMouths[4] = Image.createImage("/smile0031.png");
            smileMouths[5] = Image.createImage("/smile0032.png");
            smileMouths[6] = Image.createImage("/smile0033.png");

            smileCollected = Image.createImage("/smile0034.png");

            // Index i holds the sprite for digit i, loaded from file number i + 1; Level indexes
            // it with remainders, so indexes stay in 0 to 9.
            numbers = new Sprite[10];

            numbers[0] = new Sprite(Image.createImage("/number0001.png"));
            numbers[1] = new Sprite(Image.createImage("/number0002.png"));
            numbers[2] = new Sprite(Image.createImage("/number0003.png"));
            numbers[3] = new Sprite(Image.createImage("/number0004.png"));
            numbers[4] = new Sprite(Image.createImage("/number0005.png"));
            numbers[5] = new Sprite(Image.createImage("/number0006.png"));
            numbers[6] = new Sprite(Image.createImage("/number0007.png"));
            numbers[7] = new Sprite(Image.createImage("/number0008.png"));
            numbers[8] = new Sprite(Image.createImage("/number0009.png"));
            numbers[9] = new Sprite(Image.createImage("/number0010.png"));
        }
        catch (IOException e)
        {
            // The error is only printed; the constructor still returns normally with some fields
            // left null.
            e.printStackTrace();
        }
    }

    private Image levelScreen;
    private Image menuScreen, background, aboutScreen, helpScreen;
    private Image gameCompleted, gamePaused, gamePreview, gameFailed, gameBackground;
    /**
     * The brackets sit on the variable names, so smileBackground, smileEyes and smileMouths are
     * Image arrays while smileRound and smileCollected are single images.
     */
    private Image smileBackground[], smileRound, smileEyes[], smileMouths[], smileCollected;
    private Sprite numbers[];

    /**
     * Runs init, so a Resources object is fully loaded before getInstance returns it.
     */
    public Resources()
    {
        init();
    }

    public Image getMenuScreen()
    {
        return menuScreen;
    }

    public Image getAboutScreen()
    {
        return aboutScreen;
    }

    public Image getHelpScreen()
    {
        return helpScreen;
    }

    public Image getLevelScreen()
    {
        return levelScreen;
    }

    public Image getBackground()
    {
        return background;
    }

    public Image getGameCompleted()
    {
        return gameCompleted;
    }

    public Image getGamePaused()
    {
        return gamePaused;
    }

    public Image getGamePreview()
    {
        return gamePreview;
    }

    public Image getGameFailed()
    {
        return gameFailed;
    }

    public Image getGameBackground()
    {
        return gameBackground;
    }

    /**
     * Indexes straight into the array: i must be 0 to 16, otherwise ArrayIndexOutOfBoundsException
     * is thrown.
     */
    public Image getSmileBackground(int i)
    {
        return smileBackground[i];
    }

    /**
     * Valid i is 0 to 6, and the same range holds for getSmileEyes.
     */
    public Image getSmileMouths(int i)
    {
        return smileMouths[i];
    }

    public Image getSmileEyes(int i)
    {
        return smileEyes[i];
    }

    public Image getSmileRound()
    {
        return smileRound;
    }

    public Image getSmileCollected()
    {
        return smileCollected;
    }

    /**
     * Returns the same shared Sprite for a digit each time. Level wraps it in a new Sprite before
     * positioning, so positions set there leave the shared one unchanged.
     */
    public Sprite getNumber(int i)
    {
        return numbers[i];
    }
}
