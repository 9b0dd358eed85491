/*
 * Four-digit PIN lock page. Keypad digits fill four PasswordTextView boxes from left to right, and
 * the delete button clears them from the right. A change on the fourth box triggers evaluation
 * against the Keys read from the Bundle in onCreate. In verify mode the joined digits are checked
 * against the stored password in LockerHelper.Settings, and the page then shows an error title or
 * hands off through onPasswordComplete. In new-PIN mode firstPassword holds the first entry until
 * a second entry confirms it. onCreate must run with a "key" Parcelable before digits arrive,
 * because textChanged returns early while keys is null.
 */
package cc.pelbedor.locker;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.pelbedor.LogUtil;

import org.xutils.x;

import v.NumericKeyboard;
import v.PasswordTextView;

public class NumberKeyLock extends LockPage implements View.OnClickListener,
		NumericKeyboard.NumericKeyListener,
		PasswordTextView.PasswordChangeListener {
	private PasswordTextView pwd1;
	private PasswordTextView pwd2;
	private PasswordTextView pwd3;
	private PasswordTextView pwd4;
	private NumericKeyboard keyboard;
	private TextView cancelButton;
	private TextView deleteButton;
	private TextView infoText;
	private Context context;
	/**
	 * First entry of a new PIN, kept while waiting for the confirming entry; an empty string means
	 * no first entry is held. It is reset on a mismatch and in onPasswordComplete.
	 */
	private String firstPassword = "";
	private View rootView;
	/**
	 * Step and title settings from the "key" entry of the Bundle passed to onCreate. It stays null
	 * until then, and every step handler either returns early or falls back to title id 0 while it
	 * is null.
	 */
	private Keys keys;
	
	public NumberKeyLock(Context c) {
		this.context = c;
		// Views are inflated and listeners bound in the constructor, so getView returns a usable
		// view even before onCreate runs.
		initViews();
	}
	
	@Override
	public View getView(){
		return this.rootView;
	}

	private void initViews() {
		rootView = LinearLayout.inflate(this.context,
				R.layout.lock_number_key, null);
		rootView.setBackgroundResource(R.mipmap.clock_bg);
		keyboard = (NumericKeyboard) rootView.findViewById(R.id.nk);
		pwd1 = (PasswordTextView) rootView.findViewById(R.id.et_pwd1);
		pwd2 = (PasswordTextView) rootView.findViewById(R.id.et_pwd2);
		pwd3 = (PasswordTextView) rootView.findViewById(R.id.et_pwd3);
		pwd4 = (PasswordTextView) rootView.findViewById(R.id.et_pwd4);
		infoText = (TextView) rootView.findViewById(R.id.tv_info);
		cancelButton = (TextView) rootView.findViewById(R.id.btn_cancel);
		deleteButton = (TextView) rootView.findViewById(R.id.btn_delete);
		bindKeyboard();
		bindButtons();
	}

    @Override
    public void onCreate(Bundle data) {
        LockerHelper.Settings.getPassword();
        if(data != null) {
            // A Bundle without a "key" entry leaves keys null, so later code entries are ignored
            // by textChanged.
            keys = data.getParcelable("key");
            if(keys != null){
                showTitleRes(keys.getTitle());
            }
        }
    }

	@Override
	public void resetTitle(){
        clearPasswords();
		cancelButton.setText(x.app().getString(R.string.text_cancel));
		deleteButton.setText(x.app().getString(R.string.text_delete));
		infoText.setText(this.getView().getResources().getString(R.string.please_input_pwd));
	}
    private void bindKeyboard() {
        keyboard.setOnNumberClick(this);
        // Only the fourth box reports changes, so a code is evaluated when the last digit is
        // placed rather than after each digit.
        pwd4.setOnTextChangedListener(this);
    }

    private void showTitleRes(@StringRes int stringRes){
        // Ids of 0 or below are skipped, so callers pass 0 to keep the current text; a missing
        // keys or an unset title therefore leaves the label unchanged.
        if(stringRes > 0){
            this.infoText.setText(stringRes);
        }
    }
	
	@Override
	public void onNumberReturn(int number) {
		fillPassword(String.valueOf(number));
	}

	/**
	 * Writes the digit into the first empty box, scanning left to right. Once all four boxes hold
	 * a digit, further keys are dropped: entering 1, 2, 3, 4, 5 leaves the boxes at 1, 2, 3, 4.
	 */
	private void fillPassword(String number) {
		if (TextUtils.isEmpty(pwd1.getTextContent())) {
			pwd1.setTextContent(number);
		} else if (TextUtils.isEmpty(pwd2.getTextContent())) {
			pwd2.setTextContent(number);
		} else if (TextUtils.isEmpty(pwd3.getTextContent())) {
			pwd3.setTextContent(number);
		} else if (TextUtils.isEmpty(pwd4.getTextContent())) {
			pwd4.setTextContent(number);
		}
	}

	private void clearPasswords() {
		pwd1.setTextContent("");
		pwd2.setTextContent("");
		pwd3.setTextContent("");
		pwd4.setTextContent("");
        // Every box goes back to the empty background as well as empty text, matching what
        // deleteLast does for a single box.
        pwd1.setBackgroundResource(R.mipmap.edit_backgrad1);
        pwd2.setBackgroundResource(R.mipmap.edit_backgrad1);
        pwd3.setBackgroundResource(R.mipmap.edit_backgrad1);
        pwd4.setBackgroundResource(R.mipmap.edit_backgrad1);
	}

	/**
	 * Clears the rightmost filled box and resets its background. With all boxes already empty, the
	 * final branch clears the empty first box, so nothing visibly changes.
	 */
	private void deleteLast() {
		if (!TextUtils.isEmpty(pwd4.getTextContent())) {
			pwd4.setTextContent("");
            pwd4.setBackgroundResource(R.mipmap.edit_backgrad1);
		} else if (!TextUtils.isEmpty(pwd3.getTextContent())) {
			pwd3.setTextContent("");
            pwd3.setBackgroundResource(R.mipmap.edit_backgrad1);
		} else if (!TextUtils.isEmpty(pwd2.getTextContent())) {
			pwd2.setTextContent("");
            pwd2.setBackgroundResource(R.mipmap.edit_backgrad1);
		} else {
			pwd1.setTextContent("");
            pwd1.setBackgroundResource(R.mipmap.edit_backgrad1);
		}
	}

	
	private void bindButtons() {
		cancelButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View source) {
		if (source.getId() == R.id.btn_cancel){
			// The title reset and box clearing happen only when a cancel listener is set; without
			// one, the tap does nothing.
			if(cancelListener != null) {
				cancelListener.onClick(source);
                showTitleRes(keys != null ? keys.getTitle() : 0);
                clearPasswords();
			}
		}else if (source.getId() == R.id.btn_delete){
			deleteLast();
		}
	}
	
	@Override
	public void textChanged(String input) {
        if(keys == null)  {
            LogUtil.v("textChanged is null-->>");
            return;
        }

        // Joins the four boxes in order: boxes 1, 2, 3, 4 give "1234".
        String pwd = pwd1.getTextContent() + pwd2.getTextContent()
                + pwd3.getTextContent() + pwd4.getTextContent();
        switch (keys.getStep()){
            case STEP_VERIFY_NUMBER:     // 解锁验证...
                // Both sides are trimmed before comparing, and an empty stored password always
                // takes the error branch, so no code unlocks while no password is stored.
                if(TextUtils.isEmpty(pwd)
                        || TextUtils.isEmpty(LockerHelper.Settings.getPassword())
                        || !pwd.trim().equals(LockerHelper.Settings.getPassword().trim()))
                    showTitleRes(keys.getErrTitle());
                else
                    onPasswordComplete(pwd);
                clearPasswords();   // 重置密码输入
                break;
            // First entry: it is kept in firstPassword and the boxes are cleared. A matching second entry
            // is reported, with the boxes left filled. A mismatch drops the first entry, so the
            // user starts over.
            case STEP_NEW_NUMBER:  // 重新设置密码
                if(TextUtils.isEmpty(firstPassword)){
                    showTitleRes(keys.getConfirmTitle());
                    firstPassword = pwd;
                    clearPasswords();
                }else if(pwd.equals(firstPassword)){
                    // On a match the boxes stay filled and firstPassword is not reset here; the
                    // result listener decides what happens next.
                    notifyResult(pwd);
                }else{
                    showTitleRes(keys.getErrTitle());
                    clearPasswords();
                    firstPassword = "";
                }
        }
    }

	/**
	 * Called after a successful verify. When a second step exists, firstStep is cleared so that
	 * later handling follows nextStep. nextStep then picks the route: a new pattern hands keys to
	 * the step listener, a new PIN clears the boxes for fresh entry, and no next step reports the
	 * entered code as the result.
	 */
	private void onPasswordComplete(String password){
        if(keys == null) return;

        if(keys.getStep2() != null)
            keys.firstStep = false;
        showTitleRes(keys.getTitle());
        firstPassword = "";

        if(keys.nextStep != null && keys.nextStep == STEP_NEW_PATTERN) {
            LogUtil.i("doStep2()");
            if (stepListener != null)
                stepListener.doStep(keys);
        }else if(keys.nextStep != null && keys.nextStep == STEP_NEW_NUMBER){
            clearPasswords();
		}else
            notifyResult(password);
	}


	private void notifyResult(String password){
		if(codeResultListener != null)
			codeResultListener.onCodeResult(password);
	}

    @Override
    public void setLockMarginTop(float topMargin) {
        // The cast requires infoText to sit in a RelativeLayout. Only the top margin changes, and
        // the float is truncated: 42.7 becomes 42 px.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)infoText.getLayoutParams();
        params.setMargins(params.leftMargin, (int)topMargin, params.rightMargin, params.bottomMargin);
        infoText.setLayoutParams(params);
    }

    public void setBackGround(int numberkeyBackGround) {
        // The value is passed straight to the keyboard; LockKeyManager supplies 11 for this page.
        this.keyboard.setNumberBgType(numberkeyBackGround);
    }

    public void setMargins(int margins) {
        this.keyboard.setMargins(margins);
    }
}
