package cc.pelbedor.listener;

/**
 * Declares no methods; each monitor defines its own subinterface with the events.
 */
public interface Callback {
    // marker interface for callbacks registered with an Observable
}
