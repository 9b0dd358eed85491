/*
 * Runnable that makes the receiver's owning TimeTextWidget refresh its state.
 */
package cc.pelbedor.kvs.storage;

class TimeTextTask implements Runnable {
    final TimeTextReceiver owner;

    TimeTextTask(TimeTextReceiver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.refreshState();
    }
}
