/*
 * Access point states, looked up by ordinal from WifiApManager's integer.
 */
package com.calteren.mywifi;

public enum WIFI_AP_STATE {
        WIFI_AP_STATE_DISABLING,
        WIFI_AP_STATE_DISABLED,
        WIFI_AP_STATE_ENABLING,
        WIFI_AP_STATE_ENABLED,
        WIFI_AP_STATE_FAILED
}
