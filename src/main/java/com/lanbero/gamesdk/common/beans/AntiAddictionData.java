/*
 * Holds anti-addiction values: a server timestamp, a delay and a real-name flag.
 * transformToAntiAddictionData fills them from a loosely typed map.
 */
package com.lanbero.gamesdk.common.beans;

import com.lanbero.gamesdk.common.utils.SafeMap;

import java.util.Map;

/**
 * 防沉迷相关信息
 *
 */
public class AntiAddictionData {

  private long  serverTimestamp;
  private int delay;
  private boolean realName;

  /**
   * Each key is read through SafeMap.transformTo with a default passed in, 0 or Boolean.FALSE.
   * longValue and intValue narrow any Number, so a Double 12.7 under "delay" becomes 12.
   */
  public static AntiAddictionData transformToAntiAddictionData(Map<String, Object> data) {
    AntiAddictionData antiAddictionData = new AntiAddictionData();
    // 数值字段可能是任意Number类型, 统一按Number读取
    antiAddictionData.setServerTimestamp(((Number) SafeMap.transformTo(data, "serverTimestamp", 0)).longValue());
    antiAddictionData.setDelay(((Number) SafeMap.transformTo(data, "delay", 0)).intValue());
    antiAddictionData.setRealName(SafeMap.transformTo(data, "realName", Boolean.FALSE).booleanValue());

    return antiAddictionData;
  }

  public int getDelay() {
    return delay;
  }

  public long getServerTimestamp() {
    return serverTimestamp;
  }

  public boolean isRealName() {
    return realName;
  }

  public void setDelay(int delay) {
    this.delay = delay;
  }

  public void setRealName(boolean realName) {
    this.realName = realName;
  }

  public void setServerTimestamp(long serverTimestamp) {
    this.serverTimestamp = serverTimestamp;
  }
}
