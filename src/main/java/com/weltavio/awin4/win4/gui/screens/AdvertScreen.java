/*
 * Shows the images of downloaded apps, each of which opens a link when touched, with a tick over
 * each installed one and a pointing hand over the first. addAssets registers a theme texture for
 * each downloaded entry once the downloader has finished and is valid, and addDecoActors then
 * builds up to MAX_DECO touchable image actors bound to those names. go_init flags installed
 * packages. tick positions the hand and ticks relative to the images and sets checkReady, and
 * go_input then shows them. The return symbol and the back key both set LEAVE, and go_leave
 * returns to the menu.
 */
package com.weltavio.awin4.win4.gui.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.weltavio.awin4.Config;
import com.weltavio.awin4.backport.downloader.Contents;
import com.weltavio.awin4.backport.downloader.Downloader;
import com.weltavio.awin4.common.gui.actor.SymbolActor;
import com.weltavio.awin4.common.gui.actor.TextureActor;
import com.weltavio.awin4.common.gui.actor.TextureInputActor;
import com.weltavio.awin4.common.gui.actor.interfaces.ButtonInterface;
import com.weltavio.awin4.common.gui.actor.interfaces.TouchInterface;
import com.weltavio.awin4.common.gui.game.AdvancedGame;
import com.weltavio.awin4.common.gui.screen.ScreenStage;
import com.weltavio.awin4.common.theme.Alignment;
import com.weltavio.awin4.common.theme.LoaderType;
import com.weltavio.awin4.common.theme.Theme;
import com.weltavio.awin4.common.theme.ThemeProperty;
import com.weltavio.awin4.win4.game.ScoreState;
import com.weltavio.awin4.win4.game.ScoreStateEnum;
import com.weltavio.awin4.win4.game.ScoreStateInterface;

import java.util.List;

