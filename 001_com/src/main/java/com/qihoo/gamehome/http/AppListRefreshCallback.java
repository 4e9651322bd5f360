/*
 * Task callback like the page loader's, but it fetches through getMapWithParam with two string
 * parameters. For type 8, request refreshes download info when errno is 0 or 2. deliver hands the
 * error code and list to the loader's onLoaded, or reports a cancellation once finish has been
 * called.
 */
package com.qihoo.gamehome.http;

import com.qihoo.gamehome.async.TaskCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class AppListRefreshCallback implements TaskCallback {
    HttpService service;
    final AppListLoader owner;
    private boolean cancelled;

    AppListRefreshCallback(AppListLoader owner) {
        this.owner = owner;
        this.service = HttpServerAgentImpl.getInstance();

        this.cancelled = false;
    }

    @Override
    public void deliver(Map result) {
        if (this.cancelled) {
            // A cancellation is reported with a null list and error code 1.
            this.owner.onLoaded(true, null, 1);
            return;
        }
        int errno = ((Integer) result.get("errorCodeKey"))
                .intValue();
        List apps = (ArrayList) result.get("appListKey");
        this.owner.onLoaded(false, apps, errno);
    }

    @Override
    public void finish() {
        this.cancelled = true;
    }

    @Override
    public Map request(Object[] params) {
        Map result = null;
        try {
            // params are two strings and an Integer type, in that order. Exceptions are printed,
            // and the possibly null map is returned.
            String ga = (String) params[0];
            String state = (String) params[1];
            int type = ((Integer) params[2]).intValue();
            result = this.service.getMapWithParam(this.owner.context,
                    ga, state, type);
            if (type == 8) {
                int errno = ((Integer) result.get("errorCodeKey"))
                        .intValue();
                List apps = (ArrayList) result.get("appListKey");
                if ((errno == 0) || (errno == 2))
                    this.owner.downloadApps(apps);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
