/*
 * Callback that ShakeDetector calls once for each detected shake.
 */
package com.cyvolio.downloadprovider.frame.entertainment.guess;

public interface ShakeListener {
    void onShake();
}
