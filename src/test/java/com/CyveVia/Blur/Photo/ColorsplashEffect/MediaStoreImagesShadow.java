package com.CyveVia.Blur.Photo.ColorsplashEffect;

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
 * Test set-up: Robolectric's own MediaStore.Images.Media.getBitmap returns a blank bitmap without
 * reading the Uri. This shadow, registered in robolectric.properties, does what Android's method
 * does: it opens the Uri with the ContentResolver and decodes the image.
 */
@Implements(MediaStore.Images.Media.class)
public class MediaStoreImagesShadow {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
        InputStream input = cr.openInputStream(url);
        Bitmap bitmap = BitmapFactory.decodeStream(input);
        input.close();
        return bitmap;
    }
}
