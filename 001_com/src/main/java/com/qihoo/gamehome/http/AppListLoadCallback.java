/*
 * Task callback that loads one page for its AppListLoader. request fetches a result map from the
 * loader's service and, for some list types, refreshes the download info of the returned apps.
 * deliver passes the error code and list to the loader. After finish, a later deliver reports a
 * cancellation instead.
 */
package com.qihoo.gamehome.http;

import com.qihoo.gamehome.async.TaskCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class AppListLoadCallback implements TaskCallback {
    final AppListLoader owner;
    private boolean cancelled;

    AppListLoadCallback(AppListLoader owner) {
        this.owner = owner;
        cancelled = false;
    }

    @Override
    public Map request(Object[] params) {
        Map map = null;
        try {
            String url = (String) params[0];
            // params are the URL string and an Integer list type.
            int type = ((Integer) params[1]).intValue();

            long time = System.currentTimeMillis();

            map = this.owner.service.getMap(this.owner.context, url, type);

            time = System.currentTimeMillis();
            // Types 2 and 7 refresh apps only when errno is 0 or 2. Type 3 refreshes whenever the
            // list is non-empty. Any other type only fetches.
            if ((type == 2) || (type == 7)) {
                int errnoCode = ((Integer) map
                        .get("errorCodeKey")).intValue();
                List resultList = (ArrayList) map.get("appListKey");
                if ((errnoCode == 0) || (errnoCode == 2))
                    this.owner.downloadApps(resultList);
            } else if (type == 3) {
                List resultList = (ArrayList) map.get("appListKey");
                if ((resultList != null) && (!resultList.isEmpty())) {
                    this.owner.downloadApps(resultList);
                }
            }

            return map;
        } catch (Exception e) {
            // The exception is printed, and the map obtained so far, possibly null, is returned.
            e.printStackTrace();
        }
        return map;
    }

    @Override
    public void deliver(Map map) {
        long time = System.currentTimeMillis();
        if (this.cancelled) {
            // Reports a cancellation with a null list and error code 1, which also clears the
            // loader's loading flag.
            this.owner.onLoaded(true, null, 1);
            return;
        }
        int errno = ((Integer) map.get("errorCodeKey"))
                .intValue();
        List resultList = (ArrayList) map.get("appListKey");
        this.owner.onLoaded(false, resultList, errno);

        if (this.owner.type == 3) {
            return;
        }
    }

    @Override
    public void finish() {
        this.cancelled = true;
    }
}
