/*
 * Mutable theme description: sprite and path properties are collected in linked lists through the
 * two add overloads, alongside name, directory, animation timings, design dimensions and special
 * filters.
 */
package com.weltavio.awin4.common.theme;

import java.util.LinkedList;
import java.util.List;

/**
 * Super simple place to store theme description.
 * 
 */
public class ThemeData {
	
	public List<ThemeProperty> sprites = new LinkedList<ThemeProperty>();
	public List<PathProperty> paths = new LinkedList<PathProperty>();
	public String name;
	public String dir;
	public float starDuration;
	public float handDuration;
	public float designWidth;
	public float designHeight;
	/** Standard animation duration. */
	public float pieceAnimationDuration;

	public ThemePropertyFilterEnum[] specialFilters;

	/**
	 * The overload chosen by argument type picks the list; duplicates are kept and insertion order
	 * is preserved.
	 */
	public void add( ThemeProperty sp ) {
		sprites.add(sp);
	}

	public void add( PathProperty p ) {
		paths.add(p);
	}
}
