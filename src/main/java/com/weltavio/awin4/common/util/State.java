package com.weltavio.awin4.common.util;

public class State<T> {

    protected T current;

    protected StateInterface<T> notify = null;

    protected float transitionTime = 0f;

    protected float t = 0f;

    public State() {

    }

    public State(StateInterface<T> notify) {
        this.notify = notify;
    }

    protected void setNotify(StateInterface<T> notify) {
        this.notify = notify;
    }

    /**
     * Constant calls from state machine driver
     * 
     * @param t current time
     */
    public void update(float t) {
        this.t = t;

        if (notify != null) {
            // execute runs on every update with the current state, which is still null before the
            // first set().
            notify.execute(current);
        }
    }

    public T get() {
        return current;
    }

    public float transitionTime() {
        return transitionTime;
    }

    /**
     * Set a new state, if should will activate transition, and subsequent execution calls.
     * 
     * @param state will trigger transition and execute logic on the listener
     */
    public void set(T state) {
        // Setting the same state again does nothing: no transition callback, and transitionTime
        // stays as it was.
        if ((current == null) || !current.equals(state)) {
            // Uses the time from the last update() call, so it is 0 until update has run.
            transitionTime = t;

            // The listener runs before current changes, so get() inside transition still returns
            // the previous state.
            if (notify != null) {
                notify.transition(current, state);
            }

            current = state;
        }
    }
}
