/*
 * Cancel handler for the number keyboard: it finishes the hosting activity without setting a
 * result, so the caller gets RESULT_CANCELED unless a result was set earlier.
 */
package cc.pelbedor.kview.ui.lock;

import android.view.View;

import cc.pelbedor.locker.LockPage;

class NumberCancelListener implements LockPage.CancelClickListener {
  final NumberKeyboardFragment fragment;

  NumberCancelListener(NumberKeyboardFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.getActivity().finish();
  }
}
