/*
 * Callback that receives BaseActivity's onActivityResult calls before the activity handles them
 * itself.
 */
package com.beltarel.video.ui.base;

import android.content.Intent;

public interface ILifecycleListener {
    public void onActivityResult(int requestCode, int resultCode, Intent data);
}
