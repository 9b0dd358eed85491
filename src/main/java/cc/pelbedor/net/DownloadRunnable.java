/*
 * Runs the blocking download on a pool thread, then posts its result code along with the target
 * file.
 */
package cc.pelbedor.net;

class DownloadRunnable implements Runnable {

    final FileDownloader downloader;

    DownloadRunnable(FileDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        downloader.notifyComplete(downloader.doDownload(), downloader.targetFile);
    }

}
