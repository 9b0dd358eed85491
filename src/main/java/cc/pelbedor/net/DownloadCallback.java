package cc.pelbedor.net;

import java.io.File;

/**
 * 文件下载回调
 */
public interface DownloadCallback {

    /**
     * 下载进度
     * @param totalBytes 总字节数
     * @param currentBytes 当前已下载字节数
     */
    void onDownloading(long totalBytes, long currentBytes);

    /**
     * 下载完成
     * @param resultCode 下载结果
     * @param file 下载目标文件
     */
    void onComplated(int resultCode,File file);

    /**
     * 下载附加信息
     * @param msg 消息
     */
    void onMessage(String msg);
}
