/*
 * Fills the actor's bounds with one themed texture, split into three strips along the longer
 * relative axis. The two end strips come from the texture's border and the middle strip from the
 * rest. draw compares the actor's size with the theme size to choose between vertical mode (top
 * and bottom caps) and horizontal mode (left and right caps). It then computes the sizes of the
 * drawn pieces. Size and position are set from outside, which is why updateTheme does nothing.
 */
package com.weltavio.awin4.common.gui.actor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.weltavio.awin4.common.theme.LoaderType;
import com.weltavio.awin4.common.theme.Theme;
import com.weltavio.awin4.common.theme.ThemeProperty;

/**
 * 
 * Classe para textura que expande na largura e aumenta a altura
 * como se fose uma mascara
 *
 */
public class StretchActor extends Actor
{

	/** Nome do tema */
	private String	name;

	public StretchActor(String name)
	{
		this.name = name;
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);
	}

	public float getThemeX()
	{
		Texture tr = getTexture();
		ThemeProperty py = Theme.it().get(name);
		float x = Theme.it().x(py, tr);
		return x;
	}

	public float getThemeY()
	{
		Texture tr = getTexture();
		ThemeProperty py = Theme.it().get(name);
		float y = Theme.it().y(py, tr);
		return y;
	}

	public float getThemeWidth()
	{
		Texture tr = getTexture();
		ThemeProperty py = Theme.it().get(name);
		float w = Theme.it().width(py, tr);
		return w;
	}

	public float getThemeHeight()
	{
		Texture tr = getTexture();
		ThemeProperty py = Theme.it().get(name);
		float h = Theme.it().height(py, tr);
		return h;
	}

	/**
	 * Nada a atualizar: o tamanho e definido externamente
	 */
	public void updateTheme()
	{

	}

	/**
	 * Obtem o nome do tema com o caminho completo
	 * 
	 * @return
	 */
	public String filename()
	{
		return Theme.it().filename(this.name);
	}

	/**
	 * Obtem a textura atual
	 * 
	 * @return Textura atual, se o tema nao for uma textura, nulo
	 */
	private Texture getTexture()
	{
		ThemeProperty p = Theme.it().get(name);
		// The manager is asked for a texture only for TEXTURE entries. Other types give null, and
		// the theme getters then receive null.
		return (p.type == LoaderType.TEXTURE ? Theme.it().manager().get(filename()) : null);
	}

	/**
	 * Desenha o preenchimento
	 */
	@Override
	public void draw(Batch batch, float alpha)
	{
		super.draw(batch, alpha);
		// Nothing is drawn until the theme's manager reports the file as loaded.
		boolean bgLoaded = Theme.it().manager().isLoaded(filename());
		if(bgLoaded)
		{
			Texture texture = getTexture();
			// These are scale factors from the theme size to the actor size. The smaller factor
			// decides which axis carries the caps.
			float factorW = getWidth()/getThemeWidth();
			float factorH = getHeight()/getThemeHeight();
			if(factorW < factorH)
			{
				// Altura maior que largura
				float border = Theme.it().borderTop(name);
				// Worked example: theme 100x50, actor 200x200, border 10. Then factorW = 2 and
				// factorH = 4, so bodyHeight = (200-20)/4*2 = 90 and dH = (200-90)/2 = 55. The
				// pieces are 55 + 90 + 55 = 200.
				float bodyHeight = (getHeight() - 2.0f*border)/factorH*factorW;
				float dH = (getHeight() - bodyHeight)/2.0f;
				// TextureRegion y counts from the top of the image, so trUp is the top rows and
				// trDown the bottom rows. Because stage y grows upward, trDown is drawn at the
				// actor's bottom and trUp at its top.
				TextureRegion trBody = new TextureRegion(texture, 0, (int)(border), 
					texture.getWidth(), (int)(texture.getHeight() - border - border));
				TextureRegion trUp = new TextureRegion(texture, 0, 0, 
					texture.getWidth(), (int)border);
				TextureRegion trDown = new TextureRegion(texture, 0, (int)(texture.getHeight() - border), 
					texture.getWidth(), (int)border);

				// desenha o slot
				batch.setColor(1f, 1f, 1f, alpha);
				// The pieces are drawn bottom cap, body, top cap, stacked from getY() upward. Each
				// piece uses the actor's origin, scale and rotation.
				batch.draw (trDown, getX(), getY(), getOriginX(), getOriginY(),
					getWidth(), dH, getScaleX(), getScaleY(), getRotation());
				batch.draw (trBody, getX(), getY() + dH, getOriginX(), getOriginY(),
					getWidth(), bodyHeight, getScaleX(), getScaleY(), getRotation());
				batch.draw (trUp, getX(), getY() + getHeight() - dH, getOriginX(), getOriginY(),
					getWidth(), dH, getScaleX(), getScaleY(), getRotation());
				// The colour is restored so that later draws are not tinted.
				batch.setColor(1f, 1f, 1f, 1f);
			}
			else
			{
				// Largura maior que altura
				float border = Theme.it().borderSide(name);
				// Worked example: theme 100x50, actor 400x100, border 10. Then factorW = 4 and
				// factorH = 2, so bodyWidth = (400-20)/4*2 = 190 and dW = (400-190)/2 = 105. The
				// pieces are 105 + 190 + 105 = 400.
				float bodyWidth = (getWidth() - 2.0f*border)/factorW*factorH;
				float dW = (getWidth() - bodyWidth)/2.0f;
				// The body covers the texture's columns between the two side borders. trLeft and
				// trRight take the first and last border columns.
				TextureRegion trBody = new TextureRegion(texture, (int)(border), 0, 
					(int)(texture.getWidth() - border - border), texture.getHeight());
				TextureRegion trLeft = new TextureRegion(texture, 0, 0, (int)(border), 
					texture.getHeight());
				TextureRegion trRight = new TextureRegion(texture, (int)(texture.getWidth() - border), 0, 
					(int)(border), texture.getHeight());

				// desenha o slot
				batch.setColor(1f, 1f, 1f, alpha);
				batch.draw (trLeft, getX(), getY(), getOriginX(), getOriginY(),
					dW, getHeight(), getScaleX(), getScaleY(), getRotation());
				batch.draw (trBody, getX() + dW, getY(), getOriginX(), getOriginY(),
					bodyWidth, getHeight(), getScaleX(), getScaleY(), getRotation());
				batch.draw (trRight, getX() + getWidth() - dW, getY(), getOriginX(), getOriginY(),
					dW, getHeight(), getScaleX(), getScaleY(), getRotation());
				// The colour is restored so that later draws are not tinted.
				batch.setColor(1f, 1f, 1f, 1f);
			}
		}
	}
}
