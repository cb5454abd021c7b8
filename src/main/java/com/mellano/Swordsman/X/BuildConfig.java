package com.mellano.Swordsman.X;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
