/*
 * Start or stop a source and add, remove or clear its callbacks.
 */
package cc.pelbedor.listener;

public interface Observable<T extends Callback> {
    void start();
    void stop();
    void addCb(Callback callback);
    void delCb(Callback callback);
    void clearCb();
}
