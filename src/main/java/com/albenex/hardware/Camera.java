package com.albenex.hardware;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

/**
 * Wraps the camera intents. The context must be an Activity, because CapturarFoto starts the camera
 * for a result.
 */
public class Camera {
    Context context;
    String mCurrentPhotoPath;

    public Camera(Context context) {
        this.context = context;
    }
    static final int REQUEST_TAKE_PHOTO = 1;

    /**
     * Opens the secure-capture camera through a chooser. No result comes back here.
     */
    public void MostrarCamara() throws IOException {

        Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE_SECURE );
        if(pictureIntent.resolveActivity(context.getPackageManager()) != null){
            Intent newintent= Intent.createChooser(pictureIntent,"Camera");
            // Starting from the application context rather than the Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            newintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(newintent);
        }

    }
    public void CapturarFoto(String nombre ,String Ruta) throws IOException {
        Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Ensure that there's a camera activity to handle the intent
        if (pictureIntent.resolveActivity(context.getPackageManager()) != null)
        {
            // Create the File where the photo should go
            // The saved file name is not exactly nombre. createTempFile inserts random digits
            // before the suffix.
            File photoFile = createImageFile(nombre,Ruta);

            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The camera writes the full image to this file. The picture is not returned in
                // the result data.
                pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(photoFile));

                ((Activity)context).startActivityForResult(pictureIntent, REQUEST_TAKE_PHOTO);

            }
        }

    }
    public  void CapturarFoto(String nombre ,String Ruta, String extension) throws IOException {
        Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Ensure that there's a camera activity to handle the intent
        if (pictureIntent.resolveActivity(context.getPackageManager()) != null)
        {
            // Create the File where the photo should go
            File photoFile = createImageFile(nombre,Ruta,extension);

            // Continue only if the File was successfully created
            if (photoFile != null) {
                pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(photoFile));

                ((Activity)context).startActivityForResult(pictureIntent, REQUEST_TAKE_PHOTO);

            }
        }

    }
    /**
     * A trailing ".jpg" is stripped from nombre so the suffix is not doubled. For example
     * "foto.jpg" becomes something like "foto48213.jpg". The prefix must still be at least 3
     * characters. Ruta must name an existing directory, or createTempFile throws.
     */
    private File createImageFile(String nombre ,String Ruta) throws IOException {
        // Create an image file name
        String imageFileName = nombre.replace(".jpg","");
        File storageDir = new File(Ruta);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        // Kept in URI form with a "file:" prefix, not as a plain filesystem path.
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }
    /**
     * The extension is passed without a dot, for example "png".
     */
    private File createImageFile(String nombre ,String Ruta, String extension) throws IOException {
        File storageDir = new File(Ruta);
        File image = File.createTempFile(
                nombre,  /* prefix */
                "."+extension,         /* suffix */
                storageDir      /* directory */
        );
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }
}
