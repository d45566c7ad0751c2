/*
 * Shows a five-page swipe introduction built from inflated layouts in a ViewPager. The last page's
 * button opens the main screen. onCreate must call initView first, because initAdapter and
 * initStart both read viewList.
 */
package com.example.magictools;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class IntroductionActivity extends AppCompatActivity {

    private ViewPager mViewPage;
    private List<View> viewList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_introduction);

        initView();
        initAdapter();
        initStart();
    }

    private void initStart() {

        // Index 4 is the fifth and last page, so this depends on the add order in initView.
        View view = viewList.get(4);
        Button btnJump = view.findViewById(R.id.btn_open);
        btnJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("跳转","跳转");
                Intent intent = new Intent(IntroductionActivity.this, MainActivity.class);
                startActivity(intent);
                // Finishing removes the introduction from the back stack, so back from the main
                // screen does not return here.
                finish();
            }
        });
    }

    private void initAdapter() {

        IntroductoryAdapter adapter = new IntroductoryAdapter(viewList);
        mViewPage.setAdapter(adapter);
    }

    private void initView() {

        mViewPage = findViewById(R.id.introductory_viewPager);

        viewList = new ArrayList<>();
        viewList.add(getView(R.layout.introductory_0));
        viewList.add(getView(R.layout.introductory_1));
        viewList.add(getView(R.layout.introductory_2));
        viewList.add(getView(R.layout.introductory_3));
        viewList.add(getView(R.layout.introductory_4));
    }

    private View getView(int layout) {
        // Inflated with no parent, so the adapter can attach each page to the pager itself.
        return LayoutInflater.from(this).inflate(layout, null);
    }


}
