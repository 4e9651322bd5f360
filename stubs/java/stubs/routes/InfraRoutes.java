// Stand-in server (stubs/): the shared layer's endpoints: the gold-coin wallet
// (AppConfig.walletShowUrl / walletCollectUrl, wallet/) and the voice storage account
// (AppConfig.voiceConfUrl, utils/AccountUtils). Requests are signed GETs (nonce, rkey, signid);
// a collect's minutes per package ("gametime", inside signid) are turned into coins by the rule
// of stubs/data/wallet.json. Each user has a wallet of their own, by the session cookie.
package stubs.routes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.Area;
import stubs.Data;
import stubs.Json;
import stubs.Router;
import stubs.Store;

public class InfraRoutes implements Area {
    @Override
    public void register(Router r) {
        // UserMoneyQuery: the balance and the time of the last collect.
        // The wallet is the one of the session cookie's user (MessageRoutes.qid).
        r.on("api.games.example", "/wallet/show", q -> Json.obj("errno", 0, "errmsg", "ok",
                "data", Json.obj("wallet", wallet(MessageRoutes.qid(q)), "lastgifttime", lastCollect(MessageRoutes.qid(q)))));

        // GoldCoinSubmitter: gametime [{"<package>":"<minutes>"}]; one row per package (errno 0,
        // its coins, and as timeleft the change to its played minutes, which MoneyUtils.saveMoney
        // adds: less the minutes turned into coins), and the new balance in count.wallet.
        r.on("api.games.example", "/wallet/collect", q -> {
            String qid = MessageRoutes.qid(q);
            if (qid == null) {
                return MessageRoutes.notLoggedIn();
            }
            int perCoin = ((Number) Data.get("wallet").get("minutes_per_coin")).intValue();
            List<Object> rows = new ArrayList<Object>();
            for (Object game : (List<?>) Json.parse(q.param("gametime", "[]"))) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) game).entrySet()) {
                    int minutes = Integer.parseInt(String.valueOf(e.getValue()));
                    int coins = minutes / perCoin;
                    Store.add("wallet.collects", Json.obj("qid", qid, "pname", e.getKey(), "minutes", minutes,
                            "tradegold", coins, "time", System.currentTimeMillis() / 1000));
                    rows.add(Json.obj("pname", e.getKey(), "tradegold", coins,
                            "timeleft", -coins * perCoin, "errno", 0, "errmsg", "ok"));
                }
            }
            return Json.obj("errno", 0, "errmsg", "ok", "data", Json.obj(
                    "list", rows, "count", Json.obj("wallet", wallet(qid))));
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
