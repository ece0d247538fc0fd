/*
 * Builds and refreshes a themed TextButton inside the AbstractButtonActor container. updateTheme
 * reloads the font when the whole-number part of theme scale times base size changes. The first
 * call creates the button with up, down and disabled regions, translated text from the "i18ngui"
 * bundle, and a change listener that reports id() to the registered listener. Later calls swap in
 * the reloaded font while the dirty flag is set. Every call then reapplies the themed size and
 * position.
 */
package com.weltavio.awin4.win4.gui.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.I18NBundle;
import com.weltavio.awin4.common.gui.actor.AbstractButtonActor;
import com.weltavio.awin4.common.theme.Theme;
import com.weltavio.awin4.common.theme.ThemeProperty;
import com.weltavio.awin4.common.util.UniqueChars;

public class ButtonActor extends AbstractButtonActor {
	public static final Color LIGHT_BLUE = new Color(0.55f, 0.55f, 1.0f, 1.0f);
	private float fontSize = 0;
	/**
	 * Marks that the button style may still hold an old font. The create branch does not clear it,
	 * so the call after creation refreshes the style once more.
	 */
	private boolean dirty = false;


	public ButtonActor(String name, String region, int id) {
		super(name, region, id);
		dirty = true;
	}

	public ButtonActor(String name, int id) {
		this(name, null, id);


	}


	public void updateTheme() {

		// is the font going to change
		ThemeProperty p = Theme.it().get(name);
		float newFontSize = Theme.it().scale() * p.extraSize;
		// Truncated sizes are compared so small scale changes within the same pixel size skip the
		// reload. Example: extra size 20 at scale 1.5 gives 30 and at scale 1.52 gives 30.4; both
		// truncate to 30, so nothing reloads. Since fontSize starts at 0, the first call loads the
		// font unless the scaled size is below 1.
		if(((int)newFontSize) != ((int)fontSize)){
			String charKey=Theme.fontKey(p.filename,(int)p.extraSize);
			UniqueChars chars = Theme.it().uniqueChars(charKey);

			// An empty character set is passed to loadFont as null rather than as an empty set.
			if (chars.fullsize() == 0) {
				chars = null;
			}

			// The key is built from the unscaled base size, so it is the same for every scale; the
			// old font is unloaded before the new size is loaded under that key.
			Theme.it().unloadFont(charKey);
			Theme.it().loadFont(charKey,p.filename, (int)newFontSize, chars);

			fontSize = newFontSize;
			dirty = true;

		}

		// if the button has not been created then add it as an actor
		if (button == null) {

			String charKey=Theme.fontKey(p.filename,(int)p.extraSize);

			fontSize = newFontSize;
			// create the style

			TextureRegionDrawable drawUp = new TextureRegionDrawable(this.getRegion(region + "up"));
			TextureRegionDrawable drawDown = new TextureRegionDrawable(this.getRegion(region + "down"));
			TextureRegionDrawable drawDisabled = new TextureRegionDrawable(this.getRegion(region + "disabled"));
			TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
			textButtonStyle.up = drawUp;
			textButtonStyle.down = drawDown;
			textButtonStyle.disabled = drawDisabled;
			textButtonStyle.fontColor = LIGHT_BLUE;
			textButtonStyle.disabledFontColor = Color.DARK_GRAY;
			textButtonStyle.font = Theme.it().font(charKey);



			I18NBundle bundle = Theme.it().bundle("i18ngui");

			String text = bundle.get(name);

			button = new TextButton(text, textButtonStyle);
			button.addListener(new ChangeListener(){
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					// if the event captured is from a button then do stuff
					if(listener!=null){
						listener.buttonChanged(id());
					}

				}

			});

			this.addActor(button);

		}
		// if dirty then change the text/button style
		else if (dirty) {
			String charKey = Theme.fontKey(p.filename, (int)p.extraSize);

			// setStyle below reapplies the edited style so the label picks up the replaced font.
			TextButton.TextButtonStyle textButtonStyle = ((TextButton) button).getStyle(); //get standard button style - needed as we want to maintain the images

			fontSize=newFontSize;
			textButtonStyle.font = Theme.it().font(charKey);

			button.setStyle(textButtonStyle); //apply new style
			dirty = false;

		}
		
		
		// This runs on every call, so size and position follow the theme even when the font is
		// unchanged; invalidate forces a new layout.
		button.setSize(getThemeWidth(), getThemeHeight());
		button.setPosition(getThemeX(), getThemeY());
		button.invalidate();
	}

}
