/*
 * STAND-IN for the Umeng social share SDK's share-board entry (com.umeng.socialize); see
 * ShareAction.
 */
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
