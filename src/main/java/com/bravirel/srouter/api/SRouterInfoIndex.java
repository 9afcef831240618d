package com.bravirel.srouter.api;

/**
 * A module's route table, registered with SimpleRouter by class name.
 */
public interface SRouterInfoIndex {
    SRouterInfo getRouterInfo();
}
