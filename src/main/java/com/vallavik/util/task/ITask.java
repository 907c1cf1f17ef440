/*
 * Work a TaskThread repeats by calling action(), pausing getSleepTime() between runs.
 */
package com.vallavik.util.task;

public interface ITask {
	void action();
	
	String getType();
	void setType(String type);
	
	String getRunInfo();
	
	int getSleepTime();
}
