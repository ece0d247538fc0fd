/*
 * Callbacks that MenuState calls on each update for the current state, plus a transition hook
 * called once per state change.
 */
package com.weltavio.awin4.win4.game;

public interface MenuStateInterface {
	public void go_play();
	public void go_score();
	public void go_continue();
	public void go_init();
	public void go_leave();
	public void go_google();
	public void transition( MenuStateEnum prevState, MenuStateEnum newState );
	public void go_queryplay();
	public void go_input();
	public void go_help();
}
