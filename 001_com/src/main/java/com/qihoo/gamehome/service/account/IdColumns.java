/*
 * Projection that selects only the id column.
 */
package com.qihoo.gamehome.service.account;

final class IdColumns {

    /**
     * 查询登录数据库的列
     */
    static final String[] idProjection = new String[]{
            "id"
    };
}
