package com.weltavio.awin4.common.theme;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.ObjectSet;
import com.weltavio.awin4.common.util.UniqueChars;
import com.weltavio.awin4.win4.gui.screens.ScreenType;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The loaded theme: property lookup, screen geometry, asset loading and fonts.
 * World coordinates have the origin at the screen centre; theme values are design units, one
 * unit being scale() pixels. Arrays in a property hold {landscape, portrait}, or one value for
 * both.
 */
public class Theme extends ThemeData {
	/** Theme description file inside the theme directory. */
	private static final String DESCRIPTION = "theme.json";
	/** Time given to the asset manager per update, in ms. */
	private static final int LOAD_MILLIS = 10;

	private static Theme theme;

	private final MultiResolver resolver = new MultiResolver();
	private final AssetManager manager = new AssetManager(resolver);
	private final Locale locale;
	private final String themeDir;
	private final HashMap<String, ThemeProperty> props = new HashMap<String, ThemeProperty>();
	private final HashMap<String, PathProperty> pathMap = new HashMap<String, PathProperty>();
	/** Asset path per property name, as used as the AssetManager key. */
	private final HashMap<String, String> files = new HashMap<String, String>();
	/** Asset files per group; the null key is the common group. */
	private final HashMap<ScreenType, Array<String>> groups = new HashMap<ScreenType, Array<String>>();
	/** Cached loaded flag per group, refreshed by update. */
	private final HashMap<ScreenType, Boolean> loaded = new HashMap<ScreenType, Boolean>();
	private final HashMap<String, UniqueChars> chars = new HashMap<String, UniqueChars>();
	private final HashMap<String, BitmapFont> fonts = new HashMap<String, BitmapFont>();
	private float screenWidth;
	private float screenHeight;
	private float scale;
	private boolean landscape;

	private Theme(Locale locale, String baseDir, String themeName, ScreenType[] loadingList) {
		this.locale = locale;
		this.themeDir = baseDir + "/" + themeName + "/";
		new Json().readFields(this, new JsonReader().parse(resolver.resolve(themeDir + DESCRIPTION)));
		for (ThemeProperty p : sprites) {
			props.put(p.name, p);
		}
		for (ThemeProperty p : sprites) {
			inherit(p, new ObjectSet<String>());
		}
		for (ThemeProperty p : sprites) {
			register(p);
		}
		for (PathProperty p : paths) {
			pathMap.put(p.name, p);
		}
		resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		// The background comes first, so a screen can fade it in while the rest loads.
		groups.put(null, new Array<String>());
		loaded.put(null, false);
		for (ScreenType s : loadingList) {
			groups.put(s, new Array<String>());
			loaded.put(s, false);
		}
		queue(props.get("background"));
		for (ThemeProperty p : sprites) {
			if (p.screen == null) {
				queue(p);
			}
		}
		for (ScreenType s : loadingList) {
			for (ThemeProperty p : sprites) {
				if (p.screen == s) {
					queue(p);
				}
			}
		}
	}

	/**
	 * Reads the theme themeName under baseDir and queues its assets: the common group first, then
	 * the screens in loadingList order.
	 */
	public static void load(Locale locale, String baseDir, String themeName, ScreenType[] loadingList) {
		theme = new Theme(locale, baseDir, themeName, loadingList);
	}

	public static Theme it() {
		return theme;
	}

	/**
	 * Key of a generated font of the given size.
	 */
	public static String fontKey(String name, int size) {
		return name + "@" + size;
	}

	/**
	 * Copies the unset fields of the parent chain into p; seen stops a cycle.
	 */
	private void inherit(ThemeProperty p, ObjectSet<String> seen) {
		if (p.parent == null || !seen.add(p.name)) {
			return;
		}
		ThemeProperty q = props.get(p.parent);
		if (q == null) {
			throw new GdxRuntimeException("Theme property " + p.name + ": unknown parent " + p.parent);
		}
		inherit(q, seen);
		if (p.align == null) p.align = q.align;
		if (p.type == null) p.type = q.type;
		if (p.region == null) p.region = q.region;
		if (p.filename == null) p.filename = q.filename;
		if (p.extraDir == null) p.extraDir = q.extraDir;
		p.x = unset(p.x) ? q.x : p.x;
		p.y = unset(p.y) ? q.y : p.y;
		if (p.dx == 0) p.dx = q.dx;
		if (p.dy == 0) p.dy = q.dy;
		p.width = unset(p.width) ? q.width : p.width;
		p.height = unset(p.height) ? q.height : p.height;
		if (p.extraSize == 0) p.extraSize = q.extraSize;
		if (p.minFilter == null) p.minFilter = q.minFilter;
		if (p.filter == null) p.filter = q.filter;
		if (p.animationSpeed == 0) p.animationSpeed = q.animationSpeed;
		p.border = unset(p.border) ? q.border : p.border;
		if (p.screen == null) p.screen = q.screen;
	}

