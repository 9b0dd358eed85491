/*
 * Contract for showing an overlay with given text and removing it.
 */
package cc.pelbedor.permission;

public interface FloatViewController {
    void open(String text);

    void close();
}
