/*
 * Carries no data; its type alone signals entering full screen.
 */
package com.beltarel.video.data.event;

public class PlayerToFullScreenEvent {

    public PlayerToFullScreenEvent() {
        super();
    }

}
