package com.weltavio.awin4.common.theme;

/**
 * Parent type for inheritance
 * 
 */
public enum ParentType {
	/**
	 * Kinds of parent a theme entry can inherit from.
	 */
	SCREEN, GROUP, OBJECT
}
