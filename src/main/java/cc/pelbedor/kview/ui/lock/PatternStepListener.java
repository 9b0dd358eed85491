/*
 * When the pattern lock finishes a step, shows a fresh number keyboard page carrying the new Keys
 * in the same container, without a back stack entry.
 */
package cc.pelbedor.kview.ui.lock;

import android.os.Bundle;

import cc.pelbedor.kview.R;
import cc.pelbedor.locker.Keys;
import cc.pelbedor.locker.LockPage;

class PatternStepListener implements LockPage.StepListener {
  final PatternFragment fragment;

  PatternStepListener(PatternFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doStep(Keys keys) {
    Bundle extras = new Bundle();
    extras.putParcelable("key", keys);
    fragment.showPage(R.id.lock_keyboard_body, NumberKeyboardFragment.class, extras, false);
  }
}