	private static boolean unset(float[] a) {
		return a == null || a.length == 0;
	}

	/**
	 * Makes p, already inherited, available by name. An extraSize of 0 becomes 1.
	 */
	private void register(ThemeProperty p) {
		if (p.extraSize == 0) {
			p.extraSize = 1;
		}
		props.put(p.name, p);
		files.put(p.name, p.filename == null ? null : (p.extraDir != null ? p.extraDir : themeDir) + p.filename);
	}

	/**
	 * Queues p's file in p's group, once per group. Types without a managed asset are skipped.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void queue(ThemeProperty p) {
		Class type = assetType(p.type);
		String file = files.get(p.name);
		Array<String> group = groups.get(p.screen);
		if (type == null || file == null || group.contains(file, false)) {
			return;
		}
		group.add(file);
		TextureParameter parameter = null;
		if (type == Texture.class && p.minFilter != null) {
			parameter = new TextureParameter();
			parameter.minFilter = p.minFilter;
			parameter.genMipMaps = p.minFilter.isMipMap();
		}
		manager.load(file, type, parameter);
	}

	/**
	 * AssetManager class for a loader type; null for TTF, I18N, DATA and position-only entries.
	 */
	private static Class<?> assetType(LoaderType t) {
		if (t == null) {
			return null;
		}
		switch (t) {
		case TEXTURE:
			return Texture.class;
		case TEXTURE_ATLAS:
			return TextureAtlas.class;
		case FONT:
			return BitmapFont.class;
		case PARTICLE:
			return ParticleEffect.class;
		default:
			return null;
		}
	}

	public AssetManager manager() {
		return manager;
	}

	/**
	 * Pumps the asset manager and refreshes the loaded flag of each group. t is the screen time
	 * in ms.
	 */
	public void update(float t) {
		manager.update(LOAD_MILLIS);
		for (Map.Entry<ScreenType, Boolean> e : loaded.entrySet()) {
			if (!e.getValue()) {
				e.setValue(loaded(groups.get(e.getKey())));
			}
		}
	}

