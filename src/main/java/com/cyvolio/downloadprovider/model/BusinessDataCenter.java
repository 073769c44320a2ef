/*
 * Serializes each square list as its own file in the app's files directory and reads it back on
 * demand. No copy is kept in memory, so each get reads the file again.
 */
package com.cyvolio.downloadprovider.model;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.model.protocol.group.GroupInfo;
import com.cyvolio.downloadprovider.model.protocol.square.ChannelInfo;
import com.cyvolio.downloadprovider.model.protocol.square.SiteCategory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The square data last received from the server, kept in the app's files so that a later start
 * shows it before asking again. A list never saved reads as null.
 */
public final class BusinessDataCenter {
	private static BusinessDataCenter instance;

	public static synchronized BusinessDataCenter getInstance() {
		if (instance == null) {
			instance = new BusinessDataCenter();
		}
		return instance;
	}

	@SuppressWarnings("unchecked")
	private static <T> List<T> read(String name) {
		// Uses the application held in BrothersApplication.instance, which has to be set before
		// any call.
		File file = new File(BrothersApplication.instance.getFilesDir(), name);
		if (!file.exists()) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			// The cast is unchecked, so a file holding other element types still loads; any read
			// failure returns null, just like a missing file.
			return (List<T>) in.readObject();
		} catch (Exception e) {
			return null;
		}
	}

	private static void write(String name, List<? extends Serializable> list) {
		File file = new File(BrothersApplication.instance.getFilesDir(), name);
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			// The list is copied into an ArrayList, so the stored object is always one, whatever
			// list type was passed.
			out.writeObject(new ArrayList<Serializable>(list));
		} catch (Exception e) {
			// A failed write removes the file, so a later read sees null instead of a partial
			// list; a null list fails the copy and therefore clears the saved data.
			file.delete();
		}
	}

	public final List<ChannelInfo> getChannels() {
		return read("square_channels");
	}

	public final void setChannels(List<ChannelInfo> channels) {
		write("square_channels", channels);
	}

	public final List<GroupInfo> getHotGroups() {
		return read("square_hot_groups");
	}

	public final void setHotGroups(List<GroupInfo> groups) {
		write("square_hot_groups", groups);
	}

	public final List<SiteCategory> getSites() {
		return read("square_sites");
	}

	public final void setSites(List<SiteCategory> sites) {
		write("square_sites", sites);
	}
}
