package com.norralin.football.gp.resources;

public final class R {
    private R() {}

    public static final class bool {
        private bool() {}

        public static final int enableInnerTrack = 2130968578;
        public static final int isDebug = 2130968582;
        public static final int isOpenLog = 2130968583;
    }

    public static final class string {
        private string() {}

        public static final int ascribeKey = 2131689505;
        public static final int channel = 2131689508;
        public static final int customHost = 2131689534;
        public static final int cversion = 2131689535;
        public static final int interUnitId = 2131689559;
        public static final int is_AppKey = 2131689560;
        public static final int prdid = 2131689623;
        public static final int rewardUnitId = 2131689631;
    }
}
