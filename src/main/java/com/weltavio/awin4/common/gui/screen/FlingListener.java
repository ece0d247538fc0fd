package com.weltavio.awin4.common.gui.screen;

/**
 * Generic listener that catches the fling.
 */
public interface FlingListener {
	/**
	 * Called on a fling with its velocities and the pointer button.
	 */
	void fling(float velocityX, float velocityY, int button);
}
