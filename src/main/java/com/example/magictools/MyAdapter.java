/*
 * Backs the PDF list with one checkbox row per fileInfoList entry and records which rows are
 * ticked. map holds the checked state per position so a recycled row view shows the right state,
 * and mergeFilePos keeps ticked positions in click order for getResultList.
 */
package com.example.magictools;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MyAdapter extends BaseAdapter {

    private Context context;

    /**
     * Contains a position only while its box is ticked; the value itself is not read.
     */
    private Map<Integer, Boolean> map = new HashMap<>();
    private List<Map<String, Object>> fileInfoList;
    /**
     * Ticked positions in click order, with one entry per ticked row.
     */
    private List<Integer> mergeFilePos = new ArrayList<>();


    public MyAdapter(Context context, List<Map<String, Object>> fileInfoList) {
        this.fileInfoList = fileInfoList;
        this.context = context;

    }

    @Override
    public int getCount() {
        return fileInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A recycled view is reused and only refilled.
        if (view == null) {
            view = View.inflate(context, R.layout.fragment_merge_pdf_one_item, null);
        }
        setUIData(view, position);
        final CheckBox checkBox = view.findViewById(R.id.cb_choose_file);
        // The listener is replaced on every bind so a recycled view reports its current position
        // rather than the one it was first built for.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already holds the state after the click.
                if (!checkBox.isChecked()) { //如果是未选中状态的话
                    map.remove(position); //先从集合中移除这个
                    for (Integer pos : mergeFilePos) {
                        // The loop stops right after the removal, because going on iterating after
                        // removing from the list would throw ConcurrentModificationException.
                        if (pos.equals(position)) {
                            mergeFilePos.remove(pos);
                            Log.d("取消位置", Integer.toString(position));
                            break;
                        }
                    }
                } else {
                    map.put(position, true);
                    mergeFilePos.add(position);
                    Log.d("选择位置", Integer.toString(position));
                }
            }
        });
        // Restores the state after a view is recycled; setChecked does not fire the click
        // listener, so the lists are not changed here.
        if (map != null && map.containsKey(position)) { //判断这个集合中有没有被选中的
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        return view;
    }

    //填充一行的文件名、图标、时间和大小
    void setUIData(View view, int position) {
        TextView tv_file_name = view.findViewById(R.id.tv_file_name);
        tv_file_name.setText((String) fileInfoList.get(position).get("file_name"));

        ImageView iv_file_pic = view.findViewById(R.id.iv_file_pic);
        iv_file_pic.setImageResource(R.drawable.file_icon);

        TextView tv_file_time = view.findViewById(R.id.tv_file_time);
        tv_file_time.setText((String) fileInfoList.get(position).get("file_time"));

        TextView tv_file_size = view.findViewById(R.id.tv_file_size);
        tv_file_size.setText((String) fileInfoList.get(position).get("file_size"));

    }

    List<Integer> getResultList() {
        // Returns the live list itself, so later ticks change what the caller holds.
        return this.mergeFilePos;
    }

}
