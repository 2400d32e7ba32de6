/*
 * Checks the name picture twice: once as written by generateimages through userPictureFile, and
 * once as the userNamePicture param that Strattest hands to the controller. Native graphics mode
 * makes text measuring and drawing real, so the widths depend on the text.
 */
package com.zenmevel.glumeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The name picture, made on its own and for the measurement that Strattest starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureTest {
    @Test
    public void theNamePictureIsAPngAsWideAsTheName() throws Exception {
        FlutterSide flutter = new FlutterSide();
        flutter.call("generateimages", null);
        Bitmap shortName = BitmapFactory.decodeFile(flutter.app.userPictureFile.getPath());
        // The top-left pixel lies in the padding, so it shows the white background.
        assertEquals(Color.WHITE, shortName.getPixel(0, 0));

        flutter.call("initjar", null);
        flutter.call("Strattest", MeterTest.measurement("Alexandra Wang-Fischer", MeterTest.checks(12)));
        File file = (File) flutter.app.deviceController.getParams().get("userNamePicture");
        assertTrue(file.getPath().startsWith(flutter.app.getFilesDir().getPath()));
        Bitmap longName = BitmapFactory.decodeFile(file.getPath());
        assertTrue(shortName.getWidth() + " " + longName.getWidth(), longName.getWidth() > 3 * shortName.getWidth());
        // The width grows with the text, but the height comes only from the font metrics, so both
        // pictures are equally tall.
        assertEquals(shortName.getHeight(), longName.getHeight());
    }
}
