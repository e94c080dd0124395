/*
 * Declares hooks that mirror an Android Activity's lifecycle and event callbacks (creation,
 * resume, pause, destroy, activity results, key presses, permission results, new intents) for
 * implementers to receive.
 */
package com.lanbero.gamesdk.common.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

public interface ActivityCallback {
  void onCreate(Bundle savedInstanceState);

  void onResume(Activity activity);

  void onPause(Activity activity);

  void onDestroy();

  void onActivityResult(int requestCode, int resultCode, Intent data);

  boolean onKeyDown(final int keyCode, final KeyEvent event);

  void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults);

  void onNewIntent(Intent intent);

}
