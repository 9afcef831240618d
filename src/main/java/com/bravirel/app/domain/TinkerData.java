package com.bravirel.app.domain;

/**
 * Hotfix check answer: where the patch file lies and how the app treats it.
 */
public class TinkerData {
    public String path;
    public Plugins plugins;

    public static class Plugins {
        public String is_force;
        public String update_text;
        public String loop_interval;
        public String md5;
        public String hash;

        public String getHash() {
            return hash;
        }
    }
}
