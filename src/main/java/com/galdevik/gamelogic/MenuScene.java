/*
 * Shows the main menu and turns a tap on one of four screen regions into starting a level, opening
 * another scene or quitting. update passes on only fresh actions, prepareNavigation clears the
 * pending flag through the base class before hit-testing the tap against fixed rectangles, and
 * render paints both menu sprites over a white fill.
 */
package com.galdevik.gamelogic;

import com.galdevik.bounsingsmiles.GameMIDlet;
import com.galdevik.bounsingsmiles.MyGameCanvas;
import com.galdevik.bounsingsmiles.Resources;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

public class MenuScene extends Scene 
{
	Sprite background;
	Sprite menuScreen;

	public MenuScene()
	{
		background = new Sprite(Resources.getInstance().getBackground());
		menuScreen = new Sprite(Resources.getInstance().getMenuScreen());
	}
	
	@Override
	public void update(int action)
	{
		 // Navigation is checked only when an action was reported and the canvas still flags an
		 // unhandled action, so each action is acted on once.
		 if (action != MyGameCanvas.ACTION_NOTHING && MyGameCanvas.controlActionActual)
         {
             prepareNavigation();
         }
	}
	
	@Override
	public void render(Graphics g) 
	{
		// A LayerManager paints the first appended layer on top, so menuScreen is drawn over
		// background.
		LayerManager lm = new LayerManager();
		
		g.setColor(0xffffff);
		g.fillRect(0, 0, 240, 400);
		
		lm.append(menuScreen);
		lm.append(background);
		lm.paint(g, 0, 0);
	}

	@Override
	public void prepareNavigation()
	{
		// The base call clears the pending-action flag before any test, so a tap that hits no
		// region is still consumed.
		super.prepareNavigation();
		// Zmenit scenu podla aktualnej touch pozicie
        if (MyGameCanvas.actionX >= 45 && MyGameCanvas.actionX <= 175 && MyGameCanvas.actionY >= 135 && MyGameCanvas.actionY <= 175)
               {
                   // Bounds are inclusive and the four Y ranges do not overlap, so at most one
                   // branch runs; a tap at (100, 150) lands here, replaces the current level with
                   // getNewLevel(1) and opens the game scene.
                   LevelManager.getInstance().setCurrentLevel(LevelManager.getInstance().getNewLevel(1));
                   SceneManager.getInstance().switchSceneTo(SceneManager.GAME_SCENE_ID);
               }
        if (MyGameCanvas.actionX >= 50 && MyGameCanvas.actionX <= 155 && MyGameCanvas.actionY >= 190 && MyGameCanvas.actionY <= 230)
               {
        		  SceneManager.getInstance().switchSceneTo(SceneManager.HELP_SCENE_ID);
               }
        if (MyGameCanvas.actionX >= 50 && MyGameCanvas.actionX <= 155 && MyGameCanvas.actionY >= 250 && MyGameCanvas.actionY <= 290)
               {
                   SceneManager.getInstance().switchSceneTo(SceneManager.ABOUT_SCENE_ID);
               }
        if (MyGameCanvas.actionX >= 50 && MyGameCanvas.actionX <= 155 && MyGameCanvas.actionY >= 310 && MyGameCanvas.actionY <= 350)
        {
            // preQuitAction runs first, then notifyDestroyed tells the platform the MIDlet has
            // ended.
            GameMIDlet.getInstance().preQuitAction();
            GameMIDlet.getInstance().notifyDestroyed();
        }
	}
}
