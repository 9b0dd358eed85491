/*
 * Hosts the lock input screen. start launches it for a result from a fragment, with a Keys parcel
 * under "key". initContent reads that parcel back, and startPage shows the number keyboard or the
 * pattern fragment in the lock_keyboard_body container, passing the same key on.
 */
package cc.pelbedor.kview.ui.lock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cc.pelbedor.kview.R;
import cc.pelbedor.kview.ui.common.BaseActivity;
import cc.pelbedor.locker.Keys;
import cc.pelbedor.locker.LockPage;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.lock_keyboard_main)
public class LockKeyBoardActivty extends BaseActivity {
  public static void start(Fragment fragment, Keys keys, int requestCode) {
    Intent intent = new Intent(fragment.getContext(), LockKeyBoardActivty.class);
    intent.putExtra("key", keys);
    fragment.startActivityForResult(intent, requestCode);
  }

  @Override
  protected void initContent() {
    Intent intent = getIntent();
    Bundle bundle = intent.getExtras();
    Keys key = bundle.getParcelable("key");
    startPage(key);
  }

  /**
   * A fresh bundle is passed each time, so showFragment builds a new fragment instead of reusing a
   * cached one; a type matching no case leaves the container unchanged.
   */
  public void startPage(Keys keys) {

    Bundle extras = new Bundle();
    extras.putParcelable("key", keys);
    // 110/120 use the number keyboard, 130/140 the pattern lock
    switch (keys.type) {
      case LockPage.STEP_VERIFY_NUMBER:
      case LockPage.STEP_NEW_NUMBER:
        showFragment(R.id.lock_keyboard_body, NumberKeyboardFragment.class, extras, false);
        break;
      case LockPage.STEP_VERIFY_PATTERN:
      case LockPage.STEP_NEW_PATTERN:
        showFragment(R.id.lock_keyboard_body, PatternFragment.class, extras, false);
        break;
    }
  }


}
