/*
 * Tracks one themed font by theme entry name. addText records needed characters under the font's
 * key, and update reloads the font at the scaled size when its whole-number size changes and sets
 * the dirty flag. font() returns the font loaded under that key, and dispose unloads it. After
 * update, callers check isDirty to refresh anything holding the old font, then call cleanDirty.
 */
package com.weltavio.awin4.win4.gui.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.weltavio.awin4.common.theme.Theme;
import com.weltavio.awin4.common.theme.ThemeProperty;
import com.weltavio.awin4.common.util.UniqueChars;

public class FontHandler {
	public static final Color LIGHT_BLUE = new Color(0.55f, 0.55f, 1.0f, 1.0f);
	private float fontSize = 0;
	private boolean dirty = false;
	private String name;

	public FontHandler(String name) {
		dirty = true;
		this.name = name;
	}

	public void addText(String text){
		ThemeProperty p = Theme.it().get(name);
		String charKey = Theme.fontKey(p.name, (int)p.extraSize);
		UniqueChars chars = Theme.it().uniqueChars(charKey);
		// Characters must be added before update loads the font; the set is only passed to
		// loadFont when it is non-empty.
		chars.add(text);
	}


	public BitmapFont font(){
		ThemeProperty p = Theme.it().get(name);
		String charKey = Theme.fontKey(p.name, (int)p.extraSize);
		BitmapFont bf=Theme.it().font(charKey);
		return bf;
	}

	public void dispose(){
		ThemeProperty p = Theme.it().get(name);
		String charKey = Theme.fontKey(p.name, (int)p.extraSize);
		Theme.it().unloadFont(charKey);
	}
	
	public boolean isDirty(){
		return dirty;
	}
	
	public void cleanDirty(){
		dirty=false;
	}

	public void update(){
		ThemeProperty p = Theme.it().get(name);
		float newFontSize = Theme.it().scale() * p.extraSize;
		// fontSize starts at 0, so the first update loads the font unless scale times base size is
		// below 1.
		if(((int)newFontSize) != ((int)fontSize)){
			String charKey = Theme.fontKey(p.name, (int)p.extraSize);
			
			UniqueChars chars = Theme.it().uniqueChars(charKey);
		
			if (chars.fullsize() == 0) {
				chars = null;
			}
			Theme.it().unloadFont(charKey);
			Theme.it().loadFont(charKey,p.filename, (int)newFontSize, chars);
			fontSize = newFontSize;
			dirty = true;
		}
	}
}
