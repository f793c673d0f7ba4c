/*
 * Two constants naming a network kind, with no fields or behavior.
 */
package com.nd.android.sparkenglish.common;

public enum NetworkType {
    ntIntranet,// 内网
    ntExtranet,// 外网

}
