/*
 * Runs on the main thread to pass a clear command to the commands' callback, skipping it when none
 * is set.
 */
package cc.pelbedor.notis;

class ClearTask implements Runnable {

    final NLSCommands.NLSCommandReceiver receiver;

    ClearTask(NLSCommands.NLSCommandReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (receiver.commands.callback != null)
            receiver.commands.callback.doClear();
    }
}
