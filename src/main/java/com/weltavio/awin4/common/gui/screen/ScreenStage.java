/*
 * Base screen that runs world logic in fixed steps of DT milliseconds and draws through a scene2d
 * stage. On first use, show builds everything via create, then resume resets the clock. render
 * waits until the theme reports this screen's assets loaded, fading in the background image
 * meanwhile. After that it calls delayedCreate once, delayedResize while dirty, then tick, the
 * fixed updates and finally gfx. An optional debug bar at the top shows frame, size, memory and
 * asset figures.
 */
package com.weltavio.awin4.common.gui.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.weltavio.awin4.Config;
import com.weltavio.awin4.common.gui.actor.StretchActor;
import com.weltavio.awin4.common.gui.game.AdvancedGame;
import com.weltavio.awin4.common.theme.Theme;
import com.weltavio.awin4.win4.gui.screens.ScreenType;

import java.nio.IntBuffer;
import java.util.Locale;

public abstract class ScreenStage implements AdvancedScreen, FlingListener {

	private static final Color colorFGDebug = Color.WHITE;
	private static final Color colorBGDebug = new Color(0, 1, 0, 0.25f);

	protected ScreenType id;
	protected boolean isRunning;
	/**
	 * Set by create and resize and cleared in delayedResize, so render keeps calling delayedResize
	 * each loaded frame until it is cleared.
	 */
	protected boolean isDirty;
	protected boolean isDelayedCreated;
	protected long currentTime;
	/**
	 * Real milliseconds not yet consumed by fixed updates.
	 */
	protected float accumulator;
	protected long freezeTime;
	protected StretchActor backActor;
	// Screen draw
	protected Stage stage;
	protected OrthographicCamera camera;
	protected Viewport viewport;
	protected SpriteBatch batch;
	protected InputMultiplexer inputMultiplexer;
	protected AdvancedGame game;

	// Times and updates are in milliseconds
	protected float t;
	/**
	 * Fixed update step; 10 ms allows up to 100 updates per second of real time.
	 */
	protected float DT = 10.0f;
	/**
	 * Logic time of the last debug text refresh; a negative value forces a refresh on the next
	 * frame.
	 */
	protected float debugT = -1.0f;
	// Debug line
	protected SpriteBatch debugBatch;
	protected String debugString = "";
	protected ShapeRenderer debugShapeRenderer = null;
	protected BitmapFont debugFont;
	private int debugFontHeight = 0;
	private boolean isCreated = false;

	/**
	 * Filled only when the debug bar is created; zero before that.
	 */
	protected int textureMaxSize;

	private ScreenStage() {

	}

	public ScreenStage(AdvancedGame game) {
		this();
		this.game = game;
	}

	public abstract void gfx(float renderTime);

	public abstract void update(float t, float delta);

	@Override
	public ScreenType id() {
		return id;
	}

	@Override
	public void setId(ScreenType id) {
		this.id = id;
	}

	/**
	 * show calls this only while isCreated is false, so after dispose the next show rebuilds
	 * camera, stage and input chain.
	 */
	public void create() {
		camera = new OrthographicCamera();
		viewport = new ScreenViewport(camera);
		batch = new SpriteBatch();
		stage = new Stage(viewport, batch);
		inputMultiplexer = new InputMultiplexer();
		inputMultiplexer.addProcessor(new GestureDetector(new GestureDetector.GestureAdapter() {
			@Override
			public boolean fling(float velocityX, float velocityY, int button) {
				ScreenStage.this.fling(velocityX, velocityY, button);
				// Returning false lets the stage, next in the multiplexer, still handle the
				// events.
				return false;
			}
		}));
		inputMultiplexer.addProcessor(stage);
		backActor = new StretchActor("background");
		isRunning = true;
		// Starting the clock here keeps the first frame time from spanning the whole nano clock
		// value.
		currentTime = TimeUtils.nanoTime();
		accumulator = 0;
		t = 0;
		isCreated = true;
		isDirty = true;
		isDelayedCreated = false;
	}

	@Override
	public void fling(float velocityX, float velocityY, int button) {
		// Absorb
	}

