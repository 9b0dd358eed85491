/*
 * Title bar placed above an activity's content. The constructor inflates the bar layout, binds its
 * title and two icon views with xUtils, then wraps the activity's current content with the bar
 * through MenuInjector. Icon clicks go to the registered BarIconListener as Gravity.START or
 * Gravity.END. With no listener set, only the left icon acts, and it finishes the activity.
 */
package cc.pelbedor.kview.ui.menu;

import android.app.Activity;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.pelbedor.kview.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class BarMenu {
	private Activity activity;

	@ViewInject(R.id.bar_title) private TextView titleView;
	@ViewInject(R.id.bar_left) private ImageView leftIcon;
	@ViewInject(R.id.bar_right) private ImageView rightIcon;

	private BarIconListener iconClickListener;

	private BarMenu(Activity activity) {
		this.activity = activity;

		View barMenuView = View.inflate(activity, R.layout.barmenu_main, null);
		x.view().inject(this, barMenuView);
		// The activity must already have its content view set, since injectBarMenu moves the
		// content frame's first child.
		MenuInjector.injectBarMenu(activity, barMenuView);
	}

	public static BarMenu create(Activity activity) {
		return new BarMenu(activity);
	}

	public void setBarIconClick(BarIconListener listener) {
		iconClickListener = listener;
	}

	@Event({R.id.bar_left, R.id.bar_right})
	private void barClick(View view) {
		if (iconClickListener != null) {
			if (view.getId() == R.id.bar_left) {
				iconClickListener.onBarIconClicked(Gravity.START);
			} else if (view.getId() == R.id.bar_right) {
				iconClickListener.onBarIconClicked(Gravity.END);
			}
		} else {
			if (view.getId() == R.id.bar_left) activity.finish();
		}
	}

	public void setTitle(CharSequence res) {
		titleView.setText(res);
	}

	/**
	 * Any side other than START or END is ignored.
	 */
	public void setBarIcon(int side, @DrawableRes int res) {
		if (side == Gravity.START) {
			leftIcon.setImageResource(res);
		} else if (side == Gravity.END) {
			rightIcon.setImageResource(res);
		}
	}

	public interface BarIconListener {
		void onBarIconClicked(int side);
	}

}
