/*
 * Shows one wallpaper full screen in a zoomable view, taken from the static image field that must
 * be set before launch; without it the activity finishes. Glide fetches the bitmap through a
 * preload, and the bitmap reaches the view only from the listener's ready callback rather than
 * being bound to the view. The more button returns a result to the caller before closing.
 */
package com.welneza.cute;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jsibbold.zoomage.ZoomageView;

import model.Wallpaper;

public class ActivityImageViewer extends AppCompatActivity {

    public static Wallpaper image;
    public ZoomageView imageView;
    public TextView titleView;
    public ImageView closeButton;
    public ImageView moreButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The check runs before setContentView, so a launch without an image inflates no layout.
        if (image == null) {
            finish();
            return;
        }

        this.setContentView(R.layout.activity_image_viewer);
        imageView = findViewById(R.id.myZoomageView);

        titleView = findViewById(R.id.title);
        closeButton = findViewById(R.id.close);
        moreButton = findViewById(R.id.more);
        titleView.setText(image.title);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts "result" = 2 on the intent that started this activity and returns it with
                // RESULT_OK. Closing with the close button sets no result, so the caller gets
                // Android's default RESULT_CANCELED.
                Intent returnIntent = getIntent();
                returnIntent.putExtra("result",2);
                setResult(Activity.RESULT_OK, returnIntent);
                onBackPressed();
            }
        });

        RequestBuilder<Bitmap> builder = Glide.with(this).asBitmap();
        builder.load(image.link);
        builder.listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // On failure the listener returns false so Glide handles the error as usual; the
                // zoom view stays empty.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // Shows the loaded bitmap; returning false leaves the target to the image library
                // as usual.
                imageView.setImageBitmap(resource);
                return false;
            }
        });
        // preload loads into a target that is not tied to the view, so the listener above is the
        // only path by which the bitmap reaches the screen.
        builder.preload();

    }
}
