/*
 * Adapts the generic State machine to the welcome screen by starting in NOP, registering itself as
 * its own notify target, and relaying the transition and execute callbacks to one optional
 * listener.
 */
package com.weltavio.awin4.win4.game;

import com.weltavio.awin4.common.util.State;
import com.weltavio.awin4.common.util.StateInterface;

public class WelcomeState extends State<WelcomeStateEnum> implements StateInterface<WelcomeStateEnum> {
	
	WelcomeStateInterface listener = null;
	
	public WelcomeState() {
		super();
		set(WelcomeStateEnum.NOP);
		setNotify(this);
	}

	public void setListener(WelcomeStateInterface notify) {
		listener = notify;
	}
	
	@Override
	public void transition(WelcomeStateEnum prevState, WelcomeStateEnum newState) {
		if (listener != null) {
			listener.transition(prevState, newState);
		}
	}
	
	@Override
	public void execute(WelcomeStateEnum state) {
		// Without a listener, both callbacks do nothing; NOP matches no branch, so it triggers no
		// call.
		if (listener != null) {
			if (state.equals(WelcomeStateEnum.INPUT)) {
				listener.go_input();
			}
			if (state.equals(WelcomeStateEnum.INIT)) {
				listener.go_init();
			}
			if (state.equals(WelcomeStateEnum.LEAVE)) {
				listener.go_leave();
			}
			if (state.equals(WelcomeStateEnum.PARTICLE)) {
				listener.go_particles();
			}
		}
	}			

}
