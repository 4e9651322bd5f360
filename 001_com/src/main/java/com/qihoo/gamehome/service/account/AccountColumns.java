/*
 * Column lists passed as projections to queries on the account table; the order of each list fixes
 * the cursor indexes AccountBinder reads, for example id at 0 and qt at 3 in
 * fullAccountProjection.
 */
package com.qihoo.gamehome.service.account;

final class AccountColumns {

    /**
     * 查询登录数据库的列
     */
    static final String[] idProjection = new String[] {
            "id"
    };

    /**
     * 查询登录数据库的列
     */
    static final String[] fullAccountProjection = new String[] {
            "id",
            "account",
            "qid",
            "qt"
    };

    /**
     * 查询登录数据库的列
     */
    static final String[] loginProjection = new String[] {
            "account",
            "qid",
            "qt"
    };

    static final String[] qidCheckProjection = new String[] {
            "id"
    };

    /**
     * 查询登录数据库的列
     */
    static final String[] accountProjection = new String[] {
            "account",
    };
}
