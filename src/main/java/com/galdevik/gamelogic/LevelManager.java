/*
 * Holds the level being played in a lazily created singleton that starts at level 1, and swaps
 * levels on request.
 */
package com.galdevik.gamelogic;

public class LevelManager {

	private static LevelManager instance = null;
	private Level currentLevel = null;

	public LevelManager(int level) {
		currentLevel = new Level(level);
	}

	public static LevelManager getInstance() {
		if (instance == null)
			instance = new LevelManager(1);
		return instance;
	}

	// Creates new level with such number
	public Level getNewLevel(int levelNumber) {
		return new Level(levelNumber);
	}

	public Level getCurrentLevel() {
		return currentLevel;
	}

	public void setCurrentLevel(Level level) {
		// Going to level 1, as after a failure, starts the score again from 0.
		if (level.getNumber() == 1) {
			Game.score = 0;
		}

		currentLevel = level;
	}

}
