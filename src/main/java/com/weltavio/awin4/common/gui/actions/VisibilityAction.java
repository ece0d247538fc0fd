package com.weltavio.awin4.common.gui.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Sets the target's visibility and is done at once.
 */
public class VisibilityAction extends Action {
	private final boolean visible;

	public VisibilityAction(boolean visible) {
		this.visible = visible;
	}

	@Override
	public boolean act(float delta) {
		target.setVisible(visible);
		return true;
	}
}
