/*
 * Binder stub that adds and removes client callbacks in the service's RemoteCallbackList; a null
 * callback is ignored, and register then returns false.
 */
package com.qihoo.gamehome.service;

class MsgCenterStub extends MsgCenterServiceStub {
    final MsgCenterService service;

    MsgCenterStub(MsgCenterService service) {
        this.service = service;
    }

    @Override
    public boolean register(MsgCenterCallback callback) {
        if (callback != null) {
            return this.service.callbacks.register(callback);
        }
        return false;
    }

    @Override
    public void unregister(MsgCenterCallback callback) {
        if (callback != null) {
            this.service.callbacks.unregister(callback);
        }
    }
}
