/*
 * Runs one level as a small state machine: it starts in preview, a tap starts play, and each run
 * frame adds elapsed time, lets the smiles act and counts collected ones. A level has number + 3
 * smiles; collecting them all completes it, while 30 seconds of run time fails it. GameScene
 * drives behavior once per tick and render once per frame with a fresh LayerManager. Score and
 * high score live in Game's static fields, and level changes go through LevelManager.
 */
package com.galdevik.gamelogic;

import com.galdevik.bounsingsmiles.MyGameCanvas;
import com.galdevik.bounsingsmiles.Resources;

import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

public class Level
{

    public static final int STATE_PREVIEW = -1;
    public static final int STATE_RUN = 0;
    public static final int STATE_PAUSED = 1;
    public static final int STATE_FAILED = 2;
    public static final int STATE_COMPLETED = 3;
    private int state = STATE_PREVIEW;

    // level number
    private int number;
    private Smile[] smiles;

    // sprites
    private Sprite background;
    private Sprite gameCompleted;
    private Sprite gameFailed;
    private Sprite gamePaused;
    private Sprite gamePreview;
    private Sprite levelScreen;
    
    private Sprite gameBackground;

    private Sprite scoreI, scoreII, scoreIII;
    private Sprite timeI, timeII, timeIII;

    // in milliseconds
    private long timerLoss = 30 * 1000;
    /**
     * Accumulated run time in ms. It grows only in STATE_RUN, so the preview, pause and end
     * screens do not count toward the 30 000 ms limit.
     */
    private long totalTimer = 0;
    private long lastTimeTimerClick;
    /**
     * The first run frame only sets the time base, so totalTimer starts growing from the second
     * run frame.
     */
    private boolean isFirstTimeTimerClick = true;

    // finish
    private int finishCounter = 0;
    /**
     * Number of smiles to collect, equal to smiles.length; finishCounter counts the collected ones
     * and also picks the next goal smile.
     */
    private int finishResult;

    // the first one has to be bounced
    private Sprite goalSpriteMouth;
    private Sprite goalSpriteEyes;
    private Sprite goalSpriteRound;
    private Sprite goalSpriteBack;

    public Level(int pNumber)
    {
        this.number = pNumber;
        // Level 1 gets 4 smiles, level 2 gets 5, and so on.
        this.smiles = new Smile[pNumber + 3];
        this.finishResult = pNumber + 3;
        // Smiles must exist before switchGoalSprite, which reads smiles[finishCounter].
        fillSmiles();

        // sprites
        switchGoalSprite();

        background = new Sprite(Resources.getInstance().getBackground());
        gameCompleted = new Sprite(Resources.getInstance().getGameCompleted());
        gameFailed = new Sprite(Resources.getInstance().getGameFailed());
        gamePaused = new Sprite(Resources.getInstance().getGamePaused());
        gamePreview = new Sprite(Resources.getInstance().getGamePreview());
        levelScreen = new Sprite(Resources.getInstance().getLevelScreen());
        gameBackground = new Sprite(Resources.getInstance().getGameBackground());

    }

    /**
     * Copies the sprites of the smile at index finishCounter into the goal display at (0, 358);
     * the copies can be moved without moving the flying smile.
     */
    private void switchGoalSprite()
    {
        // Once every smile is collected, finishCounter equals smiles.length, so this guard keeps
        // the last goal shown instead of reading past the array.
        if (finishCounter < finishResult)
        {

            goalSpriteMouth = new Sprite(smiles[finishCounter].getSpriteMouth());
            goalSpriteEyes = new Sprite(smiles[finishCounter].getSpriteEyes());
            goalSpriteRound = new Sprite(smiles[finishCounter].getSpriteRound());
            goalSpriteBack = new Sprite(smiles[finishCounter].getSpriteBack());

            goalSpriteMouth.setPosition(0, 358);
            goalSpriteEyes.setPosition(0, 358);
            goalSpriteRound.setPosition(0, 358);
            goalSpriteBack.setPosition(0, 358);
        }
    }

    // getters & setters
    public Smile[] getSmiles()
    {
        return smiles;
    }

    public int getNumber()
    {
        return number;
    }

    private boolean checkFinish()
    {
        if (finishCounter == finishResult)
        {
            state = STATE_COMPLETED;
        }

        if (state == STATE_COMPLETED)
        {
            return true;
        }
        return false;
    }

