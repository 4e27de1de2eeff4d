package com.example.pinchuzudesign2;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
