package com.google.android.gms.plus;

public final class R {

    private R() {
    }

    public static final class drawable {

        public static final int ic_plusone_medium_off_client = 0x7f02016a;

        public static final int ic_plusone_small_off_client = 0x7f02016b;

        public static final int ic_plusone_standard_off_client = 0x7f02016c;

        public static final int ic_plusone_tall_off_client = 0x7f02016d;

        private drawable() {
        }
    }

}
