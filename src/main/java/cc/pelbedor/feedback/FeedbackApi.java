/*
 * Retrofit description of the feedback endpoints: listing a user's conversations, listing the
 * messages of one conversation, and posting a new message as multipart form fields. Each method
 * returns a Call that the caller must enqueue or execute.
 */
package cc.pelbedor.feedback;

import cc.pelbedor.net.ApiClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

interface FeedbackApi {
    /**
     * Built once when the interface is first initialised, then shared by every caller.
     */
    FeedbackApi service = ApiClient.create(FeedbackApi.class);

    @GET("feedback/getConversations/{uid}")
    Call<List<Conversation>> getConversations(@Path("uid") String userId);

    @GET("feedback/getFeeds/{cid}")
    Call<List<FeedMessage>> getFeeds(@Path("cid") long conversationId);

    /**
     * Each argument is sent as its own named multipart part, so the server sees the Part names,
     * not the Java parameter names.
     */
    @Multipart
    @POST("feedback/postFeeds")
    Call<FeedMessage> sendFeedBack(
            @Part("ConversationId") long conversationId,
            @Part("UserId") String deviceId,
            @Part("Servicer") String servicer,
            @Part("FeedType") String feedType,
            @Part("FeedMsg") String feedMsg,
            @Part("FeedMsgType") String feedMsgType);
}
