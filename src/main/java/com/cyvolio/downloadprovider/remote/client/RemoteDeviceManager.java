/*
 * Keeps one synchronized registry of remote devices plus a selected device, and posts what code
 * 2000 to an optional handler when the selected device goes offline. Calls to updateDevices and
 * reset only take effect between activate and reset; elsewhere they do nothing. Each update first
 * collects online-to-offline transitions, then refreshes the selection, and only then replaces the
 * device list. The online and offline getters return internal lists that are rebuilt on every
 * call.
 */
package com.cyvolio.downloadprovider.remote.client;

import android.os.Handler;

import com.cyvolio.downloadprovider.remote.task.RemoteDevice;

import java.util.ArrayList;
import java.util.List;

final class RemoteDeviceManager {
  private RemoteDevice selectedDevice = null;
  private final ArrayList<RemoteDevice> devices = new ArrayList<>();
  /**
   * Filled by updateDevices with the new-list entries whose same-id old entry was online and is
   * now offline.
   */
  private final ArrayList<RemoteDevice> wentOfflineDevices = new ArrayList<>();
  private final ArrayList<RemoteDevice> onlineDevices = new ArrayList<>();
  private final ArrayList<RemoteDevice> offlineDevices = new ArrayList<>();
  /**
   * Stays null until other code sets it; while null, selection changes are not posted.
   */
  Handler handler = null;
  private boolean active = false;

  // -1: different devices, 0: same device that went offline, 1: same device otherwise
  private static int compareDevices(RemoteDevice oldDevice, RemoteDevice newDevice) {
    // A null id on the old device never matches, so such a device gives -1 against every new
    // entry.
    if ((oldDevice.deviceId != null) && (oldDevice.deviceId.equals(newDevice.deviceId))) {
      if ((oldDevice.online) && (!newDevice.online)) return 0;
      return 1;
    }
    return -1;
  }

  private void sendDeviceMessage(Object device) {
    // Arguments 0, 0 carry nothing; the device itself travels as the message object.
    if (this.handler != null) this.handler.obtainMessage(2000, 0, 0, device).sendToTarget();
  }

  // Selects the device with the given id, only if it is online
  final synchronized RemoteDevice selectDevice(String deviceId) {
    if (deviceId != null) {
      ArrayList<RemoteDevice> list = this.devices;
      int size = list.size();
      for (int j = 0; j < size; j++) {
        RemoteDevice device = list.get(j);
        if (deviceId.equals(device.deviceId)) {
          if (device.online) {
            this.selectedDevice = device;
            return this.selectedDevice;
          }
          break;
        }
      }
    }
    return null;
  }

  /**
   * A null list marks every current device as changed; an empty list changes nothing here but
   * still clears the registry below.
   */
  final synchronized void updateDevices(List<RemoteDevice> newDevices) {
    if (this.active) {
      ArrayList<RemoteDevice> changed = this.wentOfflineDevices;
      changed.clear();
      ArrayList<RemoteDevice> current = this.devices;
      if (newDevices == null) {
        changed.addAll(current);
      } else if (!current.isEmpty()) {
        int currentSize = current.size();
        int newSize = newDevices.size();
        for (int n = 0; n < currentSize; n++) {
          RemoteDevice oldDevice = current.get(n);
          for (int k = 0; k < newSize; k++) {
            RemoteDevice newDevice = newDevices.get(k);
            int result = compareDevices(oldDevice, newDevice);
            // Scanning goes on after a 0, but a 1 ends it, because the id was found still online.
            if (result == 0) {
              changed.add(newDevice);
            } else if (1 == result) {
              break;
            }
          }
        }
      }
      // An already offline or absent selection is left untouched.
      if ((this.selectedDevice != null) && (this.selectedDevice.online)) {
        if ((newDevices != null) && (!newDevices.isEmpty())) {
          int size = newDevices.size();
          for (int k = 0; k < size; k++) {
            RemoteDevice newDevice = newDevices.get(k);
            int result = compareDevices(this.selectedDevice, newDevice);
            if (result == 0) {
              // The selection is swapped for the new offline instance; if the same id is still
              // online, the old instance stays selected.
              this.selectedDevice = newDevice;
              sendDeviceMessage(this.selectedDevice);
            } else if (1 == result) {
              break;
            }
          }
        } else {
          // With no new devices, the kept instance is flagged offline in place rather than
          // replaced.
          this.selectedDevice.online = false;
          sendDeviceMessage(this.selectedDevice);
        }
      }
      this.devices.clear();
      if ((newDevices != null) && (!newDevices.isEmpty())) this.devices.addAll(newDevices);
    }
  }

  /**
   * Matches by id, not identity, removes only the first match, and leaves the selection as it is.
   */
  final synchronized boolean removeDevice(RemoteDevice device) {
    if ((device == null) || (device.deviceId == null)) {
      return false;
    } else {
      ArrayList<RemoteDevice> list = this.devices;
      int size = list.size();
      String deviceId = device.deviceId;
      for (int j = 0; ; j++) {
        if (j >= size) return false;
        if (deviceId.equals(list.get(j).deviceId)) {
          list.remove(j);
          return true;
        }
      }
    }
  }

  /**
   * Hands the selection over once: a second call returns null until selectDevice is called again.
   */
  final synchronized RemoteDevice takeSelectedDevice() {
    RemoteDevice device = this.selectedDevice;
    this.selectedDevice = null;
    return device;
  }

  final synchronized void activate() {
    this.active = true;
  }

  final synchronized void reset() {
    // Before activate, or after a reset, this does nothing.
    if (this.active) {
      this.selectedDevice = null;
      this.wentOfflineDevices.clear();
      this.onlineDevices.clear();
      this.offlineDevices.clear();
      this.devices.clear();
      this.active = false;
    }
  }

  /**
   * The returned list is the shared field, so the next call clears and refills whatever the caller
   * still holds.
   */
  final synchronized List<RemoteDevice> getOnlineDevices() {
    this.onlineDevices.clear();
    ArrayList<RemoteDevice> result = this.onlineDevices;
    ArrayList<RemoteDevice> list = this.devices;
    int size = list.size();
    for (int j = 0; j < size; j++) {
      RemoteDevice device = list.get(j);
      if (device.online) {
        result.add(device);
      }
    }
    return result;
  }

  final synchronized List<RemoteDevice> getOfflineDevices() {
    this.offlineDevices.clear();
    ArrayList<RemoteDevice> result = this.offlineDevices;
    ArrayList<RemoteDevice> list = this.devices;
    int size = list.size();
    for (int j = 0; j < size; j++) {
      RemoteDevice device = list.get(j);
      if (!device.online) {
        result.add(device);
      }
    }
    return result;
  }

  final synchronized RemoteDevice getSelectedDevice() {
    return this.selectedDevice;
  }
}
