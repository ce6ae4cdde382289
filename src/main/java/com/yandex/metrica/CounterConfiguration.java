package com.yandex.metrica;

/**
 * Counter options read by the report database. The app sets none, so these are the defaults:
 * location from the device, no manual coordinates, crash reports kept without a session.
 */
class CounterConfiguration {
    /**
     * Fixed values: nothing here reads app settings, so changing behaviour means changing these
     * returns.
     */
    public boolean isLocationTrackingEnabled() {
        return true;
    }

    public Double getManualLatitude() {
        return null;
    }

    public Double getManualLongitude() {
        return null;
    }

    public boolean shouldStoreWithoutSession() {
        return true;
    }
}
