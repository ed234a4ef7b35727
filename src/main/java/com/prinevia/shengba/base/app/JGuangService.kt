/*
 * An empty subclass of JCommonService that adds no behavior of its own.
 */
package com.prinevia.shengba.base.app

import cn.jpush.android.service.JCommonService

class JGuangService : JCommonService()
