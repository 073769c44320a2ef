/*
 * onResume opens the camera, shows the preview on the qrcode_preview surface and registers this
 * activity for preview frames; onPause releases the camera. Each frame is decoded by ZXing's
 * QRCodeReader over its luminance plane. The decoding flag stops further frames once a code is
 * found, until handleResult or a handler message turns it back on. The handler returned by
 * getHandler reacts to the three connection codes. The loading dialog shown while connecting is
 * kept in scanDialog for getScanDialog.
 */
package com.cyvolio.downloadprovider.qrcode;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.cyvolio.downloadprovider.app.BaseActivity;
import com.cyvolio.downloadprovider.commonview.TitleBarHolder;
import com.cyvolio.downloadprovider.commonview.dialog.BaseDialog;
import com.cyvolio.downloadprovider.commonview.dialog.LoadingDialog;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.tmp.PCTransferFileListActivity;
import com.cyvolio.downloadprovider.tmp.PcTransferConnector;
import com.cyvolio.downloadprovider.web.WebLauncher;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 二维码扫描: decodes the QR code in the camera's preview frames. A PC transfer code connects to
 * the PC (22223 connected, 22224 lost, 22225 no answer in time); a web address opens in the
 * browser; other text is shown.
 */
public class CameraActivity extends BaseActivity implements Camera.PreviewCallback, View.OnClickListener {
	private Camera camera;
	private TextView tipView;
	private BaseDialog scanDialog;
	private PcTransferConnector connector;
	/**
	 * False from a found code until its result is handled. It turns true again at once for plain
	 * text or a failed connect, at 22224 or 22225 while a PC connection is pending, and never when
	 * the activity finishes.
	 */
	private boolean decoding = true;
	/**
	 * A Handler made without a looper binds to the creating thread, here the UI thread, so
	 * handleMessage may touch views.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 22223:
				// Drops a pending 22225 so a timeout tip cannot follow a successful connection.
				removeMessages(22225);
				showTip(getString(R.string.qrcode_pc_connected));
				startActivity(new android.content.Intent(CameraActivity.this, PCTransferFileListActivity.class));
				// The scanner closes, so the file list takes its place.
				finish();
				break;
			case 22224:
				showTip(getString(R.string.qrcode_pc_disconnected));
				// Scanning resumes, so the next frame can be decoded again.
				decoding = true;
				break;
			case 22225:
				showTip(getString(R.string.qrcode_pc_timeout));
				decoding = true;
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qrcode_camera_activity);
		TitleBarHolder titleBar = new TitleBarHolder(this);
		titleBar.titleText.setText(R.string.qrcode_title);
		titleBar.leftButton.setOnClickListener(this);
		tipView = (TextView) findViewById(R.id.qrcode_tip);
		// Created once in onCreate and kept across pause and resume.
		connector = new PcTransferConnector(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Camera.open() returns null when there is no back camera. setPreviewDisplay then
			// throws a NullPointerException, which lands in the catch below and shows the
			// no-camera tip.
			camera = Camera.open();
			camera.setPreviewDisplay(((SurfaceView) findViewById(R.id.qrcode_preview)).getHolder());
			camera.setPreviewCallback(this);
			camera.startPreview();
			showTip(getString(R.string.qrcode_scanning));
		} catch (IOException | RuntimeException e) {
			// Releases a camera that opened but failed during preview setup, so the device is not
			// left held.
			if (camera != null) {
				camera.release();
			}
			camera = null;
			showTip(getString(R.string.qrcode_no_camera));
		}
	}

	@Override
	protected void onPause() {
		// Removes a pending timeout so no tip appears after leaving the screen.
		handler.removeMessages(22225);
		if (camera != null) {
			// The callback is cleared before stopping and releasing, so no frame arrives for a
			// released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	public Handler getHandler() {
		return handler;
	}

	public BaseDialog getScanDialog() {
		return scanDialog;
	}

	public void showTip(String tip) {
		tipView.setText(tip);
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		// Frames that arrive while a result is being handled are skipped without decoding.
		if (!decoding || data == null || cam == null) {
			return;
		}
		// The preview size gives the width and height of the NV21 buffer held in data.
		Camera.Size size = cam.getParameters().getPreviewSize();
		String text;
		try {
			text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new FrameSource(data, size.width, size.height)))).getText();
		} catch (ReaderException e) {
			// A ReaderException means this frame has no readable code; decoding is tried again on
			// the next frame.
			return;
		}
		// Set before handleResult, so frames that arrive during a connect are not decoded.
		decoding = false;
		handleResult(text);
	}

	private void handleResult(String text) {
		// When the connector accepts the text, the dialog is shown and stored before connect is
		// called. A false from connect dismisses it at once and turns scanning back on.
		if (connector.handleQrCode(text)) {
			LoadingDialog dialog = new LoadingDialog(this);
			dialog.setMessage(getString(R.string.wifi_transfer_connecting));
			dialog.show();
			scanDialog = dialog;
			if (!connector.connect()) {
				dialog.dismiss();
				showTip(getString(R.string.qrcode_pc_not_found));
				decoding = true;
			}
		} else if (text.startsWith("http://") || text.startsWith("https://")) {
			WebLauncher.openUrl(this, text);
			finish();
		} else {
			showTip(text);
			// Decoding restarts at once, so while the same code stays in view its text is decoded
			// and shown again.
			decoding = true;
		}
	}

	/** The luminance (Y) plane of a camera preview frame (NV21 begins with it). */
	private static final class FrameSource extends LuminanceSource {
		/**
		 * Kept by reference. Only its first width × height bytes, the Y plane, are read, and the
		 * chroma after them is ignored.
		 */
		private final byte[] yuv;

		FrameSource(byte[] yuv, int width, int height) {
			super(width, height);
			this.yuv = yuv;
		}

		@Override
		public byte[] getRow(int y, byte[] row) {
			// The caller's row is reused when it is long enough; otherwise a new one is made.
			if (row == null || row.length < getWidth()) {
				row = new byte[getWidth()];
			}
			// Row y starts at y × width; for example, with width 640, row 3 copies bytes 1920 to
			// 2559.
			System.arraycopy(yuv, y * getWidth(), row, 0, getWidth());
			return row;
		}

		@Override
		public byte[] getMatrix() {
			// For 640 × 480 this copies 307200 bytes, the whole Y plane of a 460800-byte NV21
			// frame.
			byte[] matrix = new byte[getWidth() * getHeight()];
			System.arraycopy(yuv, 0, matrix, 0, matrix.length);
			return matrix;
		}
	}
}
