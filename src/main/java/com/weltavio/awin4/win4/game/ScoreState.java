/*
 * Score-screen state machine that is its own State notifier and relays events to an optional
 * ScoreStateInterface listener. transition fires once per change, and each update runs the
 * callback for INIT, INPUT, QUERY or LEAVE. NOP does nothing.
 */
package com.weltavio.awin4.win4.game;

import com.weltavio.awin4.common.util.State;
import com.weltavio.awin4.common.util.StateInterface;

public class ScoreState extends State<ScoreStateEnum> implements StateInterface<ScoreStateEnum> {
	
	/**
	 * set precedes setNotify, so the initial change to NOP is not reported.
	 */
	public ScoreState() {
		set(ScoreStateEnum.NOP);
		setNotify(this);
	}
	
	/**
	 * Null until setListener is called, in which case events are ignored.
	 */
	ScoreStateInterface listener = null;
	public void setListener(ScoreStateInterface notify) {
		this.listener = notify;
	}
	
	@Override
	public void transition(ScoreStateEnum prevState, ScoreStateEnum newState) {
		if ( listener != null ) listener.transition(prevState, newState);
	}

	@Override
	public void execute(ScoreStateEnum state) {
		if ( listener != null ) {
			if ( state.equals(ScoreStateEnum.INPUT) ) listener.go_input();
			if ( state.equals(ScoreStateEnum.INIT) ) listener.go_init();
			if ( state.equals(ScoreStateEnum.LEAVE) ) listener.go_leave();			
			if ( state.equals(ScoreStateEnum.QUERY) ) listener.go_query();
		}
	}
}
