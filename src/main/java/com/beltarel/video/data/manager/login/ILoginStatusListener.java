/*
 * Callbacks for login success, login failure and logout.
 */
package com.beltarel.video.data.manager.login;

public interface ILoginStatusListener {
    void loginSuccUpdate();
    
    void loginFailUpdate();
    
    void loginOutUpdate();
    
}
