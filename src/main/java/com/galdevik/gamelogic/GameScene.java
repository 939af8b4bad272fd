/*
 * Forwards each tick's action, and each frame's drawing, to whatever level LevelManager currently
 * holds.
 */
package com.galdevik.gamelogic;

import com.galdevik.bounsingsmiles.MyGameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.LayerManager;

public class GameScene extends Scene
{

    @Override
    public void update(int action)
    {
        // A fresh tap runs prepareNavigation but does not return, so the level still receives the
        // same action below.
        if (action != MyGameCanvas.ACTION_NOTHING && MyGameCanvas.controlActionActual)
        {
            prepareNavigation();
        }

        LevelManager.getInstance().getCurrentLevel().behavior(action);

    }

    @Override
    public void render(Graphics g)
    {
        LayerManager lm = new LayerManager();

        g.setColor(0xffffff);
        g.fillRect(0, 0, 240, 400);

        LevelManager.getInstance().getCurrentLevel().render(lm);
        lm.paint(g, 0, 0);
    }

    public void prepareNavigation()
    {
        super.prepareNavigation();
        // nothing
    }

}
