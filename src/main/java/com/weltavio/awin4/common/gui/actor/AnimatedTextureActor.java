package com.weltavio.awin4.common.gui.actor;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.weltavio.awin4.common.theme.Theme;
import com.weltavio.awin4.common.theme.ThemeProperty;

/**
 * 
 * Classe para desenhar uma textura utilizando animacao
 *
 */
public class AnimatedTextureActor extends Actor
{
	// Nome do tema
	private String		name;
	// Tempo de cada quadro da animacao
	private float		duration;
	// Animacao
	private Animation	anim	= null;
	// Timer para a animacao
	private float		t;
	// Fase inicial da animacao. Usado para sincronizar varios animations
	private float		phase	= 0f;

	/**
	 * The duration is the time of each frame. The animation is built lazily in act, only once the
	 * theme is loaded.
	 */
	public AnimatedTextureActor(String name, float duration)
	{
		this.name = name;
		this.duration = duration;
		reset();
	}

	/**
	 * Reinicia a animacao
	 */
	public void reset()
	{
		anim = null;
		t = 0f;
	}
	
	/**
	 * Ajusta a fase da animacao. Util para sincronizar varias animacoes
	 * @param phase
	 */
	public void setPhase(float phase)
	{
		this.phase = phase;
	}

	/**
	 * Atualiza o estado da animacao
	 */
	@Override
	public void act(float delta)
	{
		super.act(delta);

		ThemeProperty p = Theme.it().get(name);
		// This keeps the animation in step with the theme. It is dropped and the timer reset when
		// the theme stops being loaded, and rebuilt from the atlas when it is loaded again.
		if(anim != null && !Theme.it().isLoaded (p))
		{
			// Ja esta carregado mas o tema invalidou
			anim = null;
			t = 0f;
		}
		else if(anim == null && Theme.it().isLoaded (p))
		{
			TextureAtlas atlas = Theme.it().manager().get(Theme.it().filename(name));
			// Every region of the atlas becomes a frame, in atlas order, looping forever.
			anim = new Animation(duration, atlas.getRegions());
			anim.setPlayMode(Animation.PlayMode.LOOP);
		}
		// The timer only runs while the animation exists, so playback starts from the first frame
		// after a theme load.
		if(anim != null)
		{
			// Incrementa o timer da animacao apenas se o tema ja foi carrregado
			t += delta;
		}
	}

	/**
	 * Before the first act after loading, the region is null and the theme computes without it.
	 */
	public float getThemeX()
	{
		TextureRegion tr = getRegion();
		ThemeProperty py = Theme.it().get(name);
		float x = Theme.it().x(py, tr);
		return x;
	}

	public float getThemeY()
	{
		TextureRegion tr = getRegion();
		ThemeProperty py = Theme.it().get(name);
		float y = Theme.it().y(py, tr);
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

	/**
	 * Obter a regiao atual da animacao
	 * 
	 * @return Quadro atual, ou nulo se a animacao nao foi criada
	 */
	private TextureRegion getRegion()
	{
		// The phase shifts the timer. With duration 0.1 and phase 0.25, playback starts at frame
		// index 2. LOOP wraps past the last frame.
		return (anim == null ? null : (TextureRegion) anim.getKeyFrame(t+phase));
	}

	/**
	 * Atualiza o tamanho de acordo com o tema
	 */
	public void updateTheme()
	{
		setSize (getThemeWidth(), getThemeHeight());
	}

	
	/**
	 * Ajustar a posicao na tela
	 * 
	 * @param x
	 * @param y
	 */
	@Override
	public void setPosition(float x, float y)
	{
		super.setPosition (x, y);
	}

	/**
	 * Desenha o quadro atual da animacao
	 */
	@Override
	public void draw(Batch batch, float alpha)
	{
		super.draw(batch, alpha);
		if(anim != null)
		{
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
}
