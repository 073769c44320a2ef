/*
 * Plugin categories; a PluginInfo reports movie until its type is set to another value.
 */
package com.cyvolio.downloadprovider.plugins;

public enum PluginType {
    movie, game, book
}
