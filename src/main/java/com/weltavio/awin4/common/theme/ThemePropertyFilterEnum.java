package com.weltavio.awin4.common.theme;

/**
 * This class helps figure out whether to show 'special' sprites.
 * 
 */
public enum ThemePropertyFilterEnum {
	/**
	 * A property with no filter is always shown. SpecialDecoHandler also limits XMAS to December
	 * and January.
	 */
	XMAS, GEORGIA
}
