package common;

/**
 * One picture of the feed.
 */
public class FeelingItem {
    /**
     * Null until setUrl is called; the adapters pass it on to the image request unchanged.
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
