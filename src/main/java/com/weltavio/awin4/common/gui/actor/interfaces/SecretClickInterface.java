/*
 * Callback for reporting a completed secret click by integer id.
 */
package com.weltavio.awin4.common.gui.actor.interfaces;

public interface SecretClickInterface {
	void secretClicked(int id);
}
