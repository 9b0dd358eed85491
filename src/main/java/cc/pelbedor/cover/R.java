package cc.pelbedor.cover;

public final class R {

    public static final class id {
        public static final int SkinDateImageVal = 2131492864;
        public static final int SkinFrameIndex = 2131492865;
        public static final int SkinState = 2131492866;
    }
}
