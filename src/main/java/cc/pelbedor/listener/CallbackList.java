/*
 * Keeps callbacks in a list, in the order added and without duplicates, for subclasses to iterate;
 * start and stop do nothing here, so subclasses supply the real work.
 */
package cc.pelbedor.listener;

import cc.pelbedor.LogUtil;

import java.util.LinkedList;

public class CallbackList<T extends Callback> implements Observable<T> {
    public final LinkedList<T> callbacks = new LinkedList<>();

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void addCb(Callback callback) {
        try {
            // contains compares with equals, so an equal callback is not added twice; any
            // exception is only logged.
            if (!(callbacks.contains(callback))) {
                callbacks.offerLast((T) callback);
            }
        }catch (Exception ex){
            LogUtil.d(ex.getMessage());
        }
    }

    @Override
    public void delCb(Callback callback) {
        try{
            if (callbacks.contains(callback)){
                callbacks.remove(callback);
            }
        }catch (Exception ex){
            LogUtil.d(ex.getMessage());
        }
    }

    @Override
    public void clearCb() {
        callbacks.clear();
    }
}
