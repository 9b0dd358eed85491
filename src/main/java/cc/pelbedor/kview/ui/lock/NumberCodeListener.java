/*
 * Returns the code entered on the number keyboard to the launching fragment in the "code" extra,
 * with result code RESULT_CANCELED, then closes the activity.
 */
package cc.pelbedor.kview.ui.lock;

import android.app.Activity;
import android.content.Intent;

import cc.pelbedor.locker.LockPage;

class NumberCodeListener implements LockPage.CodeResultListener {
  final NumberKeyboardFragment fragment;

  NumberCodeListener(NumberKeyboardFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCodeResult(String code) {
    Intent intent = new Intent();
    intent.putExtra("code", code);
    fragment.getActivity().setResult(Activity.RESULT_CANCELED, intent);
    fragment.getActivity().finish();
  }
}
