/*
 * Rebuilds ThemeItemInfo objects from a Parcel through their protected Parcel constructor, and
 * allocates the typed arrays Android asks for when it unparcels several at once.
 */
package cc.pelbedor.kview.data.themes;

import android.os.Parcel;
import android.os.Parcelable;

final class ThemeItemCreator implements Parcelable.Creator<ThemeItemInfo> {

    @Override
    public ThemeItemInfo createFromParcel(Parcel in) {
        return new ThemeItemInfo(in);
    }

    @Override
    public ThemeItemInfo[] newArray(int size) {
        return new ThemeItemInfo[size];
    }
}
