/*
 * Draws a whole texture or one named atlas region, depending on the type of the theme entry. The
 * region is looked up again on every draw and every theme getter, so setRegion takes effect on the
 * next frame. updateTheme copies position and size from the theme into the actor's bounds. The
 * step value affects only the x and y calculations. The constructors chain to the name-only one,
 * which sets region to null and step to 0, and then override those fields.
 */
package com.weltavio.awin4.common.gui.actor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.weltavio.awin4.common.theme.LoaderType;
import com.weltavio.awin4.common.theme.Theme;
import com.weltavio.awin4.common.theme.ThemeProperty;

/**
 * 
 * Classe para desenhar uma textura ou uma região de um atlas
 *
 */
public class TextureActor extends Actor
{
	/** Nome da textura */
	private String	name;
	/** Região */
	private String	region;
	/** Passo usado no calculo da posicao pelo tema */
	private int		step;

	public TextureActor(String name)
	{
		this.name = name;
		this.region = null;
		this.step = 0;
	}

	public TextureActor(ThemeProperty p)
	{
		// This constructor takes both the name and the region from the property itself.
		this.name = p.name;
		this.region = p.region;
		this.step = 0;
	}

	public TextureActor(String name, String region)
	{
		this(name);
		this.region = region;
	}

	public TextureActor(String name, int step)
	{
		this(name);
		this.step = step;
	}

	public TextureActor(String name, String region, int step)
	{
		this(name, region);
		this.step = step;
	}
	
	public void setRegion(String region)
	{
		this.region = region;
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);
	}

	public float getThemeX()
	{
		TextureRegion tr = getRegion();
		ThemeProperty py = Theme.it().get(name);
		// Step is passed only to x and y, never to width or height.
		float x = Theme.it().x(py, tr, step);
		return x;
	}

	public float getThemeY()
	{
		TextureRegion tr = getRegion();
		ThemeProperty py = Theme.it().get(name);
		float y = Theme.it().y(py, tr, step);
		return y;
	}

	public float getThemeWidth()
	{
		TextureRegion tr = getRegion();
		ThemeProperty py = Theme.it().get(name);
		float w = Theme.it().width(py, tr);
		return w;
	}

	public float getThemeHeight()
	{
		TextureRegion tr = getRegion();
		ThemeProperty py = Theme.it().get(name);
		float h = Theme.it().height(py, tr);
		return h;
	}

	public void updateTheme()
	{
		// Each getter calls getRegion, so this call resolves the region four times.
		setBounds(this.getThemeX(), this.getThemeY(), this.getThemeWidth(), this.getThemeHeight());
	}

	/**
	 * Obtem a regiao atual da textura ou do atlas
	 * 
	 * @return Regiao atual, se o tema nao for textura nem atlas, nulo
	 */
	public TextureRegion getRegion()
	{
		TextureRegion tr;
		ThemeProperty p = Theme.it().get(name);
		if(p.type == LoaderType.TEXTURE)
		{
			Texture texture = Theme.it().manager().get(Theme.it().filename(name));
			// For TEXTURE entries, a new region covering the whole texture is built on each call,
			// and the region name is ignored.
			tr = new TextureRegion(texture);
		}
		else if(p.type == LoaderType.TEXTURE_ATLAS)
		{
			TextureAtlas atlas = Theme.it().manager().get(Theme.it().filename(name));
			// This gives null when the atlas has no region of that name, and draw then skips the
			// actor.
			tr = atlas.findRegion(region);
		}
		else
		{
			// Any other loader type has no image, so draw draws nothing.
			tr = null;
		}
		return tr;
	}

	/**
	 * Desenha
	 */
	@Override
	public void draw(Batch batch, float alpha)
	{
		super.draw(batch, alpha);

		TextureRegion tr = getRegion();
		if(tr != null)
		{
			batch.setColor(1f, 1f, 1f, alpha);
			batch.draw (tr, getX(), getY(), getOriginX(), getOriginY(), 
				getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
			batch.setColor(1f, 1f, 1f, 1f);
		}
	}
}
