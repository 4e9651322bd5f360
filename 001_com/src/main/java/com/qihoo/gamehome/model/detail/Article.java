package com.qihoo.gamehome.model.detail;

import java.util.List;

/**
 * One recommended article or game card: its text, small and big logo, and the apks it offers.
 */
public class Article {
    public String id;
    public String name;
    public String description;
    public String logo;
    public String bigLogo;
    public List   apks;
}
