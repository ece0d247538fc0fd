/*
 * Represents the piece on one board cell. The colour field selects the yellow atlas (1), the red
 * atlas (2) or nothing (any other value). The getTheme methods read themed position and size from
 * the first region of that atlas. updateTheme applies a colour and copies that geometry into the
 * actor, but only while the state is THEME_CONTOLLED; in TRANSIENT state position, size and colour
 * stay as they are. draw renders the same region within the actor's current bounds, centring any
 * horizontal scale.
 */
package com.weltavio.awin4.win4.gui.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.weltavio.awin4.common.theme.Theme;
import com.weltavio.awin4.common.theme.ThemeProperty;

public class PieceActor extends Actor {
	/**
	 * THEME_CONTOLLED lets updateTheme reposition and recolour the piece; TRANSIENT makes
	 * updateTheme do nothing.
	 */
	public static enum State{
	  THEME_CONTOLLED,
	  				 TRANSIENT, 
	}

   /**
    * 0 means no piece is drawn, and all geometry getters return 0.
    */
   private int color=0;
   private State state=State.THEME_CONTOLLED;
  /**
   * Fixed at construction; the parameters of getThemeX and getThemeY let callers compute another
   * cell's position using this piece's current colour.
   */
  private int row,col;
  private String redName;
  private String yellowName;

  public PieceActor(int row,int col,String yellowName,String redName){
    this.row=row;
    this.col=col;
    color=0;
    this.redName=redName;
    this.yellowName=yellowName;

  }

  public void setState(State state){
   this.state=state;

  }

  /**
   * Reads the current colour, so setColor must come first. Otherwise the position comes from the
   * previous colour's atlas, or is 0 when no colour is set.
   */
  public float getThemeX(int col){

	  if(color==1){
		  TextureAtlas yellowAtlas = Theme.it().manager().get(Theme.it().filename(yellowName));
	        TextureRegion yellow1 = yellowAtlas.findRegion("yellow0000");
	        ThemeProperty py = Theme.it().get(yellowName);
	       return Theme.it().x(py,yellow1,col);
      }else if(color==2){
    	  
    		  
   		 TextureAtlas redAtlas = Theme.it().manager().get(Theme.it().filename(redName));
   	    TextureRegion red1 = redAtlas.findRegion("red0000");
   	    ThemeProperty pr = Theme.it().get(redName);
    	return  Theme.it().x(pr,red1,col);

      }
	    	// Reached for colour 0 or any value other than 1 and 2.
	    	return 0.0f;
  }
  
  public float getThemeY(int row){

	  if(color==1){
		  TextureAtlas yellowAtlas = Theme.it().manager().get(Theme.it().filename(yellowName));
	        TextureRegion yellow1 = yellowAtlas.findRegion("yellow0000");
	        ThemeProperty py = Theme.it().get(yellowName);
	       return Theme.it().y(py,yellow1,row);
      }else if(color==2){
    	  
    		  
   		 TextureAtlas redAtlas = Theme.it().manager().get(Theme.it().filename(redName));
   	    TextureRegion red1 = redAtlas.findRegion("red0000");
   	    ThemeProperty pr = Theme.it().get(redName);
    		  
    	  return Theme.it().y(pr,red1,row);
	     }
	    	return 0.0f;
  }
  /**
   * Width depends only on the colour's theme entry, not on the cell.
   */
  public float getThemeWidth(){
	  if(color==1){
		  TextureAtlas yellowAtlas = Theme.it().manager().get(Theme.it().filename(yellowName));
	        TextureRegion yellow1 = yellowAtlas.findRegion("yellow0000");
	        ThemeProperty py = Theme.it().get(yellowName);
	        return Theme.it().width(py,yellow1);
      }else if(color==2){
    	  
    		  
   		 TextureAtlas redAtlas = Theme.it().manager().get(Theme.it().filename(redName));
   	    TextureRegion red1 = redAtlas.findRegion("red0000");
   	    ThemeProperty pr = Theme.it().get(redName);
    		  
    		  return Theme.it().width(pr,red1);
   	    
	     }
	       
	     return 0.0f;
  }
  public float getThemeHeight(){
	  if(color==1){
		  TextureAtlas yellowAtlas = Theme.it().manager().get(Theme.it().filename(yellowName));
	        TextureRegion yellow1 = yellowAtlas.findRegion("yellow0000");
	        ThemeProperty py = Theme.it().get(yellowName);
	       return Theme.it().height(py,yellow1);
      }else if(color==2){
    		
    		 TextureAtlas redAtlas = Theme.it().manager().get(Theme.it().filename(redName));
      	    TextureRegion red1 = redAtlas.findRegion("red0000");
      	    ThemeProperty pr = Theme.it().get(redName);
       		  return Theme.it().height(pr,red1);
  	    
	     }
	     
	     return 0.0f;
  }
  /**
   * update the state of the actor based on the theme
   * @param color
   */
  public void updateTheme(int color){
	  // In TRANSIENT state the colour argument is discarded as well, so draws keep using the
	  // previous colour.
	  if(state==State.THEME_CONTOLLED){
		  // The new colour is set first, so the geometry is read from its atlas.
		  setColor(color);
		  // Example: a piece at row 0, column 3 with colour 2 takes its x from the red entry for
		  // index 3 and its y from the red entry for index 0.
		  setPosition(getThemeX(col),getThemeY(row));
		  setSize(getThemeWidth(),getThemeHeight());
	  }
  }
  
  public void setColor(int color){
   this.color=color;
  }

  @Override
  public void act(float delta) {
    super.act(delta);
  }

  @Override
  public void draw(Batch batch, float alpha) {
    super.draw(batch, alpha);
	  TextureRegion tr=null;
	  if(color==1){
		  TextureAtlas yellowAtlas = Theme.it().manager().get(Theme.it().filename(yellowName));
         TextureRegion yellow1 = yellowAtlas.findRegion("yellow0000");
          tr=yellow1;


      }else if(color==2){
    	  
    		  
    		 TextureAtlas redAtlas = Theme.it().manager().get(Theme.it().filename(redName));
    	    TextureRegion red1 = redAtlas.findRegion("red0000");
    	    tr=red1;
    	    
	     }
    if(tr!=null){
    	
    	// dx is the width removed by the horizontal scale, and half of it is added to x. With a
    	// zero origin this keeps the shrunken piece centred. Example: width 80 at scale 0.5 gives
    	// dx 40, so the 40-wide image is drawn 20 to the right. Vertical scale gets no such shift.
    	float dx=this.getWidth()*(1.0f-getScaleX());
    	
    	  // The alpha tint applies only to this draw and is reset to opaque white afterwards.
    	  batch.setColor(1.0f,1.0f,1.0f,alpha);
    	  batch.draw(tr,dx/2.0f+getX(),getY(), 
  		               getOriginX(),getOriginY(), 
  		               getWidth(),getHeight(), 
  		               getScaleX(),getScaleY(), 
  		               getRotation());
    	  batch.setColor(1.0f,1.0f,1.0f,1.0f);
      }
  }
  
}
