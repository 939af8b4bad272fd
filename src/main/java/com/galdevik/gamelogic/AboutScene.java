/*
 * Shows the about page over the shared background and returns to the menu scene on the next fresh
 * tap.
 */
package com.galdevik.gamelogic;

import com.galdevik.bounsingsmiles.MyGameCanvas;
import com.galdevik.bounsingsmiles.Resources;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

/**
 * Static about page; any fresh input returns to the menu.
 */
public class AboutScene extends Scene
{

    Sprite background = new Sprite(Resources.getInstance().getBackground());
    Sprite aboutScreen = new Sprite(Resources.getInstance().getAboutScreen());

    @Override
    public void update(int action)
    {
        // exit by click
        if (action != MyGameCanvas.ACTION_NOTHING && MyGameCanvas.controlActionActual)
        {
            prepareNavigation();
        }

    }

    @Override
    public void render(Graphics g)
    {
        // A new LayerManager each frame starts empty. Layers appended first paint on top, so
        // aboutScreen is drawn over background.
        LayerManager lm = new LayerManager();

        g.setColor(0xffffff);
        // Clears a fixed 240 by 400 area to white before the layers are painted.
        g.fillRect(0, 0, 240, 400);

        lm.append(aboutScreen);
        lm.append(background);

        lm.paint(g, 0, 0);
    }

    public void prepareNavigation()
    {
        super.prepareNavigation();

        // back to the menu
        SceneManager.getInstance().switchSceneTo(SceneManager.MENU_SCENE_ID);
    }

}
