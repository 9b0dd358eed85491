package cc.pelbedor.services;

public final class R {
    public static final class mipmap {
        public static final int ic_service = 2130903063;
    }

    public static final class string {
        public static final int label_service_text = 2131099823;
        public static final int label_service_title = 2131099824;
    }
}
