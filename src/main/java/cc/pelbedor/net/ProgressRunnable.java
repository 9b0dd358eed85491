/*
 * Carries one snapshot of the total and downloaded byte counts to the main-thread callback, if one
 * is set; a total of -1 means the length is unknown.
 */
package cc.pelbedor.net;

class ProgressRunnable implements Runnable {

    final FileDownloader downloader;
    final long totalBytes;
    final long currentBytes;

    ProgressRunnable(FileDownloader downloader, long totalBytes, long currentBytes){
        this.downloader = downloader;
        this.totalBytes = totalBytes;
        this.currentBytes = currentBytes;
    }

    @Override
    public void run() {
        if(downloader.callback!=null){
            downloader.callback.onDownloading(totalBytes,currentBytes);
        }
    }
}
