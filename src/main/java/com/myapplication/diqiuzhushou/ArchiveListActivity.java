/*
 * Lists the backup files kept in a fixed folder on external storage and shows them in a vertical
 * RecyclerView. onCreate builds the highlighted hint text, the back button and an ArchiveAdapter
 * over an empty list. onResume rescans the folder each time the screen comes back, hands the new
 * list to the adapter and toggles the no-data text. getFileNameList reads only plain files, so
 * subfolders never appear as rows.
 */
package com.myapplication.diqiuzhushou;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.myapplication.diqiuzhushou.adapter.ArchiveAdapter;
import com.myapplication.diqiuzhushou.adapter.RecycItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 存档列表
 */
public class ArchiveListActivity extends AppCompatActivity {
    private TextView tv_point;
    private RecyclerView recyclerView;
    /**
     * Starts empty so the adapter has a list to hold in onCreate; onResume replaces it on each
     * rescan and may set it to null.
     */
    private List<String> FileNameList = new ArrayList<>();
    ArchiveAdapter archiveAdapter;
    private TextView tv_nodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archive_list);
        tv_point=findViewById(R.id.tv_point);
        tv_nodata=findViewById(R.id.tv_nodata);
        LinearLayout ll_back=findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String txtStr = "这里是您备份的存档，点击恢复可以恢复备份的存档。恢复前先清除游戏缓存，确保应用有存储权限。";
        // Colours only the phrase inside the hint: the phrase is four characters long, so fend is
        // fstart plus 4 and the span covers exactly those characters.
        int fstart=txtStr.indexOf("点击恢复");
        int fend=fstart+"点击恢复".length();
        SpannableStringBuilder style=new SpannableStringBuilder(txtStr);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_2896D0)),fstart,fend,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_point.setText(style);
        recyclerView=findViewById(R.id.listview);
        recyclerView.addItemDecoration(new RecycItemDecoration(this).setBottom(R.dimen.recycler_devider));
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        archiveAdapter=new ArchiveAdapter(this,FileNameList);
        recyclerView.setAdapter(archiveAdapter);



    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rescanned here rather than in onCreate so that archives added while the user was away
        // show up on return.
        String inPath= Environment.getExternalStorageDirectory().getAbsolutePath()+"/VQS/lastdaycache";
        FileNameList =getFileNameList(inPath);
        // Null means the folder could not be listed; both null and an empty list clear the rows and
        // show the no-data text.
        archiveAdapter.setNewData(FileNameList);
        if(FileNameList!=null){
            if(FileNameList.size()!=0){
                tv_nodata.setVisibility(View.GONE);
            }else {
                tv_nodata.setVisibility(View.VISIBLE);
            }
        }else {
            tv_nodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the names of the plain files directly inside path, in the order listFiles gives
     * them, or null when listFiles returns null, as for a missing folder or a path that is not a
     * directory.
     */
    private ArrayList<String> getFileNameList(String path) {
        ArrayList<String> filelist=new ArrayList<>();
        File dir = new File(path);
        File[] files = dir.listFiles(); // 该文件目录下文件全部放入数组
        if(files==null){
            filelist=null;
        }else {
            for(int i=0;i<files.length;i++){
                File file = files[i];
                if(!file.isDirectory()){
                    String filePath = file.getAbsolutePath();
                    // Keeps the text after the last slash: "/x/lastdaycache/a.zip" gives "a.zip".
                    String fileName = filePath.substring(filePath.lastIndexOf("/")+1); //获取文件名
                    filelist.add(fileName);
                }
            }
        }
        return filelist;
        }
}
