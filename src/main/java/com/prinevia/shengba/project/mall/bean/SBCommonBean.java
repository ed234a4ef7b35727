package com.prinevia.shengba.project.mall.bean;

import com.prinevia.shengba.project.login.entity.ComonOperationEntity;

/**
 * 通用返回（errcode 与 msg），同 ComonOperationEntity
 */
public class SBCommonBean extends ComonOperationEntity {
}
