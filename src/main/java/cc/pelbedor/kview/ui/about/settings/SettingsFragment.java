/*
 * Lets the user pick the lock type (none, number or pattern) and change the current code. Each tap
 * on a row becomes a request code chosen from the stored type. doIt fills a Keys object describing
 * which keyboard steps to show and starts LockKeyBoardActivty with that code. onActivityResult
 * then stores the returned code and type under the same request code and refreshes the checkboxes.
 * Inside SettingsActivity the fragment also handles back and returns to MainSettingsFragment.
 */
package cc.pelbedor.kview.ui.about.settings;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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

import org.xutils.view.annotation.ViewInject;

public class SettingsFragment extends BaseFragment implements BaseActivity.OnBackForwardListener, SettingItem.ItemClickListener {
    /**
     * Each request code pairs a flow with its result handling in onActivityResult: 10x clears the
     * code, 11x changes it and keeps its type, 12x switches type after verifying the old code, and
     * 13x sets a first code when none exists.
     */
    private static final int REQUEST_CLEAR_PATTERN = 100;
    private static final int REQUEST_CLEAR_NUMBER = 101;
    private static final int REQUEST_CHANGE_PATTERN = 110;
    private static final int REQUEST_CHANGE_NUMBER = 111;
    private static final int REQUEST_NUMBER_TO_PATTERN = 120;
    private static final int REQUEST_PATTERN_TO_NUMBER = 121;
    private static final int REQUEST_NUMBER_SET = 130;
    private static final int REQUEST_GRAPHICS_SET = 131;

    @ViewInject(R.id.setting_fragment)
    private LinearLayout settingsContainer;

    /**
     * Row widgets created in initPage. refreshChecks reads the stored type to tick one of the
     * three type rows and to enable or disable the change row.
     */
    private SettingItem noPasswordItem;
    private SettingItem numberItem;
    private SettingItem graphicsItem;
    private SettingItem clearItem;
    private SettingItem changeItem;

    public SettingsFragment() {
        super(R.layout.settings_fragment);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The back listener and interception are set only when the host is SettingsActivity; under
        // any other host neither call is made.
        if (getActivity() instanceof SettingsActivity) {
            ((SettingsActivity) getActivity()).setBackListener(this);
            ((SettingsActivity) getActivity()).setInterception(true);
        }
    }

    @Override
    protected void initPage() {
        super.setActivityTitle(R.string.setting_code_lock);

        // Two groups are built: the type group holds three round checkboxes and the edit group
        // holds one next-style button. The checked state is applied last, by refreshChecks, once
        // every row exists.
        ViewGroup groupType = SettingItem.addGroup(settingsContainer, R.string.codelock_password_type);

        noPasswordItem = SettingItem.newRoundCheckBox(getContext());
        noPasswordItem.setTitle(R.string.codelock_password_less);
        noPasswordItem.setClick(this);
        noPasswordItem.addTo(groupType);
        noPasswordItem.setContent(R.string.menu_nopassword_count);


        numberItem = SettingItem.newRoundCheckBox(getContext());
        numberItem.setTitle(R.string.codelock_password_number);
        numberItem.setClick(this);
        numberItem.addTo(groupType);
        numberItem.setContent(R.string.menu_number_count);

        graphicsItem = SettingItem.newRoundCheckBox(getContext());
        graphicsItem.setTitle(R.string.codelock_password_graphics);
        graphicsItem.setClick(this);
        graphicsItem.addTo(groupType);
        graphicsItem.setContent(R.string.menu_graphics_count);

        ViewGroup groupPassword = SettingItem.addGroup(settingsContainer, R.string.codelock_password_edit);

        changeItem = SettingItem.newNextButton(getContext());
        changeItem.setTitle(R.string.codelock_change_password);
        changeItem.setClick(this);
        changeItem.addTo(groupPassword);
        changeItem.setContent(R.string.menu_editps_count);

        refreshChecks();
    }

