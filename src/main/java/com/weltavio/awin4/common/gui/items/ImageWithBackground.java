package com.weltavio.awin4.common.gui.items;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Scaling;

/**
 * Image that draws the label style's background under its picture. The picture keeps its aspect
 * ratio inside the actor (Scaling.fit), so the band shows beside it when the cell is wider.
 */
public class ImageWithBackground extends Image {
	private final Label.LabelStyle style;

	public ImageWithBackground(Label.LabelStyle style) {
		this.style = style;
		setScaling(Scaling.fit);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (style.background != null) {
			batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
			style.background.draw(batch, getX(), getY(), getWidth(), getHeight());
		}
		super.draw(batch, parentAlpha);
	}
}
