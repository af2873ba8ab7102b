package com.jaltalor.xuewangketang.util

enum class NetworkType {
    /**
     * Declaration order fixes the ordinals, so new types go at the end if ordinals are ever
     * stored.
     */
    NETWORK_UNKNOWN, // 未知类型
    NETWORK_WIFI, // WiFi 网络
    NETWORK_2G, // 2G 网络
    NETWORK_3G, // 3G 网络
    NETWORK_4G // 4G 网络
}
