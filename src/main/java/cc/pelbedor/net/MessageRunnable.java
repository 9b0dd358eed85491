/*
 * Runs on the main thread and passes one message to the downloader's callback, if one is set when
 * it runs.
 */
package cc.pelbedor.net;

class MessageRunnable implements Runnable {

    final FileDownloader downloader;
    final String message;
    MessageRunnable(FileDownloader downloader,String message){
        this.downloader = downloader;
        this.message = message;
    }

    @Override
    public void run() {
        if (downloader.callback != null) {
            downloader.callback.onMessage(message);
        }
    }
}
