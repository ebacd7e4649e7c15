/*
 * Rebuilds the caller's access point list from the Wi-Fi manager's latest scan results. Each
 * result is offered to the entries already built for its SSID and becomes a new entry only when
 * none of them takes it. Entries are grouped by SSID in a local multimap, so a result is compared
 * only with entries of the same name. A second method reports whether any listed access point has
 * a hotspot's SSID.
 */
package com.calteren.util;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.calteren.data.AccessPoint;
import com.calteren.data.Hotspot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AccessPointScanner {

  public static final void collectAccessPoints(final WifiManager wifiManager,
      final ArrayList<AccessPoint> apList) {
    // The list is emptied first, so afterwards it holds only entries built from this scan.
    apList.clear();
    final MultiMap<String, AccessPoint> apsBySsid = new MultiMap<String, AccessPoint>();
    List<ScanResult> list = wifiManager.getScanResults();
    if (list != null) {
      for (ScanResult scanResult : list) {
        // Results with no SSID, or marked as ad-hoc (IBSS) networks, are skipped.
        if ((scanResult.SSID == null) || (scanResult.SSID.length() == 0) ||
            scanResult.capabilities.contains("[IBSS]")) {
          continue;
        }

        String ssid = scanResult.SSID;
        List<AccessPoint> aps = apsBySsid.index.get(ssid);
        if (aps == null) {
          aps = Collections.emptyList();
        }

        // every known access point with this SSID is offered the scan result
        boolean newAp = true;
        // The loop does not stop at the first entry that accepts the result, and the result counts
        // as new only when no entry's update returns true.
        for (AccessPoint ap : aps) {
          if (ap.update(scanResult)) {
            newAp = false;
          }
        }

        if (newAp) {
          AccessPoint ap = new AccessPoint(scanResult);
          apList.add(ap);
          List<AccessPoint> ssidAps = apsBySsid.index.get(ap.ssid);
          if (ssidAps == null) {
            // A group is created when an SSID gets its first entry, starting with room for three
            // entries.
            ssidAps = new ArrayList<AccessPoint>(3);
            apsBySsid.index.put(ap.ssid, ssidAps);
          }
          ssidAps.add(ap);
        }
      }
    }
  }

  public static boolean containsHotspot(final Hotspot hotspot,
      final ArrayList<AccessPoint> accessPoints) {
    boolean contains = false;
    if (hotspot != null && accessPoints != null && accessPoints.size() > 0) {
      for (AccessPoint ap : accessPoints) {
        // compareTo returning 0 means an exact, case-sensitive match; a null hotspot or a null or
        // empty list gives false.
        if (ap.ssid.compareTo(hotspot.ssid) == 0) {
          contains = true;
          break;
        }
      }
    }
    return contains;
  }
}
