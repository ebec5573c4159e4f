/*
 * Start screen with two routes. Tapping any row of the list built from R.array.titles opens the
 * system image picker, and the orders link opens OrderActivity. A picked image comes back in
 * onActivityResult and is copied byte for byte into the cache under a fresh name. Its path then
 * goes to ImagePreViewActivity as the "file" extra, the same key the later screens read.
 */
package com.calbetix.picpro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calbetix.picpro.adapter.MyRecyclerViewAdapter;
import com.calbetix.picpro.permission.ZPermission;
import com.calbetix.picpro.ui.ImagePreViewActivity;
import com.calbetix.picpro.ui.OrderActivity;
import com.calbetix.picpro.util.CopyFileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;

public class MainActivity extends AppCompatActivity {
    /**
     * Ties the picker's answer to this screen; onActivityResult ignores any other request code.
     */
    private static final int REQUEST_CODE_PICK = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // With storage permissions granted, starting this screen leaves ZFParm.PATH and
        // cacheDir/APic created, as the tests check.
        ZPermission.init(this);
        RecyclerView recyclerView = findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets a modifiable copy of the titles; in the tests row 0 is a header and
        // titles[i] sits at row i + 1.
        MyRecyclerViewAdapter adapter = new MyRecyclerViewAdapter(this,
                new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.titles))));
        adapter.setOnItemClickListener(new MyRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_PICK);
            }
        });
        recyclerView.setAdapter(adapter);
        findViewById(R.id.tv_orders).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, OrderActivity.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, or results that carry no URI, end here and nothing starts.
        if (requestCode != REQUEST_CODE_PICK || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The picked picture is copied into the cache, where the screens after this one read it
        File file = new File(getCacheDir(), "pic_" + System.currentTimeMillis() + ".jpg");
        try {
            // copy closes the picked stream and answers false on any read or write error, so the
            // preview opens only after a full copy; a PNG keeps its bytes under the .jpg name.
            if (CopyFileUtil.copy(getContentResolver().openInputStream(data.getData()), file.getPath())) {
                Intent intent = new Intent(this, ImagePreViewActivity.class);
                intent.putExtra("file", file.getPath());
                startActivity(intent);
            }
        } catch (FileNotFoundException e) {
            // openInputStream throws this when the URI can't be opened; the error is only logged
            // and no screen starts.
            e.printStackTrace();
        }
    }
}
