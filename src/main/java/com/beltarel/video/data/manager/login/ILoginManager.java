/*
 * Contract for LoginManager and its provider executors: login from an Activity, logout, and
 * forwarded Activity results.
 */
package com.beltarel.video.data.manager.login;

import android.app.Activity;
import android.content.Intent;

public interface ILoginManager {
    abstract void login(Activity context);
    
    abstract void logout();
    
    abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
