/*
 * Callback for reporting a button change by integer id.
 */
package com.weltavio.awin4.common.gui.actor.interfaces;

public interface ButtonInterface {
	void buttonChanged(int id);
}
