package cc.pelbedor.feedback;

import java.util.List;

import retrofit2.Callback;

/**
 * Every call is asynchronous and reports through the Retrofit callback. FeedbackService picks the
 * user by device id.
 */
public interface FeedbackClient {
    /**
     * Set app id.
     * @param appId App id
     */
    void setAppId(String appId);

    /**
     * Set message channel.
     * @param channel Channel
     */
    void setChannel(String channel);

    /**
     * Get conversations of the user.
     */
    void getConversations(Callback<List<Conversation>> callback);

    /**
     * Get messages in conversation by id.
     */
    void getFeeds(int conversationId, Callback<List<FeedMessage>> callback);

    /**
     * Send a feed back message, either a question or an answer.
     */
    void sendFeedBack(FeedMessage feedMessage, Callback<FeedMessage> callback);
}
