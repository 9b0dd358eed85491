package cc.pelbedor.listener;

import cc.pelbedor.LogUtil;

import java.util.LinkedList;

/**
 * Callbacks stay in insertion order, and an equal callback is stored only once.
 */
public class CallbackList<T extends Callback2> implements Observable<T> {
    public final LinkedList<T> callbacks = new LinkedList<>();

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void addCb(Callback2 callback2) {
        try {
            if (!(callbacks.contains(callback2))) {
                // The cast is unchecked, so a callback of another type is not rejected here.
                callbacks.offerLast((T) callback2);
            }
        }catch (Exception ex){
            // Failures are only logged; the caller gets no signal either way.
            LogUtil.d(ex.getMessage());
        }
    }

    @Override
    public void delCb(Callback2 callback2) {
        try{
            if (callbacks.contains(callback2)){
                callbacks.remove(callback2);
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
