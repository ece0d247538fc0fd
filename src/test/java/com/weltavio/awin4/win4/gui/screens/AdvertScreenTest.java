/*
 * Runs the gallery screen in the harnessed game with the content host first unreachable and then
 * up. Test methods run in name order, so a_ finds nothing fetched and nothing stored, and b_
 * starts the host and asks the downloader to load in the foreground. startOffline takes a free
 * port from ContentHostStub and stops it at once, so the game gets a URL that refuses connections.
 * It also replaces Gdx.net on the render thread with a proxy that records openURI calls in opened
 * and forwards every other call to the original.
 */
package com.weltavio.awin4.win4.gui.screens;

import static com.weltavio.awin4.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.weltavio.awin4.Config;
import com.weltavio.awin4.backport.downloader.ContentHostStub;
import com.weltavio.awin4.common.gui.actor.SymbolActor;
import com.weltavio.awin4.common.theme.Theme;
import com.weltavio.awin4.win4.game.ScoreState;
import com.weltavio.awin4.win4.game.ScoreStateEnum;
import com.weltavio.awin4.win4.game.WorldState;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The gallery screen against the stand-in content host, offline first. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdvertScreenTest {

	private static final int SYMBOL_GOOGLE = 27;
	/**
	 * A CopyOnWriteArrayList, since the proxy adds to it from the render thread while the test
	 * thread reads it.
	 */
	private static final List<String> opened = new CopyOnWriteArrayList<>();
	private static String url;

	@BeforeClass
	public static void startOffline() throws Exception {
		url = ContentHostStub.start(0);
		ContentHostStub.stop();
		clearExtra();
		System.setProperty("awin4.contents.url", url);
		game();
		render(() -> {
			Net net = Gdx.net;
			Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[] {Net.class},
					(proxy, method, args) -> method.getName().equals("openURI") ? opened.add((String) args[0])
							: method.invoke(net, args));
			return null;
		});
	}

	@AfterClass
	public static void stopHost() {
		ContentHostStub.stop();
		clearExtra();
	}

	private static void clearExtra() {
		File[] old = new File(Config.ADVERT_DIR).listFiles();
		// listFiles gives null when the folder is missing, and the empty array turns that into no
		// iterations.
		for (File f : old == null ? new File[0] : old) {
			f.delete();
		}
	}

	private static AdvertScreen openGallery() throws Exception {
		SymbolActor[] symbols = field(show(ScreenType.MENU, new WorldState()), "symbolActors");
		// Tapping this menu symbol must switch to the gallery within 3 s.
		tap(symbols[SYMBOL_GOOGLE].button());
		await(() -> showing(ScreenType.ADVERT), 3000);
		return (AdvertScreen) game().screens().get(ScreenType.ADVERT);
	}

	@Test
	public void a_hostDownWithNothingStoredShowsNoIconsAndNothingFails() throws Exception {
		// Waits for the first failed fetch, so the gallery opens with no contents.
		await(() -> game().downloader().reloadCount() > 0, 10000);
		AdvertScreen screen = openGallery();
		idle(500);
		// No icon actors are built and no tick is shown, while the screen stays up and the render
		// thread stays alive.
		assertNull(field(screen, "decoActors"));
		assertEquals(ScoreStateEnum.INIT, render(() -> ((ScoreState) field(screen, "scoreState")).get()));
		Actor[] ticks = field(screen, "checkActor");
		for (Actor tick : ticks) {
			assertFalse(tick.isVisible());
		}
		assertTrue(showing(ScreenType.ADVERT) && renderThread().isAlive());
	}

	@Test
	public void b_fetchedIconsShowInAGridWithTheTickOnTheInstalledOneAndATapOpensItsPage() throws Exception {
		AdvertScreen screen = openGallery();
		ContentHostStub.start(URI.create(url).getPort());
		game().downloader().setForegroundLoading();
		Actor[] ticks = field(screen, "checkActor");
		// Icons, the theme's textures for the gallery and the tick on the second entry can arrive
		// at different times, so all three are awaited, for up to 15 s.
		await(() -> field(screen, "decoActors") != null && Theme.it().isLoaded(ScreenType.ADVERT)
				&& ticks[1].isVisible(), 15000);
		Actor[] icons = field(screen, "decoActors");
		assertEquals(3, icons.length);
		for (int i = 0; i < icons.length; i++) {
			assertTrue(icons[i].isVisible() && icons[i].getWidth() > 0);
			assertEquals(i == 1, ticks[i].isVisible());
		}
		assertTrue(rect(ticks[1]).overlaps(rect(icons[1])));
		// two columns in portrait: 0 | 1 on top, 2 below 0 (rows may overlap with the theme's dy)
		assertEquals(icons[0].getY(), icons[1].getY(), 0.5f);
		assertTrue(icons[1].getX() > icons[0].getX() + icons[0].getWidth());
		assertEquals(icons[0].getX(), icons[2].getX(), 0.5f);
		assertTrue(icons[2].getY() + icons[2].getHeight() < icons[0].getY());

		tap(icons[1]);
		await(() -> !opened.isEmpty(), 3000);
		// The second entry's page, the same target URL that DownloaderTest reads from the
		// contents.
		assertEquals(url.replace("android/data/content_google.dat", "games/second.html"), opened.get(0));
	}

	private static Rectangle rect(Actor a) {
		return new Rectangle(a.getX(), a.getY(), a.getWidth(), a.getHeight());
	}
}
