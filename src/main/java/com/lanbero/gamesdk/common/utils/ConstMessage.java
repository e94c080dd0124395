package com.lanbero.gamesdk.common.utils;

/**
 * ERROR_DELAY is 10 * 60 * 1000 = 600000 ms, ten minutes. CHECK_BOTH (3) equals CHECK_GAME |
 * CHECK_PLATFORM.
 */
public class ConstMessage {
    //错误延迟
    public static final long ERROR_DELAY = 10 * 60 * 1000;
    //免检测
    public static final int CHECK_NO = 0;
    //需要检测 游戏自己控制的
    public static final int CHECK_GAME = 1;
    //需要检测 平台控制的
    public static final int CHECK_PLATFORM = 2;
    //两种都需要检测
    public static final int CHECK_BOTH = 3;
}
