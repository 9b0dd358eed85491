/*
 * Runs on the main thread to hand one cancel command's id to the commands' callback, doing nothing
 * when none is set.
 */
package cc.pelbedor.notis;

class CancelTask implements Runnable {
    final NLSCommands.NLSCommandReceiver receiver;
    final String id;

    CancelTask(NLSCommands.NLSCommandReceiver receiver, String id) {
        this.receiver = receiver;
        this.id = id;
    }

    @Override
    public void run() {
        if (receiver.commands.callback != null)
            receiver.commands.callback.doCancel(id);
    }
}
