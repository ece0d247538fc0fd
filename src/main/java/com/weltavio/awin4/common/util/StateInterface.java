package com.weltavio.awin4.common.util;

/**
 * execute repeats on every State.update; transition fires once for each actual change.
 */
public interface StateInterface<T> {

	/**
	 * Runs each update loop, when you are in a state
	 * 
	 * @param state
	 */
	public void execute(T state);

	/**
	 * Runs one time at transition
	 * 
	 * @param prevState
	 * @param newState
	 */
	public void transition(T prevState, T newState);
}
