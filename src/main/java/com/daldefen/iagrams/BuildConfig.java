package com.daldefen.iagrams;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
