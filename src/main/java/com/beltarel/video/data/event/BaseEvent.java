/*
 * Event that carries one fixed result code, with two predefined values for success and failure.
 */
package com.beltarel.video.data.event;

public class BaseEvent {
    public static final int PROCESS_CODE_SUCCESS = 24;
    public static final int PROCESS_CODE_FAIL = 48;

    public final int code;

    public BaseEvent(int code) {
        super();
        this.code = code;
    }

}
