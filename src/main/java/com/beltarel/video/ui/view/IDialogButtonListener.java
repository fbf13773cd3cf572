/*
 * Callbacks for a dialog's left and right buttons, each receiving the dialog.
 */
package com.beltarel.video.ui.view;

public interface IDialogButtonListener {
    void onDialogLeftClicked(BaseDialogFragment dialog);
    void onDialogRightClicked(BaseDialogFragment dialog);
}
