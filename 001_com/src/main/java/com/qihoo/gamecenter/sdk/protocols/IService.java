package com.qihoo.gamecenter.sdk.protocols;

/**
 * A service held by ServiceManager.
 */
public interface IService {
    void start();

    void stop();
}
