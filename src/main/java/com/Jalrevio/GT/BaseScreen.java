package com.Jalrevio.GT;

import com.badlogic.gdx.ScreenAdapter;

/**
 * Base of every screen: holds the game that owns the shared assets.
 */
public abstract class BaseScreen extends ScreenAdapter {

	protected MainGame game;

	public BaseScreen(MainGame game) {
		this.game = game;
	}
}
