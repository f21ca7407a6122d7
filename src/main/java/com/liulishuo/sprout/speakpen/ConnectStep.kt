package com.liulishuo.sprout.speakpen

/**
 * Steps of pen setup, listed in the order they are performed.
 */
enum class ConnectStep {
    CONNECT_BLU,//连接蓝牙
    FIND_DEVICE,//查找设备
    SELECT_WIFI,//选择并连接wifi
    CONNECT_NETWORK,//设备连网
}
