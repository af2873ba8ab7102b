package com.renvatec.sdk.data;

/**
 * 引擎信息中的帮助视频（help_video）；SDK 不读取其内容，Moshi 按类反射读写
 */
public class HelpVideo {
}
