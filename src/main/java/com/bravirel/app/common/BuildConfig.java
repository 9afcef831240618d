package com.bravirel.app.common;

public final class BuildConfig {
}
