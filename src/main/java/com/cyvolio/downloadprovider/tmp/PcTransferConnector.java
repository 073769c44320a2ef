/*
 * Turns a scanned QR code into a connection to a PC, and handleQrCode must run first. It records
 * the phone's IP and Wi-Fi SSID, and keeps the decoded text if that text carries the IP list key.
 * connect then parses the list into ipMap and takes the first entry, in map order, whose SSID
 * equals the phone's or whose IP shares the phone's subnet. It stores that entry's IP in targetIp,
 * binds TMPService and fires a heartbeat on the local callback. TransferServiceConnection and
 * PcTransferCallback read targetIp, callback, service and context from this object.
 */
package com.cyvolio.downloadprovider.tmp;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.wifi.WifiManager;
import android.os.RemoteException;
import android.text.TextUtils;

import com.cyvolio.downloadprovider.aidl.TransferCallback;
import com.cyvolio.downloadprovider.aidl.TransferService;
import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.commonview.dialog.BaseDialog;
import com.cyvolio.downloadprovider.display.NetworkUtil;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.qrcode.CameraActivity;
import com.cyvolio.downloadprovider.util.codec.UrlDecoder;

import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连接器，负责连接PC传输
 */
public final class PcTransferConnector {
    /**
     * 二维码IP 地址列表json里用到的关键字
     */
    private final String ipListKey = "MobileTranIpList";
    /**
     * Must be non-null for handleQrCode and the subnet check; only a CameraActivity gets the
     * dialog, tips and relayed events.
     */
    Context context = null;
    /**
     * Decoded QR text, set only when it contains the IP list key; while it is null, connect
     * returns false.
     */
    private String ipListJson = null;
    /**
     * Map<WEB端IP地址, WEB端对应的SSID>
     */
    private Map<String, String> ipMap = new HashMap<String, String>();
    /**
     * 手机IP地址
     */
    private String phoneIp = null;

    /**
     * 进行传输的PC端IP地址
     */
    String targetIp = null;
    /**
     * 手机当前连接wifi的SSID
     */
    private String currentSsid;

    public PcTransferConnector(Context context) {
        this.context = context;
    }

    /**
     * 对二维码获取到的ip列表json进行解析
     *  json解析后，将以<WEB端IP地址, WEB端对应的SSID>的格式返回给调用者
     * @param json
     * @return
     */
    private Map<String, String> parseIpList(String json) {
        // Skips the key and the one character after it, so what follows must be a JSON array of
        // objects with IP and SSID fields; callers only pass text already known to contain the
        // key.
        String jsonStr = json.substring(json.indexOf(ipListKey) + ipListKey.length() + 1);
        new StringBuilder("jsonStr=").append(jsonStr);
        // 解析前先清空map
        ipMap.clear();

        JSONArray ipList;
        try {
            ipList = new JSONArray(jsonStr);
            for (int idx = 0; idx < ipList.length(); idx++) {
                JSONObject item = ipList.optJSONObject(idx);
                String ipAddr = item.optString("IP");

                // A missing SSID becomes an empty string, which connect treats as no SSID match.
                String pcWifiAp = item.optString("SSID", "");
                // PC端返回过来的ssid
                String ssidMode = "\"";
                // Stripping lets the name compare equal to currentSsid, which handleQrCode strips
                // the same way; replaceAll removes every quote, inner ones too.
                if (pcWifiAp.startsWith(ssidMode) && pcWifiAp.endsWith(ssidMode)) {
                    pcWifiAp = pcWifiAp.replaceAll(ssidMode, "");
                }

                ipMap.put(ipAddr, pcWifiAp);
            }
        } catch (JSONException e) {
            // On malformed JSON the map keeps whatever entries were parsed before the error,
            // possibly none.
            e.printStackTrace();
        }

        // 打印出解析结果
        new StringBuilder().append(ipMap);

        return ipMap;
    }

    private ServiceConnection serviceConnection = new TransferServiceConnection(this);

