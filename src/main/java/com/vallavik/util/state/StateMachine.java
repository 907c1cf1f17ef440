package com.vallavik.util.state;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * StateMachine
 * <p>描述：简单状态机</p>
 * <p>用法：</p>
 * <ul>
 * <li>继承State接口，实现自定义的状态</li>
 * <li>添加状态转移规则</li>
 * <li>设定初始状态，然后start状态机</li>
 * <li>定期调用update()方法驱动状态机</li>
 * </ul>
 */
public class StateMachine {
	private List<Transition> trans = new ArrayList<Transition>();
	private State startState;
	private State currentState;
	
	public void addTransition(Transition transition){
		trans.add(transition);
	}
	
	public void addTransition(State start, int code, State end){
		trans.add(new Transition(start, code, end));
	}
	
	/**
	 * startState must be set first, or onEnter() fails with a NullPointerException.
	 */
	public void start(){//start the state machine
		currentState = startState;
		currentState.onEnter();
	}
	
	public void update(){
		// Calls before start() do nothing.
		if(currentState != null){
			int code = currentState.update();
			// Zero never selects a transition, so rules with code 0 are never used.
			if(code != 0){ //non-zero code instruct to do state transition
				Iterator<Transition> it = trans.iterator();
				while(it.hasNext()){
					Transition tr = it.next();
					// States are matched by identity, not equals(). The scan stops at the first
					// match, so one call takes one transition.
					if(tr.getStart() == currentState && tr.getCode() == code){
						currentState.onExit();
						currentState = tr.getEnd();
						currentState.onEnter();
						break;
					}
				}
			}
		}
	}

	public State getStartState() {
		return startState;
	}

	public void setStartState(State startState) {
		this.startState = startState;
	}

	public State getCurrentState() {
		return currentState;
	}
}