    // Password types: 10 = none, 20 = number, 30 = pattern
    @Override
    public void onClick(SettingItem item) {
        // Each branch picks a flow from the current type, and the type already selected has no
        // case, so tapping it does nothing. For example, with TYPE_NUMBER stored, tapping
        // numberItem matches neither case. Picking "none" while a number code is set first
        // verifies that number (REQUEST_CLEAR_NUMBER). Statistics events are recorded only when a
        // flow starts.
        if (item.equals(clearItem) || item.equals(noPasswordItem)) {
            switch (LockerHelper.Settings.getPasswordType()) {
                case LockerHelper.Settings.TYPE_NUMBER:
                    doIt(REQUEST_CLEAR_NUMBER);
                    StatHelper.TrackEvent(getContext(), "Setting_No_Password");
                    break;
                case LockerHelper.Settings.TYPE_PATTERN:
                    doIt(REQUEST_CLEAR_PATTERN);
                    StatHelper.TrackEvent(getContext(), "Setting_No_Password");
                    break;
            }
        } else if (item.equals(numberItem)) {
            switch (LockerHelper.Settings.getPasswordType()) {
                case LockerHelper.Settings.TYPE_NONE:
                    doIt(REQUEST_NUMBER_SET);
                    StatHelper.TrackEvent(getContext(), "Setting_Digital_Password");
                    break;
                case LockerHelper.Settings.TYPE_PATTERN:
                    doIt(REQUEST_PATTERN_TO_NUMBER);
                    StatHelper.TrackEvent(getContext(), "Setting_Digital_Password");
                    break;
            }
        } else if (item.equals(graphicsItem)) {
            switch (LockerHelper.Settings.getPasswordType()) {
                case LockerHelper.Settings.TYPE_NONE:
                    doIt(REQUEST_GRAPHICS_SET);
                    StatHelper.TrackEvent(getContext(), "Setting_Graphics_Password");
                    break;
                case LockerHelper.Settings.TYPE_NUMBER:
                    doIt(REQUEST_NUMBER_TO_PATTERN);
                    StatHelper.TrackEvent(getContext(), "Setting_Graphics_Password");
                    break;
            }
        } else if (item.equals(changeItem)) {
            // Changing the code needs a type to be set. With TYPE_NONE no case matches, which
            // agrees with the change row that refreshChecks disables.
            switch (LockerHelper.Settings.getPasswordType()) {
                case LockerHelper.Settings.TYPE_NUMBER:
                    doIt(REQUEST_CHANGE_NUMBER);
                    break;
                case LockerHelper.Settings.TYPE_PATTERN:
                    doIt(REQUEST_CHANGE_PATTERN);
                    break;
            }

        }
    }


