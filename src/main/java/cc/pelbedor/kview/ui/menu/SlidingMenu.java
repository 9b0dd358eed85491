/*
 * Left-side drawer menu for an activity. The constructor inflates the menu layout, wraps the
 * activity's content in a DrawerLayout through MenuInjector, then binds click handlers with
 * xUtils. show toggles the drawer. Each menu item opens its target (about, settings, setup wizard,
 * share or the store page) and then toggles the drawer again.
 */
package cc.pelbedor.kview.ui.menu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import cc.pelbedor.share.ShareHelper;
import cc.pelbedor.kview.R;
import cc.pelbedor.kview.ui.MainActivity;
import cc.pelbedor.kview.ui.about.AboutActivity;
import cc.pelbedor.kview.ui.about.SettingsActivity;

import org.xutils.view.annotation.Event;
import org.xutils.x;

public class SlidingMenu {
	String siteUrl = "http://download.app.example";
	String iconUrl = "http://www.app.example/app_iocn.png";

	private Activity activity;
	private DrawerLayout drawerLayout;

	private SlidingMenu(Activity activity) {
		this.activity = activity;

		View menuView = View.inflate(activity, R.layout.slidingmenu_left, null);
		drawerLayout = MenuInjector.injectSlidingMenu(activity, menuView, null);
		x.view().inject(this, menuView);
	}

	public static SlidingMenu create(Activity activity) {
		return new SlidingMenu(activity);
	}

	public void show() {
		// drawerLayout is set in the constructor from injectSlidingMenu.
		if(drawerLayout != null) {
			if (drawerLayout.isDrawerOpen(Gravity.START)) {
				drawerLayout.closeDrawer(Gravity.START);
			} else {
				drawerLayout.openDrawer(Gravity.START);
			}
		}
	}

	/**
	 * An empty handler, so clicks on the scroll view itself do nothing.
	 */
	@Event(value = R.id.left_scroll_view)
	private void onTouch(View view){}

	@Event(value = {R.id.leftmenu_item_about, R.id.leftmenu_item_set, R.id.leftmenu_setup_wizard,
			R.id.leftmenu_share_friends, R.id.leftmenu_rate_us})
	private void closeClick(View view) {
		switch (view.getId()) {
			case R.id.leftmenu_item_about:
				activity.startActivity(new Intent(activity, AboutActivity.class));
				break;
			case R.id.leftmenu_item_set:
				activity.startActivity(new Intent(activity, SettingsActivity.class));
				break;
			case R.id.leftmenu_setup_wizard:
				((MainActivity)activity).showStyleSelection();
				break;
			case R.id.leftmenu_share_friends:
				ShareHelper.showShare(x.app(),"Kview3.0",siteUrl,"支持视窗保护套的锁屏软件",
						"Url","分享",iconUrl,"Kview3.0"," Url", new String[0]);
				break;
			case R.id.leftmenu_rate_us:
				// Opens the app's own store listing through a market: URI built from the package
				// name.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
				break;
			default:
				break;
		}
		// Runs after every item; since the items sit inside the open drawer, this toggle normally
		// closes it.
		show();
	}

}