    private boolean checkLoss()
    {
        // Example: a level fails on the first run frame where totalTimer reaches 30 000 ms.
        if (totalTimer >= timerLoss)
        {
            state = STATE_FAILED;
        }
        if (state == STATE_FAILED)
        {
            return true;
        }
        return false;
    }

    public void behavior(int action)
    {
        // Only a tap starts play; the timer base is set on the first run frame, so preview time is
        // not counted.
        if (state == STATE_PREVIEW)
        {
            if (action == MyGameCanvas.ACTION_INPUT)
            {
                state = STATE_RUN;
            }
            return;
        }
        if (state == STATE_FAILED)
        {
            // Raises the high score on failure only; completing a level does not update it.
            if (Game.score > Game.maxScore)
            {
                Game.maxScore = Game.score;
            }

            if (action == MyGameCanvas.ACTION_INPUT)
            {
                // restart from the first level
                LevelManager.getInstance().setCurrentLevel(LevelManager.getInstance().getNewLevel(1));

            }
            return;
        }
        if (state == STATE_COMPLETED)
        {
            if (action == MyGameCanvas.ACTION_INPUT)
            {
                // Moves to a fresh level one number higher, which has one more smile; the score
                // carries over.
                LevelManager.getInstance().setCurrentLevel(LevelManager.getInstance().getNewLevel(LevelManager.getInstance().getCurrentLevel().getNumber() + 1));

            }
            return;
        }
        if (state == STATE_PAUSED)
        {
            if (action == MyGameCanvas.ACTION_INPUT)
            {
                // A tap inside x 50..190, y 140..180 goes to the menu; any tap also resumes play and
                // resets the timer base so the paused time is not counted.
                if (MyGameCanvas.actionX > 50 && MyGameCanvas.actionX < 190 && MyGameCanvas.actionY > 140 && MyGameCanvas.actionY < 180)
                {
                    // back to the menu
                    SceneManager.getInstance().switchSceneTo(SceneManager.MENU_SCENE_ID);
                }
                state = STATE_RUN;
                lastTimeTimerClick = System.currentTimeMillis();
            }
            return;
        }
        if (state == STATE_RUN)
        {
            if (action == MyGameCanvas.ACTION_INPUT)
            {
                // A tap inside x 155..235, y 365..390 (bounds exclusive) pauses and returns before
                // the timer step, so this frame adds no time.
                if (MyGameCanvas.actionX > 155 && MyGameCanvas.actionX < 235 && MyGameCanvas.actionY > 365 && MyGameCanvas.actionY < 390)
                {
                    state = STATE_PAUSED;
                    return;
                }
            }

            // time
            if (isFirstTimeTimerClick)
            {
                isFirstTimeTimerClick = false;
                lastTimeTimerClick = System.currentTimeMillis();
            }
            else
            {
                long currentTime = System.currentTimeMillis();
                // Example: frames at 1000 and 1083 ms add 83 ms.
                totalTimer += (currentTime - lastTimeTimerClick);
                lastTimeTimerClick = currentTime;
            }

            // act on every smile not yet collected
            for (int i = 0; i < smiles.length; i++)
            {
                // Smiles in STATE_END are skipped here and not drawn; only the smile whose number
                // equals finishCounter is handed the tap.
                if (smiles[i].getState() != Smile.STATE_END)
                {
                    int curAction = MyGameCanvas.ACTION_NOTHING;
                    if (smiles[i].getNumber() == finishCounter)
                    {
                        curAction = action;
                    }

                    // A true result counts that smile as collected: the counter advances, the goal
                    // moves to the next smile, and the score rises by one.
                    if (smiles[i].behavior(curAction))
                    {
                        finishCounter++;
                        switchGoalSprite();
                        Game.score++;
                    }
                }
            }

            // Loss is checked before finish, so a frame that collects the last smile after the
            // time limit is reached still fails.
            if (checkLoss())
            {
                state = STATE_FAILED;
                return;
            }
            if (checkFinish())
            {
                state = STATE_COMPLETED;
                return;
            }
            return;
        }

    }