// Display simple advertisement screen
public class AdvertScreen extends ScreenStage 
	implements ButtonInterface, ScoreStateInterface, TouchInterface {
	

	private static final int SYMBOL_RETURN = 0;
	/**
	 * The hand uses TOUCH_ID_HAND and each image uses TOUCH_ID_DECO plus its index, so touched()
	 * recovers the index by subtraction: for example, 1003 gives image 3.
	 */
	private static final int TOUCH_ID_HAND = 1;
	private static final int TOUCH_ID_DECO = 1000;

	/**
	 * This is the upper bound on image actors and tick marks. installedCheck and checkActor are
	 * sized by it, and decoActors by the smaller of it and the download size.
	 */
	private static final int MAX_DECO = 10;
	
	private Group topGroup;				// Top level group (for background input)	
	private TextureActor titleActor;		// Title texture
	private TextureActor sbcActor;		// SBC logo
	private Group symbolGroup;			// Group for control symbols
	private SymbolActor[] symbolActors;	// Return symbol
	private TextureInputActor[] decoActors;	// Decorative images
	private TextureInputActor handActor;	// Hand image
	private Group decoGroup;				// Group for deco/hand actors
	private Group checkGroup;			// Group for check actors
	private TextureActor[] checkActor;	// Check for installed apps
	private boolean[] installedCheck;	// Flags for checking apps
	
	private boolean assetsDone = false;			// Flag to see if assets for app images made
	
	private ScoreState scoreState;
	/**
	 * The first touch on the hand or on any image clears this, after which go_input keeps the hand
	 * hidden.
	 */
	private boolean showHand = false;	
	/**
	 * tick sets this once the check marks have been placed over the images, go_input shows ticks
	 * only after that, and go_init clears it.
	 */
	private boolean checkReady = false;

	public AdvertScreen(AdvancedGame game) {
		super(game);
	}

	@Override
	public void create() {
		super.create();
		topGroup = new Group();
		stage.addActor(topGroup);
		topGroup.addActor(backActor);
	
		titleActor = new TextureActor("title");
		titleActor.setVisible(false);
		topGroup.addActor(titleActor);	
		
		sbcActor = new TextureActor("sbc(advert)");
		sbcActor.setVisible(true);
		topGroup.addActor(sbcActor);
		
		symbolGroup = new Group();
		symbolActors = new SymbolActor[1];
		symbolActors[SYMBOL_RETURN] = new SymbolActor("symbolReturn(advert)", "return", SYMBOL_RETURN);
		
		int i;
		for (i=0; i<symbolActors.length; i++) {
			symbolActors[i].setButtonListener(this);
			symbolGroup.addActor(symbolActors[i]);
		}		
		topGroup.addActor(symbolGroup);
		
		decoGroup = new Group();
		topGroup.addActor(decoGroup);		
		
		checkGroup = new Group();
		topGroup.addActor(checkGroup);		
		checkActor = new TextureActor[MAX_DECO];
		installedCheck = new boolean[MAX_DECO];
		for (i=0; i<checkActor.length; i++) {
			checkActor[i] = new TextureActor("symbolTick(advert)", "check");
			checkActor[i].setVisible(false);
			checkGroup.addActor(checkActor[i]);
		}
		
		handActor = new TextureInputActor("hand(advert)", "hand", TOUCH_ID_HAND, this);
		handActor.setVisible(false);
		topGroup.addActor(handActor);
		// This is the only place that sets it to true, so once a touch clears it the hand stays
		// hidden on later visits to this screen too.
		showHand = true;
		
		topGroup.addListener(new InputListener() {
			public boolean keyDown(InputEvent event, int keycode) {
				if (keycode == Keys.BACK) {
					scoreState.set(ScoreStateEnum.LEAVE);
				}
				return true;
			}		
		});		
		
		// Keyboard focus on topGroup lets the listener above receive BACK.
		stage.setKeyboardFocus(topGroup);
		assetsDone = false;
		scoreState = new ScoreState();
	}
	
	@Override
	protected void delayedResize(float width, float height) {
		super.delayedResize(width, height);
	}
	
	@Override
	protected void delayedCreate() {
		super.delayedCreate();
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// The background spans the whole viewport, with its lower-left corner at minus half the
		// viewport size, so it is centred on the origin.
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
		// Each show restarts at INIT with this screen as listener. Catching the back key keeps
		// BACK from the platform so the key listener can handle it.
		scoreState.set(ScoreStateEnum.INIT);
		scoreState.setListener(this);
		Gdx.input.setCatchBackKey(true);		
	}

	@Override
	public void hide() {
		// This detaches the screen first, then resets to INIT so the next show starts fresh.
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
	}
	
	@Override
	public void fling(float velocityX, float velocityY, int button) {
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
		// The hand appears only after more than HAND_DELAY_1 of time() has passed since the last
		// state transition.
		if (time() - scoreState.transitionTime() > Config.HAND_DELAY_1) {
			handActor.setVisible(showHand);		
		}
		// Ticks wait until the images and arrays exist and tick has positioned them (checkReady).
		if (decoActors == null || checkActor == null || installedCheck == null || !checkReady) {
			return;
		}		
		for (int i=0; i<checkActor.length; i++) {
			checkActor[i].setVisible(installedCheck[i]);
		}
	}

	@Override
	public void go_init() {
		// All ticks are hidden and checkReady is cleared so that none appear at stale positions
		// before tick places them again.
		checkReady = false;
		for (int i=0; i<checkActor.length; i++) {
			checkActor[i].setVisible(false);
		}
		handActor.setVisible(false);
		// Texture properties must be registered before the image actors that name them. addAssets
		// and addDecoActors each do their work only once.
		addAssets();
		if (assetsDone) {
			addDecoActors();
		}
		// With no images yet (download still running or not valid), this returns before setting
		// INPUT, so the state stays at INIT.
		if (decoActors == null) {
			return;
		}
		for (int i=0; i<installedCheck.length; i++) {
			installedCheck[i] = false;
		}
		Downloader downloader = game.downloader();
		List<String> installedPackages = game.osAccessor().installedPackages();
		// Each installed package maps to a content index, and indices outside 0 to MAX_DECO-1 are
		// skipped.
		for (String pkg : installedPackages) {
			int idx = downloader.contents().packageIndex(pkg);
			if (idx < installedCheck.length  && idx >= 0) {
				installedCheck[idx] = true;	// Flag icon for check display
			}
		}
		scoreState.set(ScoreStateEnum.INPUT);
	}

	@Override
	public void go_leave() {
		// The back key is released to the platform before switching to the menu.
		Gdx.input.setCatchBackKey(false);			
		game.setScreen(ScreenType.MENU);	
	}

	@Override
	public void transition(ScoreStateEnum oldState, ScoreStateEnum newState) {
		
	}

	private void addDecoActors() {		
		if (decoActors != null) {
			return;		// If already made then return immediately
		}
		// For example, 14 downloaded entries give 10 actors, and 3 entries give 3.
		int size = Math.min(MAX_DECO, game.downloader().size());
		decoActors = new TextureInputActor[size];
		for (int i=0; i<decoActors.length; i++) {
			// These names match the game<i>(advert) properties that addAssets registered.
			decoActors[i] = new TextureInputActor("game" + i + "(advert)", TOUCH_ID_DECO + i, this);
			decoGroup.addActor(decoActors[i]);
			decoActors[i].setVisible(true);
		}
	}
	
	/**
	 * Registers one theme texture per downloaded entry and returns true only on the call that does
	 * so. It returns false if that is already done, the download is running or not valid, or the
	 * portrait position is missing.
	 */
	private boolean addAssets() {		
		Downloader downloader = game.downloader();
		if (assetsDone) {
			return false;		// If already made then return immediately
		}
		if (downloader.isRunning()) {
			return false;		// If download running then return immediately
		}
		if (!downloader.isValid()) {
			return false;		// If download not valid then return immediately
		}
		ThemeProperty locP = Theme.it().get("appPositionP(advert)");
		ThemeProperty locL = Theme.it().get("appPositionL(advert)");
		if (locP == null) {
			Gdx.app.error(getClass().getSimpleName(), "Position for apps not found");
			return false;
		}
		Contents contents = downloader.contents();
		
		// Theme coordinates are multiplied by the inverse of the theme scale, which stays 1 if the
		// scale is not positive. For example, scale 2 halves them.
		float sc = 1.0f;
		if (Theme.it().scale() > 0) {
			sc = 1.0f / Theme.it().scale();
		}
		for (int i=0; i<contents.size(); i++) {
			// Portrait uses two columns and landscape four, each row lower by dy. Entry 5 sits at
			// column 1, row 2 in portrait, and at column 1, row 1 in landscape.
			float xP = Theme.it().x(locP, (Texture)null) * sc + Theme.it().dx(locP) * sc * (i % 2);
			float yP = Theme.it().y(locP, (Texture)null) * sc - Theme.it().dy(locP) * sc * (i / 2);
			float xL = Theme.it().x(locL, (Texture)null) * sc + Theme.it().dx(locL) * sc * (i % 4);
			float yL = Theme.it().y(locL, (Texture)null) * sc - Theme.it().dy(locL) * sc * (i / 4);
			ThemeProperty prop = new ThemeProperty();
			prop.name = "game" + i + "(advert)";
			prop.filename = contents.pixmapFilename(i);
			prop.extraDir = downloader.directory();
			prop.screen = ScreenType.ADVERT;
			prop.type = LoaderType.TEXTURE;
			prop.parent = null;
			prop.align = Alignment.CENTER;			
			// The landscape value comes first and the portrait value second.
			prop.x = new float[]{xL, xP};
			prop.y = new float[]{yL, yP};
			prop.extraSize = 1.5f;
			Theme.it().addTextureProperty(prop, ScreenType.ADVERT);
		}
		assetsDone = true;
		return true;
	}

	@Override
	public void gfx(float dt) {
		stage.draw();	
	}

	@Override
	protected void tick(float t) {
		super.tick(t);
		// Every tick refreshes each actor from the current theme, then places the hand and ticks
		// relative to the images' updated positions.
		titleActor.updateTheme();
		sbcActor.updateTheme();
		int i;
		for (i=0; i<symbolActors.length; i++) {
			symbolActors[i].updateTheme();
		}
		for (i=0; i<checkActor.length; i++) {
			checkActor[i].updateTheme();
		}
		if (decoActors != null) {
			for (i=0; i<decoActors.length; i++) {
				decoActors[i].updateTheme();			
			}
			if (decoActors.length > 0) {
				handActor.updateTheme();
				// The hand sits a quarter width right of the first image and 0.4 height below it:
				// an image at (100, 200) sized 80x80 puts the hand at (120, 168).
				handActor.setX(decoActors[0].getX() + decoActors[0].getWidth() * 0.25f);
				handActor.setY(decoActors[0].getY() - decoActors[0].getHeight() * 0.4f);
			}
			checkReady = true;		// Safe to call now others all done
			for (i=0; i<decoActors.length; i++) {
				// Each tick sits 0.8 width right of its image and 0.1 height below it, so the same
				// image gives (164, 192).
				checkActor[i].setX(decoActors[i].getX() + decoActors[i].getWidth() * 0.8f);
				checkActor[i].setY(decoActors[i].getY() - decoActors[i].getHeight() * 0.1f);
			}
		}
	}
	
	@Override
	public void update(float t, float dt) {
		// The state advances with the total time t, and the actors animate by the frame delta.
		scoreState.update(t);	
		stage.act(dt);
	}
	
	private boolean isAndroid() {
		Application.ApplicationType appType = Gdx.app.getType();
		if (appType == Application.ApplicationType.Android) {
			return true;
		}
		return false;
	}
	
	@Override
	public void touched(int id) {
		Downloader downloader = game.downloader();
		if (id == TOUCH_ID_HAND) {
			// Touching the hand acts like touching the first image, which it points at. Without
			// images, the id stays TOUCH_ID_HAND and nothing opens.
			showHand = false;
			if (decoActors != null) {
				id = TOUCH_ID_DECO;
			}
		}
		if (id >= TOUCH_ID_DECO) {
			showHand = false;
			int gameId = id - TOUCH_ID_DECO;
			// This passes the index and whether the app runs on Android, and a null URL means
			// nothing is opened.
			String url = downloader.contents().targetURL(gameId, isAndroid());
			if (url == null) {
				return;
			}
			Gdx.app.log(getClass().getSimpleName(), "Open TOUCH_ID_EXTRA URL " + url);		
			Gdx.net.openURI(url);			
		}		
	}
	

}
