/*
 * The main menu screen on a libGDX scene2d stage. It builds layered groups of texture and button
 * actors, lets the player pick the starting colour, each colour's player type and each AI's level,
 * and stores those choices in the shared WorldState. Button presses and flings do not switch
 * screens directly: they set states on a MenuState, which holds this screen as its listener, and
 * the transition and go_ callbacks here react to those states. create must run before show,
 * because show calls enter, which uses menuState. After that, update runs the state machine,
 * re-syncs button states from WorldState and advances actor actions each frame.
 */
package com.weltavio.awin4.win4.gui.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.weltavio.awin4.common.gui.actions.VisibilityAction;
import com.weltavio.awin4.common.gui.actor.SymbolActor;
import com.weltavio.awin4.common.gui.actor.TextureActor;
import com.weltavio.awin4.common.gui.actor.interfaces.ButtonInterface;
import com.weltavio.awin4.common.gui.game.AdvancedGame;
import com.weltavio.awin4.common.gui.screen.ScreenStage;
import com.weltavio.awin4.common.theme.PathProperty;
import com.weltavio.awin4.common.theme.Theme;
import com.weltavio.awin4.themer.SpecialDecoHandler;
import com.weltavio.awin4.win4.game.MenuState;
import com.weltavio.awin4.win4.game.MenuStateEnum;
import com.weltavio.awin4.win4.game.MenuStateInterface;
import com.weltavio.awin4.win4.game.WorldState;
import com.weltavio.awin4.win4.input.InputType;

