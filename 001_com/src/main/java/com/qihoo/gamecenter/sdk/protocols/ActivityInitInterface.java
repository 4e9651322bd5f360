package com.qihoo.gamecenter.sdk.protocols;

/**
 * Implemented by the host activity: a plugin screen hands its result back through it.
 */
public interface ActivityInitInterface {
    void execCallback(String data);
}