    // Keyboard types: 110 = number verify, 120 = number confirm, 130 = pattern verify, 140 = pattern confirm
    public void doIt(int request) {
        // Every flow carries the stored password so the keyboard can verify the old code.
        // fromSettings marks that the keyboard was opened from here.
        Keys keys = new Keys();
        keys.password = LockerHelper.Settings.getPassword();
        keys.fromSettings = true;

        // type and step both start at the first screen. Flows that verify and then set a new code
        // add nextStep with the second* labels. Flows that only set a code use firstRepeatLabel
        // for the repeat entry. Example: 121 starts on pattern verification, then moves to
        // entering and repeating a number.
        switch (request){

            case REQUEST_CLEAR_PATTERN://clear pattern code
                keys.type = keys.step = LockPage.STEP_VERIFY_PATTERN;
                keys.firstLabel = R.string.lock_keyboard_pattern_verify_label;
                keys.firstError = R.string.lock_keyboard_pattern_verify_error;
                break;
            case REQUEST_CLEAR_NUMBER://clear number code
                keys.type = keys.step = LockPage.STEP_VERIFY_NUMBER;
                keys.firstLabel = R.string.lock_keyboard_number_verify_label;
                keys.firstError = R.string.lock_keyboard_number_verify_error;
                break;
            case REQUEST_CHANGE_PATTERN://change pattern code
                keys.type = keys.step = LockPage.STEP_VERIFY_PATTERN;
                keys.firstLabel = R.string.lock_keyboard_pattern_verify_label;
                keys.firstError = R.string.lock_keyboard_pattern_verify_error;
                keys.nextStep = LockPage.STEP_NEW_PATTERN;
                keys.secondLabel = R.string.lock_keyboard_pattern_confirm_label_1;
                keys.secondError = R.string.lock_keyboard_pattern_confirm_error;
                keys.secondRepeatLabel = R.string.lock_keyboard_pattern_confirm_label_2;
                break;
            case REQUEST_CHANGE_NUMBER://change number code
                keys.type = keys.step = LockPage.STEP_VERIFY_NUMBER;
                keys.firstLabel = R.string.lock_keyboard_number_verify_label;
                keys.firstError = R.string.lock_keyboard_number_verify_error;
                keys.nextStep = LockPage.STEP_NEW_NUMBER;
                keys.secondLabel = R.string.lock_keyboard_number_confirm_label_1;
                keys.secondError = R.string.lock_keyboard_number_confirm_error;
                keys.secondRepeatLabel = R.string.lock_keyboard_number_confirm_label_2;
                break;
            case REQUEST_NUMBER_TO_PATTERN://from number to pattern
                keys.type = keys.step = LockPage.STEP_VERIFY_NUMBER;
                keys.firstLabel = R.string.lock_keyboard_number_verify_label;
                keys.firstError = R.string.lock_keyboard_number_verify_error;
                keys.nextStep = LockPage.STEP_NEW_PATTERN;
                keys.secondLabel = R.string.lock_keyboard_pattern_confirm_label_1;
                keys.secondError = R.string.lock_keyboard_pattern_confirm_error;
                keys.secondRepeatLabel = R.string.lock_keyboard_pattern_confirm_label_2;
                break;
            case REQUEST_PATTERN_TO_NUMBER://from pattern to number
                keys.type = keys.step = LockPage.STEP_VERIFY_PATTERN;
                keys.firstLabel = R.string.lock_keyboard_pattern_verify_label;
                keys.firstError = R.string.lock_keyboard_pattern_verify_error;
                keys.nextStep = LockPage.STEP_NEW_NUMBER;
                keys.secondLabel = R.string.lock_keyboard_number_confirm_label_1;
                keys.secondError = R.string.lock_keyboard_number_confirm_error;
                keys.secondRepeatLabel = R.string.lock_keyboard_number_confirm_label_2;
                break;
            case REQUEST_NUMBER_SET://no password to number
                keys.type = keys.step = LockPage.STEP_NEW_NUMBER;
                keys.firstLabel = R.string.lock_keyboard_number_confirm_label_1;
                keys.firstError = R.string.lock_keyboard_number_confirm_error;
                keys.firstRepeatLabel = R.string.lock_keyboard_number_confirm_label_2;
                break;
            case REQUEST_GRAPHICS_SET://no password to pattern
                keys.type = keys.step = LockPage.STEP_NEW_PATTERN;
                keys.firstLabel = R.string.lock_keyboard_pattern_confirm_label_1;
                keys.firstError = R.string.lock_keyboard_pattern_confirm_error;
                keys.firstRepeatLabel = R.string.lock_keyboard_pattern_confirm_label_2;
                break;
            // An unknown request code returns before anything is launched.
            default:
                return;
        }

        // The request code is passed on so that the result comes back to onActivityResult under
        // the same value.
        LockKeyBoardActivty.start(this, keys, request);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result that carries an Intent changes the settings; without one, the stored code
        // and type stay as they were.
        if (data != null) {
            switch (requestCode) {
                case REQUEST_CLEAR_PATTERN:
                case REQUEST_CLEAR_NUMBER:
                    // Clearing stores an empty password together with TYPE_NONE so both settings
                    // agree.
                    LockerHelper.Settings.setPassword("");
                    LockerHelper.Settings.setPasswordType(LockerHelper.Settings.TYPE_NONE);
                    break;
                case REQUEST_CHANGE_PATTERN:
                case REQUEST_NUMBER_TO_PATTERN:
                case REQUEST_GRAPHICS_SET:
                    // The new code comes from the "code" extra. For example, a 120 result holding
                    // a pattern stores that pattern and switches the type to TYPE_PATTERN.
                    LockerHelper.Settings.setPassword(data.getStringExtra("code"));
                    LockerHelper.Settings.setPasswordType(LockerHelper.Settings.TYPE_PATTERN);
                    break;
                case REQUEST_CHANGE_NUMBER:
                case REQUEST_PATTERN_TO_NUMBER:
                case REQUEST_NUMBER_SET:
                    LockerHelper.Settings.setPassword(data.getStringExtra("code"));
                    LockerHelper.Settings.setPasswordType(LockerHelper.Settings.TYPE_NUMBER);
                    break;
            }
            // Runs after any non-null result, even for a request code that no case matches.
            refreshChecks();
        }
    }

    /**
     * Re-reads the stored type for each row. With TYPE_PATTERN only graphicsItem is checked and
     * changeItem is enabled; with TYPE_NONE only noPasswordItem is checked and changeItem is
     * disabled.
     */
    private void refreshChecks() {
        noPasswordItem.setCheckStatus(LockerHelper.Settings.getPasswordType() == LockerHelper.Settings.TYPE_NONE);
        numberItem.setCheckStatus(LockerHelper.Settings.getPasswordType() == LockerHelper.Settings.TYPE_NUMBER);
        graphicsItem.setCheckStatus(LockerHelper.Settings.getPasswordType() == LockerHelper.Settings.TYPE_PATTERN);
        changeItem.setEnabled(LockerHelper.Settings.getPasswordType() != LockerHelper.Settings.TYPE_NONE);
    }


    @Override
    public void onBarIconClicked(int resId) {
        // The start bar icon and back both lead to MainSettingsFragment.
        if (resId == Gravity.START) {
            showPage(R.id.fragment_container, MainSettingsFragment.class);
        }
    }

    /**
     * Back from the hosting activity shows the main settings page in the same container that the
     * start bar icon uses.
     */
    @Override
    public void onbackForward() {
        showPage(R.id.fragment_container, MainSettingsFragment.class);
    }

}
