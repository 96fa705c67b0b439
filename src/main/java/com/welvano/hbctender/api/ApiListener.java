/*
 * Callbacks a task receives for its request: connection opened, failed with an exception, or
 * succeeded with typed output.
 */
package com.welvano.hbctender.api;

import com.welvano.hbctender.tasks.BaseTask;

public interface ApiListener<Output> {

	public void onConnectionOpen(BaseTask task);
	public void onConnectionError(BaseTask task, Exception e);
	public void onConnectionSuccess(BaseTask task, Output out);
}