    public void render(LayerManager lm)
    {
        // Overlays are appended before the board; LayerManager paints earlier layers on top, so
        // the state screen covers the goal, the numbers and the smiles.
        if (state == STATE_PREVIEW)
        {
            lm.append(gamePreview);
            lm.append(gameBackground);
        }
        if (state == STATE_FAILED)
        {
            lm.append(gameFailed);
            lm.append(gameBackground);
        }
        if (state == STATE_COMPLETED)
        {
            lm.append(gameCompleted);
            lm.append(gameBackground);
        }
        if (state == STATE_PAUSED)
        {
            lm.append(gamePaused);
            lm.append(gameBackground);
        }

        // The goal and counters are drawn in every state, including the preview and end screens.
        lm.append(goalSpriteMouth);
        lm.append(goalSpriteEyes);
        lm.append(goalSpriteRound);
        lm.append(goalSpriteBack);
        
        // numbers
        drawScore(lm);
        drawTime(lm);
        drawHighScore(lm);

        // draw Smiles
        for (int i = 0; i < smiles.length; i++)
        {

            // Flying smiles draw all four parts, collected ones draw a single sprite, and smiles
            // in other states are not drawn.
            if (smiles[i].getState() == Smile.STATE_FLY)
            {
                lm.append(smiles[i].getSpriteMouth());
                lm.append(smiles[i].getSpriteEyes());
                lm.append(smiles[i].getSpriteRound());
                lm.append(smiles[i].getSpriteBack());
            }
            else if (smiles[i].getState() == Smile.STATE_COLLECTED)
            {
                lm.append(smiles[i].getCollectedSprite());
            }
        }

        // Appended last, these two sit beneath everything else.
        lm.append(levelScreen);
        lm.append(background);

    }

    private void drawTime(LayerManager lm)
    {
        // Reads the timer through LevelManager's current level and truncates it to whole seconds.
        int time = (int) LevelManager.getInstance().getCurrentLevel().getTotalTimer() / 1000;

        // Digits come from remainders: 47 s gives 7, 4 and 0. Only the lowest three digits show,
        // so 1234 appears as 234.
        timeI = new Sprite(Resources.getInstance().getNumber(time % 10));
        timeII = new Sprite(Resources.getInstance().getNumber(time % 100 / 10));
        timeIII = new Sprite(Resources.getInstance().getNumber(time % 1000 / 100));

        int x = 98;

        // Hundreds, tens and ones sit 7 px apart starting at x = 98, that is at 98, 105 and 112.
        timeIII.setPosition(x, 362);
        timeII.setPosition(x + 7, 362);
        timeI.setPosition(x + 14, 362);

        lm.append(timeI);
        lm.append(timeII);
        lm.append(timeIII);

    }

    private void drawScore(LayerManager lm)
    {
        int score = Game.score;

        // Same digit split as drawTime: a score of 12 gives 2, 1 and 0, drawn at x 92, 85 and 78.
        scoreI = new Sprite(Resources.getInstance().getNumber(score % 10));
        scoreII = new Sprite(Resources.getInstance().getNumber(score % 100 / 10));
        scoreIII = new Sprite(Resources.getInstance().getNumber(score % 1000 / 100));

        scoreIII.setPosition(78, 374);
        scoreII.setPosition(85, 374);
        scoreI.setPosition(92, 374);

        lm.append(scoreI);
        lm.append(scoreII);
        lm.append(scoreIII);

    }

    private void drawHighScore(LayerManager lm)
    {
        int score = Game.maxScore;

        // Reuses the score sprite fields. drawScore has already appended its sprites, so replacing
        // the fields here does not remove them from the LayerManager.
        scoreI = new Sprite(Resources.getInstance().getNumber(score % 10));
        scoreII = new Sprite(Resources.getInstance().getNumber(score % 100 / 10));
        scoreIII = new Sprite(Resources.getInstance().getNumber(score % 1000 / 100));
        int x = 105;
        scoreIII.setPosition(x, 387);
        scoreII.setPosition(x + 7, 387);
        scoreI.setPosition(x + 14, 387);

        lm.append(scoreI);
        lm.append(scoreII);
        lm.append(scoreIII);
    }

    private void fillSmiles()
    {
        for (int i = 0; i < smiles.length; i++)
        {
            // Each smile gets its array index as its constructor argument.
            smiles[i] = new Smile(i);
        }
    }

    public long getTotalTimer()
    {
        return totalTimer;
    }

    public int getState()
    {
        return state;
    }

}
