/*
 * Seven placement values, held in the align fields of theme and path properties.
 */
package com.weltavio.awin4.common.theme;

public enum Alignment {
	NONE, CENTER, TOP_CENTER, LEFT, RIGHT, TOP, BOTTOM
}
