/*
 * A one-method contract that lets fragments open the host's drawer without knowing the host's
 * class.
 */
package api;

/**
 * The screen that hosts the main fragments and owns the navigation drawer.
 */
public interface BaseActivity {
    void openDrawer();
}
