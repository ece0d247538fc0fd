/*
 * Receives what WelcomeState relays: one go_ call per non-NOP state, plus transitions.
 */
package com.weltavio.awin4.win4.game;

public interface  WelcomeStateInterface {
	void go_input();
	void go_init();
	void go_leave();
	void go_particles();
	void transition(WelcomeStateEnum prevState, WelcomeStateEnum newState);
}
