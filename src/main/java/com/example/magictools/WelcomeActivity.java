/*
 * Launch screen that decides from a stored flag whether to show a privacy consent dialog or a
 * short countdown before opening MainActivity. Coming reads the flag: on first launch FirstComing
 * shows the dialog, whose accept button stores false and moves on; otherwise SecondComing starts a
 * one-second countdown on the skip label and posts a five-second delayed jump to MainActivity. The
 * skip label and onDestroy both remove that pending jump, so MainActivity is started only once.
 */
package com.example.magictools;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends AppCompatActivity {
    private TextView tvSkip;
    private Handler handler;
    private Runnable runnable;
    private SharedPreferences.Editor editor;
    private AlertDialog dialog;
    // 默认欢迎时间
    private int recLen  = 5;
    private Timer timer = new Timer();
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // The Timer fires on its own thread, so the label update is posted to the UI thread.
            // Trace: ticks at 1 to 5 s show 4 down to 0, and the tick at 6 s brings recLen to -1,
            // cancels the timer and hides the label.
            runOnUiThread(new Runnable() { // UI thread
                @Override
                public void run() {
                    recLen--;
                    tvSkip.setText("跳过 "+recLen);
                    if(recLen < 0) {
                        timer.cancel();
                        tvSkip.setVisibility(View.GONE);
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.welcome);

        Coming();
    }

    private void SecondComing() {
        initView();
        // 每隔1秒更新倒计时
        timer.schedule(task, 1000, 1000);
        handler = new Handler();
        // handler and runnable are kept in fields so the skip click and onDestroy can cancel this
        // jump.
        handler.postDelayed(runnable = new Runnable() {
            @Override
            public void run() {
                Intent intent      = new Intent(WelcomeActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }, 5000);
    }

    @Override
    protected void onDestroy() {
        // Leaving the screen before the countdown ends drops the pending navigation.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    /**
     * 屏幕跳过
     */
    private void initView() {
        tvSkip = findViewById(R.id.tv_skip);

        tvSkip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                // runnable is set before the label can be clicked, since initView runs inside
                // SecondComing just before the post.
                if (runnable != null) {
                    handler.removeCallbacks(runnable);
                }
            }
        });
    }

    private void Coming() {
        SharedPreferences sharedPreferences = getSharedPreferences("is",MODE_PRIVATE);
        // A missing key defaults to true, so a fresh install takes the first-launch path.
        boolean isFirst = sharedPreferences.getBoolean("isfer",true);
        editor = sharedPreferences.edit();
        if (isFirst) {
            FirstComing();
        } else {
            SecondComing();
        }
    }

    private void FirstComing() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_privacy_show,null);
        TextView btnPositive = view.findViewById(R.id.but_ok);
        TextView btnNegative = view.findViewById(R.id.but_return);
        TextView btnPrivacy = view.findViewById(R.id.tv_private_infp);
        // Underlines the two link labels so they read as links.
        btnPrivacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        btnPrivacy.getPaint().setAntiAlias(true);
        TextView btnUserInfo = view.findViewById(R.id.tv_user_info);
        btnUserInfo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        btnUserInfo.getPaint().setAntiAlias(true);

        AlertDialog.Builder builder =new AlertDialog.Builder(this);
        builder.setView(view);
        // The dialog cannot be cancelled by back or an outside tap; the user must accept or
        // decline.
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.show();
        // 设置点击确定按钮后的操作
        btnPositive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                finish();
                // The flag is written only on accept, so declining shows the dialog again on the
                // next launch; commit writes synchronously.
                editor.putBoolean("isfer", false);
                editor.commit();
            }
        });
        // 设置点击返回按钮后的操作
        btnNegative.setOnClickListener(new OnClickListener()  {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Declining closes the screen without storing anything or opening MainActivity.
                finish();
            }
        });

        btnPrivacy.setOnClickListener(new OnClickListener()  {
            @Override
            public void onClick(View v) {
                // Both link labels open OtherInfoActivity with the page address in the url extra,
                // leaving the dialog open underneath.
                Intent intent = new Intent();
                intent.putExtra("url", "http://app.example/private.html");
                intent.setClass(getApplicationContext(), OtherInfoActivity.class);
                startActivity(intent);
            }
        });

        btnUserInfo.setOnClickListener(new OnClickListener()  {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("url", "http://app.example/userinfo.html");
                intent.setClass(getApplicationContext(), OtherInfoActivity.class);
                startActivity(intent);
            }
        });
    }
}
