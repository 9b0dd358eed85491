/*
 * Page showing a PatternLock. onCreateView builds its view and wires the step, code-result and
 * cancel listeners in place of the base class's layout inflation. initPage runs after the view is
 * created and passes the arguments bundle with the "key" to the lock.
 */
package cc.pelbedor.kview.ui.lock;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.pelbedor.kview.R;
import cc.pelbedor.kview.ui.common.BaseFragment;
import cc.pelbedor.locker.PatternLock;

public class PatternFragment extends BaseFragment {
  private PatternLock patternLocker;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    patternLocker = new PatternLock(getContext());
    patternLocker.setPatternConfirmedListener(new PatternStepListener(this));
    patternLocker.setCodeResultListener(new PatternCodeListener(this));
    patternLocker.setCancelClickListener(new PatternCancelListener(this));
    // The lock's own view is both the colored background and the fragment's root.
    patternLocker.getView().setBackgroundColor(getResources().getColor(R.color.dialogColor));
    return patternLocker.getView();
  }

  @Override
  protected void initPage() {
    Bundle extras = getArguments();
    patternLocker.onCreate(extras);
  }
}
