/*
 * List of parsed games carrying an extra tag string from parsing.
 */
package com.qihoo.gamehome.helper;

import java.util.ArrayList;

public class GameUpdateList extends ArrayList {
    public String tag;
}
