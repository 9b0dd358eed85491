/*
 * Runnable that redraws the owning DateTimeWidget's date and time images when the handler runs it.
 */
package cc.pelbedor.kvs.storage;

class DateTimeTask implements Runnable {
        final DateTimeWidget owner;

        DateTimeTask(DateTimeWidget owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            owner.updateDateImages();
        }
    }
