/*
 * Rewraps an activity's existing content, either in a new DrawerLayout with side menus or in a
 * layout with a top bar. Both methods take the first child of the android content frame, detach it
 * and add it inside the new parent, so setContentView must have run first. Sizes are full-screen,
 * except the bar, which wraps its content height.
 */
package cc.pelbedor.kview.ui.menu;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cc.pelbedor.kview.R;

public class MenuInjector {

	public static DrawerLayout injectSlidingMenu(Activity activity, View leftMenuView, View rightMenuView) {

		DrawerLayout.LayoutParams leftParam = new DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.MATCH_PARENT,
				DrawerLayout.LayoutParams.MATCH_PARENT);
		leftParam.gravity = Gravity.START;

		DrawerLayout.LayoutParams rightParam = new DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.MATCH_PARENT,
				DrawerLayout.LayoutParams.MATCH_PARENT);
		rightParam.gravity = Gravity.END;

		ViewGroup.LayoutParams contentParam = new ViewGroup.LayoutParams(DrawerLayout.LayoutParams.MATCH_PARENT,
				DrawerLayout.LayoutParams.MATCH_PARENT);

		// Move the activity's content into a new DrawerLayout
		ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
		// The content frame must already hold a view; only this first child is moved.
		View contentView = rootView.getChildAt(0);
		// A view can have only one parent, so it must be detached before the drawer can add it.
		rootView.removeView(contentView);

		DrawerLayout drawerLayout = new DrawerLayout(activity);
		drawerLayout.addView(contentView, contentParam);
		// A null menu is simply skipped; SlidingMenu passes null for the right side.
		if (leftMenuView != null) {
			drawerLayout.addView(leftMenuView, leftParam);
		}

		if (rightMenuView != null) {
			drawerLayout.addView(rightMenuView, rightParam);
		}

		// Replaces the frame's contents with the drawer, which now holds the old content and the
		// menus.
		activity.setContentView(drawerLayout);
		return drawerLayout;
	}


	public static void injectBarMenu(Activity activity, View barMenuView) {
		ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
		View contentView = rootView.getChildAt(0);
		rootView.removeView(contentView);

		// With attachToRoot true, inflate returns the content frame itself, so the findViewById
		// calls below search the whole frame.
		ViewGroup barLayout = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.barmenu_layout, rootView, true);
		ViewGroup container = (ViewGroup) barLayout.findViewById(R.id.activity_content);
		ViewGroup bar = (ViewGroup) barLayout.findViewById(R.id.activity_bar);
		container.addView(contentView, new ViewGroup.LayoutParams(DrawerLayout.LayoutParams.MATCH_PARENT,
				DrawerLayout.LayoutParams.MATCH_PARENT));
		bar.addView(barMenuView, new ViewGroup.LayoutParams(DrawerLayout.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

}
