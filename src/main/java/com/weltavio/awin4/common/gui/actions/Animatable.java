/*
 * Receives each animation frame from AnimationAction.
 */
package com.weltavio.awin4.common.gui.actions;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public interface Animatable {
  public void setFrame(TextureRegion tr);
}
