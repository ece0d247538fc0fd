/*
 * Record with public fields for one themed sprite or asset: source file, region, loader type,
 * parent name, position and size arrays, border, texture filtering, animation speed, target screen
 * and an optional special filter that decides whether decorations appear.
 */
package com.weltavio.awin4.common.theme;

import com.badlogic.gdx.graphics.Texture;
import com.weltavio.awin4.win4.gui.screens.ScreenType;

import java.util.Arrays;

/**
 * Holder for property info
 * 
 */
public class ThemeProperty {
	public String name;
	public String parent;
	public Alignment align;
	public LoaderType type;
	public String region;
	public String filename;
	public String extraDir;
	public float[] x;
	public float[] y;
	public float dx;
	public float dy;
	public float[] width;
	public float[] height;
	public float extraSize;
	public Texture.TextureFilter minFilter;
	public ThemePropertyFilterEnum filter;
	public float animationSpeed;
	public float[] border;
	public ScreenType screen;

	@Override
	public String toString() {
		// Null coordinate arrays print as null through Arrays.toString; width, height, border and
		// filter are omitted, and an empty bracket pair precedes the coordinates.
		String str = "" + name + " [" + filename + "] (" + type +
			") p=" + parent +
			" [" +
			"] (" + Arrays.toString(x) + "," + Arrays.toString(y) + ";" + align +
			") dt=" + this.animationSpeed + " in " + this.extraDir;
		return str;
	}
}