	private boolean loaded(Array<String> group) {
		for (String file : group) {
			if (!manager.isLoaded(file)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True when the common group and the group of screen s are loaded, as of the last update.
	 */
	public boolean isLoaded(ScreenType s) {
		return loaded.get(null) && loaded.get(s);
	}

	/**
	 * True when p's own file is loaded.
	 */
	public boolean isLoaded(ThemeProperty p) {
		return manager.isLoaded(files.get(p.name));
	}

	/**
	 * Number of asset files queued for screen s; null is the common group.
	 */
	public int assetSize(ScreenType s) {
		return groups.get(s).size;
	}

	/**
	 * The property by name, or null.
	 */
	public ThemeProperty get(String name) {
		return props.get(name);
	}

	/**
	 * Asset path of the property: extraDir + filename if extraDir is set, else inside the theme
	 * directory. Null without a file.
	 */
	public String filename(String name) {
		return files.get(name);
	}

	public PathProperty getPath(String name) {
		return pathMap.get(name);
	}

	/**
	 * The path points in design units (not scaled).
	 */
	public Vector2[] getPathAsVector2Array(PathProperty p) {
		Vector2[] v = new Vector2[p.data.length];
		for (int i = 0; i < v.length; i++) {
			v[i] = new Vector2(p.data[i][0], p.data[i][1]);
		}
		return v;
	}

	/**
	 * Registers p under p.name, replacing any earlier entry, and queues its texture in the group of
	 * screen s. That group counts as not loaded until the texture is in.
	 */
	public void addTextureProperty(ThemeProperty p, ScreenType s) {
		p.screen = s;
		register(p);
		queue(p);
		loaded.put(s, false);
	}

	/**
	 * Screen pixels per design unit, independent of orientation.
	 */
	public float scale() {
		return scale;
	}

	/** Screen width in pixels. */
	public float width() {
		return screenWidth;
	}

	/** Screen height in pixels. */
	public float height() {
		return screenHeight;
	}

	public boolean isLandscape() {
		return landscape;
	}

	public void resize(int width, int height) {
		screenWidth = width;
		screenHeight = height;
		landscape = width > height;
		scale = Math.min(Math.max(width, height) / Math.max(designWidth, designHeight),
			Math.min(width, height) / Math.min(designWidth, designHeight));
	}

	/**
	 * Value i of a, the last one if a is shorter; 0 if a is null or empty.
	 */
	private static float at(float[] a, int i) {
		return unset(a) ? 0 : a[Math.min(i, a.length - 1)];
	}

	/**
	 * The landscape (0) or portrait (1) value of a.
	 */
	private float pick(float[] a) {
		return at(a, landscape ? 0 : 1);
	}

	/**
	 * The themed size if set, else texels * extraSize; in pixels.
	 */
	private float size(float[] themed, int texels, float extraSize) {
		return (unset(themed) ? texels * extraSize : pick(themed)) * scale;
	}

	public float width(ThemeProperty p, TextureRegion r) {
		return size(p.width, r == null ? 0 : r.getRegionWidth(), p.extraSize);
	}

	public float width(ThemeProperty p, Texture t) {
		return size(p.width, t == null ? 0 : t.getWidth(), p.extraSize);
	}

	public float height(ThemeProperty p, TextureRegion r) {
		return size(p.height, r == null ? 0 : r.getRegionHeight(), p.extraSize);
	}

	public float height(ThemeProperty p, Texture t) {
		return size(p.height, t == null ? 0 : t.getHeight(), p.extraSize);
	}

	/**
	 * Left edge of the sprite: the themed point, moved step times by dx, shifted by the alignment.
	 */
	public float x(ThemeProperty p, TextureRegion r, int step) {
		return (pick(p.x) + step * p.dx) * scale + alignX(p.align, width(p, r));
	}

	public float x(ThemeProperty p, TextureRegion r) {
		return x(p, r, 0);
	}

	public float x(ThemeProperty p, Texture t) {
		return pick(p.x) * scale + alignX(p.align, width(p, t));
	}

	/**
	 * Bottom edge of the sprite: the themed point, moved step times by dy, shifted by the alignment.
	 */
	public float y(ThemeProperty p, TextureRegion r, int step) {
		return (pick(p.y) + step * p.dy) * scale + alignY(p.align, height(p, r));
	}

	public float y(ThemeProperty p, TextureRegion r) {
		return y(p, r, 0);
	}

	public float y(ThemeProperty p, Texture t) {
		return pick(p.y) * scale + alignY(p.align, height(p, t));
	}

	/**
	 * Offset from the themed point to the left edge for a sprite w wide.
	 */
	private static float alignX(Alignment a, float w) {
		if (a == null) {
			return 0;
		}
		switch (a) {
		case CENTER:
		case TOP_CENTER:
		case BOTTOM:
			return -w / 2;
		case RIGHT:
			return -w;
		default:
			return 0;
		}
	}

	/**
	 * Offset from the themed point to the bottom edge for a sprite h high.
	 */
	private static float alignY(Alignment a, float h) {
		if (a == null) {
			return 0;
		}
		switch (a) {
		case CENTER:
		case LEFT:
		case RIGHT:
			return -h / 2;
		case TOP_CENTER:
		case TOP:
			return -h;
		default:
			return 0;
		}
	}

	/** Step (or table width) in pixels. */
	public float dx(ThemeProperty p) {
		return p.dx * scale;
	}

	/** Step (or table height) in pixels. */
	public float dy(ThemeProperty p) {
		return p.dy * scale;
	}

	/**
	 * Top and bottom border of a stretched texture, in texels: border[0].
	 */
	public float borderTop(String name) {
		return at(props.get(name).border, 0);
	}

	/**
	 * Left and right border of a stretched texture, in texels: border[1], or border[0] if alone.
	 */
	public float borderSide(String name) {
		return at(props.get(name).border, 1);
	}

	/**
	 * The character set recorded under key, created empty if absent.
	 */
	public UniqueChars uniqueChars(String key) {
		UniqueChars c = chars.get(key);
		if (c == null) {
			c = new UniqueChars();
			chars.put(key, c);
		}
		return c;
	}

	/**
	 * Generates the font ttfFile (relative to the theme directory) at size px and keeps it under
	 * key. Null chars means the generator's default characters.
	 */
	public void loadFont(String key, String ttfFile, int size, UniqueChars chars) {
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(resolver.resolve(themeDir + ttfFile));
		FreeTypeFontParameter parameter = new FreeTypeFontParameter();
		parameter.size = size;
		if (chars != null) {
			parameter.characters = chars.getUnique();
		}
		fonts.put(key, generator.generateFont(parameter));
		generator.dispose();
	}

	/**
	 * Disposes the font under key, if any.
	 */
	public void unloadFont(String key) {
		BitmapFont font = fonts.remove(key);
		if (font != null) {
			font.dispose();
		}
	}

	/**
	 * The font generated under key, or null if none yet.
	 */
	public BitmapFont font(String key) {
		return fonts.get(key);
	}

	/**
	 * The I18N bundle of property name for the theme's locale.
	 */
	public I18NBundle bundle(String name) {
		return I18NBundle.createBundle(resolver.resolve(themeDir + props.get(name).filename), locale);
	}
}
