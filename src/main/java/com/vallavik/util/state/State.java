package com.vallavik.util.state;

/**
 * StateMachine state interface
 * <p>描述：状态机状态</p>
 */
public interface State {
	/**
	 * Called each time the state machine enters this state, including at start().
	 */
	void onEnter();
	/**
	 * Return 0 to stay in this state; any other code picks a transition from this state.
	 */
	int update();
	void onExit();
}
