/*
 * Stands in for xUtils (org.xutils.http.RequestParams): a download request for x.http().
 */
package org.xutils.http;

public class RequestParams {
    final String uri;
    String saveFilePath;
    boolean autoResume;
    boolean autoRename;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    /** The file the answer is saved to; the bytes go to saveFilePath + ".tmp" until complete. */
    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    /** Continue a partial .tmp file with a Range request instead of starting over. */
    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    /** Name the saved file after the server's Content-Disposition filename. */
    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }
}
