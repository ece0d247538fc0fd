/*
 * Image that tells its listener, with its id, once it has been clicked minClicks times in a row
 * with no gap over 1500 ms. The two-argument constructor needs three clicks. The counter resets
 * after each report, and clicks while disabled are ignored without touching the counter.
 */
package com.weltavio.awin4.common.gui.items;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.weltavio.awin4.common.gui.actor.interfaces.SecretClickInterface;

public class SecretClickImage extends Image {
	private int minClicks = 0;
	private long timeClick = 0;
	private int clicked = 0;
	private boolean enabled;
	private SecretClickInterface listener;
	private int id;

	public SecretClickImage(SecretClickInterface pListener, int pId, int pMinClicks) {
		super();
		this.listener = pListener;
		this.enabled = true;
		this.id = pId;
		this.minClicks = pMinClicks;
		this.clicked = 0;
		this.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (enabled) {
					if (clicked == 0) {
						// First click
						clicked = 1;
					} else {
						long t = System.currentTimeMillis();
						// The gap is measured from the previous click only: clicks at 0, 1000 and
						// 2000 ms reach three, while a 1600 ms pause restarts the count at one.
						if ((t - timeClick) > 1500) {
							// Last click too far in time
							clicked = 1;
						} else {
							//  Still on the run
							clicked++;
						}
					}
					timeClick = System.currentTimeMillis();
					// With minClicks of zero or one, every enabled click fires.
					if (clicked >= minClicks) {
						// Secret
						clicked = 0;
						if (listener != null) {
							listener.secretClicked(id);
						}
					}
				}
			}
		});
	}

	public SecretClickImage(SecretClickInterface listener, int id) {
		this(listener, id, 3);
	}

	public void setDisabled(boolean status) {
		this.enabled = !status;
	}
}
