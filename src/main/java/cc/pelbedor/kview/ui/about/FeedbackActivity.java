/*
 * Collects a contact detail and a problem description, checks for an active network, and posts
 * both as one text FeedMessage through FeedbackService. FeedbackCallback receives the result and
 * clears the two inputs on success, which is why those fields are package-private. The soft
 * keyboard is hidden whenever the screen pauses.
 */
package cc.pelbedor.kview.ui.about;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import cc.pelbedor.LogUtil;
import cc.pelbedor.feedback.FeedMessage;
import cc.pelbedor.feedback.FeedbackService;
import cc.pelbedor.kview.R;
import cc.pelbedor.kview.ui.common.BaseActivity;
import cc.pelbedor.kview.ui.utils.ToastUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.feedback_activity)
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    EditText contactInput;
    EditText problemInput;
    private InputMethodManager inputMethodManager;

    /**
     * Starts the screen with a plain explicit intent and no extras; the About screen's feedback
     * row uses it.
     */
    public static void startFeekBackActivity(Context context){
        Intent intent = new Intent();
        intent.setClass(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initContent() {
        setTitle(R.string.app_feekback);
        // Kept for onPause, which needs it to hide the keyboard.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        contactInput = (EditText)findViewById(R.id.et_contact_type);
        problemInput = (EditText)findViewById(R.id.et_problem_content);
        Button commit = (Button) findViewById(R.id.bt_problem_commit);
        // Null-checked so that a layout without the commit button still opens.
        if (commit != null) {
            commit.setOnClickListener(this);
        }
    }

    @Override
    protected void onPause() {
        // Hides the keyboard of whichever view holds focus before the activity leaves the
        // foreground. With no focused view or no window token there is nothing to hide.
        if (getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_problem_commit:
                // The network is checked before the fields are validated, so with no network the
                // user sees only the no-network toast, even if the fields are empty.
                if (isNetworkAvailable(x.app())) {
                    sendFeedback();
                }else {
                    ToastUtils.show(R.string.no_network);
                }
                break;
        }
    }

    /**
     * True only when there is an active network that reports itself available. No active network
     * gives false.
     */
    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
    }


    private void sendFeedback(){
        String problemContent = problemInput.getText().toString().trim();
        String contactType = contactInput.getText().toString().trim();

        // Contact is checked first, so with both fields blank only the contact toast appears. Both
        // values are trimmed, so whitespace-only input counts as empty.
        if (TextUtils.isEmpty(contactType)) {
            ToastUtils.show(R.string.contact_information_not_null);
        }else if(TextUtils.isEmpty(problemContent)){
            ToastUtils.show(R.string.problem_description_not_null);
        }else{
            FeedMessage feedMessage = new FeedMessage();
            feedMessage.conversationId = 0;
            feedMessage.feedId = 0;
            // Both parts travel in one message, contact on the first line: contact "xyz" and
            // problem "crash" give "xyz\ncrash".
            feedMessage.message = contactType + "\n" + problemContent;
            feedMessage.messageType = "text";
            feedMessage.feedType = "q";

            LogUtil.d("sendFeedBack....");
            new FeedbackService(this).sendFeedBack(feedMessage, new FeedbackCallback(FeedbackActivity.this));
        }
    }

}
