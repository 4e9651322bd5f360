package com.qihoo.gamehome.message.gift;

/**
 * One row of the gift list: either a game header (isGame) or a gift a friend sent for that game.
 */
public class GiftMessage {
    public boolean isGame;
    public boolean isLast;
    public boolean installed;
    public boolean read;
    public String  packageName;
    public String  softId;
    public String  gameName;
    public String  iconUrl;
    public String  type;
    public String  toUid;
    public String  addField;
    public int     msgId;
    public String  fromId;
    public String  from;
    public String  fromPhone;
    public String  fromUserName;
    public String  displayName;
    public String  content;
    public String  time;

    public GiftMessage() {
    }
}
