/* Stand-in for AMap's UiSettings. */
package com.amap.api.maps;

/**
 * Only stores the flag; no location button is drawn.
 */
public class UiSettings {
    private boolean myLocationButtonEnabled = true;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
