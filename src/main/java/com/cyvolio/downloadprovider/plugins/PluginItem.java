/*
 * Read-only data of one poster: the class has getters but no constructor or setter that assigns
 * the fields. Because it is Serializable, an item with all five fields can be written and read
 * with Java serialization.
 */
package com.cyvolio.downloadprovider.plugins;

import java.io.Serializable;

/**
 * One poster of a recommendation row: its title, poster image, the page it opens, and the source
 * and id the page visit is counted under.
 */
public final class PluginItem implements Serializable {
    private int id;
    private String source;
    private String title;
    private String url;
    private String posterUrl;

    public final int getId() {
        return this.id;
    }

    public final String getSource() {
        return this.source;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getPosterUrl() {
        return this.posterUrl;
    }
}
