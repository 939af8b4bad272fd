/*
 * Models one face that starts at a random spot with random speeds, bounces inside a fixed box each
 * frame and stops once a touch hits it. Four layer sprites share its position and move together,
 * while a separate collected sprite is placed only when the face is caught. behavior is the
 * per-frame entry point: it tests for collection first and otherwise advances the motion.
 */
package com.galdevik.gamelogic;

import com.galdevik.bounsingsmiles.MyGameCanvas;
import com.galdevik.bounsingsmiles.Resources;

import java.util.Random;

import javax.microedition.lcdui.game.Sprite;

public class Smile
{
    public static final int SMILE_WIDTH = 42;
    public static final int SMILE_HEIGHT = 42;

    public static final int STATE_FLY = 0;
    public static final int STATE_COLLECTED = 1;
    public static final int STATE_END = 2;

    private Sprite collectedSprite;

    private int posX;
    private int posY;
    private int speedX;
    private int speedY;
    private int number;

    /**
     * Static, so every face draws from one shared random sequence.
     */
    public static Random rand = new Random();

    private int state = STATE_FLY;

    private Sprite spriteBack;
    private Sprite spriteRound;
    private Sprite spriteMouth;
    private Sprite spriteEyes;

    public Smile(int pNumber)
    {
        // Adding 50 and taking the remainder keeps posX in 0..197 and posY in 0..315; a draw of
        // 1000 gives 1050 % 198 = 60 and 1050 % 316 = 102.
        posX = (rand.nextInt(1000000) + 50) % (240 - SMILE_WIDTH);
        posY = (rand.nextInt(1000000) + 50) % 316;
        // Both speeds start in 1..12 and positive, so every face first moves right and down.
        speedX = 1 + rand.nextInt(12);
        speedY = 1 + rand.nextInt(12);
        number = pNumber;

        collectedSprite = new Sprite(Resources.getInstance().getSmileCollected());
        // The background index is drawn from 0..16, the mouth and eyes indices from 0..6 each.
        spriteBack = new Sprite(Resources.getInstance().getSmileBackground(rand.nextInt(17)));
        spriteRound = new Sprite(Resources.getInstance().getSmileRound());
        spriteMouth = new Sprite(Resources.getInstance().getSmileMouths(rand.nextInt(7)));
        spriteEyes = new Sprite(Resources.getInstance().getSmileEyes(rand.nextInt(7)));

        spriteBack.setPosition(posX, posY);
        spriteRound.setPosition(posX, posY);
        spriteMouth.setPosition(posX, posY);
        spriteEyes.setPosition(posX, posY);
    }

    public int getNumber()
    {
        return number;
    }

    public Sprite getCollectedSprite()
    {
        return collectedSprite;
    }

    public int getPosX()
    {
        return posX;
    }

    public int getPosY()
    {
        return posY;
    }

    // touch hits the smile, with a 5 pixel tolerance around it
    private boolean checkTouchInput()
    {
        // With posX 60 the accepted x range is 55 to 107 inclusive.
        if (MyGameCanvas.actionX >= posX - 5 && MyGameCanvas.actionX <= posX + SMILE_WIDTH + 5 &&
            MyGameCanvas.actionY >= posY -5 && MyGameCanvas.actionY <= posY + SMILE_HEIGHT + 5)
            return true;
        else
            return false;
        
    }

    public boolean behavior(int action)
    {
        // Collection needs ACTION_INPUT, a face still flying and a touch that hits it. It returns
        // true only on that frame.
        if (action == MyGameCanvas.ACTION_INPUT && state == STATE_FLY && checkTouchInput())
        {
            // From here on the face stops moving, since the motion below runs only in STATE_FLY.
            state = STATE_COLLECTED;
            spriteBack.setPosition(posX, posY);
            spriteRound.setPosition(posX, posY);
            spriteMouth.setPosition(posX, posY);
            spriteEyes.setPosition(posX, posY);
            collectedSprite.setPosition(posX, posY);
            return true;
        }

        if (state == STATE_FLY)
        {
            if (speedX > 0)
            {
                // A step that would reach or pass the right limit 198 clamps to it and reverses;
                // posX 190 with speed 10 becomes 198 with speed -10.
                if (posX + speedX < 240 - SMILE_WIDTH)
                    posX += speedX;
                else
                {
                    posX = 240 - SMILE_WIDTH;
                    speedX = -speedX;
                }
            }
            else
            {
                // A step that would reach or pass 0 clamps to the left edge; posX 5 with speed -7
                // becomes 0 with speed 7.
                if (posX + speedX > 0)
                    posX += speedX;
                else
                {
                    posX = 0;
                    speedX = -speedX;
                }
            }
            if (speedY > 0)
            {
                // Vertical motion follows the same rule against 0 and 316.
                if (posY + speedY < 316)
                    posY += speedY;
                else
                {
                    posY = 316;
                    speedY = -speedY;
                }
            }
            else
            {
                if (posY + speedY > 0)
                    posY += speedY;
                else
                {
                    posY = 0;
                    speedY = -speedY;
                }
            }

            // The layer sprites must follow the new position, or they would be drawn where the
            // face was.
            spriteBack.setPosition(posX, posY);
            spriteRound.setPosition(posX, posY);
            spriteMouth.setPosition(posX, posY);
            spriteEyes.setPosition(posX, posY);
        }
        return false;
    }

    public int getState()
    {
        return state;
    }

    public Sprite getSpriteBack()
    {
        return spriteBack;
    }

    public Sprite getSpriteRound()
    {
        return spriteRound;
    }

    public Sprite getSpriteMouth()
    {
        return spriteMouth;
    }

    public Sprite getSpriteEyes()
    {
        return spriteEyes;
    }
}
