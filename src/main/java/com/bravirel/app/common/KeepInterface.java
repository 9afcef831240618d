package com.bravirel.app.common;

/** Marks classes whose public methods are called by name (JS bridges): keep them as they are. */
public interface KeepInterface {
}
