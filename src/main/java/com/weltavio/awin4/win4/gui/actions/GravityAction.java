package com.weltavio.awin4.win4.gui.actions;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.weltavio.awin4.common.theme.Theme;
import com.weltavio.awin4.common.util.Rnd;

/**
 * generate gravity effect on the actor, until it drops below the screen.
 * id = particle id
 * vx, vy = linear velocity
 * ax, ay = constant linear acceleration
 */
public class GravityAction extends Action {
	
	private float t; 
	private int id;
	private boolean running;
	
	// gravity action
	private float vx = 0, vy=0; // linear velocity in smCoords
	private float ax=0, ay=0; // linear acceleration in smCoords
	
	public GravityAction(int id) {
		super();
		this.id = id;
		running = true;
		
		// random initial horizontal velocity, to avoid direct overlap
		vx = 0.5f*Theme.it().width()*(Rnd.instance().rnd().nextFloat()) - 0.25f*Theme.it().width();
		vy = Theme.it().height();  //  initial screen velocity in [smCoords/sec] full screen
		// some const gravity trajectory
		ax = 0;
		// With ay = -vy the particle rises for 1 second, peaking half a screen height above its
		// start, then falls. E.g. height 800: after 1 s it is 400 higher.
		ay = -vy;   // free fall in [1 second]
	}
	
	public int id() {
		return id;
	}
	
	/**
	 * stop and reset me, next time act is called, we are finished.
	 */
	public void stop() {
		running = false;
	}
	
	@Override
	public void reset() {
		super.reset();
		
	}
	
	@Override
	public boolean act (float delta) {

		boolean ret = false;
		
		t += delta;
		
		// integrate velocity and position over the time delta
		vx += ax * delta/1000;
		vy += ay * delta/1000;
		float dx = vx* delta/1000;
		float dy = vy* delta/1000;
		actor.moveBy(dx, dy);
		
		// finish once the particle has left the screen at the bottom
		Viewport vp = actor.getStage().getViewport();
		Camera camera = vp.getCamera();
		Vector3 vec = new Vector3(actor.getX(),actor.getY(),0);
		camera.project(vec);
		if (vec.y < -actor.getHeight())
			running = false;
		
		if (!running) ret = true;
		return ret;
	}
}
