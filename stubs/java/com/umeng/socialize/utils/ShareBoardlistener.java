/*
 * STAND-IN for the Umeng social share SDK's share-board listener (com.umeng.socialize): told
 * which platform was tapped on the board; see ShareAction.
 */
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {
    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA media);
}
