/*
 * Menu-state machine that is its own State notifier and relays events to an optional
 * MenuStateInterface listener. Each state change forwards transition with the old and new states.
 * Each update runs the callback for the current state, where INPUT, GO_PLAY, QUERYPLAY and the
 * rest map one to one. NOP has no callback, so updates in NOP do nothing.
 */
package com.weltavio.awin4.win4.game;

import com.weltavio.awin4.common.util.State;
import com.weltavio.awin4.common.util.StateInterface;

public class MenuState extends State<MenuStateEnum> implements StateInterface<MenuStateEnum> {
	
	/**
	 * Setting NOP before setNotify keeps the listener from seeing the initial transition.
	 */
	public MenuState() {
		set(MenuStateEnum.NOP);
		setNotify(this);
	}
	
	/**
	 * Package-private and null by default; until setListener is called, every event is dropped.
	 */
	MenuStateInterface listener = null;
	public void setListener(MenuStateInterface notify) {
		this.listener = notify;
	}
	
	@Override
	public void transition(MenuStateEnum prevState, MenuStateEnum newState) {
		if ( listener != null ) listener.transition(prevState, newState);
	}

	@Override
	public void execute(MenuStateEnum state) {
		if ( listener != null ) {
			// Because updates arrive repeatedly while a state is held, these callbacks can run
			// many times; code that must run once belongs in transition.
			if ( state.equals(MenuStateEnum.INPUT) ) listener.go_input();
			if ( state.equals(MenuStateEnum.GO_PLAY) ) listener.go_play();
			if ( state.equals(MenuStateEnum.GO_CONTINUE) ) listener.go_continue();
			if ( state.equals(MenuStateEnum.INIT) ) listener.go_init();
			if ( state.equals(MenuStateEnum.LEAVE) ) listener.go_leave();
			if ( state.equals(MenuStateEnum.GO_SCORE) ) listener.go_score();
			if ( state.equals(MenuStateEnum.GO_GOOGLE) ) listener.go_google();
			if ( state.equals(MenuStateEnum.GO_HELP) ) listener.go_help();
			if ( state.equals(MenuStateEnum.QUERYPLAY) ) listener.go_queryplay();
		}
	}
}
