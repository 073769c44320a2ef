/*
 * Passes each finished edit of the address text to the activity's address view, but only when that
 * view is an AutoCompleteView and the activity's autoCompleteEnabled flag is set; the
 * before-change and on-change callbacks do nothing.
 */
package com.cyvolio.downloadprovider.web;

import android.text.Editable;
import android.text.TextWatcher;

final class AddressTextWatcher implements TextWatcher {
	final ThunderBrowserActivity activity;
    AddressTextWatcher(ThunderBrowserActivity activity) {
    	this.activity = activity;
    }
    @Override
    public final void afterTextChanged(Editable s) {
      if (activity.addressView instanceof AutoCompleteView && activity.autoCompleteEnabled) {
        activity.addressView.handleInput(s);
      }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    	
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    	
    }
}
