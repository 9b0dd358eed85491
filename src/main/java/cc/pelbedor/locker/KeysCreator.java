/*
 * Rebuilds Keys from a Parcel through Keys' Parcel constructor and allocates Keys arrays for
 * Android parceling.
 */
package cc.pelbedor.locker;

import android.os.Parcel;
import android.os.Parcelable;

final class KeysCreator implements Parcelable.Creator<Keys> {
    @Override
    public Keys createFromParcel(Parcel in) {
        return new Keys(in);
    }

    @Override
    public Keys[] newArray(int size) {
        return new Keys[size];
    }
}
