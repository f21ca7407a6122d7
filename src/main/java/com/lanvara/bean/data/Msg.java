/*
 * Serializable holder for one message: text, media lists, location, counters, a raw action object
 * and a parsed MsgAction, plus a UI expand flag. MsgData carries it under its Gson "data" key.
 * Accessors only store and return values, except getDate and getTime, which derive display strings
 * from timestamp through DateUtil on every call. No field is validated or kept in step with
 * another; action and msgAction, for example, are set independently.
 */
package com.lanvara.bean.data;

import com.lanvara.appcommon.util.DateUtil;
import com.lanvara.bean.CustJSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Msg implements Serializable {
    /**
     * Fixed so that serialized instances stay readable; changing it makes previously serialized
     * copies fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Raw JSON form of an action, stored apart from msgAction below; setting one never updates the
     * other.
     */
    private CustJSONObject action;
    private int alarm;
    /**
     * Lists are stored and returned as the same references, with no copies, so a caller editing a
     * returned list changes this message.
     */
    private List<MsgArticle> articles;
    // avatar
    private String avatar;
    // category
    private int category;
    // content
    private String content;
    // di
    private String di;
    // eventid
    private int eventId;
    // images
    private ArrayList<String> images;
    /**
     * Kept as int; nothing in this class converts or scales the coordinate.
     */
    private int lat;
    private int lng;
    // locationdesc
    private String locationDesc;
    private String masterId;
    /**
     * Typed action, usually built by MsgAction's JSON constructor; may be null when never set.
     */
    private MsgAction msgAction;
    // receipt
    private int receipt;
    private String receiverUserid;
    private String source;
    // datetime
    private long timestamp;
    private String title;
    // 未读数
    private int unread;
    // url
    private String url;
    /**
     * A list of MsgOperate entries, separate from the single url string above.
     */
    private List<MsgOperate> urls;
    private List<MsgVideo> videos;
    private ArrayList<String> voices;
    // 报警信息是否展开所有
    private boolean expend = false;

    /**
     * Nested holder with a single content string, independent of the outer message's own content
     * field.
     */
    public static class Data implements Serializable {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    public CustJSONObject getAction() {
        return action;
    }

    public int getAlarm() {
        return alarm;
    }

    public List<MsgArticle> getArticles() {
        return articles;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCategory() {
        return category;
    }

    public String getContent() {
        return content;
    }

    /**
     * Converts timestamp to a date first, then formats it; computed on each call, so a later
     * setTimestamp shows up immediately.
     */
    public String getDate() {
        return DateUtil.formatDate(DateUtil.getDate(timestamp));
    }

    public String getDi() {
        return di;
    }

    public int getEventId() {
        return eventId;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public int getLat() {
        return lat;
    }

    public int getLng() {
        return lng;
    }

    public String getLocationDesc() {
        return locationDesc;
    }

    public String getMasterId() {
        return masterId;
    }

    public MsgAction getMsgAction() {
        return msgAction;
    }

    public int getReceipt() {
        return receipt;
    }

    public String getReceiverUserid() {
        return receiverUserid;
    }

    public String getSource() {
        return source;
    }

    /**
     * Passes the raw timestamp straight to DateUtil.getTime, unlike getDate, which converts to a
     * date first.
     */
    public String getTime() {
        return DateUtil.getTime(timestamp);
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public int getUnread() {
        return unread;
    }

    public String getUrl() {
        return url;
    }

    public List<MsgOperate> getUrls() {
        return urls;
    }

    public List<MsgVideo> getVideos() {
        return videos;
    }

    public ArrayList<String> getVoices() {
        return voices;
    }

    /**
     * False unless setExpend has been called, because of the field initializer.
     */
    public boolean isExpend() {
        return expend;
    }

    public void setAction(CustJSONObject action) {
        this.action = action;
    }

    public void setAlarm(int alarm) {
        this.alarm = alarm;
    }

    public void setArticles(List<MsgArticle> articles) {
        this.articles = articles;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDi(String di) {
        this.di = di;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setExpend(boolean expend) {
        this.expend = expend;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public void setLat(int lat) {
        this.lat = lat;
    }

    public void setLng(int lng) {
        this.lng = lng;
    }

    public void setLocationDesc(String locationDesc) {
        this.locationDesc = locationDesc;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public void setMsgAction(MsgAction msgAction) {
        this.msgAction = msgAction;
    }

    public void setReceipt(int receipt) {
        this.receipt = receipt;
    }

    public void setReceiverUserid(String receiverUserid) {
        this.receiverUserid = receiverUserid;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrls(List<MsgOperate> urls) {
        this.urls = urls;
    }

    public void setVideos(List<MsgVideo> videos) {
        this.videos = videos;
    }

    public void setVoices(ArrayList<String> voices) {
        this.voices = voices;
    }
}
