package com.lanbero.gamesdk.common.beans;

/**
 * 发送验证码结果
 */
public class ResultData {
}
