/*
 * Hands a download's result code and target file to the downloader's callback on the main thread,
 * but only if a callback is set when it runs.
 */
package cc.pelbedor.net;

import java.io.File;

class CompleteRunnable implements Runnable {


    final FileDownloader downloader;
    final int code;
    final File file;

    CompleteRunnable(FileDownloader downloader, int resultCode, File file) {
        this.downloader = downloader;
        this.code = resultCode;
        this.file = file;
    }

    @Override
    public void run() {
        if (downloader.callback != null) {
            downloader.callback.onComplated(code, file);
        }

    }
}
