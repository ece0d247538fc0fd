/*
 * Callbacks that GameState calls on each update for the current state, plus a transition hook
 * called once per state change.
 */
package com.weltavio.awin4.win4.game;

public interface GameStateInterface {
	public void go_init();
	public void go_game_over();
	public void go_player_input();
	public void go_player_moving();
	public void go_game_over_anim();
	public void go_undo();
	public void go_leave();
	public void transition( GameStateEnum prevState, GameStateEnum newState );
}
