/*
 * Callback that receives a single primitive int value and returns nothing.
 */
package bo.oei.xinka.lenguas.callbacks;

public interface IntCallback {
    void accept(int value);
}
