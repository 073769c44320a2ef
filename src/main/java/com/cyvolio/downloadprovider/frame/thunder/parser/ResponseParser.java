/*
 * Turns JSON responses into model objects by running one of nine private routines, chosen by the
 * integer type given at construction. parseJson is the only entry point: types 1 to 7 each map to
 * one routine, 8 and 9 share the category-movie routine, and 10 and 11 share the template routine.
 * Any other type, including the default 0, yields null. The routines differ on bad input: three
 * set errorCode to 1000 and return null, parseChannels returns null without touching errorCode,
 * and the rest catch the exception and return whatever they had built. Config holds the key names
 * and type strings the routines read.
 */
package com.cyvolio.downloadprovider.frame.thunder.parser;

import com.cyvolio.downloadprovider.network.json.JsonResponseParser;
import com.cyvolio.downloadprovider.frame.thunder.CardInfo;
import com.cyvolio.downloadprovider.frame.thunder.OperationItem;
import com.cyvolio.downloadprovider.frame.thunder.RecommendInfo;
import com.cyvolio.downloadprovider.frame.thunder.ResultGroups;
import com.cyvolio.downloadprovider.frame.thunder.SubscriptionItem;
import com.cyvolio.downloadprovider.frame.thunder.TaskDetail;
import com.cyvolio.downloadprovider.frame.thunder.TaskRecord;
import com.cyvolio.downloadprovider.model.MainListItem;
import com.cyvolio.downloadprovider.movie.MovieCategory;
import com.cyvolio.downloadprovider.movie.MovieInfo;
import com.cyvolio.downloadprovider.util.VersionUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseParser extends JsonResponseParser {
    /**
     * Selects the routine in parseJson and is copied into CategoryMovies.type; it stays 0 with the
     * no-argument constructor, so such a parser returns null for every input.
     */
    private int type = 0;

    public ResponseParser() {
    }

    /**
     * Values outside 1 to 11 make parseJson return null.
     */
    public ResponseParser(int type) {
        this.type = type;
    }

    /**
     * Reads "main_list" into MainListItems. The display fields use optString with empty defaults
     * and never fail. A missing "main_list", or an entry that is not an object (optJSONObject then
     * gives null, so the first optString call throws), ends the loop, and the items built so far
     * are returned.
     */
    private static Object parseMainList(JSONObject jsonObject) {
        List<MainListItem> list = new ArrayList<>();
        try {
            JSONArray array = jsonObject.getJSONArray("main_list");

            for (int i = 0; i < array.length(); i++) {
                // Reset on each pass, so a failure in the inner try never carries the previous
                // item's values over.
                String category = "";
                String code = "";
                int selection = 0;
                String defaultSort = "";
                int channelType = 0;
                JSONObject itemJson = array.optJSONObject(i);
                MainListItem mainListItem = new MainListItem();
                mainListItem.bigName = itemJson.optString("big_name", "");
                mainListItem.imageUrl = itemJson.optString("image_url", "");
                mainListItem.name = itemJson.optString(Config.NAME, "");
                mainListItem.detail = itemJson.optString(Config.DETAIL, "");
                mainListItem.id = itemJson.optString(Config.ID, "");
                mainListItem.url = itemJson.optString(Config.URL, "");
                try {
                    // Read in order: the first missing or mistyped key leaves it and every later
                    // value at its default, while earlier ones are kept; e.g. without "selection",
                    // category and code are set but selection, defaultSort and channelType stay
                    // empty or 0.
                    category = itemJson.getString("categoryStr");
                    code = itemJson.getString("code");
                    selection = itemJson.getInt("selection");
                    defaultSort = itemJson.getString("defaultSort");
                    // optInt cannot throw, so channelType is skipped only when an earlier key
                    // fails.
                    channelType = itemJson.optInt("channelType");
                } catch (Exception ignored) {
                }
                mainListItem.categoryStr = category;
                mainListItem.code = code;
                mainListItem.selection = selection;
                mainListItem.defaultSort = defaultSort;
                mainListItem.channelType = channelType;
                list.add(mainListItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Builds a ChannelList from "ch_list". Unlike the other list parsers it is all or nothing: a
     * missing required key or an unparseable begin or end date returns null instead of a partial
     * list, and errorCode is left unchanged.
     */
    private static Object parseChannels(JSONObject jsonObject) {
        String category;
        String code;
        int selection;
        String defaultSort;
        int resType;
        int channelType;
        try {
            ChannelList channelList = new ChannelList();
            channelList.channels = new ArrayList<>();
            // Created for each call; begin and end text is read in the JVM's default time zone and
            // converted to epoch milliseconds.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            JSONArray array = jsonObject.getJSONArray("ch_list");
            int i = 0;
            while (i < array.length()) {
                JSONObject itemJson = array.optJSONObject(i);
                String imageUrl = itemJson.getString("image_url");
                String title = itemJson.getString(Config.NAME);
                String id = itemJson.getString(Config.ID);
                String url = itemJson.getString(Config.URL);
                String categoryStr = itemJson.getString("big_name");
                long beginTime = dateFormat.parse(itemJson.getString("begin")).getTime();
                long endTime = dateFormat.parse(itemJson.getString("end")).getTime();
                // the shape decides how many entries of each list are kept
                int shape = itemJson.optInt("shape", 1);
                int showCount;
                // Shape 2 keeps at most 2 entries, shape 3 at most 4, and any other value,
                // including the default 1, at most 3; e.g. shape 3 with six display strings keeps
                // the first four.
                if (shape == 2) {
                    showCount = 2;
                } else if (shape == 3) {
                    showCount = 4;
                } else {
                    showCount = 3;
                }
                JSONArray descArray = itemJson.getJSONArray("display");
                List<String> descList = new ArrayList<>();
                for (int j = 0; j < descArray.length() && j < showCount; j++) {
                    descList.add(descArray.getString(j));
                }
                JSONArray posterArray = itemJson.getJSONArray("posters");
                List<String> posterList = new ArrayList<>();
                // Posters are capped by the same count as the display strings.
                for (int j = 0; j < posterArray.length() && j < showCount; j++) {
                    posterList.add(posterArray.getString(j));
                }
                long updateTime = itemJson.getLong("recomtime");
                int onTop = itemJson.optInt("ontop", 0);
                // Defaults are reset for each channel. The try below keeps every value read before
                // the first missing key; e.g. if "res_type" is absent, category, code and
                // selection are set while resType, defaultSort and channelType stay empty or 0.
                category = "";
                code = "";
                selection = 0;
                defaultSort = "";
                resType = 0;
                channelType = 0;
                try {
                    category = itemJson.getString("categoryStr");
                    code = itemJson.getString("code");
                    selection = itemJson.getInt("selection");
                    resType = itemJson.getInt("res_type");
                    defaultSort = itemJson.getString("defaultSort");
                    channelType = itemJson.getInt("channelType");
                } catch (JSONException ignored) {
                }
                // Values go into RecommendInfo fields under other names: big_name into remark,
                // posters into labels, categoryStr into shortDesc, code into posterUrl, selection
                // into viewCount, res_type into likeCount, defaultSort into author, channelType
                // into episodeCount, ontop into year and shape into duration; readers of these
                // fields must use the same mapping.
                RecommendInfo channel = new RecommendInfo(id, title, descList, imageUrl, url, 0, 0, "", 1, beginTime, endTime);
                channel.remark = categoryStr;
                channel.labels = posterList;
                channel.shortDesc = category;
                channel.posterUrl = code;
                channel.viewCount = selection;
                channel.likeCount = resType;
                channel.author = defaultSort;
                channel.episodeCount = channelType;
                channel.recomTime = updateTime;
                channel.year = onTop;
                channel.duration = shape;
                channelList.channels.add(channel);
                i++;
            }
            return channelList;
        } catch (JSONException | ParseException e) {
            return null;
        }
    }

    /**
     * Builds TaskRecords from "movie", turning "date" (yyyy-MM-dd, default time zone) into epoch
     * milliseconds at midnight. Every key except "ontop" is required; the first missing key or bad
     * date stops the loop, and the records built so far are returned, so the result may be empty
     * but is never null.
     */
    private static Object parseDatedMovies(JSONObject jsonObject) {
        List<TaskRecord> list = new ArrayList<>();
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            JSONArray array = jsonObject.getJSONArray("movie");
            for (int i = 0; i < array.length(); i++) {
                JSONObject itemJson = array.optJSONObject(i);
                String id = itemJson.getString(Config.ID);
                String title = itemJson.getString(Config.NAME);
                String imageUrl = itemJson.getString("img");
                String dateStr = itemJson.getString("date");
                String hash = itemJson.getString("descri");
                long fileLen = itemJson.getLong("recomtime");
                int status = itemJson.optInt("ontop", 0);
                String refUrl = itemJson.getString("derector");
                String cid = itemJson.getString("mainactor");
                String suffix = itemJson.getString("mark");
                TaskRecord record = new TaskRecord(id, title, imageUrl, dateFormat.parse(dateStr).getTime());
                // Renamed fields: descri goes into taskHash, ontop into status, recomtime into
                // fileSize, derector into refUrl, mainactor into cid and mark into suffix.
                record.taskHash = hash;
                record.status = status;
                record.fileSize = fileLen;
                record.refUrl = refUrl;
                record.cid = cid;
                record.suffix = suffix;
                list.add(record);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Builds MovieInfos from "movie". Every key except "ontop" is required, and the first failure
     * returns the movies parsed so far.
     */
    private static Object parseMovieList(JSONObject jsonObject) {
        // Written with its full name because the imported MovieInfo, from the movie package and
        // used by parseCategoryMovies, is a different class.
        List<com.cyvolio.downloadprovider.frame.thunder.MovieInfo> list = new ArrayList<>();
        try {
            JSONArray array = jsonObject.getJSONArray("movie");
            for (int i = 0; i < array.length(); i++) {
                JSONObject itemJson = array.optJSONObject(i);
                String id = itemJson.getString(Config.ID);
                String title = itemJson.getString(Config.NAME);
                String site = itemJson.getString("site");
                String imgUrl = itemJson.getString("img");
                String url = itemJson.getString(Config.DETAIL);
                String name = itemJson.getString(Config.DOWN);
                int state = itemJson.getInt("type");
                String updateTime = itemJson.getString("modify");
                String alias = itemJson.getString("descri");
                long duration = itemJson.getLong("recomtime");
                int episode = itemJson.optInt("ontop", 0);
                String language = itemJson.getString("derector");
                String subtitle = itemJson.getString("mainactor");
                String release = itemJson.getString("mark");
                com.cyvolio.downloadprovider.frame.thunder.MovieInfo info = new com.cyvolio.downloadprovider.frame.thunder.MovieInfo(id, title, site, imgUrl, url, name, state, updateTime);
                // Renamed fields: descri goes into alias, ontop into episodes, recomtime into
                // duration, derector into language, mainactor into subtitle and mark into
                // releaseDate.
                info.alias = alias;
                info.episodes = episode;
                info.duration = duration;
                info.language = language;
                info.subtitle = subtitle;
                info.releaseDate = release;
                list.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Fills a CategoryMovies for types 8 and 9 and records this.type in it. Fields are read in
     * order: a failure at any point leaves later fields at their defaults and the lists holding
     * what was parsed so far, but the object itself is always returned, never null. E.g. a
     * response without "catlist" keeps cat, tab, start and end but has empty category and movie
     * lists.
     */
    private Object parseCategoryMovies(JSONObject jsonObject) {
        CategoryMovies result = new CategoryMovies(this);
        try {
            result.type = this.type;
            result.category = jsonObject.getString("cat");
            result.tab = jsonObject.getString("tab");
            result.start = jsonObject.getInt(Config.START);
            result.end = jsonObject.getInt("end");
            JSONArray catArray = jsonObject.getJSONArray("catlist");
            for (int i = 0; i < catArray.length(); i++) {
                JSONObject categoryJson = catArray.optJSONObject(i);
                MovieCategory category = new MovieCategory(categoryJson.getString("cat"), categoryJson.getString(Config.NAME), categoryJson.getInt("newtotal"), categoryJson.getInt("futuretotal"));
                result.categories.add(category);
            }
            JSONArray moviesArray = jsonObject.getJSONArray("movie");
            for (int i = 0; i < moviesArray.length(); i++) {
                JSONObject movieJson = moviesArray.optJSONObject(i);
                // All twelve values are required; "mark" is read as a double and narrowed to
                // float.
                MovieInfo info = new MovieInfo(movieJson.getString(Config.ID), movieJson.getString(Config.NAME), movieJson.getString("date"), movieJson.getString("marksrc"), (float) movieJson.getDouble("mark"), movieJson.getInt("status"), movieJson.getInt("res"), movieJson.getString("img"), movieJson.getString(Config.DETAIL), movieJson.getString(Config.DOWN), movieJson.getInt("want"), movieJson.getInt("is_updating"));
                result.movies.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds a TemplateResult for types 10 and 11. The three server times belong to the whole
     * response and are copied into every TaskDetail. Parsing stops at the first failure, including
     * an unknown template type, and returns the templates already added; the result and its list
     * are never null.
     */
    private TemplateResult parseTemplates(JSONObject jsonObject) {
        int type = this.type;
        TemplateResult result = new TemplateResult();
        result.templates = new ArrayList<>();

        try {
            // The fallback divides the current time in milliseconds by 1000, so both paths give
            // seconds, which the updateTime line later multiplies by 1000.
            long serverTime = jsonObject.optLong("server_time", System.currentTimeMillis() / 1000);
            long serverTimeTop = jsonObject.optLong("server_time_top", -1L);
            long serverTimeBottom = jsonObject.optLong("server_time_bottom", -1L);

            if (this.type == 10) {
                new StringBuilder().append(serverTime);
                new StringBuilder().append(serverTimeTop);
                new StringBuilder().append(serverTimeBottom);
            }

            result.serverTime = serverTime;
            result.serverTimeTop = serverTimeTop;
            result.serverTimeBottom = serverTimeBottom;

            JSONArray listArray = jsonObject.getJSONArray("templist");

            for (int i = 0; i < listArray.length(); i++) {
                TaskDetail taskDetail = new TaskDetail();
                JSONObject listObj = listArray.optJSONObject(i);

                String typeStr = listObj.getString("type");
                int progress;
                // The type string picks the code stored in progress: "girl" gives 2, "newres" 15
                // and "tv" 14. Any other string throws, and the outer catch ends parsing there, so
                // later templates are dropped too.
                if (Config.GIRL.equals(typeStr)) {
                    progress = 2;
                } else if (Config.NEWRES.equals(typeStr)) {
                    progress = 15;
                } else if (Config.TV.equals(typeStr)) {
                    progress = 14;
                } else {
                    throw new IllegalArgumentException("wrong type str!");
                }

                taskDetail.progress = progress;
                // Renamed fields: templet goes into url, recomtime into createTime, id into
                // fileName, ontop into errorCode and iconshow into state.
                taskDetail.url = listObj.getString("templet");
                taskDetail.createTime = listObj.getLong("recomtime");
                taskDetail.fileName = listObj.getString(Config.ID);
                taskDetail.errorCode = listObj.optInt("ontop", 0);
                taskDetail.state = listObj.getInt("iconshow");
                // Seconds become milliseconds, e.g. server_time 1500 gives 1500000; the top and
                // bottom times are stored unconverted, and stay -1 when absent.
                taskDetail.updateTime = 1000L * serverTime;
                taskDetail.fileSize = serverTimeTop;
                taskDetail.completedSize = serverTimeBottom;

                JSONArray subListArray = listObj.getJSONArray("sublist");
                taskDetail.segments = new ArrayList<>();

                for (int j = 0; j < subListArray.length(); j++) {
                    JSONObject subListObj = subListArray.optJSONObject(j);
                    SubscriptionItem item = new SubscriptionItem();

                    item.bigTitle = subListObj.getString("bigtitle");
                    item.imageUrl = subListObj.getString("img");
                    item.url = subListObj.getString(Config.URL);
                    item.playSupport = subListObj.getInt("playsupport");
                    // Any nonzero istoppic counts as true.
                    item.isTopPic = subListObj.getInt("istoppic") != 0;
                    item.resType = subListObj.optInt("res_type", 0);
                    item.playUrl = subListObj.getString("playurl");
                    item.playTag = subListObj.optString("playtag", "");
                    item.playId = subListObj.optString("playid", "");
                    item.collector = subListObj.optInt("collector", 0);
                    item.category = subListObj.optInt("category", 0);

                    JSONArray descArray = subListObj.getJSONArray("descri");
                    // At most the first three descriptions are copied; e.g. a two-element array
                    // sets descri0 and descri1 and leaves descri2 at its default, and entries past
                    // the third are ignored.
                    if (descArray.length() > 0) {
                        item.descri0 = descArray.getString(0);
                        if (descArray.length() > 1) {
                            item.descri1 = descArray.getString(1);
                            if (descArray.length() > 2) {
                                item.descri2 = descArray.getString(2);
                            }
                        }
                    }

                    taskDetail.segments.add(item);
                }

                result.templates.add(taskDetail);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (this.type == 10) {
            new StringBuilder("op res js size:").append(result.templates.size());
        } else {
            new StringBuilder("tv js size:").append(result.templates.size());
        }

        return result;
    }

    /**
     * Copies the keys "a" to "e" into CardInfo fields, each defaulting to an empty string. A null
     * input returns null without touching errorCode; if reading throws, errorCode becomes 1000 and
     * null is returned.
     */
    private Object parseCard(JSONObject jsonObject) {
        CardInfo cardInfo = null;
        if (jsonObject != null) {
            cardInfo = new CardInfo();
            try {
                cardInfo.cardId = jsonObject.optString("a", "");
                cardInfo.password = jsonObject.optString("b", "");
                cardInfo.validDate = jsonObject.optString("c", "");
                cardInfo.nextDate = jsonObject.optString("d", "");
                cardInfo.other = jsonObject.optString("e", "");

                new StringBuilder("getCardData ").append(cardInfo.toString());

                return cardInfo;
            } catch (Exception e) {
                this.errorCode = 1000;
                return null;
            }
        }
        return cardInfo;
    }

    /**
     * Builds a SiteConfig from the top-level version and timing values, the "res" object and the
     * "site" object. Any failure outside the inner try sets errorCode to 1000 and returns null
     * rather than a partial config.
     */
    private Object parseHomeConfig(JSONObject jsonObject) {
        SiteConfig siteConfig;
        try {
            siteConfig = new SiteConfig();

            float version = (float) jsonObject.getDouble("version");
            long nextQueryTime = jsonObject.getLong("next_query_time");
            // server_time is in seconds, defaulting to now, and is kept in milliseconds for the
            // config, each OperationItem and each site entry.
            long serverTime = jsonObject.optLong("server_time", System.currentTimeMillis() / 1000) * 1000;

            siteConfig.version = version;
            siteConfig.nextQueryTime = nextQueryTime;
            siteConfig.serverTime = serverTime;

            JSONObject resJson = jsonObject.getJSONObject("res");
            List<OperationItem> itemList = new ArrayList<>();
            JSONArray listArray = resJson.getJSONArray("list");

            for (int i = 0; i < listArray.length(); i++) {
                JSONObject listItem = listArray.getJSONObject(i);
                String name = listItem.getString(Config.NAME);
                String img = listItem.getString("img");
                String url = listItem.getString(Config.URL);
                long recomTime = listItem.getLong("recom_time");
                // title, descri, ontop and res_type come from the res object, not the list entry,
                // so every item gets the same values; they are read again on each pass.
                String resTitle = resJson.getString("title");
                String descri = resJson.getString("descri");

                OperationItem item = new OperationItem(name, img, url, recomTime, resTitle, descri);
                item.onTop = resJson.optInt("ontop", 0);
                item.serverTime = serverTime;

                // Read in order: a missing res_type also skips package_name and version_code, and
                // a missing package_name skips version_code, leaving those fields as the
                // constructor left them.
                try {
                    item.resType = resJson.getInt("res_type");
                    item.packageName = listItem.getString("package_name");
                    item.versionCode = listItem.getString("version_code");
                } catch (Exception ignored) {
                }

                // An item is dropped only when its resType is 2 and VersionUtil.isInstalled
                // returns true for its url; all other items are kept in response order.
                if (!(item.resType == 2 && VersionUtil.isInstalled(item.url))) {
                    itemList.add(item);
                }
            }

            // All items go into one group, so sections holds a single list, possibly empty.
            List<List<OperationItem>> groups = new ArrayList<>();
            groups.add(itemList);
            siteConfig.sections = new ResultGroups(groups);

            siteConfig.sites = new ArrayList<>();

            JSONObject siteJson = jsonObject.getJSONObject("site");
            JSONArray siteList = siteJson.getJSONArray("list");

            for (int i = 0; i < siteList.length(); i++) {
                JSONObject siteItem = siteList.getJSONObject(i);
                String id = siteItem.getString(Config.ID);
                String name = siteItem.getString(Config.NAME);
                String descri = siteItem.getString("descri");
                String img = siteItem.getString("img");
                String url = siteItem.getString(Config.URL);
                int status = siteItem.getInt("status");
                long recomTime = siteItem.getLong("recom_time");

                // bigtitle and ontop are optional; the server time in milliseconds goes into
                // fileSize.
                RecommendInfo recommendInfo = new RecommendInfo(id, name, descri, img, url, status, recomTime, "");
                recommendInfo.remark = siteItem.optString("bigtitle", "");
                recommendInfo.year = siteItem.optInt("ontop", 0);
                recommendInfo.fileSize = serverTime;

                siteConfig.sites.add(recommendInfo);
            }

            return siteConfig;
        } catch (Exception e) {
            this.errorCode = 1000;
            siteConfig = null;
        }
        return siteConfig;
    }

    /**
     * Builds RecommendInfos from "subscription". The core keys and recom_time are required, and
     * missing one sets errorCode to 1000 and returns null for the whole list. Posters and the
     * category fields are optional and are read in an inner try.
     */
    private Object parseSubscriptions(JSONObject jsonObject) {
        ArrayList<RecommendInfo> subscriptions;
        try {
            JSONArray subsArray = jsonObject.getJSONArray("subscription");
            subscriptions = new ArrayList<>();

            for (int i = 0; i < subsArray.length(); i++) {
                JSONObject subItem = subsArray.getJSONObject(i);
                String state = subItem.getString("id");
                String title = subItem.getString(Config.TITLE);
                String img = subItem.getString("img");
                String url = subItem.getString(Config.URL);
                int status = subItem.getInt("status");
                int newNum = subItem.getInt("newnum");
                String bigTitle = subItem.getString("big_title");
                int onTop = subItem.optInt("ontop", 0);
                // the shape decides how many names and posters are kept
                int shape = subItem.optInt("shape", 1);

                int showCount;
                // Same caps as parseChannels: shape 2 keeps 2, shape 3 keeps 4, and any other
                // value keeps 3.
                if (shape == 2) {
                    showCount = 2;
                } else if (shape == 3) {
                    showCount = 4;
                } else {
                    showCount = 3;
                }

                JSONArray namesArray = subItem.getJSONArray("names");
                List<String> names = new ArrayList<>();
                // newnum is a further cap, so the count kept is the smallest of array length,
                // newnum and showCount; e.g. five names with newnum 1 and shape 3 keep one name,
                // and newnum 0 or below keeps none.
                for (int j = 0; j < namesArray.length() && j < newNum && j < showCount; j++) {
                    names.add(namesArray.getString(j));
                }

                String categoryStr = "";
                String code = "";
                int selection = 0;
                String defaultSort = "";
                int resType = 0;
                int channelType = 0;
                List<String> posters = new ArrayList<>();

                // Posters come first in this try, so a missing "posters" array also skips every
                // category field, and a failure partway through the posters keeps those already
                // added.
                try {
                    JSONArray postersArray = subItem.getJSONArray("posters");
                    for (int j = 0; j < postersArray.length() && j < newNum && j < showCount; j++) {
                        posters.add(postersArray.getString(j));
                    }

                    categoryStr = subItem.getString("categoryStr");
                    code = subItem.getString("code");
                    selection = subItem.getInt("selection");
                    resType = subItem.getInt("res_type");
                    defaultSort = subItem.getString("defaultSort");
                    channelType = subItem.getInt("channelType");
                } catch (Exception ignored) {
                }

                // The names go in as the description list, posters as labels, and the optional
                // values use the same renamed fields as parseChannels.
                RecommendInfo info = new RecommendInfo(state, title, names, img, url, status, newNum, bigTitle, 0, 0L, 0L);
                info.labels = posters;
                // Read outside the inner try, so a missing recom_time fails the whole response,
                // not just this item.
                info.recomTime = subItem.getLong("recom_time");
                info.shortDesc = categoryStr;
                info.posterUrl = code;
                info.viewCount = selection;
                info.likeCount = resType;
                info.author = defaultSort;
                info.episodeCount = channelType;
                info.year = onTop;
                info.duration = shape;

                subscriptions.add(info);
            }

            return subscriptions;
        } catch (Exception e) {
            this.errorCode = 1000;
            subscriptions = null;
        }
        return subscriptions;
    }

    /**
     * Runs exactly one routine per call, and the class of the returned Object depends on type;
     * e.g. type 2 gives a list of RecommendInfo or null, and type 8 a CategoryMovies.
     */
    @Override
    public final Object parseJson(JSONObject jsonObject) {
        Object result = null;
        switch (this.type) {
            case 1:
                return parseHomeConfig(jsonObject);
            case 2:
                return parseSubscriptions(jsonObject);
            case 3:
                return parseChannels(jsonObject);
            case 4:
                return parseMainList(jsonObject);
            case 5:
                return parseCard(jsonObject);
            case 6:
                return parseDatedMovies(jsonObject);
            case 7:
                return parseMovieList(jsonObject);
            case 8:
            case 9:
                return parseCategoryMovies(jsonObject);
            case 10:
            case 11:
                return parseTemplates(jsonObject);
            default:
                return result;
        }
    }

    /**
     * Key names and template type strings read by the parse routines; changing one changes every
     * routine that uses it.
     */
    static class Config {
        static final String DETAIL = "detail";
        static final String DOWN = "down";
        static final String GIRL = "girl";
        static final String ID = "id";
        static final String NAME = "name";
        static final String NEWRES = "newres";
        static final String START = "start";
        static final String TITLE = "title";
        static final String TV = "tv";
        static final String URL = "url";
    }
}
