/*
 * Implements the account binder calls for registering, logging in, logging out and listing
 * accounts, keeping a local SQLite table of accounts through AccountDbHelper. Each call first
 * checks that out has at least two slots and puts a generic failure message in out[0]. It then
 * rejects empty required arguments with 4001. Several paths check the caller with
 * service.verifyAppKeys using Binder.getCallingUid(), ask the service for a result that fills a
 * JSONObject, and write that result back to the account table. Each call returns a status code
 * where 0 means success, and out[1] carries the JSON text where the method sets it.
 */
package com.qihoo.gamehome.service.account;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Binder;
import android.text.TextUtils;

import com.qihoo.gamecenter.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the AccountService used for strings, key checks and network requests; every method opens
 * its own AccountDbHelper and closes the database before returning.
 */
class AccountBinder extends AccountBinderInterface {
    final AccountService service;

    AccountBinder(AccountService service) {
        this.service = service;
    }

    // 注册接口支持用户名注册，邮箱注册，手机注册，试玩账号注册
    @Override
    public int register(String pkgName, String account, String appKey,
                        int accountType, String tryAccount, String qt, String[] out) {
        // out[0]返回结果描述信息
        // out[1]返回json数
        int ret = 5099;
        // Both out slots are written later, so a null or shorter array is rejected with 99101
        // before anything is stored in it.
        if (null == out || out.length < 2)
            return 99101;
        // This generic message stays in place if no later step replaces it, for example when an
        // exception is caught below.
        out[0] = service.getString(R.string.unknown_error_register);
        if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(appKey)) {
            out[0] = service.getString(R.string.fail_wrong_parameter);
            return 4001;
        }
        JSONObject json = new JSONObject();
        // Type 0 is the trial path, which reuses a locally stored trial row when one is found
        // instead of always creating a new one.
        if (accountType == 0) { // 先查询账号是否存在
            int callingUid = Binder.getCallingUid();
            // 判断注册接口的合法性
            ret = service.verifyAppKeys(callingUid, pkgName, appKey, out);
            if (0 != ret) {
                out[1] = json.toString();
                return ret;
            }
            SQLiteDatabase db = new AccountDbHelper(service).getWritableDatabase();
            Cursor cursor = null;
            try {
                // Without tryAccount the newest type-0 row is used; with it, only rows whose
                // try_account matches, newest first. In fullAccountProjection the columns are 0
                // id, 1 account, 2 qid and 3 qt.
                if (TextUtils.isEmpty(tryAccount)) {
                    cursor = db.query("account", AccountColumns.fullAccountProjection,
                            "account_type=0", null, null, null, "login_time DESC");
                } else {
                    cursor = db.query("account", AccountColumns.fullAccountProjection, "try_account=?",
                            new String[]{tryAccount}, null, null, "login_time DESC");
                }
                // There are three cases: no row was found; a row was found and no tryAccount was
                // given; or a row was found for the given tryAccount.
                if (cursor == null || !cursor.moveToFirst()) { // 未找到本地是否存在已保存试玩账号
                    // A named trial account that is not stored locally fails with 5007 and is not
                    // registered anew.
                    if (!TextUtils.isEmpty(tryAccount)) { // 指定的试玩账号在本地不存在
                        ret = 5007;
                        out[0] = service.getString(R.string.fail_account_not_exist);
                    } else {
                        // With no stored qt to pass, the service registers directly and fills
                        // json; on success a new type-0 row stores the returned account as both
                        // account and try_account.
                        ret = service.requestTryRegistration(null, qt, out, json); //直接注册
                        if (0 == ret) {
                            out[0] = service.getString(R.string.succeed_register);
                            json.put("is_try", "yes");
                            ContentValues values = new ContentValues();
                            values.put("login_time", System.currentTimeMillis());
                            values.put("pkg_name", pkgName);
                            values.put("account", json.optString("account"));
                            values.put("qt", json.optString("qt"));
                            values.put("qid", Long.valueOf(json.optLong("qid")));
                            values.put("account_type", 0);
                            values.put("try_account", json.optString("account"));
                            db.insert("account", null, values);
                        }
                    }
                } else if (TextUtils.isEmpty(tryAccount)) { // 未传参,直接取出数据库中第一个记录注册试玩
                    // Column 3 is the stored qt. On success the same row, matched by its id in
                    // column 0, is rewritten with the returned values.
                    String cntQt = cursor.getString(3);
                    ret = service.requestTryRegistration(cntQt, qt, out, json);
                    if (0 == ret) {
                        out[0] = service.getString(R.string.succeed_register);
                        json.put("is_try", "yes");
                        ContentValues values = new ContentValues();
                        values.put("login_time", System.currentTimeMillis());
                        values.put("pkg_name", pkgName);
                        values.put("account", json.optString("account"));
                        values.put("qt", json.optString("qt"));
                        values.put("qid", Long.valueOf(json.optLong("qid")));
                        values.put("account_type", 0);
                        values.put("try_account", json.optString("account"));
                        db.update("account", values, "id=?", new String[]{String.valueOf(cursor.getInt(0))});
                    }
                } else { // 在本地保存过该账号
                    String eid = cursor.getString(1);
                    long qid = cursor.getLong(2);
                    String cachedQt = cursor.getString(3);
                    // The rows were filtered by try_account, but this compares tryAccount with the
                    // account column; when they match, the cached qt is reused as in the branch
                    // above.
                    if (tryAccount.equals(eid)) { // 上次玩过这个yes账号的sdk , 直接注册
                        ret = service.requestTryRegistration(cachedQt, qt, out, json);
                        if (0 == ret) {
                            out[0] = service.getString(R.string.succeed_register);
                            json.put("is_try", "yes");
                            ContentValues values = new ContentValues();
                            values.put("login_time", System.currentTimeMillis());
                            values.put("pkg_name", pkgName);
                            values.put("account", json.optString("account"));
                            values.put("qt", json.optString("qt"));
                            values.put("qid", Long.valueOf(json.optLong("qid")));
                            values.put("account_type", 0);
                            values.put("try_account", json.optString("account"));
                            db.update("account", values, "id=?", new String[]{String.valueOf(cursor.getInt(0))});
                        }
                    } else { // 给出上次玩过其他yes账号的sdk的提示
                        // No request is made here. Success is returned with the stored account and
                        // qid, plus is_register yes and is_try no, so the caller can show a
                        // prompt.
                        ret = 0;
                        out[0] = service.getString(R.string.succeed_register);
                        json.put("account", eid);
                        json.put("is_register", "yes");
                        json.put("is_try", "no");
                        json.put("qid", qid);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != cursor)
                    cursor.close();
            }
            db.close();
        } else if (accountType == 2) { // 手机号码注册
            // On success a type-2 row is written with the caller's account and the qid and qt the
            // service returned.
            ret = service.pollSmsRegistration(qt, out, json);
            if (0 == ret) {
                out[0] = service.getString(R.string.succeed_register);
                SQLiteDatabase db = new AccountDbHelper(service).getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("login_time", System.currentTimeMillis());
                values.put("account", account);
                values.put("account_type", 2);
                values.put("pkg_name", pkgName);
                values.put("qid", json.optLong("qid"));
                values.put("qt", json.optString("qt"));
                // When a trial account is being upgraded, rows whose account equals tryAccount are
                // deleted before the insert, so the new row replaces them while try_account keeps
                // the old name.
                if (!TextUtils.isEmpty(tryAccount)) {
                    values.put("try_account", tryAccount);
                    db.delete("account", "account=?", new String[]{tryAccount});//将试玩账号升级为正式账号
                }
                db.insert("account", null, values);
                db.close();
            }
        } else if (accountType == 4 // 用户名注册
                || accountType == 1) { // 邮箱注册
            ret = service.requestQtByNameOrEmail(qt, out, json);
            if (0 == ret) {
                out[0] = service.getString(R.string.succeed_register);
                try {
                    json.put("account", account);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SQLiteDatabase db = new AccountDbHelper(service).getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("login_time", System.currentTimeMillis());
                values.put("account", account);
                // The stored type comes from the account text, not from accountType: an account
                // containing '@' is stored as 1, anything else as 4.
                values.put("account_type", account.contains("@") ? 1 : 4);
                values.put("pkg_name", pkgName);
                values.put("qid", json.optLong("qid"));
                values.put("qt", json.optString("qt"));
                if (!TextUtils.isEmpty(tryAccount)) {
                    values.put("try_account", tryAccount);
                    db.delete("account", "account=?", new String[]{tryAccount});
                }
                db.insert("account", null, values);
                db.close();
            }
        } else {
            // Unknown types return 5099, with out[0] still holding the generic message and out[1]
            // set to "{}".
            ret = 5099;
        }
        out[1] = json.toString();
        return ret;
    }

    /**
     * Logs in by reusing a stored non-trial account's qt, or, if that fails, by asking the service
     * for a qt for the given qid. A non-empty password adds a fetchAuthCode step.
     */
    @Override
    public int login(String pkgName, String account, String appKey, int accountType,
            String qid, String password, String[] out) {
        // out[0]返回结果描述信息
        // out[1]返回json数
        int ret = 5099;
        if (null == out || out.length < 2)
            return 99101;
        out[0] = service.getString(R.string.unknown_error_login);
        if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(appKey)) {
            out[0] = service.getString(R.string.fail_wrong_parameter);
            return 4001;
        }
        // Without account, all non-trial rows are read, newest first; with it, only that account's
        // non-trial rows. In loginProjection the columns are 0 account, 1 qid and 2 qt.
        SQLiteDatabase db = new AccountDbHelper(service).getWritableDatabase();
        Cursor cursor = null;
        if (TextUtils.isEmpty(account)) {
            cursor = db.query("account", AccountColumns.loginProjection,
                    "account_type!=0", null, null, null, "login_time DESC");
        } else {
            cursor = db.query("account", AccountColumns.loginProjection, "account=? AND " +
                    "account_type!=0", new String[] {account}, null, null, "login_time DESC");
        }
        JSONObject json = new JSONObject();
        try {
            // Stored rows are tried only when qid is empty. Rows whose qt in column 2 is non-empty
            // are tried in login_time order, and the first that passes verifyAppKeys, verifyQt
            // and, with a password, fetchAuthCode is used.
            if (null != cursor && TextUtils.isEmpty(qid)) { // 优先从本地sqllite中找一个登录成功的账号
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    String cntQid = cursor.getString(2);
                    if (!TextUtils.isEmpty(cntQid)) {
                        int cntUid = Binder.getCallingUid();
                        // 判断登录接口的合法性
                        ret = service.verifyAppKeys(cntUid, pkgName, appKey, out);
                        if (0 == ret) {
                            ret = service.verifyQt(cntQid, out);
                            if (0 == ret) {
                                String eid = cursor.getString(0);
                                // An empty password skips fetchAuthCode and keeps ret at 0.
                                ret = TextUtils.isEmpty(password) ? ret :
                                        service.fetchAuthCode(password, cntQid, out, json);
                                if (0 == ret) {
                                    out[0] = service.getString(R.string.succeed_login);
                                    long cntUserQid = cursor.getLong(1);
                                    json.put("account", eid);
                                    json.put("qid", cntUserQid);
                                    json.put("qt", cntQid);
                                    JSONObject jo = new JSONObject();
                                    jo.put("qid", cntUserQid);
                                    json.put("fields", jo);
                                    ContentValues values = new ContentValues();
                                    values.put("login_time", System.currentTimeMillis());
                                    // Only login_time is refreshed, on every non-trial row of this
                                    // account, so the account sorts first in later queries.
                                    db.update("account", values, "account=? AND account_type!=0",
                                            new String[] {eid});
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                // A null cursor or a non-empty qid skips the stored-row search; ret becomes 5099
                // so the fallback below can run.
                ret = 5099;
            }
            // The fallback runs only when the stored search did not succeed and both account and
            // qid are given, for example when every stored qt was rejected.
            if ((ret != 0) && !TextUtils.isEmpty(account) && !TextUtils.isEmpty(qid)) {
                int callingUid = Binder.getCallingUid();
                // 判断登录接口的合法性
                ret = service.verifyAppKeys(callingUid, pkgName, appKey, out);
                if (0 == ret) {
                    ret = service.requestQt(qid, out, json);
                }
                // With an empty password the fetchAuthCode call is skipped. Otherwise its code
                // replaces ret, so a failure there leaves ret non-zero and nothing is saved; the
                // qt returned by requestQt is the one sent.
                if (0 == ret && (TextUtils.isEmpty(password) || 0 == (ret = service.fetchAuthCode(
                        password, json.optString("qt"), out, json)))) {
                    out[0] = service.getString(R.string.succeed_login);
                    ContentValues values = new ContentValues();
                    values.put("pkg_name", pkgName);
                    values.put("qt", json.optString("qt"));
                    values.put("login_time", System.currentTimeMillis());
                    // The cursor still holds the rows found for this account; if there are any,
                    // they get the new pkg_name, qt and login_time.
                    if (cursor.getCount() > 0) {
                        db.update("account", values, "account=? AND account_type!=0",
                                new String[]{account});
                    } else {
                        values.put("account", account);
                        // Any type other than 1 or 2 is stored as 4, so this path never writes a
                        // trial row of type 0.
                        values.put("account_type", accountType == 1? 1 :
                                (accountType == 2? 2 : 4));
                        // If a row already has the returned qid, it is updated, including its
                        // account and type. Only a new qid inserts a row, with qid set.
                        Cursor cq = db.query("account", AccountColumns.qidCheckProjection, "qid=?",
                                new String[] { String.valueOf(json.optLong("qid")) }, null, null, null);
                        try {
                            if (null == cq || cq.getCount() <= 0) {
                                values.put("qid", Long.valueOf(json.optLong("qid")));
                                db.insert("account", null, values);
                            } else {
                                db.update("account", values, "qid=?",
                                        new String[]{String.valueOf(json.optLong("qid"))});
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (null != cq)
                                cq.close();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor)
                cursor.close();
        }
        db.close();
        out[1] = json.toString();
        return ret;
    }

    /**
     * Deletes every row for the account after the key check returns 0. An account with no rows
     * counts as success with 0 deleted, and out[1] is never written.
     */
    @Override
    public int logout(String pkgName, String account, String qid, String[] out) {
        // out[0]返回结果描述信息
        int ret = 5099;
        if (null == out || out.length < 2)
            return 99101;
        out[0] = service.getString(R.string.unknown_error_logout);
        if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(qid)) {
            out[0] = service.getString(R.string.fail_wrong_parameter);
            return 4001;
        }
        SQLiteDatabase db = new AccountDbHelper(service).getWritableDatabase();
        Cursor ci = db.query("account", AccountColumns.idProjection, "account=?",
                new String[]{account}, null, null, null);
        try {
            if (null == ci || ci.getCount() <= 0) {
                ret = 0;
                out[0] = service.getString(R.string.succeed_del_num, 0);
            } else {
                int callingUid = Binder.getCallingUid();
                ret = service.verifyAppKeys(callingUid, pkgName, qid, out);
                if (0 == ret) { // 验证合法性之后，删除缓存的用户关联信息
                    int delNum = db.delete("account", "account=?", new String[]{account});
                    out[0] = service.getString(R.string.succeed_del_num, delNum);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != ci)
                ci.close();
        }
        db.close();
        return ret;
    }

    /**
     * Returns up to count non-trial accounts, newest login first, after the key check.
     */
    @Override
    public int getUserList(String pkgName, String appKey, int count, String[] out) {
        // out[0]返回结果描述信息
        // out[1]返回json数据,数据中用";"分割账号,eg:{account:1**********;2************...}
        int ret = 5099;
        if (null == out || out.length < 2)
            return 99101;
        out[0] = service.getString(R.string.unknown_error_get_user_list);
        if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(appKey)) {
            out[0] = service.getString(R.string.fail_wrong_parameter);
            return 4001;
        }
        JSONObject json = new JSONObject();
        int cntUid = Binder.getCallingUid();
        ret = service.verifyAppKeys(cntUid, pkgName, appKey, out);
        if (0 == ret) { // 获取账号列表
            SQLiteDatabase db = new AccountDbHelper(service).getWritableDatabase();
            // A count above 0 becomes the SQL LIMIT; zero or a negative count returns every
            // non-trial account.
            Cursor c = db.query("account", AccountColumns.accountProjection,
                    "account_type!=0", null, null, null, "login_time DESC",
                    count > 0 ? String.valueOf(count) : null);
            try {
                if (null != c && c.moveToFirst()) {
                    // Accounts are joined with ';' in login_time order, so rows a, b, c give
                    // "a;b;c". With no rows the account key is absent and out[1] is "{}".
                    String ret_account = c.getString(0);
                    while (c.moveToNext()) {
                        ret_account = ret_account + ";" + c.getString(0);
                    }
                    json.put("account", ret_account);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != c)
                    c.close();
            }
            db.close();
            // Success is reported once the key check passes, even if the query threw.
            out[0] = service.getString(R.string.succeed_get_user_list);
            ret = 0;
        }
        out[1] = json.toString();
        return ret;
    }
}
