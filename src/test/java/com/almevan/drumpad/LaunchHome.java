/*
 * Launches HomeActivity with Robolectric's native graphics, renders its window into a bitmap and
 * saves it as a PNG so the screen can be inspected outside a device.
 */
package com.almevan.drumpad;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;

/**
 * Starts the drum pad in its host, Robolectric, and draws its screen into target/home.png. Run it
 * with: mvn test -Dtest=LaunchHome
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchHome {

    @Test
    public void launch() throws Exception {
        //raw resources are playable media here, as they are on a phone
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        // After setup() the decor view has been laid out, so its width and height are non-zero for
        // the bitmap.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        View screen = home.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Real pixels are drawn only because of the NATIVE graphics mode on the class.
        screen.draw(new Canvas(shot));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder is absent.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("target/home.png");
    }

}
