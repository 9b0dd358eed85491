/*
 * Handles the outcome of the feedback post for the FeedbackActivity that sent it. A successful
 * HTTP response clears both inputs and shows a success toast, and any other response shows a
 * failure toast. A transport failure logs the request and its URL and shows the error message.
 */
package cc.pelbedor.kview.ui.about;

import cc.pelbedor.LogUtil;
import cc.pelbedor.feedback.FeedMessage;
import cc.pelbedor.kview.R;
import cc.pelbedor.kview.ui.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class FeedbackCallback implements Callback<FeedMessage> {
    final FeedbackActivity activity;

    FeedbackCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<FeedMessage> call, Response<FeedMessage> response) {
        LogUtil.d("onresponse....");
        // Retrofit counts only 2xx status codes as successful, so a 4xx or 5xx reply lands in the
        // else branch, not in onFailure.
        if (response.isSuccessful()) {
            activity.contactInput.getEditableText().clear();
            activity.problemInput.getEditableText().clear();
            ToastUtils.show(R.string.str_problem_commit_success);
        } else {
            ToastUtils.show(R.string.str_problem_commit_fail);
        }
    }

    @Override
    public void onFailure(Call<FeedMessage> call, Throwable t) {
        LogUtil.d("onFailure");
        LogUtil.d("onFailure:" + t.getMessage());
        LogUtil.d("call.request:" + call.request().toString());
        LogUtil.d("onFailure:" + call.request().url().toString());
        ToastUtils.show(t.getMessage());
    }
}
