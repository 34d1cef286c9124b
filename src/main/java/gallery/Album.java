/*
 * Plain mutable holder for one media album: its bucket id, display name, cover image path and a
 * selected flag. On each tap, AlbumAdapter sets the flag on the tapped album and clears it on all
 * the others.
 */
package gallery;

public class Album {

    private String bucketId, bucketName, coverPath;
    private boolean selected;

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
