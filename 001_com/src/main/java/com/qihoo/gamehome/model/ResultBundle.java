/*
 * Parse result with a status head and item and error lists that are never null at start; profile,
 * recent plays and visitors start null.
 */
package com.qihoo.gamehome.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析结果结构体
 *
 */
public class ResultBundle {
    public ResultHead status = new ResultHead();
    public List items      = new ArrayList();
    public List errors     = new ArrayList();
    public ResultHead profile;
    public List recentPlays;
    public List visitors;

}
