/*
 * Activity launched from a push notification. It extracts an options string from the launching
 * intent, Base64-decodes it as UTF-8 and, if the result is non-empty, hands it to the Havok
 * callback's onNotificationClicked. It then finishes immediately. The options come from the
 * "options" extra or, failing that, from the options query parameter of a havok-scheme URI. Each
 * lifecycle callback also reports to ThanosActivityLifeCycle under a per-instance page id.
 */
package com.liulishuo.havok;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.liulishuo.thanossdk.ThanosActivityLifeCycle;
import com.liulishuo.thanossdk.utils.TimeUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class NotificationOpenActivity extends Activity {
  private static final String TAG ="NotificationOpenActivity";
  public static final String OPTIONS_KEY = "options";

  public String thanos_random_page_id_activity_sakurajiang;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // The page id combines the class name, the identity hash and a random UUID, so each instance
    // gets a distinct id that all its lifecycle reports share.
    this.thanos_random_page_id_activity_sakurajiang = this.getLocalClassName() + "#" + this.hashCode() + "#" + UUID.randomUUID().toString();
    ThanosActivityLifeCycle.INSTANCE.dispatchCreate(this, TimeUtils.INSTANCE.now(),this.thanos_random_page_id_activity_sakurajiang);
    super.onCreate(savedInstanceState);

    String options = getOptionsFromIntent(getIntent());
    // A null result from a missing value or a failed decode is skipped here, and so is an empty
    // string.
    if (isValid(options)) {
      HavokLog.d(TAG, "onCreate NotificationOpenActivity  options["+options+"]");
      // getInstance builds a default Havok if none exists, and its callback stays null until init,
      // so a click that arrives before init is only logged.
      HavokCallback callback =Havok.getInstance().getCallback();
      if(null!=callback){
          callback.onNotificationClicked(options);
      }
    }

    // Reached on every path, because decoding errors are caught inside getOptionsFromIntent.
    finish();
  }

  private String getOptionsFromIntent(Intent intent) {
    try {
      final String optionsOrigin = getEncodedOptionsFromIntent(intent);
      HavokLog.d(TAG, "optionsOrigin " + optionsOrigin);
      if (null == optionsOrigin) {
        return null;
      }
      // Any decode failure, such as Base64 rejecting malformed input with
      // IllegalArgumentException, falls into the catch below and yields null. For example, "aGk="
      // decodes to the bytes of "hi".
      byte[] bytes = Base64.decode(optionsOrigin, Base64.DEFAULT);

      String res;
      // Both branches decode UTF-8. The charset-name form is used below KITKAT, where
      // StandardCharsets is unavailable, and it throws a checked exception that the catch also
      // covers.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        res = new String(bytes, StandardCharsets.UTF_8);
      }
      else {
        res = new String(bytes, "UTF-8");
      }
      return res;
    } catch (Exception e) {
      HavokLog.e(TAG, "getOptionsFromIntent failed for ", e);
      return null;
    }
  }

  @Nullable
  private String getEncodedOptionsFromIntent(@Nullable Intent intent) {
    HavokLog.d(TAG, "getEncodedOptionsFromIntent");
    if (intent == null) {
      return null;
    }
    // An options extra takes precedence over the data URI.
    if (intent.getExtras() != null && intent.getExtras().getString(OPTIONS_KEY) != null) {
      final String optionsKey = intent.getExtras().getString(OPTIONS_KEY);
      if (null != optionsKey) {
        return optionsKey;
      }
    }
    if(intent.getData() == null){
      return null;
    }
    if(intent.getData().getScheme() == null){
      return null;
    }
    if (!intent.getData().getScheme().equals("havok")) {
      return null;
    }

    return intent.getData().getQueryParameter(OPTIONS_KEY);
  }

  /**
   * TextUtils.isEmpty treats both null and "" as invalid.
   */
  private boolean isValid(@Nullable String options) {
    if (TextUtils.isEmpty(options)) {
      return false;
    } else {
      return true;
    }
  }

    /**
     * Each lifecycle override reports the event to ThanosActivityLifeCycle with the current time
     * and the page id set in onCreate.
     */
    @Override
    protected void onDestroy(){
        super.onDestroy();
        ThanosActivityLifeCycle.INSTANCE.dispatchDestroy(this, TimeUtils.INSTANCE.now(),this.thanos_random_page_id_activity_sakurajiang);
    }

    @Override
    protected void onPause(){
        super.onPause();
        ThanosActivityLifeCycle.INSTANCE.dispatchPause(this, TimeUtils.INSTANCE.now(),this.thanos_random_page_id_activity_sakurajiang);
    }

    @Override
    protected void onRestart(){
        ThanosActivityLifeCycle.INSTANCE.dispatchRestart(this, TimeUtils.INSTANCE.now(),this.thanos_random_page_id_activity_sakurajiang);
        super.onRestart();
    }

    @Override
    protected void onResume(){
        super.onResume();
        ThanosActivityLifeCycle.INSTANCE.dispatchResume(this, TimeUtils.INSTANCE.now(),this.thanos_random_page_id_activity_sakurajiang);
    }

    @Override
    protected void onStop(){
        super.onStop();
        ThanosActivityLifeCycle.INSTANCE.dispatchStop(this, TimeUtils.INSTANCE.now(),this.thanos_random_page_id_activity_sakurajiang);
    }
}
