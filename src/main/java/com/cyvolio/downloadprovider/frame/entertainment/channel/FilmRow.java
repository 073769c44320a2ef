/*
 * One list row, an array of film slots, with trailing slots null.
 */
package com.cyvolio.downloadprovider.frame.entertainment.channel;

import com.cyvolio.downloadprovider.model.protocol.channel.FilmInfo;

final class FilmRow {

    FilmInfo[] films;
}
