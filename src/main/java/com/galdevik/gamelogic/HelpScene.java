package com.galdevik.gamelogic;

import com.galdevik.bounsingsmiles.MyGameCanvas;
import com.galdevik.bounsingsmiles.Resources;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

/**
 * Static help page; any fresh input returns to the menu.
 */
public class HelpScene extends Scene
{

    Sprite background = new Sprite(Resources.getInstance().getBackground());
    Sprite helpScreen = new Sprite(Resources.getInstance().getHelpScreen());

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
        LayerManager lm = new LayerManager();

        g.setColor(0xffffff);
        g.fillRect(0, 0, 240, 400);
        
        // The help image is appended first, so it paints over the background.
        lm.append(helpScreen);
        lm.append(background);

        lm.paint(g, 0, 0);

    }

    /**
     * Returns to the menu once the base navigation step has run.
     */
    public void prepareNavigation()
    {
        super.prepareNavigation();

        // back to the menu
        SceneManager.getInstance().switchSceneTo(SceneManager.MENU_SCENE_ID);
    }

}
