/*
 * A TextureActor that reports its id to a TouchInterface when a press on it is released. A null
 * notify turns the touch handling into a no-op.
 */
package com.weltavio.awin4.common.gui.actor;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.weltavio.awin4.common.gui.actor.interfaces.TouchInterface;

/**
 * 
 * Textura que notifica quando e tocada
 *
 */
public class TextureInputActor extends TextureActor
{
	private TouchInterface	notify;
	private int				id;

	public TextureInputActor(String name, String region, int id, TouchInterface notify)
	{
		super(name, region);
		this.notify = notify;
		this.id = id;
		if(notify != null)
		{
			this.setTouchable(Touchable.enabled);
		}
		this.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button)
			{
				// Returning true claims the press, which is what makes scene2d deliver the later
				// touchUp to this listener.
				return true;
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				if(TextureInputActor.this.notify != null)
				{
					// touchUp fires on release wherever the pointer ends up, so the id is sent for
					// every press that began on this actor.
					TextureInputActor.this.notify.touched(TextureInputActor.this.id);
				}
			}
		});
	}

	public TextureInputActor(String name, int id, TouchInterface notify)
	{
		// Passing a null region means that atlas entries find no region.
		this(name, null, id, notify);
	}
}
