/*
 * Screen that inflates activity_main2 and registers itself as the click listener of four text
 * views; because onClick is empty, taps on them do nothing, and the lifecycle overrides only call
 * through, with onRestart also printing a line.
 */
package com.garvotix.kreditcash;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.hlgame.no.poly.R;

public class Main2Activity extends AppCompatActivity implements View.OnClickListener {

    private TextView mLoadVidoe;
    private TextView mShowVidoe;
    private TextView mLoadFullvidoe;
    private TextView mShowFullvidoe;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        initView();


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        System.out.println("Main2Activity.onRestart");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initView() {



        mLoadVidoe = findViewById(R.id.load_vidoe);
        mLoadVidoe.setOnClickListener(this);
        mShowVidoe = findViewById(R.id.show_vidoe);
        mShowVidoe.setOnClickListener(this);
        mLoadFullvidoe = findViewById(R.id.load_fullvidoe);
        mLoadFullvidoe.setOnClickListener(this);
        mShowFullvidoe = findViewById(R.id.show_fullvidoe);
        mShowFullvidoe.setOnClickListener(this);

    }

    /**
     * Receives clicks from all four views registered in initView; with an empty body it neither
     * tells them apart nor acts on them.
     */
    @Override
    public void onClick(View v) {

    }
}
