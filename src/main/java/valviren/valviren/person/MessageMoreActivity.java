package valviren.valviren.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import valviren.valviren.R;

import com.dalbetix.bean.ListTeacherMessage;
import com.dalbetix.bean.Result;
import com.dalbetix.utils.AppManager;

/**
 * Shows one message. The "flag" extra picks the source: "detail" carries a Result, "listTeacher"
 * carries a HashMapList. Any other flag fills nothing and leaves hashMapList null.
 */
public class MessageMoreActivity extends Activity implements View.OnClickListener{


    private TextView tv_content;
    private TextView tv_name;
    private TextView tv_date;
    private TextView tv_person;
    private TextView tv_receiver_person;
    private ListTeacherMessage.HashMapList hashMapList;
    private String pid;
    private String messageTypeName;
    private TextView tv_title;
    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //取消显示系统的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_message_more);
        AppManager.getAppManager().addActivity(this);
        // Must come before the flag branches, which set text and visibility on these views.
        initView();
        Intent intent = getIntent();
        pid = intent.getStringExtra("pid");
        if("detail".equals(intent.getStringExtra("flag"))){
            tv_receiver_person.setVisibility(View.GONE);
            tv_person.setVisibility(View.VISIBLE);
            messageTypeName = intent.getStringExtra("messageTypeName");
            Result result = (Result) intent.getSerializableExtra("result");
            detailView(result);
        }else if("listTeacher".equals(intent.getStringExtra("flag"))){
            tv_person.setVisibility(View.GONE);
            tv_receiver_person.setVisibility(View.VISIBLE);
            // hashMapList is set only here, in the one branch that makes tv_receiver_person
            // visible.
            hashMapList = (ListTeacherMessage.HashMapList) intent.getSerializableExtra("hashMapList");
            listView(hashMapList);
        }

        setClick();

    }

    private void setClick() {
        iv_back.setOnClickListener(this);

        tv_receiver_person.setOnClickListener(this);
    }

    private void initView() {
        iv_back = (ImageView)findViewById(R.id.iv_msg_more_back);
        tv_title =(TextView) findViewById(R.id.tv_more_msg_title);
        tv_name = (TextView) findViewById(R.id.tv_msg_more_name);
        tv_date = (TextView) findViewById(R.id.tv_msg_more_date);
        tv_content = (TextView) findViewById(R.id.tv_msg_more_item_content);
        tv_person = (TextView) findViewById(R.id.tv_msg_more_person);
        tv_receiver_person = (TextView)findViewById(R.id.tv_receiver_person);
    }

    private void detailView(Result result) {
        if(!TextUtils.isEmpty(messageTypeName)){
            tv_title.setText(messageTypeName+"详情");
        }else {
            tv_title.setText("消息详情");
        }


        if(!TextUtils.isEmpty(result.title)){
            tv_name.setText("标题: "+result.title);
        }else{
            tv_name.setText("");
        }
        // Date and time are shown only when both are present, for example "时间: <date> <time>".
        if(!TextUtils.isEmpty(result.sendTimeDate) && !TextUtils.isEmpty(result.sendTimeTime)){
            tv_date.setText("时间: "+result.sendTimeDate+" "+result.sendTimeTime);
        }else{
            tv_date.setText("");
        }
        if(!TextUtils.isEmpty(result.content)){
            tv_content.setText("内容: "+result.content);
        }else{
            tv_content.setText("");
        }
        if(!TextUtils.isEmpty(result.sendBy)){
            tv_person.setText("发件人: "+result.sendBy);
        }else{
            // With no sender, the sender row is hidden instead of left blank.
            tv_person.setVisibility(View.GONE);
        }
    }

    private void listView(ListTeacherMessage.HashMapList list) {

        if(!TextUtils.isEmpty(list.getTitle())){
            tv_name.setText("标题: "+list.getTitle());
        }else{
            tv_name.setText("");
        }
        // Only sendDate is checked. sendTime is appended as returned.
        if(!TextUtils.isEmpty(list.getSendDate())){
            tv_date.setText("时间: "+list.getSendDate() + " " + list.getSendTime());
        }else{
            tv_date.setText("");
        }
        if(!TextUtils.isEmpty(list.getContent())){
            tv_content.setText("内容: "+list.getContent());
        }else{
            tv_content.setText("");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_msg_more_back:
                finish();
                break;
            case R.id.tv_receiver_person:
                Intent intent = new Intent(this,TeacherMessgeReceiverListActivity.class);
                // Reads hashMapList, which is set only when flag was "listTeacher".
                intent.putExtra("messageId",hashMapList.getPid());
                startActivity(intent);
                break;

        }
    }
}
