package cn.ralnevan.g13001229;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
