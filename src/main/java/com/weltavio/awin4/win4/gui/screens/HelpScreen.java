/*
 * Shows a help table of text rows, symbol images with explanations and credit rows, and returns to
 * the menu on the return symbol, the back key or a fast leftward fling. create builds the labels
 * with libGDX's default font and registers their texts with a font handler. drawTable later swaps
 * in the handler's font, sizes the cells from the theme's table(help) property and makes the table
 * visible. drawTable runs on each delayed resize, and from update whenever the font handler
 * reports a change while this screen's theme is loaded. Touching the first symbol image turns on
 * the debug GUI flag.
 */
package com.weltavio.awin4.win4.gui.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.weltavio.awin4.Config;
import com.weltavio.awin4.common.gui.actor.SymbolActor;
import com.weltavio.awin4.common.gui.actor.TextureActor;
import com.weltavio.awin4.common.gui.actor.interfaces.ButtonInterface;
import com.weltavio.awin4.common.gui.actor.interfaces.SecretClickInterface;
import com.weltavio.awin4.common.gui.game.AdvancedGame;
import com.weltavio.awin4.common.gui.items.ColorDrawable;
import com.weltavio.awin4.common.gui.items.SecretClickImage;
import com.weltavio.awin4.common.gui.screen.ScreenStage;
import com.weltavio.awin4.common.theme.Theme;
import com.weltavio.awin4.common.theme.ThemeProperty;
import com.weltavio.awin4.win4.game.ScoreState;
import com.weltavio.awin4.win4.game.ScoreStateEnum;
import com.weltavio.awin4.win4.game.ScoreStateInterface;
import com.weltavio.awin4.win4.game.WorldState;
import com.weltavio.awin4.win4.gui.actors.FontHandler;

