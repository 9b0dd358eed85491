/*
 * Pattern lock page. A completed drawing on the LocusPassWordView arrives in onComplete, which
 * uses the Keys from onCreate to either check the drawing against the stored password or run a
 * draw-then-confirm sequence for a new pattern. The active step is keys.step while firstStep is
 * set and keys.nextStep afterwards. onStepDone clears firstStep when a second step exists, so a
 * verify step can hand over to setting a new pattern or a new number. Outcomes go to the step
 * listener or the code result listener.
 */
package cc.pelbedor.locker;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.pelbedor.LogUtil;

import org.xutils.x;

import v.LocusPassWordView;

public class PatternLock extends LockPage implements View.OnClickListener,
		LocusPassWordView.PatternCompleteListener {
	private LocusPassWordView patternView;
	private TextView timeHint;
	private TextView cancelText;
	private Context context;
	/**
	 * First drawing of a new pattern, kept while awaiting confirmation; empty means the next
	 * drawing is taken as the first.
	 */
	private String lastPattern = "";
	private View rootView;
    private Keys keys;

	public PatternLock(Context c) {
		this.context = c;
		// Views and listeners are ready after construction, while keys stays null until onCreate,
		// so drawings made earlier are ignored.
		initViews();
	}

	@Override
	public View getView() {
		return this.rootView;
	}

	private void initViews() {
		rootView = LinearLayout.inflate(this.context,
				R.layout.lock_round_key, null);
		rootView.setBackgroundResource(R.mipmap.clock_bg);
		patternView = (LocusPassWordView) rootView
				.findViewById(R.id.mPassWordView);
		timeHint = (TextView) rootView.findViewById(R.id.multi_tv_token_time_hint);
		cancelText = (TextView) rootView.findViewById(R.id.clean_textview);
		patternView.setOnCompleteListener(this);
		cancelText.setOnClickListener(this);
	}

    public void setParentView(ViewGroup root){
        patternView.setNestedpParent(root);
    }

    @Override
    public void onCreate(Bundle data) {
        if(data != null) {
            keys = data.getParcelable("key");
            if(keys != null){
                showTitleRes(keys.getTitle());
                LogUtil.v("getTitle>>>>:"+keys.getTitle());
            }
        }
    }

	@Override
	public void resetTitle() {
		cancelText.setText(x.app().getString(R.string.text_cancel));
		this.setHintText(this.getView().getResources().getString(R.string.plz_draw_code));
	}
	
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.clean_textview){
			if(cancelListener != null) {
				cancelListener.onClick(view);
                showTitleRes(keys != null ? keys.getTitle() : 0);
			}
		}
	}


    public void setDotRaidus(float dotRadius){
        patternView.setDotRadius(dotRadius);
    }
    public void setDotBackground(boolean dotBackground){
        patternView.setDrawBg(dotBackground);
    }
	@Override
	public void onComplete(final String pattern) {
        if(keys == null) return;
        LogUtil.i("onComplete()");

        // Before the first step completes, firstStep selects keys.step; after onStepDone clears
        // it, nextStep applies. For example, a verify step with nextStep STEP_NEW_PATTERN routes
        // the next drawing into the new-pattern case.
        switch (keys.firstStep ? keys.step : keys.nextStep){
            case STEP_NEW_PATTERN:
                // First drawing: it is stored and marked done, and the confirm title is shown.
                // Matching second drawing: it is reported. Mismatch: the drawing is marked as an
                // error and lastPattern is cleared, so the user starts over.
                if(TextUtils.isEmpty(lastPattern)){
                    patternView.markOver();
                    showTitleRes(keys.getConfirmTitle());
                    lastPattern = pattern;
                }else if(pattern.equals(lastPattern)){
                    patternView.markOver();
                    notifyResult(pattern);
                }else{
                    patternView.markError();
                    showTitleRes(keys.getErrTitle());
                    lastPattern = "";
                }
                break;
            case STEP_VERIFY_PATTERN:
                LogUtil.i("onComplete() -- verify");
                // The comparison is exact, with no trimming unlike the PIN page, and an empty
                // stored password always fails.
                if(!TextUtils.isEmpty(pattern)
                        && !TextUtils.isEmpty(LockerHelper.Settings.getPassword())
                        && pattern.equals(LockerHelper.Settings.getPassword())){
                    onStepDone(pattern);
                }else{
                    LogUtil.i("密码不一致...");
                    patternView.markError();
                    showTitleRes(keys.getErrTitle());
                }
                break;
            default:
                break;
        }
	}

	private void onStepDone(String pattern){
        if(keys == null) return;
        lastPattern = "";

        if(keys.getStep2() != null)
            keys.firstStep = false;
        showTitleRes(keys.getTitle());
		// nextStep STEP_NEW_NUMBER switches to the PIN page through the step listener.
		// STEP_NEW_PATTERN only marks the drawing done and waits for the new pattern on this page.
		// With no next step, the drawing is reported as the result.
		if(keys.nextStep != null && keys.nextStep == STEP_NEW_NUMBER){
			if(stepListener != null)
				stepListener.doStep(keys);
		} else if(keys.nextStep != null && keys.nextStep == STEP_NEW_PATTERN){
			patternView.markOver();
		} else {
			patternView.markOver();
			notifyResult(pattern);
		}
	}

	private void notifyResult(String result) {
		if (codeResultListener != null)
			codeResultListener.onCodeResult(result);
	}
	

	private void showTitleRes(@StringRes int stringRes){
        // Ids of 0 or below are ignored, so the hint keeps its text when no title is set.
        if(stringRes > 0){
            this.timeHint.setText(stringRes);
            LogUtil.v("stringRes>:>:"+stringRes);
        }
	}

	private void setHintText(String text) {
		this.timeHint.setText(text);
	}

    @Override
    public void setLockMarginTop(float topMargin) {
        // The cast requires timeHint to sit in a RelativeLayout; only the top margin is replaced,
        // truncated to whole pixels.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)timeHint.getLayoutParams();
        params.setMargins(params.leftMargin, (int)topMargin, params.rightMargin, params.bottomMargin);
        timeHint.setLayoutParams(params);
    }
}
