/*
 * Checks the welcome screen. It must be the harness's first screen and run a moving intro. Tapping
 * the greeting, tapping the first symbol or pressing back must each reach the menu. With more than
 * ten games played, a seeded lucky draw sends a tap to the advert screen instead. The random draw
 * is controlled by seeding the shared Rnd generator before the tap.
 */
package com.weltavio.awin4.win4.gui.screens;

import static com.weltavio.awin4.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.weltavio.awin4.common.gui.actor.SymbolActor;
import com.weltavio.awin4.common.gui.actor.TextureActor;
import com.weltavio.awin4.common.util.Rnd;
import com.weltavio.awin4.win4.game.WorldState;
import org.junit.Test;

import java.util.Random;

public class WelcomeScreenTest {

	@Test
	public void startRunsTheIntroAlongThePaths() throws Exception {
		// The harness's firstScreen must be the same instance the game registered for WELCOME.
		assertSame(game().screens().get(ScreenType.WELCOME), firstScreen);
		WelcomeScreen screen = (WelcomeScreen) show(ScreenType.WELCOME, new WorldState());
		Actor[] yellow = field(screen, "animYellow");
		Actor moving = field(screen, "particleMoving");
		await(() -> yellow[0].isVisible(), 3000);
		float x = render(yellow[0]::getX), px = render(moving::getX);
		idle(300);
		// Positions sampled 300 ms apart must differ by more than 0.01 for both the yellow piece
		// and the particle.
		assertNotEquals(x, render(yellow[0]::getX), 0.01f);
		assertNotEquals(px, render(moving::getX), 0.01f);
		TextureActor[] specials = field(screen, "specialActors");
		// specialActors may hold nulls, but at least one decoration must be set.
		assertTrue("a special decoration is shown", java.util.Arrays.stream(specials).anyMatch(a -> a != null));
	}

	@Test
	public void tapPlayOrBackLeavesToTheMenu() throws Exception {
		WelcomeScreen screen = (WelcomeScreen) show(ScreenType.WELCOME, new WorldState());
		tap((Actor) field(screen, "greetingsActor"));
		await(() -> showing(ScreenType.MENU), 3000);

		show(ScreenType.WELCOME, new WorldState());
		SymbolActor[] symbols = field(screen, "symbolActors");
		tap(symbols[0].button());
		await(() -> showing(ScreenType.MENU), 3000);

		show(ScreenType.WELCOME, new WorldState());
		back();
		await(() -> showing(ScreenType.MENU), 3000);
	}

	@Test
	public void afterTenGamesALuckyLeaveOpensTheGallery() throws Exception {
		WorldState state = new WorldState();
		state.gameCount = 11;
		WelcomeScreen screen = (WelcomeScreen) show(ScreenType.WELCOME, state);
		int seed = 0;
		// Finds the smallest seed whose first float from a fresh Random is below 0.12.
		while (new Random(seed).nextFloat() >= 0.12f) {
			seed++;
		}
		final long lucky = seed;
		render(() -> {
			// The test relies on the leave drawing from this generator right after seeding.
			Rnd.instance().rnd().setSeed(lucky);
			return null;
		});
		tap((Actor) field(screen, "greetingsActor"));
		await(() -> showing(ScreenType.ADVERT), 3000);

		// With the same lucky seed, ten games are not enough, so the tap goes to the menu.
		state.gameCount = 10;
		show(ScreenType.WELCOME, state);
		render(() -> {
			Rnd.instance().rnd().setSeed(lucky);
			return null;
		});
		tap((Actor) field(screen, "greetingsActor"));
		await(() -> showing(ScreenType.MENU), 3000);
	}
}
