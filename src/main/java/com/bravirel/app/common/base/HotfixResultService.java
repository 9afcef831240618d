package com.bravirel.app.common.base;

import com.bravirel.app.common.cache.SharePManager;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;

/**
 * Tinker's patch result: an applied patch sets the "installed" flag kept under the hash of the
 * last downloaded patch ("hotfix_version_hash"), which Rong360App.handleHotfix reads.
 */
public class HotfixResultService extends DefaultTinkerResultService {

    @Override
    public void onPatchResult(PatchResult result) {
        if (result != null && result.isSuccess) {
            SharePManager sp = SharePManager.getInstance();
            sp.putBoolean(sp.getString("hotfix_version_hash"), true);
        }
        super.onPatchResult(result);
    }
}
