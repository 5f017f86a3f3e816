// Stand-in for the phone's gallery, part of the host: MediaStore.Images.Media.getBitmap reads the
// picture at the address, as on a device.
package stubhost;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * The phone's gallery: MediaStore.Images.Media.getBitmap reads the picture at the address, as on a
 * device (Robolectric's own answers a blank placeholder bitmap).
 */
@Implements(MediaStore.Images.Media.class)
public class ShadowGalleryImages {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
