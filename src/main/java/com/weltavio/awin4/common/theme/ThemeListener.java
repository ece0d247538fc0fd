/*
 * Callback that receives the Theme once it has been loaded.
 */
package com.weltavio.awin4.common.theme;

public interface ThemeListener {
	
	public void loaded( Theme theme );
}
