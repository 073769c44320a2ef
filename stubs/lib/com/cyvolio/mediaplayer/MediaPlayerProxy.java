// Stands in for the media player library's proxy (com.cyvolio.mediaplayer): Android's MediaPlayer,
// which does the playing, plus the name of the state it was last put in.
package com.cyvolio.mediaplayer;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Each call records its state name only after Android's method returns, so a call that throws
 * leaves it unchanged; completion and errors never change it.
 */
public class MediaPlayerProxy extends MediaPlayer {
	private volatile String state = "IDLE";
	private OnPreparedListener preparedListener;

	public MediaPlayerProxy() {
		super.setOnPreparedListener(mp -> {
			state = "PREPARED";
			if (preparedListener != null) {
				preparedListener.onPrepared(mp);
			}
		});
	}

	@Override
	public void setOnPreparedListener(OnPreparedListener listener) {
		preparedListener = listener;
	}

	public String getState() {
		return state;
	}

	@Override
	public void setDataSource(String path) throws IOException {
		super.setDataSource(path);
		state = "INITIALIZED";
	}

	@Override
	public void prepare() throws IOException {
		super.prepare();
		state = "PREPARED";
	}

	@Override
	public void prepareAsync() {
		super.prepareAsync();
		state = "PREPARING";
	}

	@Override
	public void start() {
		super.start();
		state = "STARTED";
	}

	@Override
	public void pause() {
		super.pause();
		state = "PAUSED";
	}

	@Override
	public void stop() {
		super.stop();
		state = "STOPPED";
	}

	@Override
	public void reset() {
		super.reset();
		state = "IDLE";
	}

	@Override
	public void release() {
		super.release();
		state = "END";
	}
}
