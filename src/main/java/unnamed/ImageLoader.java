package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Loads resource images; a batch loaded between two release() calls shares each image once.
 */
public final class ImageLoader {
    private static Hashtable images = new Hashtable();

    public static Image loadImage(String path) {
        Image image = (Image) images.get(path);
        if (image == null) {
            try {
                image = Image.createImage(path);
            } catch (IOException e) {
                throw new RuntimeException("image missing: " + path);
            }
            images.put(path, image);
        }
        return image;
    }

    public static void release() {
        images.clear();
    }
}
