/*
 * Marker interface with no methods; implementing it adds no behavior.
 */
package com.qihoo.gamecenter.sdk.plugin;

public interface EmptyMarker {
}
