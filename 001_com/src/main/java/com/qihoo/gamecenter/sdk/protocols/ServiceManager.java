/*
 * Keeps a static registry from string keys to IService objects. Registering starts the service
 * after first stopping any service already under that key, unregistering removes and stops one,
 * and destroy stops every service and empties the map. Map changes are guarded by synchronizing on
 * the map itself.
 */
package com.qihoo.gamecenter.sdk.protocols;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 
 * 服务管理类
 * 
 */
public class ServiceManager {

  private static Map servicesMap = new HashMap();

  /**
   * service must not be null, because start() is called on it after it is stored. The old service
   * is stopped while the lock is held; the new one is started after the lock is released.
   */
  public static void registerService(String key, IService service) {
    synchronized (servicesMap) {
      if (servicesMap.containsKey(key)) {
        unRegisterService(key);
      }
      servicesMap.put(key, service);
    }
    service.start();
  }

  public static void unRegisterService(String key) {
    IService service = null;
    synchronized (servicesMap) {
      service = (IService) servicesMap.remove(key);
    }
    // A key that was never registered gives null here, and nothing is stopped.
    if (service != null) {
      service.stop();
    }
  }

  /**
   * stop() runs for each service while the map is locked, so a register or unregister call from
   * another thread waits until destroy returns.
   */
  public static void destroy() {
    synchronized (servicesMap) {
      for (Iterator iterator = servicesMap.values().iterator(); iterator.hasNext();) {
        IService service = (IService) iterator.next();
        service.stop();
      }
      servicesMap.clear();
    }
  }
}
