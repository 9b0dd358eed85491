/*
 * Abstract lock-screen page whose subclass supplies its View and implements onCreate and
 * resetTitle. Callers register listeners for an entered code, a cancel click and a step that
 * carries Keys. The listeners sit in protected fields so subclasses can call them. The code and
 * cancel listeners stay null until they are set.
 */
package cc.pelbedor.locker;

import android.os.Bundle;
import android.view.View;

public abstract class LockPage {
    /**
     * Step codes for verifying or setting a numeric code or a pattern.
     */
    public static final int STEP_VERIFY_NUMBER = 110;
    public static final int STEP_NEW_NUMBER = 120;
    public static final int STEP_VERIFY_PATTERN = 130;
    public static final int STEP_NEW_PATTERN = 140;

    protected LockPage.CodeResultListener codeResultListener = null;
    protected LockPage.CancelClickListener cancelListener = null;
    protected LockPage.StepListener stepListener;

    public abstract View getView();

    public void setCodeResultListener(LockPage.CodeResultListener codeResultListener) {
        this.codeResultListener = codeResultListener;
    }

    public void setCancelClickListener(LockPage.CancelClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setPatternConfirmedListener(LockPage.StepListener listener) {
        this.stepListener = listener;
    }

    /**
     * Does nothing here, so a page that needs a top margin must override it.
     */
    public void setLockMarginTop(float topMargin) {
    }

    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void resetTitle();

    public interface CancelClickListener {
        void onClick(View view);
    }

    public interface CodeResultListener {
        void onCodeResult(String code);
    }

    public interface StepListener {
        void doStep(Keys keys);
    }
}
