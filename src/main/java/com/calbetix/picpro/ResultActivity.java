package com.calbetix.picpro;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.calbetix.picpro.mon.NewPDialog;

public class ResultActivity extends AppCompatActivity {
    String mfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mfile = getIntent().getStringExtra("file");
        setContentView(R.layout.activity_result);
        ((ImageView) findViewById(R.id.iv_1)).setImageBitmap(BitmapFactory.decodeFile(mfile));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.tv_export).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new NewPDialog(ResultActivity.this, mfile);
            }
        });
    }
}
