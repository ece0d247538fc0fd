/*
 * Displays the saved scores in a scene2d Table of 8 rows by 5 columns, with a header row and a
 * picture column. create() builds the table once with a placeholder font, and drawTable() later
 * restyles and sizes it once both FontHandlers supply fonts and the theme is loaded. A ScoreState
 * machine calls back into the screen: show() resets it to INIT, go_init() fills the real scores
 * and moves to INPUT, and the trash button moves to QUERY, which shows random counting-down
 * numbers on a reddish background until the player confirms or cancels. The return button, the
 * back key or a wide rightward fling move to LEAVE, which opens the menu.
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
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.weltavio.awin4.Config;
import com.weltavio.awin4.common.gui.actor.SymbolActor;
import com.weltavio.awin4.common.gui.actor.TextureActor;
import com.weltavio.awin4.common.gui.actor.interfaces.ButtonInterface;
import com.weltavio.awin4.common.gui.game.AdvancedGame;
import com.weltavio.awin4.common.gui.items.ColorDrawable;
import com.weltavio.awin4.common.gui.items.ImageWithBackground;
import com.weltavio.awin4.common.gui.screen.ScreenStage;
import com.weltavio.awin4.common.theme.Theme;
import com.weltavio.awin4.common.theme.ThemeProperty;
import com.weltavio.awin4.common.util.Rnd;
import com.weltavio.awin4.win4.game.ScoreState;
import com.weltavio.awin4.win4.game.ScoreStateEnum;
import com.weltavio.awin4.win4.game.ScoreStateInterface;
import com.weltavio.awin4.win4.game.WorldState;
import com.weltavio.awin4.win4.gui.actors.FontHandler;

import java.util.Locale;

/**
 * This class represents the screen for retrieving the scores from the 
 * local score data store. The view is realized with hand coded views,
 * that could equally well realized as a textual specification written
 * in an xml file.
 *
 */
