/*
 * Ends MagneticProximityChecker's magnet watch: clears every pending task on its handler and
 * resets coverClosing.
 */
package cc.pelbedor.proximity;

class ResetTask implements Runnable {

    final MagneticProximityChecker owner;

    ResetTask(MagneticProximityChecker owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.handler.removeCallbacksAndMessages(null);
        owner.coverClosing = false;
    }
}
