/*
 * Plain data model for one feedback conversation, read from and written to JSON by Gson under the
 * serialized names. The state field holds one of the four STATE_ constants, and createTime and
 * resolvedTime are plain longs.
 */
package cc.pelbedor.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Conversation {
    /**
     * The state field takes one of these values: 0 means the conversation is still being processed
     * and 1 means it is resolved.
     */
    public static final int STATE_PROCESSING = 0;
    public static final int STATE_RESOLVED = 1;
    public static final int STATE_CLOSED = 2;// 对话结束。
    public static final int STATE_PENDING = 3;// 排队中。

    @Expose
    @SerializedName("id")
    public int conversationId;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("userId")
    public String userId;

    @Expose
    @SerializedName("state")
    public int state;

    @Expose
    @SerializedName("createTime")
    public long createTime;

    @Expose
    @SerializedName("resolvedTime")
    public long resolvedTime;
}