public class ScoreScreen 
extends ScreenStage
implements ButtonInterface, ScoreStateInterface
{
	private static final int TABLE_ROWS = 8; // including header
	private static final int TABLE_COLS = 5; // including header
	/**
	 * Trophy ids index decoActors, while the symbol ids below index symbolActors and also come
	 * back as the button id in buttonChanged().
	 */
	private static final int DECO_TROPHY0 = 0;
	private static final int DECO_TROPHY1 = 1;
	private static final int SYMBOL_RETURN = 0;
	private static final int SYMBOL_TRASH = 1;
	private static final int SYMBOL_TRASH_CONFIRM = 2;
	private static final int SYMBOL_TRASH_CANCEL = 3;
	/**
	 * Row count of fakeScores. The fill loops index it by state.scoreRows() and state.scoreCols(),
	 * so those must stay within 8 and 4, and within 7 and 4 for the label grid.
	 */
	private static final int SYMBOL_ROWS = 8;

	// ........................................................................
	
	/**
	 * Creates the score view.
	 * @param game back reference to the game instance
	 */
	public ScoreScreen(AdvancedGame game) {
		super(game);
		// Allocated in the constructor, so the array already exists before create() or any state
		// callback touches it.
		fakeScores = new int[SYMBOL_ROWS][4];
	}

	@Override
	public void create() {
		super.create();

		topGroup = new Group();
		stage.addActor(topGroup);
		// the background must be the first child, to be properly underlay
		topGroup.addActor(backActor);
		titleActor = new TextureActor("title");
		titleActor.setVisible(true);
		topGroup.addActor(titleActor);

		// The listener is attached only in enter(), so no go_* callbacks reach this screen before
		// show().
		scoreState = new ScoreState();
		scoreTable = new Table();
		
		
		fontHandlerNormal = new FontHandler("fontx36");
		fontHandlerBold = new FontHandler("fontboldx36");
		
		tableBackground = new ColorDrawable(new Color(0.1f, 0.1f, 0.15f, 0.85f));
		// Replaces tableBackground while the clear query is open, and transition() swaps it back
		// on INPUT.
		queryBackground = new ColorDrawable(new Color(0.4f, 0.1f, 0.15f, 0.85f));
		labelBackgroundTitle = new ColorDrawable(new Color(1.0f, 0.0f, 0.0f, 0.35f));
		labelBackgroundLight = new ColorDrawable(new Color(1.0f, 1.0f, 1.0f, 0.30f));
		labelBackgroundDark = new ColorDrawable(new Color(1.0f, 1.0f, 1.0f, 0.25f));
		
		scoreTable.setBackground(tableBackground);
		// One default font serves every style until drawTable() has the handlers' fonts.
		defaultFont = new BitmapFont();
		Label.LabelStyle lsCellOff = new Label.LabelStyle();
		lsCellOff.font = defaultFont;
		lsCellOff.background = null;
		Label.LabelStyle lsCellLight = new Label.LabelStyle();
		lsCellLight.font = defaultFont;
		lsCellLight.background = labelBackgroundLight; 
		Label.LabelStyle lsCellDark = new Label.LabelStyle();
		lsCellDark.font = defaultFont;
		lsCellDark.background = labelBackgroundDark;
		Label.LabelStyle lsTitle = new Label.LabelStyle();
		lsTitle.font = defaultFont;
		lsTitle.background = labelBackgroundTitle;

		// miniImages has one image per row for column 0. nameLabels is flat and row-major with
		// index row * TABLE_COLS + col, so its column-0 slots stay null.
		miniImages = new Image[TABLE_ROWS];
		nameLabels = new Label[TABLE_ROWS * TABLE_COLS];
		spacerLabels = new Label[3];
		// Counts which of the three spacers comes next; they follow rows 0, 3 and 6.
		int slcnt = 0;
		for (int i = 0; i < spacerLabels.length; i++) {
			spacerLabels[i] = new Label("", lsCellOff);
		}
		
		I18NBundle bundle = Theme.it().bundle("i18n_score");
		
		// cnt also advances for column 0, so it always equals row * TABLE_COLS + col.
		int cnt = 0;
		for (int row = 0; row < TABLE_ROWS; row++) {
			for (int col = 0; col < TABLE_COLS; col++) {
				if (row == 0) {
					if (col == 0) {
						miniImages[row] = new ImageWithBackground(lsTitle);
					} else {
						// Header texts come from the keys header1 to header4, and their glyphs are
						// registered with the bold handler.
						nameLabels[cnt] = new Label(bundle.get("header" + col), lsTitle);
						fontHandlerBold.addText(nameLabels[cnt].getText().toString());
					}
				} else {
					// Rows 2 and 5 get the darker background and every other data row the lighter
					// one.
					if (row == 1 || row == 3 || row == 4 || row == 6 || row == 7) {
						if (col == 0) {
							miniImages[row] = new ImageWithBackground(lsCellLight);
						}
						if (col != 0) {
							// Each starting "0" is registered so the normal font can render it.
							nameLabels[cnt] = new Label("0", lsCellLight);
							fontHandlerNormal.addText(nameLabels[cnt].getText().toString());
						}
					} else {
						if (col == 0) {
							miniImages[row] = new ImageWithBackground(lsCellDark);
						}
						if (col != 0) {
							nameLabels[cnt] = new Label("0", lsCellDark);
							fontHandlerNormal.addText(nameLabels[cnt].getText().toString());
						}
					}
				}
				if (col == 0) {
					scoreTable.add(miniImages[row]).left().fill();
				} else {
					scoreTable.add(nameLabels[cnt]).left(); 
				}

				if (row == 0 && col != 0) {
					nameLabels[cnt].setAlignment(Align.center);
				} else if (col != 0) {
					nameLabels[cnt].setAlignment(Align.right);
				}
				
				cnt++;
			}
			scoreTable.row();
			// Each spacer spans all five columns in its own row and splits the data rows into
			// groups of 3, 3 and 1.
			if (row == 0 || row == 3 || row == 6) {
				scoreTable.add(spacerLabels[slcnt]).colspan(TABLE_COLS);
				slcnt++;
				scoreTable.row();				
			}
			
		}
		// Score texts change at run time, so the digits are registered up front rather than only
		// the initial "0".
		fontHandlerNormal.addText("R0123456789"); // add only those digits
		// Stays hidden until drawTable() has real fonts, because the placeholder styles would
		// otherwise show.
		scoreTable.setVisible(false);
		topGroup.addActor(scoreTable);

		symbolGroup = new Group();
		symbolActors = new SymbolActor[4];
		symbolActors[SYMBOL_RETURN] = new SymbolActor("symbolReturn(score)", "return", SYMBOL_RETURN);
		symbolActors[SYMBOL_TRASH] = new SymbolActor("symbolTrash(score)", "trash", SYMBOL_TRASH);
		symbolActors[SYMBOL_TRASH_CONFIRM] = new SymbolActor("symbolTrashQuery(score)", "trash", SYMBOL_TRASH_CONFIRM);
		symbolActors[SYMBOL_TRASH_CANCEL] = new SymbolActor("symbolTrashCancel(score)", "cancel", SYMBOL_TRASH_CANCEL);
		// Confirm and cancel appear only in QUERY, through go_query().
		symbolActors[SYMBOL_TRASH_CANCEL].setVisible(false);
		symbolActors[SYMBOL_TRASH_CONFIRM].setVisible(false);		
		for (int i = 0; i < symbolActors.length; i++) {
			symbolActors[i].setButtonListener(this);
			symbolGroup.addActor(symbolActors[i]);
		}
		topGroup.addActor(symbolGroup);
		
		decoGroup = new Group();
		decoActors = new TextureActor[2];
		decoActors[DECO_TROPHY0] = new TextureActor("trophy0");
		decoActors[DECO_TROPHY1] = new TextureActor("trophy1");
		for (int i = 0; i < decoActors.length; i++) {
			decoGroup.addActor(decoActors[i]);
		}
		topGroup.addActor(decoGroup);
		
		// the main group is focused and listens for keys
		topGroup.addListener(new InputListener() {
			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				// Only BACK changes state, but the listener returns true for every key and so
				// consumes it.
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
		// The table is re-laid out after each delayed resize so that it follows the new theme
		// sizes.
		drawTable();
	}

	@Override
	protected void delayedCreate() {
		super.delayedCreate();
	}

	/**
	 * The columns split the width as image 2/7 with a left pad of 1/14, three labels of 1/7 each,
	 * and a last label of 1/7 with a right pad of 1/14, which sums to one. With width 700 that
	 * gives 50 + 200 + 100 * 4 + 50 = 700.
	 */
	private void drawTable() {
		final BitmapFont fontNormal = fontHandlerNormal.font();
		final BitmapFont fontBold = fontHandlerBold.font();
		// Either font can still be null while the handlers build them. update() calls this again
		// when a handler turns dirty.
		if (fontNormal == null || fontBold == null) {
			return;
		}
		scoreTable.setVisible(true);
		ThemeProperty p = Theme.it().get("table(score)");
		float width = Theme.it().dx(p);
		float height = Theme.it().dy(p);
		scoreTable.setPosition(Theme.it().x(p, (Texture) null), Theme.it().y(p, (Texture) null));
		scoreTable.setSize(width, height);
							
		for (int i = 0; i < miniImages.length; i++) {
			ThemeProperty pm = Theme.it().get("ScoreSymbol(mini)");
			TextureAtlas mini = Theme.it().manager().get(Theme.it().filename("ScoreSymbol(mini)"));
			// Each table row takes its own atlas region, score_0row to score_7row.
			String region = String.format("score_%1drow", i);
			TextureRegion tr = mini.findRegion(region);
			// The region size is scaled by the global theme scale and the property's extraSize.
			float w = tr.getRegionWidth() * Theme.it().scale() * pm.extraSize;
			float h = tr.getRegionHeight() * Theme.it().scale() * pm.extraSize;
			miniImages[i].setDrawable(new TextureRegionDrawable(tr));
			miniImages[i].setSize(w, h);
			Cell<Image> cell = scoreTable.getCell(miniImages[i]);
			cell.prefWidth(w);			
			cell.prefHeight(h);	
			cell.width(2 * width / 7).padLeft(width / 14);
		}
		
		for (int i = 0; i < spacerLabels.length; i++) {
			Cell<Label> c = scoreTable.getCell(spacerLabels[i]);
			if (c != null) {
				// Each spacer row is 1/20 of the table height, for example 20 for a height of 400.
				c.height(height / 20); 
			}
		}

		
		int cnt = 0;
		for (int row = 0; row < TABLE_ROWS; row++) {
			for (int col = 0; col < TABLE_COLS; col++) {
				// pictures in the first column are already handled above
				if (col != 0) {
					// All light rows share one style object and so do all dark rows, so setting
					// the font here changes it for every label that shares that style. Header
					// labels share lsTitle and get the bold font.
					Label.LabelStyle ls = nameLabels[cnt].getStyle();
					ls.font = row == 0 ? fontBold : fontNormal;
					ls.fontColor = Color.WHITE;
					nameLabels[cnt].setStyle(ls);
					if (col != 0) {
						if (col == 4) {
							scoreTable.getCell(nameLabels[cnt]).width(width / 7).padRight(width / 14);
						} else {
							scoreTable.getCell(nameLabels[cnt]).width(width / 7);
						}
					}
				}
				cnt++;
			}
		}
		// Cell sizes were changed after the table was built, so a new layout is requested.
		scoreTable.invalidate();
	}	
	
	// ........................................................................
	
	@Override
	public void dispose() {
		super.dispose();
		// Every release is null-guarded because create() may not have allocated these.
		if (labelBackgroundLight != null) {
			labelBackgroundLight.dispose();
		}
		if (labelBackgroundTitle != null) {
			labelBackgroundTitle.dispose();
		}
		if (labelBackgroundDark != null) {
			labelBackgroundDark.dispose();
		}
		if (tableBackground != null) {
			tableBackground.dispose();
		}	
		if (queryBackground != null) {
			queryBackground.dispose();
		}
		if (defaultFont != null) {
			defaultFont.dispose();
		}
		if (fontHandlerNormal != null) {
			fontHandlerNormal.dispose();
		}
		if (fontHandlerBold != null) {
			fontHandlerBold.dispose();
		}
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// The background fills the whole viewport, which is centred on the origin, so with a
		// viewport of 800 by 480 it spans x from -400 to 400 and y from -240 to 240.
		backActor.setBounds(-camera.viewportWidth / 2,  -camera.viewportHeight / 2,
				camera.viewportWidth, camera.viewportHeight);
	}

	@Override
	public void show() {
		super.show();

		enter();
	}
	
	private void enter() {
		// Returning to the screen always starts with the clear query closed.
		symbolActors[SYMBOL_TRASH_CANCEL].setVisible(false);
		symbolActors[SYMBOL_TRASH_CONFIRM].setVisible(false);

		scoreState.set(ScoreStateEnum.INIT);
		scoreState.setListener(this);
		
		// The back key is caught so that BACK reaches the key listener, and go_leave() releases it
		// again.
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
		
		labelBackgroundLight.resume();
		labelBackgroundDark.resume();
		labelBackgroundTitle.resume();
		tableBackground.resume();
		queryBackground.resume();
	}

	@Override
	public void fling(float velocityX, float velocityY, int button) {	
		final int fudge = 30;
		final float dx = velocityX;
		final float dy = velocityY;
		// angle of the fling direction in degrees
		final float a = MathUtils.radiansToDegrees * MathUtils.atan2(dy, dx);
		if (Math.abs(a) < fudge && Math.abs(dx) > Theme.it().width()) {
			scoreState.set(ScoreStateEnum.LEAVE);
		}
	}

	@Override
	public void buttonChanged(int buttonId) {
		final WorldState state = (WorldState)game.getWorldState();
	
		switch (buttonId) {
		case SYMBOL_TRASH:
			scoreState.set(ScoreStateEnum.QUERY);
			break;
		case SYMBOL_TRASH_CONFIRM:
			// Scores are cleared and saved before moving to INPUT, so transition() refills the
			// table from the cleared data.
			state.clearScore();
			state.save();
			scoreState.set(ScoreStateEnum.INPUT);
			break;
		case SYMBOL_TRASH_CANCEL:
			scoreState.set(ScoreStateEnum.INPUT);
			break;
		case SYMBOL_RETURN:
			scoreState.set(ScoreStateEnum.LEAVE);
			break;
		default: break;
		}
				
	}
	
	@Override
	public void go_query() {
		// While the query is open the main buttons stay visible but disabled, so only confirm or
		// cancel can act.
		symbolActors[SYMBOL_RETURN].setEnabled(false);
		symbolActors[SYMBOL_TRASH].setEnabled(false);
		symbolActors[SYMBOL_TRASH_CANCEL].setVisible(true);
		symbolActors[SYMBOL_TRASH_CONFIRM].setVisible(true);
	}
	
	@Override
	public void go_input() {		
		symbolActors[SYMBOL_RETURN].setEnabled(true);
		symbolActors[SYMBOL_TRASH].setEnabled(true);
		symbolActors[SYMBOL_TRASH_CANCEL].setVisible(false);
		symbolActors[SYMBOL_TRASH_CONFIRM].setVisible(false);
	}
	
	private void fillScoresIntoScoreTable(ScoreStateEnum which) {
		final WorldState state = (WorldState)game.getWorldState(); 			
		for (int row = 0; row < state.scoreRows(); row++) {
			for (int col = 0; col < state.scoreCols(); col++) {
				// Skips the header row and picture column, so score (0,0) lands at index 6 and
				// score (1,2) at index 13. The "%4d" format pads to width four with Locale.US
				// digits.
				int cnt = (row + 1) * TABLE_COLS + (col + 1);
				if (which == ScoreStateEnum.QUERY) {
					nameLabels[cnt].setText(String.format(Locale.US, "%4d", fakeScores[row][col]));
				} else {
					nameLabels[cnt].setText(String.format(Locale.US, "%4d", state.scores[row][col]));
				}
			}
		}
	}
	
	@Override
	public void go_init() {
		// Fills the real scores before switching to INPUT, and transition() fills them again on
		// that switch.
		fillScoresIntoScoreTable(ScoreStateEnum.INPUT);
		
		scoreState.set(ScoreStateEnum.INPUT);
	}

	@Override
	public void go_leave() {
		// Gives the back key back to the system before switching to the menu.
		Gdx.input.setCatchBackKey(false);
		game.setScreen(ScreenType.MENU);
	}

	@Override
	public void transition(ScoreStateEnum oldState, ScoreStateEnum newState) {
		if (newState == ScoreStateEnum.QUERY) {
			final WorldState state = (WorldState)game.getWorldState();
			for (int row = 0; row < state.scoreRows(); row++) {
				for (int col = 0; col < state.scoreCols(); col++) {
					// nextInt(25) yields 0 to 24, so each fake score starts between 26 and 50.
					fakeScores[row][col] = 50 - Rnd.instance().rnd().nextInt(25);
				}
			}
			fillScoresIntoScoreTable(ScoreStateEnum.QUERY);
			scoreTable.setBackground(queryBackground);
		} else if (newState == ScoreStateEnum.INPUT) {
			fillScoresIntoScoreTable(ScoreStateEnum.INPUT);
			scoreTable.setBackground(tableBackground);
		}
	}

	@Override
	public void gfx(float dt) {
		// Drawing only, because actors are advanced in update() through stage.act().
		stage.draw();
	}

	@Override
	protected void tick(float t) {
		super.tick(t);
		
		// Each visible themed actor re-reads its theme properties every tick.
		titleActor.updateTheme();		
		for (int i = 0; i < symbolActors.length; i++) {
			symbolActors[i].updateTheme();
		}
		for (int i = 0; i < decoActors.length; i++) {
			decoActors[i].updateTheme();
		}
	}
	
	@Override
	public void update(float t, float dt) {
		// While querying, fake scores count down by one at most once per SCORE_ANIM_TIME of t and
		// stop at zero.
		if (scoreState.get() == ScoreStateEnum.QUERY && t > animTime + Config.SCORE_ANIM_TIME) {
			// animTime becomes the time of the last step, so a score starting at 50 needs 50 steps
			// to reach zero.
			animTime = t;
			final WorldState state = (WorldState)game.getWorldState(); 			
			for (int row = 0; row < state.scoreRows(); row++) {
				for (int col = 0; col < state.scoreCols(); col++) {
					if (fakeScores[row][col] > 0) {
						fakeScores[row][col]--;
					}
				}
			}
			fillScoresIntoScoreTable(ScoreStateEnum.QUERY);
		}
		scoreState.update(t);		
		
		fontHandlerNormal.update();
		fontHandlerBold.update();
		// The table is rebuilt only when a handler has changed fonts and this screen's theme is
		// loaded. The dirty flags are cleared first so the rebuild happens once per change.
		if ((fontHandlerNormal.isDirty() || fontHandlerBold.isDirty())
				&& Theme.it().isLoaded(id())) {
			fontHandlerNormal.cleanDirty();
			fontHandlerBold.cleanDirty();			
			drawTable();
		}
		
		stage.act(dt);
	}
	
	// ........................................................................

	private Group topGroup;
	private ScoreState scoreState;
	private TextureActor titleActor;
	private Table scoreTable;
	private ColorDrawable labelBackgroundLight;
	private ColorDrawable labelBackgroundDark;
	private ColorDrawable labelBackgroundTitle;
	private ColorDrawable tableBackground;
	private ColorDrawable queryBackground;
	private BitmapFont defaultFont;
	private Image[] miniImages;
	private Label[] nameLabels;
	private Label[] spacerLabels;
	private FontHandler fontHandlerNormal;
	private FontHandler fontHandlerBold;
	private SymbolActor[]  symbolActors;
	private Group decoGroup;
	private TextureActor[] decoActors;
	private Group symbolGroup;
	private int[][] fakeScores; // bogus scores
	/**
	 * Time of the last countdown step in update(), compared against t plus Config.SCORE_ANIM_TIME.
	 */
	private float animTime;
	{
		animTime = 0;
	}
}
