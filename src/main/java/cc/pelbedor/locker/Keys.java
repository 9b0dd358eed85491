package cc.pelbedor.locker;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describes a lock page run: the step to show first (110 number verify, 120 number set, 130
 * pattern verify, 140 pattern set), an optional next step, and the title string ids of each step.
 * firstStep stays true until the first step is done; the getters then follow the next step.
 */
public class Keys implements Parcelable {
    public static final Parcelable.Creator<Keys> CREATOR = new KeysCreator();

    /** Step that picks the page to open (LockKeyBoardActivty). */
    public int type;
    public int step;
    public Integer nextStep;
    public boolean firstStep = true;
    public int firstLabel;
    public int firstError;
    public int firstRepeatLabel;
    public int secondLabel;
    public int secondError;
    public int secondRepeatLabel;
    public boolean fromSettings;
    public boolean verifyMode;
    public String password;
    public String code;

    public Keys() {
    }

    Keys(Parcel in) {
        type = in.readInt();
        step = in.readInt();
        nextStep = (Integer) in.readValue(Integer.class.getClassLoader());
        firstStep = in.readInt() != 0;
        firstLabel = in.readInt();
        firstError = in.readInt();
        firstRepeatLabel = in.readInt();
        secondLabel = in.readInt();
        secondError = in.readInt();
        secondRepeatLabel = in.readInt();
        fromSettings = in.readInt() != 0;
        verifyMode = in.readInt() != 0;
        password = in.readString();
        code = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(type);
        out.writeInt(step);
        out.writeValue(nextStep);
        out.writeInt(firstStep ? 1 : 0);
        out.writeInt(firstLabel);
        out.writeInt(firstError);
        out.writeInt(firstRepeatLabel);
        out.writeInt(secondLabel);
        out.writeInt(secondError);
        out.writeInt(secondRepeatLabel);
        out.writeInt(fromSettings ? 1 : 0);
        out.writeInt(verifyMode ? 1 : 0);
        out.writeString(password);
        out.writeString(code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The current step: step until the first step is done, nextStep after it. */
    public int getStep() {
        return firstStep ? step : nextStep;
    }

    public Integer getStep2() {
        return nextStep;
    }

    public int getTitle() {
        return firstStep ? firstLabel : secondLabel;
    }

    public int getErrTitle() {
        return firstStep ? firstError : secondError;
    }

    public int getConfirmTitle() {
        return firstStep ? firstRepeatLabel : secondRepeatLabel;
    }
}
