/*
 * Draws one flat colour by stretching a 1x1 white texture under a batch tint of batch colour times
 * the stored colour; resume() builds the texture and dispose() frees it, and draw needs one built.
 */
package com.weltavio.awin4.common.gui.items;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;

/**
 * Drawable that fills its rectangle with one colour, tinted by the batch colour.
 */
public class ColorDrawable extends BaseDrawable {
	private final Color color;
	private final Color tint = new Color();
	private Texture texture;

	public ColorDrawable(Color color) {
		this.color = new Color(color);
		resume();
	}

	@Override
	public void draw(Batch batch, float x, float y, float width, float height) {
		// Saved packed so the batch colour is restored after drawing.
		float old = batch.getPackedColor();
		batch.setColor(tint.set(batch.getColor()).mul(color));
		batch.draw(texture, x, y, width, height);
		batch.setPackedColor(old);
	}

	public void dispose() {
		if (texture != null) {
			texture.dispose();
			texture = null;
		}
	}

	/**
	 * Rebuilds the texture after the GL context came back.
	 */
	public void resume() {
		// Frees any earlier texture so repeated resumes don't leak one.
		dispose();
		Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pixmap.setColor(Color.WHITE);
		pixmap.fill();
		texture = new Texture(pixmap);
		pixmap.dispose();
	}
}
