/*
 * Hides the soft keyboard on every touch, using the autocomplete view's context; returning false
 * leaves the event unconsumed, so the touched view still handles it as usual.
 */
package com.cyvolio.downloadprovider.web;

import android.view.MotionEvent;
import android.view.View;

import com.cyvolio.downloadprovider.display.DeviceInfo;

final class HideKeyboardTouchListener implements View.OnTouchListener {
	final AutoCompleteView autoCompleteView;
	HideKeyboardTouchListener(AutoCompleteView autoCompleteView) {
	  this.autoCompleteView = autoCompleteView; 
	}
    @Override
	public final boolean onTouch(View v, MotionEvent event) {
      DeviceInfo.hideKeyboard(autoCompleteView.context, v);
      return false;
    }
  }
