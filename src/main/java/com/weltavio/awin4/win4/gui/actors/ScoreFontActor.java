/*
 * Draws two three-digit score strings with a themed bitmap font. They are placed at the "font_won"
 * and "font_draw" theme entries, each offset by the position of the parent entry. Nothing is drawn
 * until updateTheme has fetched the font from the asset manager and scaled it to the theme scale.
 */
package com.weltavio.awin4.win4.gui.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.weltavio.awin4.common.theme.Theme;
import com.weltavio.awin4.common.theme.ThemeProperty;

public class ScoreFontActor extends Actor {
	private String name;
	private String parent;

	private BitmapFont font=null;

	private String score1;
	private String score2;
	

	public ScoreFontActor(String name,String parent){
		this.name=name;
		this.parent=parent;
		 
		score1="";
		score2="";

	}
	
	/**
	 * Values above 999 are capped so the text stays three digits: 1234 becomes "999" and 7 becomes
	 * "007".
	 */
	public void setText(int score1,int score2){
		if(score1>999){
		  score1=999;
		}
		  if(score2>999){
			  score2=999;
		  }
		this.score1=String.format("%03d",score1);
		this.score2=String.format("%03d",score2);
		  
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	/**
	 * The entry's x is added to the parent's x, so moving the parent entry moves both scores
	 * together.
	 */
	public float getThemeX(ThemeProperty py){
		TextureRegion tr=null;
		ThemeProperty pp = Theme.it().get(parent);
		float xp=Theme.it().x(pp,tr);
		return Theme.it().x(py,tr)+xp;
		
		}
	
	public float getThemeY(ThemeProperty py){
		TextureRegion tr=null;
		ThemeProperty pp = Theme.it().get(parent);
		float yp=Theme.it().y(pp,tr);

		return Theme.it().y(py,tr)+yp;
	}
	public void updateTheme(){

		font = Theme.it().manager().get(Theme.it().filename(name));

		// The font's data scale is set from the current theme scale, so updateTheme must be called
		// again after the scale changes.
		font.getData().setScale(Theme.it().scale());
	
	}

	@Override
	public void draw(Batch batch, float alpha) {
		super.draw(batch, alpha);
		if(font !=null){

			font.setColor(1f,1f,1f,alpha);
		    // Positions are read from the theme on every draw; the strings come from the last
		    // setText call and are empty before it.
		    ThemeProperty pw = Theme.it().get("font_won");
			font.draw(batch,score1, this.getThemeX(pw), this.getThemeY(pw));
			 ThemeProperty pd = Theme.it().get("font_draw");
			font.draw(batch, score2, this.getThemeX(pd), this.getThemeY(pd));
			
		}

		
	}
	
}
