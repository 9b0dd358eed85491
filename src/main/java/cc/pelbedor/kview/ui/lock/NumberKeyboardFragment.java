/*
 * Page showing a NumberKeyLock keyboard. onCreateView builds it and wires the cancel, code-result
 * and step listeners in place of the base class's layout inflation. initPage runs after the view
 * exists and passes the arguments bundle holding the "key" to the keyboard.
 */
package cc.pelbedor.kview.ui.lock;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.pelbedor.kview.R;
import cc.pelbedor.kview.ui.common.BaseFragment;
import cc.pelbedor.locker.NumberKeyLock;

public class NumberKeyboardFragment extends BaseFragment {
  private NumberKeyLock keyboard = null;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    keyboard = new NumberKeyLock(getContext());
    keyboard.setCancelClickListener(new NumberCancelListener(this));
    // R.string.margin must hold an integer; any other text throws NumberFormatException.
    keyboard.setMargins(Integer.parseInt(getResources().getString(R.string.margin)));
    keyboard.setLockMarginTop(getResources().getDimension(R.dimen.number_keyboard_fragment_top));
    keyboard.setCodeResultListener(new NumberCodeListener(this));
    keyboard.setPatternConfirmedListener(new NumberStepListener(this));
    keyboard.getView().setBackgroundColor(getResources().getColor(R.color.dialogColor));
    return keyboard.getView();
  }

  @Override
  protected void initPage() {
    Bundle extras = getArguments();
    keyboard.onCreate(extras);
  }
}
