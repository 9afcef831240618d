package com.bravirel.app.common.piinfo;

/**
 * Switches of the piece-income flows.
 */
public class PieceIncomeStatusInfo {

    /** Debug switch: open the online-application pages directly instead of through plugin 65. */
    public static boolean TYPE_DEBUG_MYSELF_UNUSE_PLUGIN = false;
}
