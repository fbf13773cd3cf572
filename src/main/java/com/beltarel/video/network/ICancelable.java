/*
 * Contract for work that can be cancelled and asked whether it was.
 */
package com.beltarel.video.network;

public interface ICancelable {
	boolean cancel(boolean mayInterruptIfRunning);

	boolean isCancelled();
}
