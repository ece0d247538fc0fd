package com.weltavio.awin4.common.gui.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.weltavio.awin4.common.theme.Theme;
import com.weltavio.awin4.common.theme.ThemeProperty;

/**
 * 
 * Classe para desenhar um efeito de particulas
 *
 */
public class ParticleActor extends Actor
{
	// Nome do tema
	private String				name;
	// Animacao
	private ParticleEffect	particles;
	// Indica se deve ficar executando a particula infinitamente
	private boolean repeat;
	// Indica se deve se ajustar as alteracoes do tema
	private boolean themed				= true;
	// Escala atual da particula           
	private float				scale;

	public ParticleActor(String name, boolean themed)
	{
		this.name = name;
		// Repeat is always true, so a finished effect is restarted in act.
		this.repeat = true;
		this.themed = themed;
	}

	/**
	 * Reinicia a animacao
	 */
	public void reset()
	{
		if(particles != null)
		{
			particles.reset();
		}
	}

	public void dispose()
	{
		if(particles != null)
		{
			particles.dispose ();
			particles = null;
		}
	}

	/**
	 * Atualiza estado/posicao da particula
	 */
	@Override
	public void act(float delta)
	{
		super.act(delta);

		ThemeProperty p = Theme.it().get(name);
		// The effect follows the theme the same way as the animations: it is dropped when
		// invalidated and recreated once loaded.
		if(particles != null && !Theme.it().isLoaded (p))
		{
			// Ja esta carregado mas o tema invalidou
			particles = null;
		}
		else if(particles == null && Theme.it().isLoaded (p))
		{
			// Crinado uma nova instancia se estiver carregado/revalidado
			scale = 1f;
			// The actor works on its own copy; the loaded effect stays the asset manager's.
			particles = new ParticleEffect(Theme.it().manager().get(Theme.it().filename(name), ParticleEffect.class));
			// extraSize is applied once per creation, on top of the theme scale.
			particles.scaleEffect (p.extraSize);
			updateTheme ();
			particles.start ();
			// When not themed, the effect starts at the actor's current position.
			particles.setPosition(getX(), getY());
		}
		if(particles != null)
		{
			// Aualiza a posicao se alguma particula tiver
			particles.update (delta/1000f);
			if(repeat && particles.isComplete())
			{
				particles.start ();
			}
		}
	}

	public float getThemeX()
	{
		ThemeProperty py = Theme.it().get(name);
		float x = Theme.it().x(py, (TextureRegion)null);
		return x;
	}

	public float getThemeY()
	{
		ThemeProperty py = Theme.it().get(name);
		float y = Theme.it().y(py, (TextureRegion)null);
		return y;
	}

	/**
	 * Ajustar a posicao da particula na tela
	 * 
	 * @param x
	 * @param y
	 */
	@Override
	public void setPosition(float x, float y)
	{
		super.setPosition(x, y);
		if(particles != null)
		{
			particles.setPosition(x, y);
		}
	}

	/**
	 * Atualiza as posicoes de acordo com o tema
	 */
	public void updateTheme()
	{
		if(particles != null)
		{
			// scaleEffect multiplies the current scale, so only the ratio is applied. Going from
			// 1.5 to 3 applies 2.
			if(MathUtils.isEqual (scale, Theme.it().scale()) == false) 
			{
				particles.scaleEffect (Theme.it().scale()/scale);
				scale = Theme.it().scale();
				// The stored scale is kept positive so the next ratio never divides by zero.
				if(scale <= 0f)
				{
					scale = 1f;
				}
			}
			// When not themed, positioning is left to the caller.
			if(themed)
			{
				setPosition(getThemeX(), getThemeY());
			}
		}
	}

	@Override
	public void draw(Batch batch, float alpha)
	{
		super.draw(batch, alpha);
		if(particles != null)
		{
			batch.setColor(1f, 1f, 1f, alpha);
			particles.draw(batch);
			batch.setColor(1f, 1f, 1f, 1f);
		}
	}
}
