/*
 * Stand-in for the map SDK's listener type (the SDK is served by no registry here).
 */
package com.baidu.mapapi;

public interface f {
}
