/*
 * Eagerly created singleton reached through getStance; it holds no state.
 */
package com.beltarel.video.data.manager;

public class AlbumManager {

    private static final AlbumManager stance = new AlbumManager();
    
    private AlbumManager(){
        
    }
    
    public static AlbumManager getStance(){
        return stance;
    }
}
