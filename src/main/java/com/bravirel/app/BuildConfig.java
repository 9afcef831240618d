package com.bravirel.app;

public final class BuildConfig {
}
