/*
 * Collects a request's HTTP status, the parser's code and the parsed object. It links back to its
 * task, so a listener shared by several requests can tell them apart through getTask().getType().
 */
package com.beltarel.video.network;

/**
 * What a finished RequestTask hands to its listener.
 */
public class TaskResult {
    /**
     * HTTP status of the response; -1 when no response came (the connection failed).
     */
    private int mStateCode = -1;
    /**
     * RequestTask sets this on every path, including when no response came.
     */
    private int mCode;
    private Object mContent;
    private RequestTask mTask;

    public TaskResult(RequestTask task) {
        mTask = task;
    }

    public int getStateCode() {
        return mStateCode;
    }

    public void setStateCode(int stateCode) {
        mStateCode = stateCode;
    }

    /**
     * The parser's code after parsing (the envelope's "code").
     */
    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        mCode = code;
    }

    /**
     * The object the parser returned, null when nothing was parsed.
     */
    public Object getContent() {
        return mContent;
    }

    public void setContent(Object content) {
        mContent = content;
    }

    public RequestTask getTask() {
        return mTask;
    }
}
