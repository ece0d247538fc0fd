/*
 * Draws the themed "board" texture each frame. Position and size come from the theme, while scale,
 * origin and rotation come from the actor, so the actor's own x, y and size are not used. The
 * batch is tinted with the passed alpha during the draw and reset to opaque white afterwards.
 */
package com.weltavio.awin4.win4.gui.actors;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.weltavio.awin4.common.theme.Theme;
import com.weltavio.awin4.common.theme.ThemeProperty;

public class BoardBackActor extends Actor {

  public BoardBackActor(){

  }

  @Override
  public void act(float delta) {
    super.act(delta);

  }
  @Override
  public void draw(Batch batch, float alpha) {
    super.draw(batch, alpha);
    // The property and texture are looked up on every draw, so a theme or scale change shows on
    // the next frame without rebuilding the actor.
    ThemeProperty p = Theme.it().get("board");
    Texture board=Theme.it().manager().get(Theme.it().filename("board"));
    TextureRegion tr=new TextureRegion(board);
    batch.setColor(1.0f,1.0f,1.0f,alpha);
    
    batch.draw(tr,Theme.it().x(p,board),Theme.it().y(p,board), 
    		       getOriginX(),getOriginY(), 
    		       Theme.it().width(p,board),Theme.it().height(p,board), 
    		       getScaleX(),getScaleY(), 
    		       getRotation());
    
    batch.setColor(1.0f,1.0f,1.0f,1.0f);
  }
  
}
