/*
 * Holds one ad as two strings: the address of the image to show and the link opened when the ad is
 * tapped.
 */
package cylabex.photo.lab.editor;

public class AdItem {
    String imageUrl;
    String link;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
