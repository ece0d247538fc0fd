/*
 * Resolves an asset file name to a local file when one exists, and otherwise to the internal asset
 * of the same name, so local files take precedence.
 */
package com.weltavio.awin4.common.theme;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

/**
 * This resolver reads from local directory OR internal assets.
 */
public class MultiResolver implements FileHandleResolver {
	public MultiResolver() {
	}

	@Override
	public FileHandle resolve(String fileName) {
		FileHandle fhLocal = Gdx.files.local(fileName);
		// Only the local handle is checked for existence; the internal handle is returned
		// unchecked.
		if (!fhLocal.exists()) {
			FileHandle fhInternal = Gdx.files.internal(fileName);
			fhLocal = fhInternal;
		}
		return fhLocal;
	}
}
