/*
 * Eight asset kinds, stored in each theme property's type field.
 */
package com.weltavio.awin4.common.theme;

public enum LoaderType {
	TEXTURE, TEXTURE_ATLAS, FONT, DATA, TTF, TTF_AUTO, I18N, PARTICLE
}
