package com.weltavio.awin4.common.theme;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.weltavio.awin4.win4.gui.screens.ScreenType;
import java.lang.reflect.Proxy;
import java.util.Locale;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Headless checks of the rules the screens rest on, against the tiny theme in
 * src/test/resources/themes/themetest (design 400x800).
 */
public class ThemeTest {
	private static final float E = 1e-4f;

	@BeforeClass
	public static void setUp() {
		new HeadlessApplication(new ApplicationAdapter() {
		});
		// Headless has no GL: a stub that returns 0/false/null lets textures be created.
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
			(proxy, m, args) -> m.getReturnType() == int.class ? 0 : m.getReturnType() == boolean.class ? false : null);
		Theme.load(Locale.ENGLISH, "themes", "themetest", new ScreenType[] { ScreenType.MENU, ScreenType.ADVERT });
	}

	@Test
	public void parentInheritance() {
		Theme t = Theme.it();
		ThemeProperty base = t.get("base"), child = t.get("child"), grand = t.get("grand");
		// Unset fields come from the parent; set ones stay; an empty array counts as unset.
		assertEquals(LoaderType.TEXTURE, child.type);
		assertEquals(Alignment.TOP_CENTER, child.align);
		assertArrayEquals(base.x, child.x, E);
		assertArrayEquals(base.y, child.y, E);
		assertEquals(5, child.dx, E);
		assertEquals(2, child.extraSize, E);
		assertEquals("themes/themetest/px.png", t.filename("child"));
		// Recursive: grand gets base's type through child, and child's screen and alignment.
		assertEquals(LoaderType.TEXTURE, grand.type);
		assertEquals(ScreenType.MENU, grand.screen);
		assertEquals(Alignment.TOP_CENTER, grand.align);
		assertArrayEquals(new float[] { 1 }, grand.x, E);
		// extraSize 0 becomes 1; a parent cycle ends; position-only entries have no file.
		assertEquals(1, t.get("pos").extraSize, E);
		assertEquals("loopB", t.get("loopA").parent);
		assertNull(t.filename("pos"));
		assertNull(t.get("unknown"));
	}

	@Test
	public void landscapePortraitPick() {
		Theme t = Theme.it();
		ThemeProperty base = t.get("base"), grand = t.get("grand"), pos = t.get("pos");
		TextureRegion r = new TextureRegion(new Texture(4, 2, Pixmap.Format.RGBA8888));
		t.resize(1600, 800);
		assertTrue(t.isLandscape());
		assertEquals(2, t.scale(), E);
		assertEquals(20, t.x(base, (Texture) null), E);
		assertEquals(60, t.y(base, (Texture) null), E);
		assertEquals(16, t.width(grand, r), E);
		assertEquals(-20, t.x(pos, (Texture) null), E);
		t.resize(800, 1600);
		assertFalse(t.isLandscape());
		assertEquals(2, t.scale(), E);
		assertEquals(40, t.x(base, (Texture) null), E);
		assertEquals(80, t.y(base, (Texture) null), E);
		assertEquals(12, t.width(grand, r), E);
		assertEquals(-20, t.x(pos, (Texture) null), E);
		assertEquals(-40, t.y(pos, (Texture) null), E);
	}

	@Test
	public void alignmentAndSteps() {
		Theme t = Theme.it();
		t.resize(1600, 800);
		Texture tex = new Texture(4, 2, Pixmap.Format.RGBA8888);
		TextureRegion r = new TextureRegion(tex);
		// A 4x2 texel sprite with extraSize 2 at scale 2 is 16x8 px; the themed point is (20, 60).
		ThemeProperty p = new ThemeProperty();
		p.x = new float[] { 10 };
		p.y = new float[] { 30 };
		p.extraSize = 2;
		Alignment[] aligns = { null, Alignment.NONE, Alignment.CENTER, Alignment.TOP_CENTER, Alignment.TOP,
			Alignment.BOTTOM, Alignment.LEFT, Alignment.RIGHT };
		float[] dxs = { 0, 0, -8, -8, 0, -8, 0, -16 };
		float[] dys = { 0, 0, -4, -8, -8, 0, -4, -4 };
		for (int i = 0; i < aligns.length; i++) {
			p.align = aligns[i];
			assertEquals("x " + aligns[i], 20 + dxs[i], t.x(p, r), E);
			assertEquals("y " + aligns[i], 60 + dys[i], t.y(p, r), E);
			assertEquals("x(Texture) " + aligns[i], t.x(p, r), t.x(p, tex), E);
			assertEquals("y(Texture) " + aligns[i], t.y(p, r), t.y(p, tex), E);
			// Without a region nor a themed size the anchor itself is returned.
			assertEquals(20, t.x(p, null, 0), E);
		}
		// Steps move the anchor by dx/dy design units (base: CENTER, dx 5, dy 7).
		ThemeProperty base = t.get("base");
		assertEquals((10 + 3 * 5) * 2 - 8, t.x(base, r, 3), E);
		assertEquals((30 + 2 * 7) * 2 - 4, t.y(base, r, 2), E);
		assertEquals((10 - 5) * 2, t.x(base, null, -1), E);
		assertEquals(10, t.dx(base), E);
		assertEquals(14, t.dy(base), E);
		// Borders are texels: [top, side].
		assertEquals(3, t.borderTop("background"), E);
		assertEquals(5, t.borderSide("background"), E);
	}

	@Test
	public void loadingGroups() {
		Theme t = Theme.it();
		assertFalse(t.isLoaded(ScreenType.MENU));
		// Entries sharing one file count it once per group; position-only entries not at all.
		assertEquals(1, t.assetSize(null));
		assertEquals(1, t.assetSize(ScreenType.MENU));
		assertEquals(0, t.assetSize(ScreenType.ADVERT));
		pump(t, ScreenType.MENU);
		assertTrue(t.isLoaded(ScreenType.MENU));
		assertTrue(t.isLoaded(t.get("grand")));
		assertTrue(t.manager().isLoaded(t.filename("background")));
		// A texture added at run time makes its group unloaded until it is in the manager.
		pump(t, ScreenType.ADVERT);
		ThemeProperty ad = new ThemeProperty();
		ad.name = "game0(advert)";
		ad.type = LoaderType.TEXTURE;
		ad.filename = "ad.png";
		ad.extraDir = "themes/themetest/extra/";
		t.addTextureProperty(ad, ScreenType.ADVERT);
		assertEquals("themes/themetest/extra/ad.png", t.filename(ad.name));
		assertEquals(1, t.assetSize(ScreenType.ADVERT));
		assertFalse(t.isLoaded(ScreenType.ADVERT));
		assertFalse(t.isLoaded(ad));
		pump(t, ScreenType.ADVERT);
		assertTrue(t.isLoaded(ScreenType.ADVERT));
		assertTrue(t.isLoaded(ad));
	}

	private static void pump(Theme t, ScreenType s) {
		for (int i = 0; i < 500 && !t.isLoaded(s); i++) {
			t.update(0);
		}
	}
}
