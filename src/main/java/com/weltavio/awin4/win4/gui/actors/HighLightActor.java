/*
 * Draws one highlight over a board cell. mark stores the row, column and colour, and unmark sets
 * the colour to 0. draw uses the yellow atlas for colour 1 and the red atlas for colour 2, placing
 * the region at the themed x for the column and the themed y for the row. Any other colour draws
 * nothing.
 */
package com.weltavio.awin4.win4.gui.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.weltavio.awin4.common.theme.Theme;
import com.weltavio.awin4.common.theme.ThemeProperty;

public class HighLightActor extends Actor {
  private int col;
  private int row;
  
  /**
   * 0 hides the marker, 1 selects yellow and 2 selects red.
   */
  private int color=0;
  private String redName;
  private String yellowName;
  
  public HighLightActor(String yellowName,String redName){
		this.redName=redName;
		this.yellowName=yellowName;

  }
  
  /**
   * Row and column are kept; only the colour decides whether anything is drawn.
   */
  public void unmark(){
	  color=0;
  }
  /**
   * Takes effect on the next draw; row and column are not range-checked here.
   */
  public void mark(int row,int col,int color){
	  this.row=row;
	   this.col=col;
	 this.color=color; 
  }
  @Override
  public void act(float delta) {
    super.act(delta);
  }
  
  @Override
  public void draw(Batch batch, float alpha) {
    super.draw(batch, alpha);
    
    if(color==1){
  	  // The atlas, region and property are looked up on every draw, so the marker follows theme
  	  // changes without calling mark again.
  	  TextureAtlas yellowAtlas = Theme.it().manager().get(Theme.it().filename(yellowName));
        TextureRegion yellow1 = yellowAtlas.findRegion("yellow0001");
        ThemeProperty py = Theme.it().get(yellowName);
    	  // The alpha tint applies only to this draw and is reset to opaque white right after.
    	  batch.setColor(1.0f,1.0f,1.0f,alpha);
    	  batch.draw(yellow1,Theme.it().x(py,yellow1,col),Theme.it().y(py,yellow1,row), 
  		               getOriginX(),getOriginY(), 
  		               Theme.it().width(py,yellow1),Theme.it().height(py,yellow1), 
  		               getScaleX(),getScaleY(), 
  		               getRotation());
    	  batch.setColor(1.0f,1.0f,1.0f,1.0f);
      }else if(color==2){
    	  TextureAtlas redAtlas = Theme.it().manager().get(Theme.it().filename(redName));
    	    TextureRegion red1 = redAtlas.findRegion("red0001");
    	    ThemeProperty pr = Theme.it().get(redName);
  		  batch.setColor(1.0f,1.0f,1.0f,alpha);
  		  batch.draw(red1,Theme.it().x(pr,red1,col),Theme.it().y(pr,red1,row), 
  		               getOriginX(),getOriginY(),
  		               Theme.it().width(pr,red1),Theme.it().height(pr,red1), 
  		               getScaleX(),getScaleY(), 
  		               getRotation());
  		  batch.setColor(1.0f,1.0f,1.0f,1.0f);
      }
    
	
	
  }
}
