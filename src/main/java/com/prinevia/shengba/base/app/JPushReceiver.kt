package com.prinevia.shengba.base.app

import cn.jpush.android.service.JPushMessageReceiver

/**
 * 自定义接收器
 */
class JPushReceiver : JPushMessageReceiver()
