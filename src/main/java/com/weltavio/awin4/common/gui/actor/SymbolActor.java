package com.weltavio.awin4.common.gui.actor;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * 
 * Implementacao do botão por Símbolo.
 *
 */
public class SymbolActor extends AbstractButtonActor
{

	private TextureActor	childActor	= null;
	private String			childName	= null;
	private String			childRegion	= null;
	private boolean			create		= true;
	private boolean			allowCheck	= true;

	/**
	 * 
	 * @param name Nome do tema
	 * @param region Nome da regiao do botao
	 * @param id ID de identificacao
	 * @param allowCheck Usa a imagem desabilitada tambem para o estado marcado
	 */
	public SymbolActor(String name, String region, int id, boolean allowCheck)
	{
		super(name, region, id);

		// The style starts empty; its drawables are filled on the first updateTheme.
		Button.ButtonStyle buttonStyle = new Button.ButtonStyle();
		this.button = new Button(buttonStyle);
			
		create = true;
		this.allowCheck = allowCheck;
		addActor(button);
	}

	/**
	 * 
	 * @param name Nome do tema
	 * @param region Nome da regiao do botao
	 * @param id ID de identificacao
	 */
	public SymbolActor(String name, String region, int id)
	{
		this(name, region, id, false);
	}

	/**
	 * Criar child para o button
	 * 
	 * @param name Nome da textura
	 * @param region Região da textura
	 */
	public void addChild(String name, String region)
	{
		this.childName = name;
		this.childRegion = region;

		// A null name creates no child actor.
		if(this.childName != null)
		{
			this.childActor = new TextureActor(childName, childRegion);
			this.button.addActor(childActor);
		}
	}

	/**
	 * This must run only once: each call adds another click listener. The create flag makes
	 * updateTheme call it a single time.
	 */
	public void local_create()
	{
		create = false;

		TextureRegionDrawable drawUp = new TextureRegionDrawable(
			getRegion(region + "up"));
		TextureRegionDrawable drawDown = new TextureRegionDrawable(
			getRegion(region + "down"));
		TextureRegionDrawable drawDisabled = new TextureRegionDrawable(
			getRegion(region + "disabled"));

		Button.ButtonStyle buttonStyle = this.button.getStyle();

		buttonStyle.up = drawUp;
		buttonStyle.down = drawDown;
		buttonStyle.disabled = drawDisabled;
		if(allowCheck)
		{
			// With allowCheck, the checked state reuses the disabled image.
			buttonStyle.checked = drawDisabled;
		}
		this.button.setStyle(buttonStyle);

		this.button.addListener (new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y)
				{
				// Clicks on a disabled button are not forwarded; the listener receives this
				// button's id.
				if(!button.isDisabled() &&
					listener != null)
				{
					listener.buttonChanged(id());
				}
			}
		});
	}

	/**
	 * Atualiza tamanho e posicao de acordo com o tema
	 */
	public void updateTheme()
	{
		if(create)
		{
			local_create();
		}

		// Size and position both come from the "up" frame of the theme.
		button.setSize(getThemeWidth(), getThemeHeight());
		button.setPosition(getThemeX(), getThemeY());

		this.button.invalidate();

		if(childActor != null)
		{
			childActor.updateTheme();
		}
	}
}
