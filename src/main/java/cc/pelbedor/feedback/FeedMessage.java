/*
 * One message in a feedback conversation, as Gson reads and writes it. cid links the message to a
 * Conversation id, feedType takes TYPE_QUESTION or TYPE_ANSWER, and messageType takes one of the
 * four media TYPE_ constants.
 */
package cc.pelbedor.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedMessage {
    public static final String TYPE_QUESTION = "q";
    public static final String TYPE_ANSWER = "a";

    /**
     * Values for messageType, which describe what kind of content message holds; they are separate
     * from the q/a values used by feedType.
     */
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_AUDIO = "audio";
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_VIDEO = "video";

    @Expose
    @SerializedName("id")
    public long feedId;
    /**
     * Serialized as cid and matched against the id of the Conversation this message belongs to.
     */
    @Expose
    @SerializedName("cid")
    public long conversationId;
    @Expose
    @SerializedName("userId")
    public String userId;
    @Expose
    @SerializedName("servicer")
    public String servicer;

    /*
     This is type of feed message, "q" for question and "a" for answer.
     */
    @Expose
    @SerializedName("type")
    public String feedType;
    @Expose
    @SerializedName("msg")
    public String message;
    @Expose
    @SerializedName("msgtype")
    public String messageType;
    @Expose
    @SerializedName("time")
    public long time;
}
