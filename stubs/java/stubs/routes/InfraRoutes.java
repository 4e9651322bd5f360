// Stand-in server (stubs/): the shared layer's endpoints: the gold-coin wallet
// (AppConfig.walletShowUrl / walletCollectUrl, wallet/) and the voice storage account
// (AppConfig.voiceConfUrl, utils/AccountUtils). Requests are signed GETs (nonce, rkey, signid):
// the submitted minutes travel inside signid, which only the real server can open, so a collect
// here grants a fixed number of coins.
package stubs.routes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.Area;
import stubs.Json;
import stubs.Router;
import stubs.Store;

public class InfraRoutes implements Area {
    static final int COINS_PER_COLLECT = 10;

    @Override
    public void register(Router r) {
        // UserMoneyQuery: the balance and the time of the last collect.
        // The wallet is the one of the session cookie's user (MessageRoutes.qid).
        r.on("api.games.example", "/wallet/show", q -> Json.obj("errno", 0, "errmsg", "ok",
                "data", Json.obj("wallet", wallet(MessageRoutes.qid(q)), "lastgifttime", lastCollect(MessageRoutes.qid(q)))));

        // GoldCoinSubmitter: one row per collected game (errno 0, the coins and the minutes left),
        // and the new balance in count.wallet.
        r.on("api.games.example", "/wallet/collect", q -> {
            String qid = MessageRoutes.qid(q);
            Store.add("wallet.collects", Json.obj("qid", qid, "tradegold", COINS_PER_COLLECT,
                    "time", System.currentTimeMillis() / 1000));
            return Json.obj("errno", 0, "errmsg", "ok", "data", Json.obj(
                    "list", Json.arr(Json.obj("pname", "", "tradegold", COINS_PER_COLLECT,
                            "timeleft", 0, "errno", 0, "errmsg", "ok")),
                    "count", Json.obj("wallet", wallet(qid))));
        });

        // AccountUtils.getAccount: the voice storage account the player downloads with.
        r.on("api.games.example", "/4/voice/conf", q -> Json.obj("errno", 0, "errmsg", "ok",
                "data", Json.obj("appid", "standin", "appkey", "standin-key",
                        "appsecret", "standin-secret", "host", "http://storage.example")));
    }

    static int wallet(String qid) {
        int sum = 0;
        for (Map<String, Object> c : collects(qid)) {
            sum += ((Number) c.get("tradegold")).intValue();
        }
        return sum;
    }

    static long lastCollect(String qid) {
        List<Map<String, Object>> all = collects(qid);
        return all.isEmpty() ? 0 : ((Number) all.get(all.size() - 1).get("time")).longValue();
    }

    /** The collects and exchanges of one user (null: no session, no coins). */
    static List<Map<String, Object>> collects(String qid) {
        List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : new ArrayList<Map<String, Object>>(Store.list("wallet.collects"))) {
            if (qid != null && qid.equals(c.get("qid"))) {
                mine.add(c);
            }
        }
        return mine;
    }
}
