package com.lanrilor.sdk.wrapper;

public final class R {
    public static final class layout {
        public static final int for_maven_only = 2131427419;
    }
}
