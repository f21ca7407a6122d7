/*
 * Events a push provider reports back to the app; receivers fetch it through
 * Havok.getInstance().getCallback() and skip it when it is null.
 */
package com.liulishuo.havok;

import android.os.Bundle;

import androidx.annotation.NonNull;

public interface HavokCallback {
    void onResult(int code, String desc, String payload, String requestId);

    void onMessage(@NonNull String payload, @NonNull Bundle userParams);

    void onTokenReceived(@NonNull String token);

    void onTokenDeleted(@NonNull String token);

    void onNotificationClicked(String paramJSON);
}