    /**
     * 绑定AIDL服务
     */
    private void bindService2() {
        // The binding goes through the application context, and BIND_AUTO_CREATE creates
        // TMPService if it is not running. TransferServiceConnection later reads targetIp, so
        // targetIp must be set before this call.
        if (context != null) {
            Intent server = new Intent(context, TMPService.class);
            //绑定服务
            BrothersApplication.getInstance().getApplicationContext().bindService(server, serviceConnection,
                    Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * 建立连接时，需要回调AIDL服务的回调函数
     */
    private void notifyService() {
        // Calls the local PcTransferCallback directly, which restarts the 22225 timer in
        // CameraActivity.
        try {
            callback.onHeartbeat();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public final boolean connect() {
        boolean connectOk = false;

        // Returns false at once when handleQrCode has not stored a usable code.
        if (ipListJson != null) {
            // 解析IP地址列表json
            ipMap = parseIpList(ipListJson);
            // An empty map, from no entries or failed parsing, returns false without touching the
            // dialog.
            if (!ipMap.isEmpty()) {
                if (context!=null && context instanceof CameraActivity) {
                	final CameraActivity activity = (CameraActivity) context;
                	/**
                	 *客户端真正开始向服务器端发起连接了,此时结束提示弹框
                	 */
					BaseDialog scanDialog = activity.getScanDialog();
					if (scanDialog != null && scanDialog.isShowing()) {
						scanDialog.dismiss();
					}
					
					// 显示正在连接的提示
					activity.showTip(context.getResources().getString(R.string.wifi_transfer_connecting));
				}

                // HashMap order is unspecified, so when several entries qualify, which one is
                // chosen is not defined.
                Iterator<Map.Entry<String, String>> iter = ipMap.entrySet().iterator();
                // 从解析到的列表里面选一个与手机当前wifi的SSID相同的，尝试连接
                while (iter.hasNext()) {
                    Map.Entry<String, String> entry = iter.next();
                    String webEndSsid = entry.getValue();
                    String webEndIp = entry.getKey();

                    // Firstly, try to check whether they are in the same wifi network.
                    if (!TextUtils.isEmpty(webEndSsid) && webEndSsid.equalsIgnoreCase(currentSsid)) {
                        targetIp = webEndIp.trim();
                        // Here we just try to bind service, whatever the
                        // "connection" will be succeed or not.
                        bindService2();
                        // notify connect progress
                        notifyService();
                        connectOk = true;
                        break;
                    }

                    // Secondly, if the ssid doesn't match, try to check whether
                    // they are in a same subnet.
                    connectOk = false;
                    if (!TextUtils.isEmpty(phoneIp) && !TextUtils.isEmpty(webEndIp)) {
                        String localIp = phoneIp.trim();
                        String remoteIp = webEndIp.trim();
                        int netmask = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getDhcpInfo().netmask;
                        String mask = ((netmask & 0xff) + "." + (netmask >> 8 & 0xff) + "." + (netmask >> 16 & 0xff)
                                + "." + (netmask >> 24 & 0xff)).trim();
                        String[] localNet = new String[4];
                        String[] remoteNet = new String[4];
                        String[] localParts = localIp.split("\\.");
                        String[] remoteParts = remoteIp.split("\\.");
                        String[] maskParts = mask.split("\\.");
                        // Each octet is ANDed with its mask octet: octet 23 stays 23 under 255 and
                        // becomes 0 under 0. Both IPs need four numeric dot-separated parts, or
                        // parseInt or the indexing throws out of connect.
                        for (int idx = 0; idx < localParts.length; idx++) {
                            localNet[idx] = String.valueOf(Integer.parseInt(localParts[idx]) & Integer.parseInt(maskParts[idx]));
                        }
                        for (int idx = 0; idx < remoteParts.length; idx++) {
                            remoteNet[idx] = String.valueOf(Integer.parseInt(remoteParts[idx]) & Integer.parseInt(maskParts[idx]));
                        }
                        // The four masked octets are joined with no separator and compared as
                        // strings.
                        String localSubnet = localNet[0] + localNet[1] + localNet[2] + localNet[3];
                        String remoteSubnet = remoteNet[0] + remoteNet[1] + remoteNet[2] + remoteNet[3];
                        targetIp = remoteIp;
                        if (localSubnet != null && remoteSubnet != null && localSubnet.equals(remoteSubnet)) {
                            connectOk = true;
                        } else {
                            targetIp = null;
                            connectOk = false;
                        }
                    }
                    // A subnet match binds and notifies exactly as an SSID match does; otherwise
                    // the next entry is tried.
                    if (!connectOk)
                        continue;
                    // Here we just try to bind service, whatever the
                    // "connection" will be succeed or not.
                    bindService2();
                    // notify connect progress
                    notifyService();
                    break;
                }
                // 没有找到可连接的PC端
                if (!connectOk) {
                    targetIp = null;
                }
            }
        }
        // True only means a target was chosen and binding requested; the real link state arrives
        // later through PcTransferCallback.
        return connectOk;
    }

    /**
     * Registered with the service by TransferServiceConnection, and also called directly by
     * notifyService.
     */
    TransferCallback callback = new PcTransferCallback(this);

    /**
     * Set by TransferServiceConnection when the service binds and cleared on disconnect; null
     * before that.
     */
    TransferService service = null;

    /**
     * 解析二维码内容，获取PC端IP地址列表
     * @param qrCode
     * @return
     */
    public final boolean handleQrCode(String qrCode) {
        boolean prepareOk = false;
        new StringBuilder("dqcode-url=").append(qrCode);
        // A null or empty code returns false; a failure to read the local IP also returns false.
        if (!TextUtils.isEmpty(qrCode)) {
            // 获取当前手机的ip地址
            try {
                phoneIp = NetworkUtil.getLocalIpAddress(context.getApplicationContext());
            } catch (SocketException e) {
                e.printStackTrace();
                return prepareOk;
            }

            // 获取当前手机已经连接ap的ssid
            currentSsid = NetworkUtil.getWifiSsid(context.getApplicationContext());
            if (currentSsid != null) {
                String debugSsid = "\"";
                // Quotes are removed so the SSID matches the unquoted SSIDs parsed from the code.
                if (currentSsid.startsWith(debugSsid) && currentSsid.endsWith(debugSsid)) {
                    currentSsid = currentSsid.replaceAll("\"", "");
                }
            }

            new StringBuilder("mPhoneIpAddress=").append(phoneIp);
            new StringBuilder("mCurrentPhoneSSID=").append(currentSsid);

            try {
                // Only decoded text containing the IP list key is kept; decode failures are logged
                // and return false.
                String ipList = UrlDecoder.decode(qrCode);
                if (ipList.contains(ipListKey)) {
                    ipListJson = ipList;
                    prepareOk = true;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        }
        return prepareOk;
    }

}
