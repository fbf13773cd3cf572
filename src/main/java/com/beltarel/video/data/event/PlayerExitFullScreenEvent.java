/*
 * Carries no data; its type alone signals leaving full screen.
 */
package com.beltarel.video.data.event;

public class PlayerExitFullScreenEvent {

    public PlayerExitFullScreenEvent() {
        super();
    }

}
