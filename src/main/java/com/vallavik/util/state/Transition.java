/*
 * Holds one rule for StateMachine: when the current state is start and its update() returns code,
 * the machine leaves it for end.
 */
package com.vallavik.util.state;

/**
 * StateMachine state transition object
 * <p>描述：状态机状态转移条件，当逻辑代码控制状态转移的时候，update()方法返回code，按起始状态与code选择目标状态</p>
 */
public class Transition {
	private State start;//start state
	private int code;
	private State end;//end state
	
	/**
	 * Leaves start, end null and code 0, and StateMachine only scans rules for non-zero codes, so
	 * set a code.
	 */
	public Transition(){}
	
	public Transition(State start, int code, State end) {
		super();
		this.start = start;
		this.code = code;
		this.end = end;
	}
	
	public State getStart() {
		return start;
	}
	public void setStart(State start) {
		this.start = start;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public State getEnd() {
		return end;
	}
	public void setEnd(State end) {
		this.end = end;
	}
	
}
