/*
 * A scene2d Group that holds an optional Button and reads its place and size from the theme entry
 * called name. The frame used for measuring is the atlas region "<region>_up", or just "up" when
 * region is null. Subclasses create the button and wire the listener. draw paints the group's
 * children first and then the button, tinted by the alpha. Each getTheme* call looks up the atlas
 * region again through getRegion.
 */
package com.weltavio.awin4.common.gui.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.weltavio.awin4.common.gui.actor.interfaces.ButtonInterface;
import com.weltavio.awin4.common.theme.Theme;
import com.weltavio.awin4.common.theme.ThemeProperty;

/**
 *
 * Classe generica botão que pode conter um valor.
 * Geralmente é herdada para botões específicos
 *
 */
public class AbstractButtonActor extends Group
{

	protected String				name			= null;
	protected String				region			= null;
	protected int					id				= -1;
	protected ButtonInterface		listener		= null;

	/** Instancia do botao */
	protected Button				button			= null;


	/**
	 * 
	 * @param name Nome do tema
	 * @param region Nome da regiao do botao
	 * @param id ID de identificacao
	 */
	public AbstractButtonActor(String name, String region, int id)
	{

		this.name = name;
		if(region == null)
		{
			this.region = "";
		}
		else
		{
			// The trailing underscore lets state names be appended. For example, region "play"
			// yields "play_up" and "play_down", while a null region yields plain "up".
			this.region = region + "_";
		}

		this.id = id;
	}

	public Button button()
	{
		return this.button;
	}

	public void setButtonListener(ButtonInterface listener)
	{
		this.listener = listener;
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);
	}

	public int id()
	{
		return id;
	}

	/**
	 * Habilita ou desabilita o botao
	 * 
	 * @param status True habilita, false desabilita
	 */
	public void setEnabled(boolean status)
	{
		// The button stays null until a subclass assigns one, so this call is skipped instead of
		// failing.
		if(button != null)
		{
			button.setDisabled(!status);
		}
	}

	public float getThemeX()
	{
		// All four theme getters measure against the same "up" frame.
		TextureRegion tr = getRegion(region+"up");
		ThemeProperty py = Theme.it().get(name);
		float x = Theme.it().x(py, tr);
		return x;
	}

	public float getThemeY()
	{
		TextureRegion tr = getRegion(region+"up");
		ThemeProperty py = Theme.it().get(name);
		float y = Theme.it().y(py, tr);
		return y;
	}

	public float getThemeWidth()
	{
		TextureRegion tr = getRegion(region+"up");
		ThemeProperty py = Theme.it().get(name);
		float w = Theme.it().width(py, tr);
		return w;
	}

	public float getThemeHeight()
	{
		TextureRegion tr = getRegion(region+"up");
		ThemeProperty py = Theme.it().get(name);
		float h = Theme.it().height(py, tr);
		return h;
	}

	protected TextureRegion getRegion(String regionName)
	{
		String atlasName = Theme.it().filename(name);
		TextureAtlas buttonAtlas = Theme.it().manager().get(atlasName);
		// TextureAtlas.findRegion returns null when no region has that name, and the null is
		// passed on to the theme's calculations.
		TextureRegion tr = buttonAtlas.findRegion(regionName);
		return tr;
	}

	@Override
	public void draw(Batch batch, float alpha)
	{
		super.draw(batch, alpha);
		if(button != null)
		{
			// The tint is reset to opaque white afterwards so that later actors drawn with the
			// same batch are not faded.
			batch.setColor(1f, 1f, 1f, alpha);
			button.draw(batch, alpha);
			batch.setColor(1f, 1f, 1f, 1f);
		}
	}
}
