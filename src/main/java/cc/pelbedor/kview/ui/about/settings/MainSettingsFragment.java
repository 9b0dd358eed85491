/*
 * Settings screen that builds two groups of rows, cover window and lock screen, and hands each
 * row's clicks to a listener class in this package. The rows are kept in package-visible fields so
 * those listeners can enable or relabel sibling rows. Turning off a password-protected locker runs
 * in order: showDisableDialog, DialogConfirmListener, startPasswordVerify, which launches the
 * keyboard page with request code 8888, then onActivityResult, which clears the password and stops
 * the locker. Back press and the start bar icon both finish the hosting activity.
 */
package cc.pelbedor.kview.ui.about.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cc.pelbedor.LogUtil;
import cc.pelbedor.StatHelper;
import cc.pelbedor.kview.R;
import cc.pelbedor.kview.ui.about.SettingsActivity;
import cc.pelbedor.kview.ui.common.BaseActivity;
import cc.pelbedor.kview.ui.common.BaseFragment;
import cc.pelbedor.kview.ui.lock.LockKeyBoardActivty;
import cc.pelbedor.kview.ui.utils.SettingItem;
import cc.pelbedor.locker.Keys;
import cc.pelbedor.locker.LockPage;
import cc.pelbedor.locker.LockerHelper;
import cc.pelbedor.services.KViewLauncher;

import org.xutils.view.annotation.ViewInject;

/**
 * 设置
 */
public class MainSettingsFragment extends BaseFragment implements BaseActivity.OnBackForwardListener {
	/**
	 * Bound by xUtils view injection from the layout passed to the constructor; initPage adds both
	 * setting groups into it.
	 */
	@ViewInject(R.id.setting_fragment)
	private LinearLayout settingsContainer;

	/**
	 * These row fields are assigned in initPage and read by WindowToggleListener and
	 * LockScreenToggleListener, so they are null until the page is built.
	 */
	SettingItem flipUnlockItem;
	SettingItem codeLockItem;
	SettingItem lockScreenItem;

	public MainSettingsFragment() {
		super(R.layout.settings_fragment);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// Only a SettingsActivity host gets this fragment as its back listener, so its back press
		// can reach onbackForward; other hosts get no back handling from here.
		if (getActivity() instanceof SettingsActivity){
			((SettingsActivity) getActivity()).setBackListener(this);
			((SettingsActivity) getActivity()).setInterception(true);
		}
	}

	@Override
	protected void initPage() {
		super.setActivityTitle(R.string.setting);

		// Rows appear in call order: cover switch then flip unlock, then lock switch then code
		// lock.
		ViewGroup groupWindow = SettingItem.addGroup(settingsContainer, R.string.windows_setting);
		addWindowItem(groupWindow);
		addFlipUnlockItem(groupWindow);

		ViewGroup groupLock = SettingItem.addGroup(settingsContainer, R.string.lock_screen_setting);
		addLockScreenItem(groupLock);
		addCodeLockItem(groupLock);
	}

	/**
	 * The code-lock row is usable only while the locker is enabled. This is called after the
	 * locker is stopped from a result, before the service has stored that, so it disables the row.
	 */
	private void refreshCodeLockItem() {
		codeLockItem.setContent(getCodeLockLabel());
		codeLockItem.setEnabled(false);
	}

	private void addWindowItem(ViewGroup parent) {
		SettingItem item = SettingItem.newCheckBox(getContext());
		item.addTo(parent);
		item.setTitle(R.string.setting_item_service_status);
		item.setCheckStatus(KViewLauncher.AppSettings.coverEnabled());
		// Every page build records the current cover state, not just a change.
		if (KViewLauncher.AppSettings.coverEnabled()) {
			StatHelper.TrackEvent(getContext(), "Open_Window");
		}else {
			StatHelper.TrackEvent(getContext(), "Close_Window");
		}
		item.setContent(KViewLauncher.AppSettings.coverEnabled() ? R.string.setting_open : R.string.setting_unopened);
		item.setClick(new WindowToggleListener(this));
	}

	private void addFlipUnlockItem(ViewGroup parent) {
		flipUnlockItem = SettingItem.newCheckBox(getContext());
		flipUnlockItem.addTo(parent);
		flipUnlockItem.setTitle(R.string.setting_flip_unlock);
		flipUnlockItem.setContent(R.string.setting_flipunlock_content);
		flipUnlockItem.setCheckStatus(KViewLauncher.AppSettings.isFlipUnlock());
		// Flip unlock depends on the cover window, so its row is disabled while the cover is off;
		// WindowToggleListener re-enables it.
		flipUnlockItem.setEnabled(KViewLauncher.AppSettings.coverEnabled());
		// Only the off state of flip unlock is recorded.
		if (!KViewLauncher.AppSettings.isFlipUnlock()) {
			StatHelper.TrackEvent(getContext(), "Close_UnLock");
		}
		flipUnlockItem.setClick(new FlipUnlockListener(this));
	}

