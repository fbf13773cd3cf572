/*
 * Callback that receives the dialog when it is cancelled.
 */
package com.beltarel.video.ui.view;

public interface IDialogCancelListener {
    void onCancelled(BaseDialogFragment dialog);
}
