package com.soltania.aghani_hindiya.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * A request that puts a picture into an ImageView: a "file:///android_asset/..." address read from
 * the app's assets, with a drawable shown when it can't be had (error), or a drawable id.
 */
public class ImageLoader {

    private static final String ASSET_PREFIX = "file:///android_asset/";

    private final Context context;
    private String address;
    private Integer drawableId;
    private int errorId;
    private ImageView.ScaleType scaleType;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    //Load the picture from this address
    public ImageLoader load(String address) {
        this.address = address;
        return this;
    }

    //Drawable shown when the picture can't be had
    public ImageLoader error(int errorId) {
        this.errorId = errorId;
        return this;
    }

    //Load this drawable
    public ImageLoader load(Integer drawableId) {
        this.drawableId = drawableId;
        return this;
    }

    //Centre-crop the picture in the view
    public ImageLoader centerCrop() {
        scaleType = ImageView.ScaleType.CENTER_CROP;
        return this;
    }

    //Put the picture into the view
    public void into(ImageView view) {
        if (scaleType != null) {
            view.setScaleType(scaleType);
        }

        if (drawableId != null) {
            view.setImageResource(drawableId);
            return;
        }

        Bitmap bitmap = null;
        if (address != null && address.startsWith(ASSET_PREFIX)) {
            try (InputStream in = context.getAssets().open(address.substring(ASSET_PREFIX.length()))) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                // No such picture: the error drawable is shown below
            }
        }

        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else if (errorId != 0) {
            view.setImageResource(errorId);
        }
    }
}
