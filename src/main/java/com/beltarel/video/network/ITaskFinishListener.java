/*
 * Callback that receives a TaskResult once a task finishes.
 */
package com.beltarel.video.network;

public interface ITaskFinishListener {
    public void onTaskFinished(TaskResult taskResult);
}
