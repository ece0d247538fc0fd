/*
 * Implements a scene2d Action that plays texture regions as a looping animation on an Animatable.
 * On every act call it pushes the frame for the elapsed time, and it keeps doing so until `stop()`
 * is called.
 */
package com.weltavio.awin4.common.gui.actions;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Array;

public class AnimationAction extends Action {
  private float t;
  private final Animation anim;
  private final Animatable actor;
  private boolean running;
  
  public AnimationAction(Animatable actor, float interval, Array<? extends TextureRegion> keyFrameArray) {
    this.actor = actor;
    this.t = 0;
    this.anim = new Animation(interval, keyFrameArray);
    this.anim.setPlayMode(Animation.PlayMode.LOOP);
    // The target shows no frame until the first act call.
    this.actor.setFrame(null);
    this.running = true;
  }
  
  public void stop() { running = false; }
  
  @Override
  public void reset() { super.reset(); }
  
  // liefert true bei Stop
  public boolean act(float delta) {
    // The frame is picked before time advances, so the first call shows the frame at t = 0. LOOP
    // mode wraps t past the animation's end.
    TextureRegion tr = (TextureRegion) anim.getKeyFrame(t);
    actor.setFrame(tr);
    t += delta;
    // Returns true only after `stop()`, which is scene2d's signal that the action has finished.
    return !running;
  }
}