public class MenuScreen extends ScreenStage implements ButtonInterface,
		MenuStateInterface {

	/**
	 * Symbol ids serve both as indices into symbolActors and as the id each button passes back to
	 * buttonChanged, so symbolActors must be larger than the highest id (27).
	 */
	private static final int SYMBOL_PLAY = 0;
	private static final int SYMBOL_CONTINUE = 1;
	private static final int SYMBOL_EXIT = 2;

	private static final int SYMBOL_GO_YELLOW = 3;
	private static final int SYMBOL_GO_RED = 4;

	private static final int SYMBOL_HUMAN_YELLOW = 5;
	private static final int SYMBOL_HUMAN_RED = 6;

	private static final int SYMBOL_AI1_YELLOW = 7;
	private static final int SYMBOL_AI1_RED = 8;
	private static final int SYMBOL_AI2_YELLOW = 9;
	private static final int SYMBOL_AI2_RED = 10;

	private static final int SYMBOL_AI1_L1_YELLOW = 11;
	private static final int SYMBOL_AI1_L2_YELLOW = 12;
	private static final int SYMBOL_AI1_L3_YELLOW = 13;
	private static final int SYMBOL_AI1_L1_RED = 14;
	private static final int SYMBOL_AI1_L2_RED = 15;
	private static final int SYMBOL_AI1_L3_RED = 16;
	private static final int SYMBOL_AI2_L1_YELLOW = 17;
	private static final int SYMBOL_AI2_L2_YELLOW = 18;
	private static final int SYMBOL_AI2_L3_YELLOW = 19;
	private static final int SYMBOL_AI2_L1_RED = 20;
	private static final int SYMBOL_AI2_L2_RED = 21;
	private static final int SYMBOL_AI2_L3_RED = 22;

	private static final int SYMBOL_SCORE = 23;
	private static final int SYMBOL_HELP = 24;
	private static final int SYMBOL_QUERYPLAY = 25;
	private static final int SYMBOL_QUERYCANCEL = 26;

	private static final int SYMBOL_GOOGLE = 27;

	/**
	 * Indices into decoActors, which has exactly four slots.
	 */
	private static final int DECO0_YELLOW_BACK = 0;
	private static final int DECO0_RED_BACK = 1;
	private static final int DECO0_YELLOW_ICON = 2;
	private static final int DECO0_RED_ICON = 3;

	/**
	 * topGroup holds, in draw order, the background, fadeGroup, the title and the hand. fadeGroup
	 * holds the special, deco and symbol groups, and later children draw on top of earlier ones.
	 */
	private Group topGroup;
	private Group fadeGroup;
	private Group specialGroup;
	private Group symbolGroup;
	private Group decoGroup;

	private TextureActor titleActor;
	private TextureActor[] decoActors;
	private SymbolActor[] symbolActors;
	private TextureActor[] specialActors;
	private TextureActor handActor;

	/**
	 * Target screen, written by switch_to_screen and read by go_leave once the LEAVE state is
	 * reached.
	 */
	private ScreenType leaveScreen;

	private MenuState menuState;

	/**
	 * Set in create and cleared when the hand animation starts, so the animation runs at most once
	 * per create.
	 */
	private boolean handFirst = false;

	public MenuScreen(AdvancedGame g) {
		super(g);
	}

	@Override
	public void create() {
		super.create();

		topGroup = new Group();
		stage.addActor(topGroup);

		// The background inherited from ScreenStage is added first so everything else draws over
		// it.
		topGroup.addActor(backActor);

		fadeGroup = new Group();
		topGroup.addActor(fadeGroup);

		titleActor = new TextureActor("title");
		titleActor.setVisible(true);
		topGroup.addActor(titleActor);

		specialGroup = new Group();
		fadeGroup.addActor(specialGroup);

		decoGroup = new Group();

		decoActors = new TextureActor[4];
		decoActors[DECO0_YELLOW_BACK] = new TextureActor("menu_back_yellow");
		decoActors[DECO0_RED_BACK] = new TextureActor("menu_back_red");
		decoActors[DECO0_YELLOW_ICON] = new TextureActor("menu_icon_yellow",
				"menu_yellow_icon");
		decoActors[DECO0_RED_ICON] = new TextureActor("menu_icon_red",
				"menu_red_icon");

		for (int k = 0; k < decoActors.length; k++) {
			decoGroup.addActor(decoActors[k]);
		}
		fadeGroup.addActor(decoGroup);

		symbolGroup = new Group();

		// Every one of the 28 slots is filled below before the loop at the end of create, which
		// calls methods on each element.
		symbolActors = new SymbolActor[28];

		symbolActors[SYMBOL_PLAY] = new SymbolActor("symbolPlay(menu)", "play",
				SYMBOL_PLAY);
		symbolActors[SYMBOL_CONTINUE] = new SymbolActor("symbolContinue(menu)",
				"continue", SYMBOL_CONTINUE);
		symbolActors[SYMBOL_EXIT] = new SymbolActor("symbolExit(menu)", "exit",
				SYMBOL_EXIT);

		// The start, player-type and level buttons are the option buttons whose checked state
		// checkLevel rewrites every frame.
		symbolActors[SYMBOL_GO_YELLOW] = new SymbolActor("symbolGoYellow",
				"menu_start", SYMBOL_GO_YELLOW, true);
		symbolActors[SYMBOL_GO_YELLOW].addChild("icon_go_yellow",
				"icon_go_yellow");
		symbolActors[SYMBOL_GO_RED] = new SymbolActor("symbolGoRed",
				"menu_start", SYMBOL_GO_RED, true);
		symbolActors[SYMBOL_GO_RED].addChild("icon_go_red", "icon_go_red");

		symbolActors[SYMBOL_HUMAN_YELLOW] = new SymbolActor(
				"symbolHumanYellow", "menu_player", SYMBOL_HUMAN_YELLOW, true);
		symbolActors[SYMBOL_HUMAN_YELLOW].addChild("icon_human_yellow",
				"player_icon_yellow");
		symbolActors[SYMBOL_HUMAN_RED] = new SymbolActor("symbolHumanRed",
				"menu_player", SYMBOL_HUMAN_RED, true);
		symbolActors[SYMBOL_HUMAN_RED]
				.addChild("icon_human_red", "player_icon_red");

		symbolActors[SYMBOL_AI1_YELLOW] = new SymbolActor("symbolAi1Yellow",
				"menu_player", SYMBOL_AI1_YELLOW, true);
		symbolActors[SYMBOL_AI1_YELLOW].addChild("icon_ai1_yellow", "ai1_icon");
		symbolActors[SYMBOL_AI1_RED] = new SymbolActor("symbolAi1Red",
				"menu_player", SYMBOL_AI1_RED, true);
		symbolActors[SYMBOL_AI1_RED].addChild("icon_ai1_red", "ai1_icon");

		symbolActors[SYMBOL_AI2_YELLOW] = new SymbolActor("symbolAi2Yellow",
				"menu_player", SYMBOL_AI2_YELLOW, true);
		symbolActors[SYMBOL_AI2_YELLOW].addChild("icon_ai2_yellow", "ai2_icon");
		symbolActors[SYMBOL_AI2_RED] = new SymbolActor("symbolAi2Red",
				"menu_player", SYMBOL_AI2_RED, true);
		symbolActors[SYMBOL_AI2_RED].addChild("icon_ai2_red", "ai2_icon");

		symbolActors[SYMBOL_AI1_L1_YELLOW] = new SymbolActor(
				"symbolAi1Level1Yellow", "level1", SYMBOL_AI1_L1_YELLOW, true);
		symbolActors[SYMBOL_AI1_L2_YELLOW] = new SymbolActor(
				"symbolAi1Level2Yellow", "level2", SYMBOL_AI1_L2_YELLOW, true);
		symbolActors[SYMBOL_AI1_L3_YELLOW] = new SymbolActor(
				"symbolAi1Level3Yellow", "level3", SYMBOL_AI1_L3_YELLOW, true);

		symbolActors[SYMBOL_AI1_L1_RED] = new SymbolActor("symbolAi1Level1Red",
				"level1", SYMBOL_AI1_L1_RED, true);
		symbolActors[SYMBOL_AI1_L2_RED] = new SymbolActor("symbolAi1Level2Red",
				"level2", SYMBOL_AI1_L2_RED, true);
		symbolActors[SYMBOL_AI1_L3_RED] = new SymbolActor("symbolAi1Level3Red",
				"level3", SYMBOL_AI1_L3_RED, true);

		symbolActors[SYMBOL_AI2_L1_YELLOW] = new SymbolActor(
				"symbolAi2Level1Yellow", "level1", SYMBOL_AI2_L1_YELLOW, true);
		symbolActors[SYMBOL_AI2_L2_YELLOW] = new SymbolActor(
				"symbolAi2Level2Yellow", "level2", SYMBOL_AI2_L2_YELLOW, true);
		symbolActors[SYMBOL_AI2_L3_YELLOW] = new SymbolActor(
				"symbolAi2Level3Yellow", "level3", SYMBOL_AI2_L3_YELLOW, true);

		symbolActors[SYMBOL_AI2_L1_RED] = new SymbolActor("symbolAi2Level1Red",
				"level1", SYMBOL_AI2_L1_RED, true);
		symbolActors[SYMBOL_AI2_L2_RED] = new SymbolActor("symbolAi2Level2Red",
				"level2", SYMBOL_AI2_L2_RED, true);
		symbolActors[SYMBOL_AI2_L3_RED] = new SymbolActor("symbolAi2Level3Red",
				"level3", SYMBOL_AI2_L3_RED, true);

		symbolActors[SYMBOL_SCORE] = new SymbolActor("symbolScore(menu)",
				"score", SYMBOL_SCORE);
		symbolActors[SYMBOL_GOOGLE] = new SymbolActor("symbolGoogle(menu)",
				"google", SYMBOL_GOOGLE);

		symbolActors[SYMBOL_HELP] = new SymbolActor("symbolHelp(menu)", "help",
				SYMBOL_HELP);

		symbolActors[SYMBOL_QUERYPLAY] = new SymbolActor("queryPlay(menu)",
				"play", SYMBOL_QUERYPLAY);
		symbolActors[SYMBOL_QUERYCANCEL] = new SymbolActor("queryCancel(menu)",
				"cancel", SYMBOL_QUERYCANCEL);
		// The confirm and cancel buttons stay hidden until go_queryplay shows them.
		symbolActors[SYMBOL_QUERYPLAY].setVisible(false);
		symbolActors[SYMBOL_QUERYCANCEL].setVisible(false);

		// Each button reports presses to buttonChanged with the id it was built with.
		for (int k = 0; k < symbolActors.length; k++) {
			symbolActors[k].setButtonListener(this);
			symbolGroup.addActor(symbolActors[k]);
		}

		fadeGroup.addActor(symbolGroup);

		// The returned array may contain null entries, so it is null-checked here and in tick.
		specialActors = new SpecialDecoHandler().createActors(10,
				"special%02d(menu)");

		for (int k = 0; k < specialActors.length; k++) {
			if (specialActors[k] != null)
				specialGroup.addActor(specialActors[k]);
		}

		handActor = new TextureActor("hand(menu)", "hand");
		handActor.setVisible(false);
		topGroup.addActor(handActor);

		handFirst = true;

		// Sync the option buttons with WorldState right away, before the first update.
		checkLevel();

		// Created last; enter, go_ callbacks and update all rely on it.
		menuState = new MenuState();
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// The background is centred on the origin and covers the whole viewport; for an 800x480
		// viewport the bounds are (-400, -240, 800, 480).
		backActor.setBounds(-camera.viewportWidth / 2.0f,
				-camera.viewportHeight / 2.0f, camera.viewportWidth,
				camera.viewportHeight);
	}

	@Override
	public void show() {
		super.show();

		enter();
	}

	/**
	 * Restarts the menu flow from INIT, re-attaches this screen as listener, hides the play
	 * confirmation and restores fadeGroup to an opaque white tint.
	 */
	private void enter() {
		menuState.set(MenuStateEnum.INIT);
		menuState.setListener(this);

		clearQueryButtons();

		fadeGroup.setColor(1.0f, 1.0f, 1.0f, 1.0f);
	}

	@Override
	public void hide() {
		handActor.clearActions();
		handActor.setVisible(false);

		menuState.setListener(null);
		menuState.set(MenuStateEnum.INIT);

		super.hide();
	}

	@Override
	public void pause() {
		super.pause();
	}

	@Override
	public void resume() {
		super.resume();
	}

	/**
	 * Continue is usable only while WorldState holds a paused game. The check is skipped during
	 * QUERYPLAY because go_queryplay disables Continue, and this runs every frame and would
	 * otherwise undo that.
	 */
	private void checkSymbols() {
		WorldState ws = (WorldState) game.getWorldState();

		if (menuState.get() != MenuStateEnum.QUERYPLAY) {
			if (ws.pauseState == null) {
				symbolActors[SYMBOL_CONTINUE].setEnabled(false);
			} else {
				symbolActors[SYMBOL_CONTINUE].setEnabled(true);
			}
		}
	}

	/**
	 * The selected option is the one left unchecked: each button is set checked when its value
	 * differs from the stored one. For example, with levelAi1[0] == 2, the yellow AI1 level 1 and
	 * level 3 buttons are checked and level 2 is not. Index 0 is yellow and 1 is red.
	 */
	private void checkLevel() {
		WorldState ws = (WorldState) game.getWorldState();

		symbolActors[SYMBOL_AI1_L1_YELLOW].button().setChecked(
				ws.levelAi1[0] != 1);
		symbolActors[SYMBOL_AI1_L2_YELLOW].button().setChecked(
				ws.levelAi1[0] != 2);
		symbolActors[SYMBOL_AI1_L3_YELLOW].button().setChecked(
				ws.levelAi1[0] != 3);

		symbolActors[SYMBOL_AI1_L1_RED].button().setChecked(
				ws.levelAi1[1] != 1);
		symbolActors[SYMBOL_AI1_L2_RED].button()
				.setChecked(ws.levelAi1[1] != 2);
		symbolActors[SYMBOL_AI1_L3_RED].button()
				.setChecked(ws.levelAi1[1] != 3);

		symbolActors[SYMBOL_AI2_L1_YELLOW].button().setChecked(
				ws.levelAi2[0] != 1);
		symbolActors[SYMBOL_AI2_L2_YELLOW].button().setChecked(
				ws.levelAi2[0] != 2);
		symbolActors[SYMBOL_AI2_L3_YELLOW].button().setChecked(
				ws.levelAi2[0] != 3);

		symbolActors[SYMBOL_AI2_L1_RED].button()
				.setChecked(ws.levelAi2[1] != 1);
		symbolActors[SYMBOL_AI2_L2_RED].button()
				.setChecked(ws.levelAi2[1] != 2);
		symbolActors[SYMBOL_AI2_L3_RED].button()
				.setChecked(ws.levelAi2[1] != 3);

		symbolActors[SYMBOL_GO_YELLOW].button().setChecked(ws.startPlayer != 0);
		symbolActors[SYMBOL_GO_RED].button().setChecked(ws.startPlayer != 1);

		symbolActors[SYMBOL_HUMAN_YELLOW].button().setChecked(
				ws.playerTypes[0] != InputType.PLAYER);
		symbolActors[SYMBOL_HUMAN_RED].button().setChecked(
				ws.playerTypes[1] != InputType.PLAYER);

		symbolActors[SYMBOL_AI1_YELLOW].button().setChecked(
				ws.playerTypes[0] != InputType.AI1);
		symbolActors[SYMBOL_AI1_RED].button().setChecked(
				ws.playerTypes[1] != InputType.AI1);

		symbolActors[SYMBOL_AI2_YELLOW].button().setChecked(
				ws.playerTypes[0] != InputType.AI2);
		symbolActors[SYMBOL_AI2_RED].button().setChecked(
				ws.playerTypes[1] != InputType.AI2);
	}

	@Override
	public void fling(float velocityX, float velocityY, int button) {
		WorldState ws = (WorldState) game.getWorldState();
		// The constant converts the fling angle from radians to degrees, giving a range of -180 to
		// 180, where 0 points right.
		float d = (57.29577951f * MathUtils.atan2(velocityY, velocityX));
		// A mostly rightward fling (within 30 degrees) faster than the theme width starts a new
		// game, or continues a paused one. Unlike the Play button, it skips the QUERYPLAY
		// confirmation. For example, vx = 1200 and vy = 300 gives about 14 degrees, which triggers
		// when the width is below 1200.
		if (Math.abs(d) < 30)
			if (Math.abs(velocityX) > Theme.it().width()) {
				if (ws.pauseState == null) {
					menuState.set(MenuStateEnum.GO_PLAY);
				} else {
					menuState.set(MenuStateEnum.GO_CONTINUE);
				}
			}

		// A mostly leftward fling (within 30 degrees of 180) past the same speed opens the score
		// screen.
		if (Math.abs(d) > 150)
			if (Math.abs(velocityX) > Theme.it().width()) {
				menuState.set(MenuStateEnum.GO_SCORE);
			}
	}

	@Override
	public void buttonChanged(int id) {
		WorldState ws = (WorldState) game.getWorldState();
		switch (id) {
		case SYMBOL_PLAY:
			// With a paused game present, Play asks for confirmation first, because go_play
			// discards the pause.
			if (ws.pauseState == null) {
				menuState.set(MenuStateEnum.GO_PLAY);
			} else {
				menuState.set(MenuStateEnum.QUERYPLAY);
			}
			break;

		case SYMBOL_CONTINUE:
			menuState.set(MenuStateEnum.GO_CONTINUE);
			break;

		case SYMBOL_GO_YELLOW:
			ws.startPlayer = 0;
			break;

		case SYMBOL_GO_RED:
			ws.startPlayer = 1;
			break;

		case SYMBOL_HUMAN_YELLOW:
			ws.playerTypes[0] = InputType.PLAYER;
			break;

		case SYMBOL_HUMAN_RED:
			ws.playerTypes[1] = InputType.PLAYER;
			break;

		case SYMBOL_AI1_YELLOW:
			ws.playerTypes[0] = InputType.AI1;
			break;

		case SYMBOL_AI1_RED:
			ws.playerTypes[1] = InputType.AI1;
			break;

		case SYMBOL_AI2_YELLOW:
			ws.playerTypes[0] = InputType.AI2;
			break;

		case SYMBOL_AI2_RED:
			ws.playerTypes[1] = InputType.AI2;
			break;

		// Choosing an AI level also switches that colour's player type to the matching AI.
		case SYMBOL_AI1_L1_YELLOW:
			ws.levelAi1[0] = 1;
			ws.playerTypes[0] = InputType.AI1;
			break;

		case SYMBOL_AI1_L2_YELLOW:
			ws.levelAi1[0] = 2;
			ws.playerTypes[0] = InputType.AI1;
			break;

		case SYMBOL_AI1_L3_YELLOW:
			ws.levelAi1[0] = 3;
			ws.playerTypes[0] = InputType.AI1;
			break;

		case SYMBOL_AI1_L1_RED:
			ws.levelAi1[1] = 1;
			ws.playerTypes[1] = InputType.AI1;
			break;

		case SYMBOL_AI1_L2_RED:
			ws.levelAi1[1] = 2;
			ws.playerTypes[1] = InputType.AI1;
			break;

		case SYMBOL_AI1_L3_RED:
			ws.levelAi1[1] = 3;
			ws.playerTypes[1] = InputType.AI1;
			break;

		case SYMBOL_AI2_L1_YELLOW:
			ws.levelAi2[0] = 1;
			ws.playerTypes[0] = InputType.AI2;
			break;

		case SYMBOL_AI2_L2_YELLOW:
			ws.levelAi2[0] = 2;
			ws.playerTypes[0] = InputType.AI2;
			break;

		case SYMBOL_AI2_L3_YELLOW:
			ws.levelAi2[0] = 3;
			ws.playerTypes[0] = InputType.AI2;
			break;

		case SYMBOL_AI2_L1_RED:
			ws.levelAi2[1] = 1;
			ws.playerTypes[1] = InputType.AI2;
			break;

		case SYMBOL_AI2_L2_RED:
			ws.levelAi2[1] = 2;
			ws.playerTypes[1] = InputType.AI2;
			break;

		case SYMBOL_AI2_L3_RED:
			ws.levelAi2[1] = 3;
			ws.playerTypes[1] = InputType.AI2;
			break;

		case SYMBOL_SCORE:
			menuState.set(MenuStateEnum.GO_SCORE);
			break;

		case SYMBOL_HELP:
			menuState.set(MenuStateEnum.GO_HELP);
			break;

		case SYMBOL_EXIT:
			Gdx.app.log(getClass().getSimpleName(), "EXIT called");
			Gdx.app.exit();
			break;

		case SYMBOL_QUERYPLAY:
			menuState.set(MenuStateEnum.GO_PLAY);
			break;

		// Returning to INPUT from QUERYPLAY makes transition hide the confirmation buttons again.
		case SYMBOL_QUERYCANCEL:
			menuState.set(MenuStateEnum.INPUT);
			break;
		case SYMBOL_GOOGLE:
			menuState.set(MenuStateEnum.GO_GOOGLE);
		}

	}

	@Override
	public void transition(MenuStateEnum oldState, MenuStateEnum newState) {
		// Leaving QUERYPLAY for any state, whether cancel, play or otherwise, restores the normal
		// menu buttons.
		if (oldState == MenuStateEnum.QUERYPLAY) {
			clearQueryButtons();
		}
	}

	@Override
	public void go_input() {
	}

	@Override
	public void go_init() {
		WorldState ws = (WorldState) game.getWorldState();

		// INIT is passed through at once. The menu then waits in INPUT for button or fling input.
		menuState.set(MenuStateEnum.INPUT);

		// The hand demo runs only on the first init after create, and only while the counter kept
		// in WorldState is below 3, so at most three times in all for that WorldState.
		if (handFirst && ws.handIntroCount < 3) {
			ws.handIntroCount++;
			handFirst = false;
			Gdx.app.debug(getClass().getSimpleName(), "Starting hand animation "+ws.handIntroCount);
			PathProperty pp = Theme.it().getPath("hand_path(menu)");
			Vector2[] path = Theme.it().getPathAsVector2Array(pp);
			// Drop any earlier sequence and refresh the hand's theme before building the new path.
			handActor.clearActions();
			handActor.updateTheme();
			// The path's speed value is used as the pause at each point.
			float delay = pp.speed;
			SequenceAction sa = new SequenceAction();
			VisibilityAction vat = new VisibilityAction(true);
			VisibilityAction vaf = new VisibilityAction(false);

			sa.addAction(vat);
			float scale = Theme.it().scale();
			// Each point becomes an instant jump (duration 0) followed by a delay, all scaled by
			// the theme scale. For example, three points with speed 0.5 show the hand, then visit
			// each point for 0.5 s, and hide it after 1.5 s.
			for (Vector2 v : path) {
				MoveToAction mta = new MoveToAction();
				mta.setPosition(v.x * scale, v.y * scale);
				mta.setDuration(0f);
				sa.addAction(mta);
				sa.addAction(new DelayAction(delay));
			}
			sa.addAction(vaf);

			handActor.addAction(sa);
		}
	}

	@Override
	public void go_queryplay() {
		symbolActors[SYMBOL_QUERYPLAY].setVisible(true);
		symbolActors[SYMBOL_QUERYCANCEL].setVisible(true);

		symbolActors[SYMBOL_PLAY].setEnabled(false);
		symbolActors[SYMBOL_CONTINUE].setEnabled(false);
		symbolActors[SYMBOL_GOOGLE].setEnabled(false);
		symbolActors[SYMBOL_GOOGLE].setVisible(false);
	}

	/**
	 * Undoes go_queryplay. Continue is re-enabled here unconditionally, but checkSymbols disables
	 * it again on the next update if no paused game exists.
	 */
	private void clearQueryButtons() {
		symbolActors[SYMBOL_QUERYPLAY].setVisible(false);
		symbolActors[SYMBOL_QUERYCANCEL].setVisible(false);

		symbolActors[SYMBOL_PLAY].setEnabled(true);
		symbolActors[SYMBOL_CONTINUE].setEnabled(true);
		symbolActors[SYMBOL_GOOGLE].setEnabled(true);
		symbolActors[SYMBOL_GOOGLE].setVisible(true);
	}

	@Override
	public void go_play() {
		clearQueryButtons();
		WorldState ws = (WorldState) game.getWorldState();
		ws.pauseState = null;
		switch_to_screen(MenuStateEnum.LEAVE, ScreenType.GAME);
	}

	@Override
	public void go_help() {
		switch_to_screen(MenuStateEnum.LEAVE, ScreenType.HELP);
	}

	@Override
	public void go_google() {
		switch_to_screen(MenuStateEnum.LEAVE, ScreenType.ADVERT);
	}
	
	@Override
	public void go_score() {
		switch_to_screen(MenuStateEnum.LEAVE, ScreenType.SCORE);
	}

	@Override
	public void go_continue() {
		switch_to_screen(MenuStateEnum.LEAVE, ScreenType.GAME);
	}

	private void switch_to_screen(MenuStateEnum leave, ScreenType screenType) {
		// The target must be stored before entering LEAVE, because go_leave reads it.
		leaveScreen = screenType;
		menuState.set(leave);
	}

	@Override
	public void go_leave() {
		// The screen is switched only once the current time is past the moment the LEAVE state was
		// entered.
		if ((time() - menuState.transitionTime()) > 0f) {
			game.setScreen(leaveScreen);
		}
	}

	@Override
	public void gfx(float delta) {
		// Only draws; acting on actors happens in update.
		stage.draw();
	}

	@Override
	protected void tick(float t) {
		// Re-applies the theme to the title, symbol, deco and non-null special actors on every
		// tick. The hand is refreshed in go_init instead.
		super.tick(t);

		titleActor.updateTheme();

		for (int k = 0; k < symbolActors.length; k++) {
			symbolActors[k].updateTheme();
		}

		for (int k = 0; k < decoActors.length; k++) {
			decoActors[k].updateTheme();
		}

		for (int k = 0; k < specialActors.length; k++) {
			if (specialActors[k] != null)
				specialActors[k].updateTheme();
		}
	}

	@Override
	public void update(float t, float dt) {
		// The state machine runs first so its callbacks take effect this frame. Then button states
		// are re-synced from WorldState, and finally actor actions such as the hand path advance
		// by dt.
		menuState.update(t);
		checkLevel();
		checkSymbols();
		stage.act(dt);
	}
}
