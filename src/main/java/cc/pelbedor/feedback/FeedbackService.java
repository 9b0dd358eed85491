/*
 * Implements FeedbackClient by forwarding each request to the shared Retrofit service and
 * enqueuing it, so results arrive asynchronously through the caller's Callback. The device id read
 * at construction is sent as the user id when listing conversations and sending messages.
 */
package cc.pelbedor.feedback;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.List;

import retrofit2.Callback;

public class FeedbackService implements FeedbackClient {

    public final String deviceId;

    public FeedbackService(Context context) {
        // Read once from TelephonyManager, which on Android needs the phone-state permission; the
        // same value is reused for every later request.
        deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }

    @Override
    public void setAppId(String appId) {

    }

    @Override
    public void setChannel(String channel) {

    }

    @Override
    public void getConversations(Callback<List<Conversation>> callback) {
         FeedbackApi.service.getConversations(deviceId).enqueue(callback);
    }

    @Override
    public void getFeeds(int conversationId, Callback<List<FeedMessage>> callback) {
        FeedbackApi.service.getFeeds(conversationId).enqueue(callback);
    }

    @Override
    public void sendFeedBack(FeedMessage feedMessage, Callback<FeedMessage> callback) {
        // The UserId part is filled from deviceId, so any userId already set on feedMessage is not
        // sent.
        FeedbackApi.service.sendFeedBack(
                feedMessage.conversationId, deviceId,
                feedMessage.servicer, feedMessage.feedType,
                feedMessage.message, feedMessage.messageType).enqueue(callback);
    }
}
