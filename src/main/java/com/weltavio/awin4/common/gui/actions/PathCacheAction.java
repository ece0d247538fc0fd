/*
 * Implements a scene2d Action that moves its actor along a SplineCache path, scaled by the theme
 * and centred on each path point. Speed is given directly or derived from a total time. Options
 * let the action loop, start at a phase offset, or stop at a fraction of the path.
 */
package com.weltavio.awin4.common.gui.actions;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.weltavio.awin4.common.theme.Theme;
import com.weltavio.awin4.common.util.Rnd;
import com.weltavio.awin4.common.util.SplineCache;

public class PathCacheAction extends Action {
  private SplineCache path;
  private float t;
  private int id;
  private boolean loop = false;
  private boolean constSpeed = false;
  private float v;
  private float phase = 0;
  private Vector2 out = new Vector2();
  private float maxPercent = 1.0f;
  private boolean running = true;
  
  public PathCacheAction(SplineCache path, boolean loop) {
    this.path = path;
    this.v = 0;
    this.loop = loop;
    this.id = Rnd.instance().rnd().nextInt(65536);
  }

  public void setPhase(float phase) { this.phase = phase; }
  public void setSpeed(float v, boolean constSpeed) { this.v = v; this.constSpeed = constSpeed; }
  
  public void setTime(float time, boolean constSpeed) { 
    // For example, a path length of 300 and a time of 3 give v = 100.
    this.v = path.length() / time;
    this.constSpeed = constSpeed;
  }
  
  public void stop() { running = false; }
  
  @Override
  public void reset() { 
    super.reset();
    running = true;
    this.t = 0;
  }
  
  /**
   * Returns the scaled point at parameter 0, offset by half the actor's size. With no actor, the
   * offset is 0.
   */
  public void getStartPosition(Vector2 result) {
    float s = Theme.it().scale();
    float w = 0;
    float h = 0;
    if (actor != null) {
      w = actor.getWidth();
      h = actor.getHeight();
    }
    path.getValue(out, 0);
    result.x = out.x*s - w/2;
    result.y = out.y*s - h/2;
  }

  public void setMaximumPercent(float maxPercent) { this.maxPercent = maxPercent; }
  
  // liefert true bei Stop
  public boolean act(float delta) {
    boolean rc = false;
    float p = 0;
    
    if (!running) 
      rc = !running;
    else if (v > 0) { 
      t += delta;
      float time = path.length() / v;
      boolean end = false;
      
      // t is compared against 1000*time. For example, length 200 and v = 100 give time = 2, so t
      // wraps at 2000 and any wrap marks the end.
      while (t > 1000*time) {
        t -= 1000*time;
        end = true;
      }
      
      float s = Theme.it().scale();
      // Continuing that example, t = 500 gives p = 0.25.
      p = (t/1000) / time;
      if (p > maxPercent) 
        end = true;
      // A non-looping action is placed at maxPercent for this final call and then stops.
      if (!loop && end) {
        running = false;
        p = maxPercent;
      }
      
      // The phase is wrapped once. For example, p = 0.75 with phase 0.5 gives 0.25.
      p += phase;
      if (p > 1) 
        p -= 1;
      
      float w = actor.getWidth();
      float h = actor.getHeight();
      
      // getValueLength is used when constSpeed was set, and getValueTime otherwise. Both paths
      // apply the same scaling and centring.
      if (constSpeed) { 
        path.getValueLength(out, p);
        actor.setPosition(out.x*s - w/2, out.y*s - h/2);
      } else { 
        path.getValueTime(out, p);
        actor.setPosition(out.x*s - w/2, out.y*s - h/2);
      }
    } else {
      // A speed of 0 or below stops the action on its first call without moving the actor.
      running = false;
    }
    
    if (!running)
      rc = true;

    return rc;
  }
}
