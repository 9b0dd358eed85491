package cc.pelbedor.listener;

/**
 * start and stop drive the event source; the Cb methods manage who hears it.
 */
public interface Observable<T extends Callback2> {
    void start();
    void stop();
    void addCb(Callback2 callback2);
    void delCb(Callback2 callback2);
    void clearCb();
}
