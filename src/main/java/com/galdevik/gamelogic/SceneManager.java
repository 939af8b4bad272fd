/*
 * Keeps one shared manager that holds the scene being shown and creates each of the four scenes
 * only when first requested. switchSceneTo maps an id to the matching cached scene and makes it
 * current, so going back to a scene reuses the same object and whatever state it kept.
 */
package com.galdevik.gamelogic;

public class SceneManager
{
    public static final int MENU_SCENE_ID = 0;
    public static final int ABOUT_SCENE_ID = 1;
    public static final int HELP_SCENE_ID = 2;
    public static final int GAME_SCENE_ID = 3;

    private static SceneManager instance = null;
    /**
     * Starts as the menu scene and changes only through setCurrentScene, which switchSceneTo uses.
     */
    private Scene currentScene = null;

    private GameScene gameScene = null;
    private HelpScene helpScene = null;
    private AboutScene aboutScene = null;
    private MenuScene menuScene = null;

    /**
     * Building the manager builds the MenuScene, so the first getInstance call also loads the menu
     * sprites.
     */
    public SceneManager()
    {
    	// Nastavenie Menu scene ako aktualnej
        currentScene = getMenuScene();
    }

    // metoda vrati instanciu SceneManagera
    public static SceneManager getInstance()
    {
        if (instance == null)
            instance = new SceneManager();
        return instance;
    }

    // vrati herna scenu
    public Scene getGameScene()
    {
        // Each getter's null check means its scene is created at most once per manager and then
        // reused.
        if (gameScene == null)
            gameScene = new GameScene();

       return gameScene;
    }

    // vrati help scenu
    public Scene getHelpScene()
    {
        if (helpScene == null)
            helpScene = new HelpScene();

       return helpScene;
    }

    //vrati about scenu
    public Scene getAboutScene()
    {
        if (aboutScene == null)
            aboutScene = new AboutScene();

        return aboutScene;
    }

    // vrati menu scenu
    public Scene getMenuScene()
    {
        if (menuScene == null)
            menuScene = new MenuScene();
        return menuScene;
    }

    // nastavi aktualnu scenu
    public void setCurrentScene(Scene scene)
    {
        currentScene = scene;
    }

    //vrati aktulnu scenu
    public Scene getCurrentScene()
    {
        return currentScene;
    }

    //metoda premiestni z aktualej sceny na parametrom zadanu scenu
    public void switchSceneTo(int sceneID)
    {
        // An id other than the four constants matches no case, leaving the current scene
        // unchanged.
        switch (sceneID)
        {  	
            case MENU_SCENE_ID:
                setCurrentScene(getMenuScene());
                break;
            case ABOUT_SCENE_ID:
                setCurrentScene(getAboutScene());
                break;
            case HELP_SCENE_ID:
                setCurrentScene(getHelpScene());
                break;
            case GAME_SCENE_ID:
                setCurrentScene(getGameScene());
                break;
        }
    }
}
