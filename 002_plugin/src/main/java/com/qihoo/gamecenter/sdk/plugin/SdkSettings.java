/*
 * Holds per-session SDK options (payload, game id, channel, extra info and two flags) plus a
 * class-wide SDK type string that every instance shares. getChannel and isNoneChannel interpret
 * the special channel values "none" and "auto".
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.text.TextUtils;

public final class SdkSettings {
    /**
     * Static, so setSdkType changes it for all callers; it starts as "2".
     */
    private static String sdkType = "2";
    private String payload;
    private String gameId;
    private String channel;
    private String extraInfo;
    /**
     * Only markFinished changes it, and only to true, so once set it stays set for this object.
     */
    private boolean finished = false;
    private boolean enabled = true;

    public static String getSdkType(){
        return sdkType;
    }

    public static void setSdkType( String sdkType){
        SdkSettings.sdkType = sdkType;
    }

    public final void setEnabled( boolean enabled ){
        this.enabled = enabled;
    }

    public final String getGameId(){
        return gameId;
    }

    public final void setGameId( String gameId ){
        this.gameId = gameId;
    }

    /**
     * Maps "none" and "auto" to an empty string; any other value, including null, is returned
     * unchanged. Example: "auto" gives "", and "abc" gives "abc".
     */
    public final String getChannel(){
        if( !TextUtils.isEmpty( this.channel ) ) {
            if (this.channel.equals("none") || this.channel.equals("auto")) return "";
        }
        return channel;
    }

    public final void setChannel( String channel ){
        this.channel = channel;
    }

    public final void setExtraInfo( String extraInfo ){
        this.extraInfo = extraInfo;
    }

    /**
     * True only for the exact value "none". "auto" and null give false, even though getChannel
     * returns "" for "auto".
     */
    public final boolean isNoneChannel(){
        if( !TextUtils.isEmpty(this.channel) ) {
            if (this.channel.equals("none")) {
                return true;
            }
        }
        return false;
    }

    public final void markFinished(){
        this.finished = true;
    }

    public final void setPayload( String payload ){
        this.payload = payload;
    }

    public final boolean isFinished(){
        return this.finished;
    }

    public final String getExtraInfo(){
        return this.extraInfo;
    }

    public final String getPayload(){
        return this.payload;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

}
