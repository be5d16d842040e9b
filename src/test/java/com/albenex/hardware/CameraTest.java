/*
 * Robolectric tests for Camera that register a fake capture app with the shadow package manager,
 * call a Camera method, and then inspect the intent recorded by the shadow activity or
 * application. MostrarCamara is checked through a chooser started from the application.
 * CapturarFoto is checked through a result request, and capturedFile verifies both the photo file
 * it creates and its recorded path. One test leaves out the fake app to show that nothing is
 * launched and no file is written.
 */
package com.albenex.hardware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit builds a new instance for each test, so every test gets a fresh activity and Camera
     * with no leftover started intents.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Camera camera = new Camera(activity);

    /**
     * Until this runs, no activity resolves the action, and the test without a camera app expects
     * every Camera call to do nothing.
     */
    private void installCameraApp(String action) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.camera";
        info.activityInfo.name = "com.example.camera.CaptureActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(action), info);
    }

    /**
     * Shared checks for a CapturarFoto launch: the photo file must already exist directly inside
     * the temporary folder, and mCurrentPhotoPath must be the same file as a "file:" string.
     */
    private File capturedFile(IntentForResult started) {
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        assertEquals(Camera.REQUEST_TAKE_PHOTO, started.requestCode);
        // EXTRA_OUTPUT here holds a file Uri, so getPath yields the filesystem path of the target
        // file.
        File file = new File(((Uri) started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertTrue(file.isFile());
        assertEquals(folder.getRoot(), file.getParentFile());
        assertEquals("file:" + file.getAbsolutePath(), camera.mCurrentPhotoPath);
        return file;
    }

    @Test
    public void mostrarCamaraOpensSecureCaptureThroughChooser() throws IOException {
        installCameraApp(MediaStore.ACTION_IMAGE_CAPTURE_SECURE);
        camera.MostrarCamara();
        // The chooser is recorded on the application shadow rather than the activity, and it
        // carries FLAG_ACTIVITY_NEW_TASK, which starting from an application context needs.
        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE_SECURE, target.getAction());
    }

    @Test
    public void capturarFotoSavesJpgInRuta() throws IOException {
        installCameraApp(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.CapturarFoto("foto.jpg", folder.getRoot().getPath());
        String name = capturedFile(shadowOf(activity).getNextStartedActivityForResult()).getName();
        // Digits are inserted between the base name and the extension, so "foto.jpg" becomes a
        // name like foto4821.jpg.
        assertTrue(name, name.matches("foto\\d+\\.jpg"));
    }

    @Test
    public void capturarFotoWithExtensionUsesIt() throws IOException {
        installCameraApp(MediaStore.ACTION_IMAGE_CAPTURE);
        // The extension is passed without a dot and ends up after the digits, for example
        // foto77.png.
        camera.CapturarFoto("foto", folder.getRoot().getPath(), "png");
        String name = capturedFile(shadowOf(activity).getNextStartedActivityForResult()).getName();
        assertTrue(name, name.matches("foto\\d+\\.png"));
    }

    @Test
    public void withoutCameraAppNothingStartsAndNoFileIsMade() throws IOException {
        camera.MostrarCamara();
        camera.CapturarFoto("foto", folder.getRoot().getPath());
        camera.CapturarFoto("foto", folder.getRoot().getPath(), "png");
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // An empty folder shows that the file is only created after a capture app resolves.
        assertEquals(0, folder.getRoot().list().length);
    }

    @Test(expected = IOException.class)
    public void capturarFotoInRutaThatIsNoFolderThrows() throws IOException {
        installCameraApp(MediaStore.ACTION_IMAGE_CAPTURE);
        // The subfolder is never created, so writing the photo there must fail with IOException.
        camera.CapturarFoto("foto", new File(folder.getRoot(), "missing").getPath());
    }
}
