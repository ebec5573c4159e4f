/*
 * Shows the image file named by the "file" extra in a LargeImageView and offers three ways on.
 * Back finishes. goocr opens CropActivity with the same path and keeps this screen underneath.
 * go_x opens ResultActivity directly and finishes this screen.
 */
package com.calbetix.picpro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calbetix.picpro.R;
import com.calbetix.picpro.ResultActivity;
import com.shizhefei.view.largeimage.LargeImageView;
import com.shizhefei.view.largeimage.factory.FileBitmapDecoderFactory;

public class ImagePreViewActivity extends AppCompatActivity {
    String mfile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be present and hold a String under "file"; otherwise this line throws.
        mfile = (String) getIntent().getExtras().getSerializable("file");
        setContentView(R.layout.activity_preview);
        TextView goocr = findViewById(R.id.goocr);
        ImageView imageView = findViewById(R.id.iv_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImagePreViewActivity.this.finish();
            }
        });
        goocr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ImagePreViewActivity.this, CropActivity.class);
                intent.putExtra("file", mfile);
                // This screen stays open, so backing out of CropActivity returns here.
                startActivity(intent);
            }
        });
        Button gox = findViewById(R.id.go_x);
        gox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ImagePreViewActivity.this, ResultActivity.class);
                intent.putExtra("file", mfile);
                startActivity(intent);
                // Finishing means backing out of ResultActivity skips this preview.
                ImagePreViewActivity.this.finish();
            }
        });
        LargeImageView  largeImageView = findViewById(R.id.iv_1);
        // The view is given a decoder factory for the path rather than a decoded Bitmap.
        largeImageView.setImage(new FileBitmapDecoderFactory(mfile));
    }
}
