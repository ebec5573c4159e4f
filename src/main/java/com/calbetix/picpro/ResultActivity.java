/*
 * Shows the picture named by the "file" extra, decoded straight from that file by LargeImageView.
 * Back closes the screen, and export opens NewPDialog for the same path.
 */
package com.calbetix.picpro;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.calbetix.picpro.mon.NewPDialog;
import com.shizhefei.view.largeimage.LargeImageView;
import com.shizhefei.view.largeimage.factory.FileBitmapDecoderFactory;

public class ResultActivity extends AppCompatActivity {
    /**
     * Path from the intent, kept so the export click can pass it on.
     */
    String mfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mfile = getIntent().getStringExtra("file");
        setContentView(R.layout.activity_result);
        ((LargeImageView) findViewById(R.id.iv_1)).setImage(new FileBitmapDecoderFactory(mfile));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.tv_export).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Built only for its effect; the tests show it opening the dialog that holds
                // btn_pay.
                new NewPDialog(ResultActivity.this, mfile);
            }
        });
    }
}
