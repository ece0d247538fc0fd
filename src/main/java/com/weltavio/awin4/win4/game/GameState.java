/*
 * Game-state machine that is its own State notifier and forwards events to an optional
 * GameStateInterface listener. Every state change relays transition with both states, and every
 * update call dispatches the current state to its matching go_ callback. NOP has no callback, so
 * updates in NOP do nothing.
 */
package com.weltavio.awin4.win4.game;

import com.weltavio.awin4.common.util.State;
import com.weltavio.awin4.common.util.StateInterface;

public class GameState extends State<GameStateEnum> implements StateInterface<GameStateEnum> {
	
	/**
	 * set runs before setNotify, so the initial change to NOP reaches no notifier or listener.
	 */
	public GameState() {
		set(GameStateEnum.NOP);
		setNotify(this);
	}
	
	/**
	 * Left null until setListener is called; while null, transitions and updates are silently
	 * dropped.
	 */
	GameStateInterface listener = null;
	public void setListener(GameStateInterface notify) {
		this.listener = notify;
	}
	
	@Override
	public void transition(GameStateEnum prevState, GameStateEnum newState) {
		if ( listener != null ) listener.transition(prevState, newState);
	}

	@Override
	public void execute(GameStateEnum state) {
		if ( listener != null ) {
			// The checks are independent ifs, yet states are distinct, so at most one callback
			// fires per update.
			if ( state.equals(GameStateEnum.UNDO) ) listener.go_undo();
			if ( state.equals(GameStateEnum.INIT) ) listener.go_init();
			if ( state.equals(GameStateEnum.GAME_OVER) ) listener.go_game_over();
			if ( state.equals(GameStateEnum.GAME_OVER_ANIM) ) listener.go_game_over_anim();
			if ( state.equals(GameStateEnum.PLAYER_INPUT) ) listener.go_player_input();
			if ( state.equals(GameStateEnum.PLAYER_MOVING) ) listener.go_player_moving();
			if ( state.equals(GameStateEnum.LEAVE) ) listener.go_leave();
		}
	}
}
