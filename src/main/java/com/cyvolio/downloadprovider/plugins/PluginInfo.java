/*
 * Serializable holder for one plugin group with a title, its item list and a category. The list is
 * returned directly, so callers share it, and the category starts as movie.
 */
package com.cyvolio.downloadprovider.plugins;

import java.io.Serializable;
import java.util.ArrayList;

public final class PluginInfo implements Serializable {
    private String title;
    private ArrayList<PluginItem> items;
    private PluginType type = PluginType.movie;

    public final String getTitle() {
        return this.title;
    }

    public final ArrayList<PluginItem> getItems() {
        return this.items;
    }

    public final PluginType getType() {
        return this.type;
    }
}
