/*
 * Receives a request's outcome: the granted permissions with an all-granted flag, and the denied
 * ones with a flag.
 */
package com.prinevia.mighty.utils.permissionsutils;

import java.util.List;

/**
 * 权限请求结果回调
 */
public interface OnPermission {

    void hasPermission(List<String> granted, boolean isAll);

    void noPermission(List<String> denied, boolean quick);
}
