/*
 * Drives StateMachine through three states whose update returns a settable code. Every onEnter and
 * onExit is recorded in one list to check the order of calls.
 */
package com.vallavik.util.state;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Transitions by code, one a call, exit before enter, code 0 stays.
 */
public class StateMachineTest {
	/**
	 * Shared by all Step instances of this test, so the final assertion sees the complete
	 * sequence.
	 */
	private final List<String> events = new ArrayList<String>();

	class Step implements State {
		final String name;
		/**
		 * The code update returns. It is 0 by default, which keeps the machine in its current
		 * state.
		 */
		int next = 0;

		Step(String name) {
			this.name = name;
		}

		public void onEnter() {
			events.add("enter " + name);
		}

		public int update() {
			return next;
		}

		public void onExit() {
			events.add("exit " + name);
		}
	}

	@Test
	void transitionsFollowTheCodes() {
		Step idle = new Step("idle");
		Step running = new Step("running");
		Step done = new Step("done");
		StateMachine machine = new StateMachine();
		machine.addTransition(idle, 1, running);
		machine.addTransition(new Transition(running, 2, done));
		machine.addTransition(running, 3, idle);
		machine.addTransition(running, 1, done); // not taken in the call that enters running with 1
		// This update comes before a start state is set and must record nothing.
		machine.update();
		machine.setStartState(idle);
		machine.start();

		machine.update();
		assertSame(idle, machine.getCurrentState());
		idle.next = 1;
		machine.update();
		assertSame(running, machine.getCurrentState());
		// Code 5 has no transition from running, so the state stays.
		running.next = 5;
		machine.update();
		assertSame(running, machine.getCurrentState());
		running.next = 2;
		machine.update();
		assertSame(done, machine.getCurrentState());
		// Each exit comes right before the next enter, and the updates that kept the state added
		// no events.
		assertEquals(List.of("enter idle", "exit idle", "enter running", "exit running", "enter done"), events);
	}
}
