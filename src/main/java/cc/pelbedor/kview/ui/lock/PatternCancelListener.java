/*
 * Cancel handler for the pattern lock: it finishes the hosting activity without setting a result,
 * so the caller gets RESULT_CANCELED by default.
 */
package cc.pelbedor.kview.ui.lock;

import android.view.View;

import cc.pelbedor.locker.LockPage;

class PatternCancelListener implements LockPage.CancelClickListener {
  final PatternFragment fragment;

  PatternCancelListener(PatternFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.getActivity().finish();
  }
}
