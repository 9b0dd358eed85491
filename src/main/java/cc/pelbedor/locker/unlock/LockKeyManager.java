/*
 * Chooses the lock page for the stored password type and builds the Bundle of Keys that page
 * expects. getKeyBoardManager records the type in a static field that getKeys then reads, so it
 * must run first; otherwise getKeys sees the default 0.
 */
package cc.pelbedor.locker.unlock;

import android.content.Context;
import android.os.Bundle;

import cc.pelbedor.locker.Keys;
import cc.pelbedor.locker.LockPage;
import cc.pelbedor.locker.LockerHelper;
import cc.pelbedor.locker.NumberKeyLock;
import cc.pelbedor.locker.PatternLock;
import cc.pelbedor.locker.R;

public class LockKeyManager{
    /**
     * Written by getKeyBoardManager and read by getKeys; as a static field it is shared by every
     * caller and keeps the last type read.
     */
    private static int passwordType = 0;
    public static Bundle getKeys(){
        Bundle keyBoardTag = new Bundle();
        Keys key = new Keys();
        key.password = LockerHelper.Settings.getPassword();

        // If the type matches neither constant, only password is set and the Keys keep their other
        // defaults.
        if(passwordType == LockerHelper.Settings.TYPE_NUMBER){
            key.step = LockPage.STEP_VERIFY_NUMBER;
            key.firstLabel = R.string.lock_keyboard_number_confirm_label_1;
            key.firstError = R.string.lock_keyboard_number_error;
        }else if(passwordType == LockerHelper.Settings.TYPE_PATTERN){
            key.step = LockPage.STEP_VERIFY_PATTERN;
            key.firstLabel = R.string.lock_keyboard_pattern_confirm_label_1;
            key.firstError = R.string.lock_keyboard_number_error;
        }
        keyBoardTag.putParcelable("key", key);
        return keyBoardTag;
    }

    public static LockPage getKeyBoardManager(Context c) {
        passwordType = LockerHelper.Settings.getPasswordType();
        LockPage lock = null;

        // The "margins" string resource must parse as an integer, or Integer.parseInt throws
        // NumberFormatException before any page is built.
        int margins = Integer.parseInt(c.getResources().getString(R.string.margins));

        // Returns null when no password is set or when the type matches neither known type, so
        // callers must handle null.
        if(LockerHelper.Settings.passworded()){

            if(passwordType == LockerHelper.Settings.TYPE_NUMBER){
                NumberKeyLock numberLock = new NumberKeyLock(c);
                lock = numberLock;
                numberLock.setBackGround(11);
                numberLock.setMargins(margins);
            }else if(passwordType == LockerHelper.Settings.TYPE_PATTERN){
                PatternLock patternLock = new PatternLock(c);
                lock = patternLock;
                patternLock.setDotBackground(false);
            }

        }
        return lock;
    }
}
