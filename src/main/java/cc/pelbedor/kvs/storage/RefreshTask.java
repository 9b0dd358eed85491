/*
 * Runnable posted by StateImageWidget that calls the owner's refreshImage, skipping it while the
 * owner is not attached to a window.
 */
package cc.pelbedor.kvs.storage;

class RefreshTask implements Runnable {
        final StateImageWidget owner;

        RefreshTask(StateImageWidget owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            if(owner.isAttachToWindow()){
                owner.refreshImage();
            }
        }
    }
