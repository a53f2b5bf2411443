package com.calvivex.mazzeh;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
