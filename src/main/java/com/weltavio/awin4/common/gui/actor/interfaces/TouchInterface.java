package com.weltavio.awin4.common.gui.actor.interfaces;

/**
 * Receives touch events, with the touched source named by its id.
 */
public interface TouchInterface {
	/**
	 * Trigger the touch event on relevant interfaces.
	 *
	 * @param id The ID of the source that should receive the touch event
	 */
	void touched(int id);
}
