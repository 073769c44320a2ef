/*
 * Turns a JSON response's movie array into MovieItem objects and returns them as a list; fields
 * that are missing fall back to empty strings.
 */
package com.cyvolio.downloadprovider.member.login.net;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.cyvolio.downloadprovider.network.parser.JsonResponseParser;
import com.cyvolio.downloadprovider.model.MovieItem;

public final class MovieListParser extends JsonResponseParser {
    /**
     * Never cleared, so calling parse twice on one instance appends both responses' items to the
     * same returned list.
     */
    private final ArrayList<MovieItem> movies = new ArrayList<>();

    @Override
    public final Object parse(JSONObject response) throws JSONException {
        JSONArray movieArray = response.optJSONArray("movie");
        // A missing or non-array movie key returns the current list rather than null.
        if (movieArray == null) {
            return this.movies;
        }
        int count = movieArray.length();
        for (int i = 0; i < count; i++) {
            // Throws JSONException when an element is not an object, and items added before it
            // stay in the list.
            JSONObject movieObj = movieArray.getJSONObject(i);
            MovieItem item = new MovieItem();
            item.id = movieObj.optString("id", "");
            item.name = movieObj.optString("name", "");
            item.img = movieObj.optString("img", "");
            item.detail = movieObj.optString("detail", "");
            item.down = movieObj.optString("down", "");
            // An absent is_updating counts as 1.
            item.isUpdating = movieObj.optInt("is_updating", 1);
            this.movies.add(item);
        }
        return this.movies;
    }
}
