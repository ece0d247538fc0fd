package com.weltavio.awin4.win4.gui.actions;

import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.weltavio.awin4.common.theme.Theme;

public class DeprecatedPathAction extends Action {

	final private static int SAMPLES = 100;
	
	private float t; // global time elapsed by all calls to act
	private boolean constSpeed = false;
	private float phase = 0; // start position on path [0..1]
	
	private Path<Vector2> path;
	private Vector2 out = new Vector2();
	private Vector2 last = new Vector2();
	private boolean running = true;
	private float length; // of path in smCoords
	private float v; // linear speed in smCoords/sec
	private float [] speed;; // percent of path that has been traversed at SAMPLES: [max = 1]
	
	/**
	 * Precomputes speed[k], the fraction of the path length covered up to parameter k/samples, so
	 * constant-speed mode can turn a travelled fraction back into a parameter.
	 */
	public DeprecatedPathAction(Path<Vector2> path, int samples) {
		super();
		this.path = path;
		
		// precompute normalized length
		length = path.approxLength(samples);
		// Keeps the divisions by length here and in setTime finite for a degenerate path.
		if (length <= 0) length = 0.0001f;
		v = 0; // by default nothing is moved.
		
		speed = new float[samples+1];
		boolean first = true;
		float len = 0;
		for (int k=0;k<= samples;k++) {
			float t = (float)k/samples;
			path.valueAt(out, t);
			if (!first) {
				len += out.dst(last);
			}
			else first = false;
			last.x = out.x;
			last.y = out.y;
			float percent = len/length;
			speed[k] = percent;
		}
	}
	
	public DeprecatedPathAction(Path<Vector2> path) {
		this(path, SAMPLES);
	}
	
	/**
	 * set start position on path [0..1]
	 * @param phase
	 */
	public void setPhase(float phase) {
		this.phase = phase;
	}
	
	/**
	 * set constant translation speed in [smCoords/sec]
	 * @param v
	 */
	public void setSpeed(float v, boolean constSpeed) {
		this.v = v;
		this.constSpeed = constSpeed;
	}
	
	/**
	 * set translation time for full round
	 * @param dt
	 */
	public void setTime(float dt, boolean constSpeed) {
		this.v = length/dt;
		this.constSpeed  = constSpeed;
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
	
	/**
	 * writes the start position of the path into out
	 * @param out
	 */
	public void getStartPosition(Vector2 out) {
		path.valueAt(out, 0);
	}
	
	@Override
	public boolean act (float delta) {
		boolean ret = false;
		// A speed of zero or below, the default, ends the action on this call.
		if (v > 0) {
			t += delta;

			float unit = Theme.it().scale();
		
			float dur = length/v; // round duration
			// delta is summed and divided by 1000, so it is taken as milliseconds. E.g. length 10
			// at v 5 gives dur 2 s, and t 3000 gives progress 0.5. The path repeats every dur
			// seconds until stop().
			float progress =(((t/1000) % dur )/dur); // [0..1]
			progress += phase;
			// Only one wrap is done, so phase is expected within [0..1].
			if (progress > 1) progress-=1;
			if (constSpeed) {
				// first sample that has reached the traversed fraction of the path
				for (int k=0;k< speed.length;k++) {
					float s = speed[k];
					if (s >= progress) {
						path.valueAt(out, (float)k/(speed.length-1));
						
						// center actor on path
						float w = actor.getWidth();
						float h = actor.getHeight();
						// Only this mode centers the actor; the other mode places its corner on
						// the path.
						actor.setPosition(out.x*unit -w/2, out.y*unit -h/2);
						
						break;
					}
				}
			}
			else {
				// use path internal parameter t
				path.valueAt(out, progress); // use path parameter unit to be [0..1], which allows for non-equidistant sampling
				actor.setPosition(out.x*unit, out.y*unit);
			}
		} else {
			running = false;
		}

		// Returning true tells the actor that the action is finished.
		if (!running) ret = true;
		return ret;
	}
}
