/*
 * Holds one menu entry as plain values: an int icon and three strings for thumbnail URL, title and
 * URL, each stored and returned through its own getter and setter with no checks.
 */
package models;

public class MenuItem {

    /**
     * Until set, icon reads 0 and each string reads null.
     */
    private int icon;
    private String thumbUrl, title, url;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
