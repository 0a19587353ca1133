/*
 * Callback contract reporting whether an authentication attempt succeeded, failed or was
 * cancelled.
 */
package com.evralix.locklock.interf;

public interface IWXAuthentication {
    void onSuccess();

    void onFailure();

    void onCancel();
}
