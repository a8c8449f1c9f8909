package net;

/**
 * Callback type that app.network.Response carries.
 */
public interface ResponseCallback {
}
