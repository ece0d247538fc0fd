/*
 * Callbacks that ScoreState calls on update for each state, plus a transition hook.
 */
package com.weltavio.awin4.win4.game;

public interface ScoreStateInterface {
	public void go_init();
	public void go_input();
	public void go_query();
	public void go_leave();
	public void transition( ScoreStateEnum prevState, ScoreStateEnum newState );
}
