package com.valtevio.rhsdk;

/**
 * 游戏上传给渠道的扩展数据
 */
public class UserExtraData {
}
