// Stand-in for an ad SDK internal that the first commit names imaging.ImageInfo (not served here): its text, empty.
package imaging;

public class ImageInfo {
    public final String text = "";
}
