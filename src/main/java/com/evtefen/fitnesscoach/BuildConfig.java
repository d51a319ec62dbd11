package com.evtefen.fitnesscoach;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
