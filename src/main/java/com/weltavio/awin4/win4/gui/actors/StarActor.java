/*
 * Plays a star animation over a board cell. start stores the cell and shows the actor at scale
 * zero. It then adds a ScaleToAction that grows the star to 0.4 by 0.5 over the theme's star
 * duration, and an AnimationAction built from every region of the star atlas. Each frame passed to
 * setFrame sets the bounds to the themed cell geometry, with the origin at the centre so the
 * scaling grows from the middle. A release after a press on the star reports touched(0) when a
 * notifier is present.
 */
package com.weltavio.awin4.win4.gui.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.utils.Array;
import com.weltavio.awin4.common.gui.actions.Animatable;
import com.weltavio.awin4.common.gui.actions.AnimationAction;
import com.weltavio.awin4.common.gui.actor.interfaces.TouchInterface;
import com.weltavio.awin4.common.theme.Theme;
import com.weltavio.awin4.common.theme.ThemeProperty;

public class StarActor extends Actor implements Animatable {
  private  AnimationAction animation;
  private TextureRegion frame;
  private int row=-1;
  private int col=-1;
  private TouchInterface notify;
  public StarActor(TouchInterface notify){
	  this.notify=notify;
	 if(notify!=null){
		 this.setTouchable(Touchable.enabled);

	 }
		 this.addListener(new InputListener(){

			

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Returning true claims the touch, so touchUp is delivered here on release even if
				// the pointer has moved off the star.
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if(StarActor.this.notify!=null){
					StarActor.this.notify.touched(0);
				}
			
			}
			
		 });
	 
  }
  
  @Override
  public void setFrame(TextureRegion frame){
	  this.frame=frame;
	  if(frame !=null){
	  ThemeProperty py = Theme.it().get("star");

      // row and col are -1 until start, so a frame set before then is placed at the themed
      // position for index -1.
      this.setBounds(Theme.it().x(py,frame,col), Theme.it().y(py,frame,row), Theme.it().width(py,frame), Theme.it().height(py,frame));
      // Recomputed with every frame because width and height can change with the region.
      this.setOrigin(this.getWidth()/2.0f, this.getHeight()/2.0f);
	  
	  }
  }

  @Override
  public void act(float delta) {
    super.act(delta);

  }
  
  public void start(int row,int col) {
	  this.row=row;
	  this.col=col;
	  TextureAtlas starAtlas = Theme.it().manager().get(Theme.it().filename("star"));
	  Array<TextureAtlas.AtlasRegion> frames = starAtlas.getRegions();

	 
	  this.setVisible(true);
	  // Starting from scale 0 makes the star grow in; the scale ends at 0.4 horizontally and 0.5
	  // vertically.
	  this.setScale(0.0f);
	  ScaleToAction scaling=new ScaleToAction();
	  scaling.setDuration(Theme.it().starDuration);
	  scaling.setScale(0.4f, 0.5f);
	  this.addAction(scaling);
	  animation=new AnimationAction(this,30.0f,frames);
	  this.addAction(animation);
  }
  
 

public void stop(){

	  // animation is null before the first start; only the animation action is told to stop, and
	  // the scale action is left as it is.
	  if(animation!=null){
		  animation.stop();
	  }

  }
  
  /**
   * Returns true while any AnimationAction remains attached to the actor, not only the one from
   * the latest start.
   */
  public boolean isAnimated(){
	  for(Action a:this.getActions()){
		  if(a instanceof AnimationAction){
			  return true;
		  }
	  }
       return false;
  }
  
  @Override
  public void draw(Batch batch, float alpha) {
    super.draw(batch, alpha);

if(frame!=null){
	  
    
    
    	  batch.setColor(1.0f,1.0f,1.0f,alpha);
    	  batch.draw(frame,this.getX(),this.getY(), 
  		               getOriginX(),getOriginY(), 
  		               getWidth(),getHeight(), 
  		               getScaleX(),getScaleY(), 
  		               getRotation());
    	  batch.setColor(1.0f,1.0f,1.0f,1.0f);
      
  			
  			
  			
  		
	  
}      
  }
  
}
