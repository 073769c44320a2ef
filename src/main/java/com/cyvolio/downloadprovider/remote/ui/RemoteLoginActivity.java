/*
 * Remote control screen that shows a guide, a device fetch view or a device list, chosen by login
 * state. onCreate registers login result and login state listeners with LoginManager, starts
 * RemoteManager, adds a device listener, then builds the title bar, guide pages and layouts.
 * onResume picks state 1000 when logged out, or 1001 plus a heartbeat when logged in, and
 * switchState toggles the three layouts to match. exitActivity and onDestroy share the exited
 * flag, so the device listener is removed and RemoteManager stopped once. refreshDeviceList
 * rebuilds the devices list and notifies the adapter.
 */
package com.cyvolio.downloadprovider.remote.ui;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvolio.downloadprovider.app.BaseActivity;
import com.cyvolio.downloadprovider.app.ui.PageSelectCallback;
import com.cyvolio.downloadprovider.app.ui.ScrollLayout;
import com.cyvolio.downloadprovider.commonview.TitleBarHolder;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.remote.client.RemoteManager;
import com.cyvolio.downloadprovider.remote.task.RemoteDevice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RemoteLoginActivity extends BaseActivity implements PageSelectCallback {
    TitleBarHolder titleBar;

	final String TAG = RemoteLoginActivity.class.getSimpleName();
	RemoteDeviceAdapter deviceAdapter;
	/**
	 * Registered in onCreate and removed in exitActivity, or in onDestroy if exitActivity did not run.
	 */
	LoginHandler deviceListener = new LoginHandler(this);
    LoginResultListener loginStateListener;
    LoginStateListener accountListener;
	private RemoteManager remoteManager;
	private boolean exited;

    private ScrollLayout guideScroll;
    /**
     * One dot per guide page; onPageSelected indexes this array by page number.
     */
    private ImageView[] guideDots = new ImageView[3];

	/**
	 * 999 matches no state, so the first switchState call always applies its layout.
	 */
	private int currentState = 999; // 未定义
    private ViewGroup fetchingLayout;
    private ViewGroup fetchingBeforeLayout;
    private ViewGroup fetchedLayout;
    private ViewGroup loggingInLayout;
    TextView statusText;
    /**
     * Backing list for the device list, cleared and refilled by refreshDeviceList.
     */
    ArrayList<RemoteDevice> devices = new ArrayList<RemoteDevice>();
    private ListView deviceList;

    // 使加载视图与标题栏右侧按钮水平居中对齐
    static void alignLoadingView(RemoteLoginActivity activity) {
        RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) activity.titleBar.rightButton.getLayoutParams();
        RelativeLayout.LayoutParams loadingParams = (RelativeLayout.LayoutParams) activity.titleBar.loadingView.getLayoutParams();
        loadingParams.rightMargin = buttonParams.rightMargin + (activity.titleBar.rightButton.getWidth() - activity.titleBar.loadingView.getWidth()) / 2;
        activity.titleBar.loadingView.setLayoutParams(loadingParams);
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        loginStateListener = new LoginResultListener(this, (byte) 0);
        accountListener = new LoginStateListener(this, (byte) 0);
        LoginManager.getInstance().addLoginResultListener(loginStateListener);
        LoginManager.getInstance().addLoginStateListener(accountListener);

		remoteManager = RemoteManager.getInstance();

		// Started here and stopped in exitActivity, or in onDestroy if the activity is
		// destroyed another way.
		RemoteManager.getInstance().start();

		remoteManager.addListener(deviceListener);

		setContentView(R.layout.remote_control_devices_activity);

        titleBar = new TitleBarHolder(this);
        // Stays hidden until showFetching shows it in place of the right button.
        titleBar.loadingView.setVisibility(View.GONE);
        titleBar.titleView.setText(R.string.remote_control_title);
        titleBar.backButton.setOnClickListener(new LoginBackClickListener(this));
        titleBar.rightButton.setOnClickListener(new LoginSubmitClickListener(this));

        guideScroll = (ScrollLayout) findViewById(R.id.guide_scroll);
        guideScroll.setPageSelectCallback(this);
        guideDots[0] = (ImageView) findViewById(R.id.remote_control_guide_dot0);
        guideDots[1] = (ImageView) findViewById(R.id.remote_control_guide_dot1);
        guideDots[2] = (ImageView) findViewById(R.id.remote_control_guide_dot2);

        fetchingLayout = (ViewGroup) findViewById(R.id.remote_dev_fetching_ly);
        fetchingBeforeLayout = (ViewGroup) findViewById(R.id.remote_dev_fetching_before);
        loggingInLayout = (ViewGroup) findViewById(R.id.remote_dev_fetching_login);
        fetchedLayout = (ViewGroup) findViewById(R.id.remote_dev_fetch_after);
        deviceList = (ListView) findViewById(R.id.remote_dev_list);
        findViewById(R.id.remote_dev_fetch_help).setOnClickListener(new HelpClickListener(this));
        findViewById(R.id.remote_dev_fetch_before_help).setOnClickListener(new HelpLinkClickListener(this));
        loggingInLayout.setOnClickListener(new LoginDialogClickListener(this));

        statusText = (TextView) findViewById(R.id.text);

        deviceAdapter = new RemoteDeviceAdapter(this);
        deviceList.setAdapter(deviceAdapter);
        deviceList.setOnItemClickListener(new DeviceItemClickListener(this));
	}

    @Override
    protected void onDestroy() {
        // The login listeners are removed on every destroy, but the device listener and stop only
        // when exitActivity has not already done so.
        LoginManager.getInstance().removeLoginResultListener(loginStateListener);
        LoginManager.getInstance().removeLoginStateListener(accountListener);
        if (!exited) {
            remoteManager.removeListener(deviceListener);
            RemoteManager.getInstance().stop();
        }
        super.onDestroy();
    }

    @Override
	public void onResume() {
        final String TAG = this.TAG;
		super.onResume();
		// Runs on every return to the screen. While logged in, showFetching sends a heartbeat each
		// time even when switchState returns early for an unchanged state.
		if (!LoginManager.getInstance().isLoggedIn()) {
            switchState(1000);
		} else {
            switchState(1001);
			showFetching();
		}
	}

	/**
	 * 根据登录状态 切换不同界面的显示
	 */
	final void switchState(int state) {
		// A repeated state returns early, so layouts are only touched on a change.
		if (currentState == state) {
			return;
		}

        currentState = state;
		if (state == 1001) { // 查设备
            fetchingBeforeLayout.setVisibility(View.INVISIBLE);
            fetchingLayout.setVisibility(View.VISIBLE);
            fetchedLayout.setVisibility(View.INVISIBLE);
		} else if (state == 1000) { // 未登录
			// Only this state hides the right button; the other two leave its visibility as it
			// was.
			titleBar.rightButton.setVisibility(View.INVISIBLE);

            fetchingBeforeLayout.setVisibility(View.VISIBLE);
            fetchingLayout.setVisibility(View.INVISIBLE);
            fetchedLayout.setVisibility(View.INVISIBLE);
		} else if (state == 1002) { // 已登录
            fetchingBeforeLayout.setVisibility(View.INVISIBLE);
            fetchingLayout.setVisibility(View.INVISIBLE);
            fetchedLayout.setVisibility(View.VISIBLE);
		}
	}

	final void showFetching() {
		// GONE rather than INVISIBLE, so the button takes no space while the loading view is
		// shown.
		titleBar.rightButton.setVisibility(View.GONE);
		titleBar.loadingView.setVisibility(View.VISIBLE);
		// The heartbeat id is the device's milliseconds since boot, written as a decimal string.
		remoteManager.sendHeartbeat(String.valueOf(SystemClock.elapsedRealtime()));
	}

	protected final void exitActivity() {
		// Set before finish so the later onDestroy skips the second listener removal and stop;
		// finish only schedules destruction, so stop still runs first.
		exited = true;
		remoteManager.removeListener(deviceListener);
		finish();
		RemoteManager.getInstance().stop();
	}

	@Override
	public void onBackPressed() {
		// super is not called; exitActivity does the finishing.
		exitActivity();
	}

    @Override
    public final void onPageSelected(int page) {
        // A page outside 0 to 2 leaves every dot unselected.
        for (int i = 0; i < guideDots.length; ++i) {
            if (i == page) {
                guideDots[i].setImageResource(R.drawable.remote_guide_point_selected);
            } else {
                guideDots[i].setImageResource(R.drawable.remote_guide_point_unselected);
            }
        }
    }

    public final void refreshDeviceList() {
        // Rebuilt from scratch each time: online devices first, then offline ones.
        devices.clear();

        // A null or empty result adds nothing, and a device present in both lists appears twice.
        List<RemoteDevice> deviceList = remoteManager.getOnlineDevices();
        if (deviceList != null && deviceList.size() > 0) {
            Iterator<RemoteDevice> iterator = deviceList.iterator();
            while (iterator.hasNext()) {
                devices.add(iterator.next());
            }
        }
        // This local variable shadows the ListView field of the same name; the field is not
        // touched here.
        deviceList = remoteManager.getDeviceList();
        if (deviceList != null && deviceList.size() > 0) {
            Iterator<RemoteDevice> iterator = deviceList.iterator();
            while (iterator.hasNext()) {
                devices.add(iterator.next());
            }
        }
        // Called even when both sources are empty, so the adapter then sees an empty list.
        deviceAdapter.notifyDataSetChanged();
    }
}
