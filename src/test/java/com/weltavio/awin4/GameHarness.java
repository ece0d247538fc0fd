package com.weltavio.awin4;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputEventQueue;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.weltavio.awin4.common.gui.screen.ScreenStage;
import com.weltavio.awin4.common.theme.Theme;
import com.weltavio.awin4.desktop.DesktopOSAccess;
import com.weltavio.awin4.win4.game.WorldState;
import com.weltavio.awin4.win4.gui.screens.ScreenType;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Runs the real AWin4Game once per test JVM in an LWJGL3 window (under Xvfb) and drives it with
 * input events that the render thread drains, as it does a player's.
 */
public final class GameHarness {

	private static AWin4Game game;
	private static Thread thread;
	/** The screen the game showed when its create() returned. */
	public static Screen firstScreen;

	private GameHarness() {
	}

	/** The running game, started on first use with the given installed packages. */
	public static synchronized AWin4Game game() throws Exception {
		if (game == null) {
			System.setProperty(DesktopOSAccess.PROPERTY, "com.example.games.second");
			new File(Config.SAVE_FILE).delete();
			CountDownLatch created = new CountDownLatch(1);
			AWin4Game g = new AWin4Game(new DesktopOSAccess()) {
				@Override
				public void create() {
					super.create();
					firstScreen = getScreen();
					created.countDown();
				}
			};
			thread = new Thread(() -> {
				Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
				config.setWindowedMode(480, 800);
				new Lwjgl3Application(g, config);
			}, "render");
			thread.setDaemon(true);
			thread.start();
			if (!created.await(60, TimeUnit.SECONDS)) {
				throw new IllegalStateException("game did not start");
			}
			game = g;
		}
		return game;
	}

	/** The thread that runs the game loop; it ends when the game exits. */
	public static Thread renderThread() {
		return thread;
	}

	/** Runs the call on the render thread and returns its result. */
	public static <T> T render(Callable<T> call) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<>();
		Gdx.app.postRunnable(() -> {
			try {
				result.complete(call.call());
			} catch (Throwable e) {
				result.completeExceptionally(e);
			}
		});
		return result.get(30, TimeUnit.SECONDS);
	}

	/** Waits until the condition, checked on the render thread, holds. */
	public static void await(Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!render(condition)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in " + millis + " ms");
			}
			Thread.sleep(20);
		}
	}

	/** Shows the screen with a fresh world state and waits until its theme is loaded. */
	public static ScreenStage show(ScreenType type, WorldState state) throws Exception {
		game();
		ScreenStage screen = render(() -> {
			// The shown screen is hidden first, so it leaves (and the game screen stores its pause
			// state) into the world state it played on, not into the new one.
			game.setScreen((Screen) null);
			game.setWorldState(state);
			game.setScreen(type);
			return (ScreenStage) game.screens().get(type);
		});
		await(() -> Theme.it().isLoaded(type) && game.getScreen() == screen, 30000);
		idle(300);
		return screen;
	}

	/** Whether the screen is the one shown; safe inside an await condition. */
	public static boolean showing(ScreenType type) {
		return game.getScreen() == game.screens().get(type);
	}

	public static void idle(long millis) throws InterruptedException {
		Thread.sleep(millis);
	}

	/** A tap at the centre of the actor, as window coordinates. */
	public static void tap(Actor actor) throws Exception {
		Vector2 p = render(() -> actor.getStage().stageToScreenCoordinates(
				actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2))));
		tap((int) p.x, (int) p.y);
	}

	/** A tap at window coordinates (y down). */
	public static void tap(int x, int y) throws Exception {
		long now = System.nanoTime();
		InputEventQueue queue = queue();
		queue.touchDown(x, y, 0, 0, now);
		queue.touchUp(x, y, 0, 0, now + 50_000_000L);
		idle(200);
	}

	/** A quick swipe by dx, dy window pixels. */
	public static void swipe(int x, int y, int dx, int dy) throws Exception {
		long now = System.nanoTime();
		InputEventQueue queue = queue();
		queue.touchDown(x, y, 0, 0, now);
		for (int i = 1; i <= 5; i++) {
			queue.touchDragged(x + dx * i / 5, y + dy * i / 5, 0, now + i * 20_000_000L);
		}
		queue.touchUp(x + dx, y + dy, 0, 0, now + 110_000_000L);
		idle(300);
	}

	/** The Back key. */
	public static void back() throws Exception {
		long now = System.nanoTime();
		InputEventQueue queue = queue();
		queue.keyDown(com.badlogic.gdx.Input.Keys.BACK, now);
		queue.keyUp(com.badlogic.gdx.Input.Keys.BACK, now);
		idle(300);
	}

	/** A private field of a screen or actor, for the tests to find what to tap or check. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) throws Exception {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	private static InputEventQueue queue() throws Exception {
		return field(Gdx.input, "eventQueue");
	}
}
