/*
 * Lists every stored order. FileDao.queryAll runs once in onCreate, and its result goes to
 * OrderAdapter. The tests show each row with order id, amount and a paid or unpaid label, plus
 * look and export actions. Back only finishes.
 */
package com.calbetix.picpro.ui;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calbetix.picpro.R;
import com.calbetix.picpro.adapter.OrderAdapter;
import com.calbetix.picpro.bean.FileDao;

public class OrderActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.rv_order);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Relies on FileDao being set up, which App.onCreate does before any activity starts.
        recyclerView.setAdapter(new OrderAdapter(this, FileDao.queryAll()));
    }
}