// Display help topic
public class HelpScreen extends ScreenStage 
	implements ButtonInterface, ScoreStateInterface, SecretClickInterface {
	

	private static final int SYMBOL_RETURN = 0;

	/**
	 * The table holds 3 full-width help texts, then 9 symbol rows of image plus label, then 4
	 * credit rows.
	 */
	private static final int SYMBOL_ROWS = 9;
	private static final int FULL_ROWS = 3;
	private static final int CREDIT_ROWS = 4;
	
	private Group topGroup;				// Top level group (for background input)
	private TextureActor titleActor;		// Title texture
	private Group symbolGroup;			// Group for control symbols
	private SymbolActor[] symbolActors;	// Return symbol
	private SecretClickImage[] miniImages;
	private Label[] nameLabels;
	private Label[] creditLabels;
	private ScoreState scoreState;
	private Label[] symbolLabels;
	private Table helpTable;
	private FontHandler fontHandlerNormal;
	private ColorDrawable tableBackground;
	private BitmapFont defaultFont;
	
	public HelpScreen(AdvancedGame game) {
		super(game);
	}

	@Override
	public void create() {
		super.create();
		topGroup = new Group();
		stage.addActor(topGroup);
		topGroup.addActor(backActor);
	
		titleActor = new TextureActor("title");
		titleActor.setVisible(true);
		topGroup.addActor(titleActor);
		
		scoreState = new ScoreState();
		helpTable = new Table();
		fontHandlerNormal = new FontHandler("helpfontx22");
		// This is a dark, mostly opaque backdrop behind the table, released in dispose and resumed
		// in resume.
		tableBackground = new ColorDrawable(new Color(0.1f, 0.1f, 0.15f, 0.85f));
		helpTable.setBackground(tableBackground);
		
		LabelStyle lsCellOff = new LabelStyle();
		// The default font lets the labels be built before the font handler has a font.
		// drawTable() swaps its font in later.
		defaultFont = new BitmapFont();
		lsCellOff.font = defaultFont;
		lsCellOff.background = null;
		LabelStyle lsCellLight = new LabelStyle();
		lsCellLight.font = defaultFont;
		lsCellLight.background = null;
		int row=0;
		miniImages = new SecretClickImage[SYMBOL_ROWS];
		nameLabels = new Label[FULL_ROWS];
		creditLabels = new Label[CREDIT_ROWS];
		symbolLabels = new Label[SYMBOL_ROWS];
		// The texts come from keys help0-2, symbol0-8 and credit0-3 of the help bundle, and the
		// credits receive Config.VERSION as a format argument.
		I18NBundle bundle = Theme.it().bundle("i18n_help");
		for (row=0; row<FULL_ROWS; row++) {
			String help = bundle.format("help"+row);	
			nameLabels[row] = new Label(help, lsCellLight);
			nameLabels[row].setWrap(true);
			nameLabels[row].setAlignment(Align.left);
			// The row spans both columns so that text rows line up with the image-plus-label rows
			// below.
			helpTable.add(nameLabels[row]).left().colspan(2);
			// Each text is registered with the font handler, which supplies the font that
			// drawTable uses.
			fontHandlerNormal.addText(nameLabels[row].getText().toString());
			helpTable.row();
		}		
		for (row=0; row<SYMBOL_ROWS; row++) {
			// Ids run upward from 1000, and secretClicked acts only on 1000, the first symbol
			// image.
			miniImages[row] = new SecretClickImage(this, 1000+row);
			String help = bundle.format("symbol"+row);
			helpTable.add(miniImages[row]).left();
			symbolLabels[row] = new Label(help, lsCellLight);
			symbolLabels[row].setWrap(true);
			helpTable.add(symbolLabels[row]).left();
			fontHandlerNormal.addText(symbolLabels[row].getText().toString());
			helpTable.row();
		}
		for (row=0; row<CREDIT_ROWS; row++) {
			String help = bundle.format("credit"+row, Config.VERSION);
			creditLabels[row] = new Label(help, lsCellLight);
			creditLabels[row].setWrap(true);
			creditLabels[row].setAlignment(Align.left);
			helpTable.add(creditLabels[row]).left().colspan(2);
			fontHandlerNormal.addText(creditLabels[row].getText().toString());
			helpTable.row();
		}		
		// The table stays hidden until drawTable has a real font and sizes.
		helpTable.setVisible(false);
		topGroup.addActor(helpTable);
		
		
		symbolGroup = new Group();
		symbolActors = new SymbolActor[1];
		symbolActors[SYMBOL_RETURN] = new SymbolActor("symbolReturn(help)", "return", SYMBOL_RETURN);
		
		int i;
		for (i=0; i<symbolActors.length; i++) {
			symbolActors[i].setButtonListener(this);
			symbolGroup.addActor(symbolActors[i]);
		}		
		topGroup.addActor(symbolGroup);
		
		topGroup.addListener(new InputListener() {
			public boolean keyDown(InputEvent event, int keycode) {
				if (keycode == Keys.BACK) {
					scoreState.set(ScoreStateEnum.LEAVE);
				}
				return true;
			}		
		});		
		
		stage.setKeyboardFocus(topGroup);
	}
	
	@Override
	protected void delayedResize(float width, float height) {
		super.delayedResize(width, height);
		drawTable();
	}
	
	@Override
	protected void delayedCreate() {
		super.delayedCreate();
		
	}
	
	
	private void drawTable() {
		BitmapFont fontNormal = fontHandlerNormal.font();
		// The table stays hidden until the font handler has produced a font.
		if (fontNormal == null) {
			return;
		}
		helpTable.setVisible(true);
		ThemeProperty p = Theme.it().get("table(help)");
		float width = Theme.it().dx(p);
		float height = Theme.it().dy(p);
		// The dx and dy of table(help) act as the table's width and height.
		helpTable.setPosition(Theme.it().x(p, (Texture)null), Theme.it().y(p, (Texture)null));
		helpTable.setSize(width, height);
		
		for (int i=0; i<miniImages.length; i++) {
			ThemeProperty pm = Theme.it().get("symbol"+i+"(mini)");
			// Each mini image's region is scaled by the theme scale and its extraSize. For
			// example, a 40 px region at scale 1.5 with extraSize 1 becomes 60 px.
			TextureAtlas mini = Theme.it().manager().get(Theme.it().filename("symbol" + i + "(mini)"));
			TextureRegion tr = mini.findRegion(pm.region);
			float w = tr.getRegionWidth() * Theme.it().scale() * pm.extraSize;
			float h = tr.getRegionHeight() * Theme.it().scale() * pm.extraSize;
			miniImages[i].setDrawable(new TextureRegionDrawable(tr));
			// At width 500, the images get 25 padding on the left and 10 on the right.
			helpTable.getCell(miniImages[i]).size(w, h).padLeft(1.0f*width/20.0f).padRight(1.0f*width/50.0f);
		}
		int row=0;
		for (row=0; row<FULL_ROWS; row++) {
			LabelStyle ls = nameLabels[row].getStyle();
			ls.font = fontNormal;
			ls.fontColor = Color.WHITE;
			nameLabels[row].setStyle(ls);
			nameLabels[row].invalidate();
			// Text rows take 9/10 of the width plus 1/20 padding on each side, filling it: 450 +
			// 25 + 25 at width 500.
			helpTable.getCell(nameLabels[row]).width(9.0f*width/10.0f)
					.padLeft(1.0f*width/20.0f).padRight(1.0f*width/20.0f);
		}
		for (row=0; row<SYMBOL_ROWS; row++) {
			LabelStyle ls = symbolLabels[row].getStyle();
			BitmapFont font = fontHandlerNormal.font();
			ls.font = font;
			ls.fontColor = Color.WHITE;
			symbolLabels[row].setStyle(ls);
			symbolLabels[row].invalidate();
			// Symbol labels take 40/50 of the width and 1/20 right padding, which is 400 and 25 at
			// width 500; the rest goes to the image column.
			helpTable.getCell(symbolLabels[row]).width(40.0f*width/50.0f).padRight(1.0f*width/20.0f).padLeft(0.0f);
		}
		for (row=0; row<CREDIT_ROWS; row++) {
			LabelStyle ls = creditLabels[row].getStyle();
			BitmapFont font = fontHandlerNormal.font();
			ls.font = font;
			ls.fontColor = Color.WHITE;
			creditLabels[row].setStyle(ls);
			creditLabels[row].invalidate();
			helpTable.getCell(creditLabels[row]).width(9.0f*width/10.0f)
			.padLeft(1.0f*width/20.0f).padRight(1.0f*width/20.0f);
		}
		
		// Invalidating forces a relayout with the new fonts and cell sizes.
		helpTable.invalidate();
	}

	@Override
	public void dispose() {
		super.dispose();
		// These objects are created in create() and are released here.
		if (tableBackground != null) {
			tableBackground.dispose();
		}
		if (defaultFont != null) {
			defaultFont.dispose();
		}
		if (fontHandlerNormal != null) {
			fontHandlerNormal.dispose();
		}
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		backActor.setBounds(
				- camera.viewportWidth / 2,
				- camera.viewportHeight / 2,
				camera.viewportWidth, 
				camera.viewportHeight);
	}

	@Override
	public void show() {
		super.show();
		enter();
	}
	
	
	private void enter() {
		scoreState.set(ScoreStateEnum.INIT);
		scoreState.setListener(this);
		Gdx.input.setCatchBackKey(true);		
	}

	@Override
	public void hide() {
		scoreState.setListener(null);
		scoreState.set(ScoreStateEnum.INIT);
		super.hide();
	}

	@Override
	public void pause() {
		super.pause();
	}

	@Override
	public void resume() {
		super.resume();
		// The background drawable gets its own resume call when the app resumes.
		tableBackground.resume();
	}
	
	@Override
	public void fling(float velocityX, float velocityY, int button) {
		// An angle beyond 150 degrees either way means within 30 degrees of straight left, and the
		// horizontal speed must also exceed the theme width. For example, vx -2000 and vy 300 give
		// about 171 degrees, which leaves if the width is under 2000.
		if (Math.abs(MathUtils.atan2(velocityY, velocityX) * MathUtils.radiansToDegrees) > 150) {
			if (Math.abs(velocityX) > Theme.it().width()) {
				scoreState.set(ScoreStateEnum.LEAVE);
			}
		}
	}

	@Override
	public void secretClicked(int id) {
		switch (id) {	
		case 1000: {
			Gdx.app.log(getClass().getSimpleName(), "Debug GUI enabled");
			// This turns on the debug GUI flag and resets handIntroCount on the world state.
			Config.DEBUG_GUI = true;
			((WorldState)game.getWorldState()).handIntroCount = 0;
			break;
		}
		}		
	}	
	
	@Override
	public void buttonChanged(int buttonId) {
		switch (buttonId) {		
		case SYMBOL_RETURN: {
			scoreState.set(ScoreStateEnum.LEAVE);
			break;
		}	
		}
	}
	
	@Override
	public void go_query() {
	}

	@Override
	public void go_input() {
		
	}

	@Override
	public void go_init() {
		// With nothing to prepare, this moves straight to INPUT.
		scoreState.set(ScoreStateEnum.INPUT);		
	}

	@Override
	public void go_leave() {
		Gdx.input.setCatchBackKey(false);			
		game.setScreen(ScreenType.MENU);	
	}

	@Override
	public void transition(ScoreStateEnum oldState, ScoreStateEnum newState) {
		
	}

	@Override
	public void gfx(float dt) {
		stage.draw();	
	}

	@Override
	protected void tick(float t) {
		super.tick(t);
		// Only the title and symbols follow theme changes here, while drawTable refreshes the
		// table.
		titleActor.updateTheme();
		
		for (int i=0; i<symbolActors.length; i++) {
			symbolActors[i].updateTheme();
		}
	}
	
	@Override
	public void update(float t, float dt) {
		scoreState.update(t);	
		fontHandlerNormal.update();
		// The table is redrawn once per font change, and only while this screen's theme is loaded.
		// cleanDirty comes first so that the same change is not handled twice.
		if (fontHandlerNormal.isDirty() && Theme.it().isLoaded(id())) {
			fontHandlerNormal.cleanDirty();
			drawTable();						
		}
		stage.act(dt);
	}

}
