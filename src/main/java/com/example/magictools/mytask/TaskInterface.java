/*
 * Holds process-wide static state shared across the app: a set of task signs guarded by a
 * read-write lock, progress flags and percentages, integer message codes, buffer sizes, server
 * base locations and storage folders. It also has a helper that shows a count badge on a bottom
 * navigation item. A sign is made with getUidSign, registered with addTaskSign, read back with
 * getTaskSign and dropped with decTaskSign. Each of the three set operations takes the write lock.
 */
package com.example.magictools.mytask;

import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.magictools.R;
import com.example.magictools.otherutil.OtherUtil;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class TaskInterface {
    /**
     * Each method in this class takes this lock's write lock before touching allTaskSign, because
     * HashSet is not thread-safe.
     */
    static public ReadWriteLock rwl = new ReentrantReadWriteLock();
    static public Set<String> allTaskSign = new HashSet<>();

    public static BottomNavigationView navView;

    public static Timer timer = new Timer();
    public static boolean isFinishDownload = false;
    public static boolean isFinishUpload = false;
    public static double downloadPercent = 0;
    public static double uploadPercent = 0;

    /**
     * Message codes. Every value in this block is distinct (0 to 15, plus 131, 132 and 133 for the
     * three background variants), so they can be told apart when passed as a single int.
     */
    public static int finishMsg = 0;
    public static int pdf2WordMsg = 1;
    public static int pdf2ImgMsg = 2;
    public static int pdfCompressMsg = 3;
    public static int pdf2PptMsg = 4;
    public static int pdf2ExcelMsg = 5;
    public static int mulImgMergeImgMsg = 6;
    public static int mulImgMergePdfMsg = 7;
    public static int imgToWordMsg = 8;
    public static int photoToCartoonMsg = 9;
    public static int idCardToImgMsg = 10;
    public static int updateFilePathMsg = 11;
    public static int scanFileMsg = 12;
    public static int changeWhiteBackgroundMsg = 131;
    public static int changeBlueBackgroundMsg = 132;
    public static int changeRedBackgroundMsg = 133;
    public static int pdf2TxtMsg = 14;
    public static int pdf2PdfMsg = 15;

    public static int downloadStatus = 999;
    public static int uploadStatus = 888;

    public static int updateStatus = 503;
    public static int updatePercent = 502;
    public static int updateFinish = 501;
    /**
     * Both buffer sizes are 1024 * 100 = 102400.
     */
    public static int uploadBufferSize = 1024 * 100;
    public static int downloadBufferSize = 1024 * 100;

    /**
     * Generated once per process when the class loads, so all signs from one run share the same
     * prefix.
     */
    static public String uniqueID  = UUID.randomUUID().toString();
    static public String getUidSign()
    {
        // Yields "<uuid>_<millis>". Two calls within the same millisecond return the same string,
        // and addTaskSign then stores it only once.
        return uniqueID + "_" + Long.toString(System.currentTimeMillis());
    }
    static public void addTaskSign(String uidSign)
    {
        rwl.writeLock().lock();
        // The contains check only decides whether to log; a repeated sign leaves the set
        // unchanged.
        if (!allTaskSign.contains(uidSign))
        {
            Log.d("@@@add_task", uidSign);
            allTaskSign.add(uidSign);
        }
        rwl.writeLock().unlock();
    }
    static public void decTaskSign(String uidSign)
    {
        rwl.writeLock().lock();
        if (allTaskSign.contains(uidSign))
        {
            allTaskSign.remove(uidSign);
        }
        rwl.writeLock().unlock();
    }
    static public String getTaskSign()
    {
        String res = "";
        rwl.writeLock().lock();
        // HashSet iteration order is unspecified, so this returns an arbitrary sign, or "" when
        // the set is empty.
        for(String uidSign : allTaskSign) { //只拿第一个
            res = uidSign;
            break;
        }
        rwl.writeLock().unlock();
        return res;
    }
    /**
     * Points at the development machine as seen from inside the Android emulator.
     */
    public static String localUrl = "http://10.0.2.2:5000"; //模拟器通过这个查找本地ip
    public static String realUrl = "http://www.app-server.example";

    public static final String updateUrl = "http://app.app-server.example/update.json";
    public static final String serverUrl = "http://www.app-server.example";
    /**
     * Each folder path below is built from the external storage root when the class loads.
     * output_file_path ends with a slash so file names can be appended directly.
     */
    public static final String wx_file_path = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.tencent.mm/MicroMsg/Download";
    public static final String qq_file_path = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv";
    public static final String sys_file_path = Environment.getExternalStorageDirectory().getPath() + "/Download/";
    public static final String output_file_path = Environment.getExternalStorageDirectory().getPath() + "/Download/com.example.magictools/"; //输出文件
    public static void displayItemNum(final BottomNavigationView navView, int itemPosition, int num) {
        //显示对应序号的消息数目
        try {
            int iconSize = navView.getItemIconSize();
            if (itemPosition > iconSize || itemPosition < 0) {
                return;
            }
            // Assumes the nav view's first child is the menu view and that each item view keeps
            // the badge at child index 2. Any cast failure or missing view lands in the catch
            // below.
            BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) navView.getChildAt(0);
            BottomNavigationItemView itemView = (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(itemPosition);

            View badge = itemView.getChildAt(2);
            // Created on first use and added to the item view, so later calls can find and reuse
            // it.
            if (badge == null) {
                //不存在就创建一个
                badge = LayoutInflater.from(navView.getContext()).inflate(R.layout.bottom_bar_item_badge, bottomNavigationMenuView, false);
                itemView.addView(badge);
            }

            TextView textView = badge.findViewById(R.id.tv_msg_count);
            //消息数目为空，不显示
            if (num <= 0) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE );
                textView.setText(String.valueOf(num));
            }
        } catch (Exception e) {
            OtherUtil.printErr(e);
        }
    }
}