	private void addLockScreenItem(ViewGroup parent) {
		lockScreenItem = SettingItem.newCheckBox(getContext());
		lockScreenItem.addTo(parent);
		lockScreenItem.setTitle(R.string.setting_lock_screen);
		lockScreenItem.setCheckStatus(KViewLauncher.AppSettings.lockerEnabled());
		lockScreenItem.setContent(KViewLauncher.AppSettings.lockerEnabled() ? R.string.setting_open : R.string.setting_unopened);
		if (KViewLauncher.AppSettings.lockerEnabled()) {
			StatHelper.TrackEvent(getContext(), "Open_Screen");
		}else {
			StatHelper.TrackEvent(getContext(), "Close_Screen");
		}
		lockScreenItem.setClick(new LockScreenToggleListener(this));
	}

	private void addCodeLockItem(ViewGroup parent) {
		codeLockItem = SettingItem.newNextButton(getContext());
		codeLockItem.addTo(parent);
		codeLockItem.setTitle(R.string.setting_code_lock);
		codeLockItem.setContent(getCodeLockLabel());
		// Disabled while the locker is off; LockScreenToggleListener flips this when the lock
		// switch changes.
		codeLockItem.setEnabled(KViewLauncher.AppSettings.lockerEnabled());
		codeLockItem.setClick(new CodeLockListener(this));
	}

	// Maps the stored password type to its label resource
	private int getCodeLockLabel() {
		// Stays 0 if the stored type matches none of the four cases.
		int res = 0;
		switch (LockerHelper.Settings.getPasswordType()) {
			case LockerHelper.Settings.TYPE_NUMBER:
				res = R.string.codelock_password_number;
				break;
			case LockerHelper.Settings.TYPE_PATTERN:
				res = R.string.codelock_password_graphics;
				break;
			case LockerHelper.Settings.TYPE_NONE:
				res = R.string.codelock_password_less;
				break;
			case LockerHelper.Settings.TYPE_FINGERPRINT:
				res = R.string.codelock_password_fingerprint;
				break;
		}
		return res;
	}

	final void startPasswordVerify() {
		int type;
		// Only number and pattern passwords have a verify page; fingerprint, none and any other
		// type return here without launching anything.
		switch (LockerHelper.Settings.getPasswordType()) {
			case LockerHelper.Settings.TYPE_NUMBER:
				type = LockPage.STEP_VERIFY_NUMBER;
				break;
			case LockerHelper.Settings.TYPE_PATTERN:
				type = LockPage.STEP_VERIFY_PATTERN;
				break;
			default:
				return;
		}

		Keys data = new Keys();
		// Type and step both get the same verify step value, so the keyboard page opens straight
		// on verification.
		data.type = data.step = type;
		data.verifyMode = true;
		data.firstLabel = type == LockPage.STEP_VERIFY_NUMBER ? R.string.lock_keyboard_number_verify_label : R.string.lock_keyboard_pattern_verify_label;
		data.firstError = type == LockPage.STEP_VERIFY_NUMBER ? R.string.lock_keyboard_number_verify_error : R.string.lock_keyboard_pattern_verify_error;
		// The stored password goes along so the keyboard page can compare the input against it.
		data.password = LockerHelper.Settings.getPassword();
		// Request code 8888 must match the check in onActivityResult.
		LockKeyBoardActivty.start(this, data, 8888);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result under request 8888 that carries a data intent takes the disable path.
		if (requestCode == 8888 && data != null) {
			LogUtil.v("取得返回结果：" + data.getStringExtra("code"));
			// Password and type are reset before stopping the service, so refreshCodeLockItem
			// below reads TYPE_NONE and shows the no-password label.
			LockerHelper.Settings.setPassword("");
			LockerHelper.Settings.setPasswordType(LockerHelper.Settings.TYPE_NONE);
			KViewLauncher.run(getContext(), "cc.pelbedor.kview.ACTION_LOCKER_STOP");
			lockScreenItem.setCheckStatus(false);
			lockScreenItem.setContent(R.string.setting_unopened);
			refreshCodeLockItem();
		}
	}

	/**
	 * The neutral cancel button has no listener, so it only closes the dialog and the locker stays
	 * on.
	 */
	final void showDisableDialog() {
		new AlertDialog.Builder(getActivity())
				.setMessage(R.string.dialog_message)
				.setTitle(R.string.dialog_title)
				.setPositiveButton(R.string.dialog_confirm, new DialogConfirmListener(this))
				.setNeutralButton(R.string.label_cancel, null)
				.create()
				.show();
	}

	@Override
	public void onBarIconClicked(int side) {
		// Only the start-side icon finishes; an END click is ignored.
		if (side == Gravity.START) {
			getActivity().finish();
		}
	}

	@Override
	public void onbackForward() {
		getActivity().finish();
	}

}
