/*
 * Stand-in for appcompat 22's android.support.v7.internal.app.ToolbarActionBar, which appcompat
 * 23.2.1 no longer has. TestAcitivty only makes one and calls setNavigationMode; this plain class
 * lets that compile and does nothing.
 */
package android.support.v7.internal.app;

public class ToolbarActionBar {

    /**
     * The mode is ignored here, unlike appcompat's class, which passes it on to the toolbar it
     * wraps.
     */
    public void setNavigationMode(int mode) {
    }
}