	protected void createDebugLine() {
		if (debugShapeRenderer == null) {
			// GL writes the limit into the buffer; only its first slot is read.
			final IntBuffer buf = BufferUtils.newIntBuffer(16);
			Gdx.gl.glGetIntegerv(GL20.GL_MAX_TEXTURE_SIZE, buf);
			textureMaxSize = buf.get(0);
			debugBatch = new SpriteBatch();
			FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("font/default.ttf"));
			FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
			// One sixtieth of the window height, e.g. 18 px on a 1080 px window; this also sets
			// the debug bar height.
			debugFontHeight = Gdx.graphics.getHeight() / 60;
			parameter.size = debugFontHeight;
			debugFont = generator.generateFont(parameter);
			debugFont.setColor(colorFGDebug);
			generator.dispose(); // avoid memory leaks!
			debugShapeRenderer = new ShapeRenderer();
			debugT = -1f;
		}
	}

	protected void cleanDirty() {
		isDirty = false;
	}

	/**
	 * Called from pause, so render rebuilds the bar on its next frame while Config.DEBUG_GUI is
	 * on.
	 */
	private void disposeDebugLine() {
		if (debugShapeRenderer != null) {
			debugFont.dispose();
			debugBatch.dispose();
			debugShapeRenderer.dispose();
		}
		debugShapeRenderer = null;
	}

	@Override
	public void dispose() {
		// Screen has been real disposed
		if (isCreated) {
			isCreated = false;
			stage.dispose();
			batch.dispose();
		}
	}

	@Override
	public void resize(int width, int height) {
		// Skipped before create has run, since the camera is built there.
		if (camera != null) {
			camera.setToOrtho(false, width, height);
			// Centres the world origin, e.g. an 800x600 window spans -400..400 by -300..300.
			camera.translate(-width / 2, -height / 2);
			stage.getViewport().update(width, height, false);
			if (debugShapeRenderer != null) {
				debugBatch.setProjectionMatrix(debugBatch.getProjectionMatrix().setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));
				debugShapeRenderer.setProjectionMatrix(debugShapeRenderer.getProjectionMatrix().setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));
			}
			Theme.it().resize(width, height);
			camera.update();
			// Theme has been changed and the actors should change too
			isDirty = true;
			// Background covers the whole viewport around the centred origin.
			backActor.setBounds(-(camera.viewportWidth / 2), -(camera.viewportHeight / 2), camera.viewportWidth, camera.viewportHeight);
		}
	}

	@Override
	public void show() {
		if (!isCreated) {
			create();
		}
		resume();
		// The gesture detector comes before the stage in the multiplexer, so it sees each event
		// first.
		Gdx.input.setInputProcessor(inputMultiplexer);
	}

	@Override
	public void hide() {
		pause();
	}

	@Override
	public void pause() {
		// Only stops the fixed updates; render still draws.
		isRunning = false;
		freezeTime = TimeUtils.nanoTime();
		disposeDebugLine();
	}

	@Override
	public void resume() {
		isRunning = true;
		// Resetting the clock drops the paused period, so no burst of catch-up updates follows.
		currentTime = TimeUtils.nanoTime();
	}

	// For rendering the game
	public boolean isRunning() {
		return isRunning;
	}

	@Override
	public void render(float renderTimeSec) {
		// The logic is DT ms and render as much as needed
		int maxUpdate = 100;
		// Raw frame delta in ms, handed to gfx; the logic uses the nano clock below instead.
		float renderTime = Gdx.graphics.getRawDeltaTime() * 1000f;
		long time = TimeUtils.nanoTime();
		// Nanoseconds to milliseconds, e.g. 16,666,667 ns becomes about 16.67 ms.
		float frameTime = (float) (time - currentTime) / 1000f / 1000f;
		currentTime = time;
		if (Theme.it().isLoaded(id())) {
			if (!isDelayedCreated) {
				// Retrieve the assets
				isDelayedCreated = true;
				delayedCreate();
			}
			if (isDirty) {
		   		// Resize is called just once and we need to wait until the theme has been loaded to do it properly
    			delayedResize(Theme.it().width(), Theme.it().height());
			}
			// Runs every loaded frame, even while paused, with the current logic time.
			tick(t);
			if (isRunning) {
				// We have some time to run
				accumulator += frameTime;
				// With DT 10 and 25 ms accumulated, two updates run and 5 ms carries over;
				// maxUpdate caps one frame at 100 steps, leaving any excess in the accumulator.
				while (accumulator >= DT && maxUpdate > 0) {
					// Update world
					update(t, DT);
					accumulator -= DT;
					t += DT;
					maxUpdate--;
				}
			}
		}
		// Clean screen
		// Black is always fine
		if (Theme.it().isLoaded(id())) {
			Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		} else {
			Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		}
		camera.update();
		// The camera may have moved in resize, so the batch takes the updated matrix before any
		// drawing this frame.
		batch.setProjectionMatrix(camera.combined);

		// The theme receives logic time, which stops advancing while paused.
		Theme.it().update(t);

		if (!Theme.it().isLoaded(id())) {
			// Theme for this screen not loaded. Draw the back image
			boolean bgLoaded = Theme.it().manager().isLoaded(backActor.filename());
			if (bgLoaded) {
				// We are sort of loading the resources from the back to the proper ones
				int assetsBack = Theme.it().assetSize(null);
				int assetsId = Theme.it().assetSize(id());
				// Avoids dividing by zero when neither the shared set nor this screen's set has
				// assets.
				if (assetsBack == 0 && assetsId == 0) {
					assetsBack = 1;
				}
				// Fade alpha is loaded assets over expected ones, e.g. 30 of 40 gives 0.75; capped
				// at 1 when more are loaded than the sum.
				float alpha = (float) Theme.it().manager().getLoadedAssets() / (float)(assetsBack + assetsId);
				alpha = Math.min(1.0f, alpha);
				batch.begin();
				batch.setColor(new Color(1, 1, 1, alpha));
				backActor.draw(batch, (alpha));
				batch.end();
			}
		} else {
			// Real graphics
			gfx(renderTime);
		}
		// Debugging, might be disabled
		if (debugShapeRenderer == null && Config.DEBUG_GUI) {
			createDebugLine();
		}
		if (debugShapeRenderer != null) {
			// Blending is on only for the translucent bar, whose height equals the font height.
			Gdx.gl.glEnable(GL20.GL_BLEND);
			Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			debugShapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
			debugShapeRenderer.setColor(colorBGDebug);
			debugShapeRenderer.rect(0, Gdx.graphics.getHeight() - debugFontHeight, Gdx.graphics.getWidth(), debugFontHeight);
			debugShapeRenderer.end();
			Gdx.gl.glDisable(GL20.GL_BLEND);
			// Refreshed once per 1000 ms of logic time, or right after the bar is created.
			if (t - debugT > 1000.0f || debugT < 0.0f) {
				// Heap sizes divided by 1000 and shown with a k suffix.
				long jh = Gdx.app.getJavaHeap() / 1000l;
				long nh = Gdx.app.getNativeHeap() / 1000l;
				int noAs = Theme.it().manager().getLoadedAssets();
				debugString = String.format(Locale.US, "FPS: %d  %.0fx%.0f[%.2f]%s %dk/%dk ld=%d tx=%d %s %s", Gdx.graphics.getFramesPerSecond(),
						Theme.it().width(), Theme.it().height(), Theme.it().scale(), (Theme.it().isLandscape() ? "L" : "P"), jh, nh, noAs, textureMaxSize, Config.VERSION, Config.GDXVERSION);
				debugT = t;
			}
			debugBatch.begin();
			debugFont.draw(debugBatch, debugString, 0, Gdx.graphics.getHeight());
			debugBatch.end();

		}
	}

	/**
	 * Logic time in ms, advanced only by fixed updates.
	 */
	public float time() {
		return t;
	}

	/**
	 * Hook called before the fixed updates on every frame once the assets are loaded.
	 */
	protected void tick(float t) {

	}

	/**
	 * Hook run once, on the first frame where the theme reports this screen loaded.
	 */
	protected void delayedCreate() {

	}

	/**
	 * Recreate buttons and repaint the screen after a size change, once the theme has been loaded.
	 *
	 * @param width The new width in pixels
	 * @param height The new height in pixels
	 */
	protected void delayedResize(float width, float height) {
		// Overrides must still clear isDirty, or render calls this on every frame.
		isDirty = false;
	}


}
