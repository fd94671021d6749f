/*
 * Collects a message title, a message type and a body, then passes the three values as Intent
 * extras to a screen for picking recipients. The type is chosen from a PopupWindow list placed
 * just under tv_message_type. onClick records the view's screen position, onResume records its
 * size after layout, and showPopWindow combines the two to place the popup. Picking a row stores
 * the matching code in messageType and shows its label in the view. Both recipient buttons refuse
 * to continue until all three inputs are non-empty.
 */
package valviren.valviren.person;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import valviren.valviren.R;

import com.dalbetix.utils.AppManager;

public class SendMessageActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText et_message;
    private TextView tv_chosen_class;
    private TextView tv_chosen_student;
    private EditText et_title;
    private TextView tv_message_type;
    private ImageView iv_about_back;
    /**
     * Labels shown in the popup. Index i here pairs with index i of message_type_code, so the two
     * arrays must keep the same length and order.
     */
    private String[] message_type = {"课程消息", "考试消息","其他消息"};
    private PopAdapter popAdapter;

    /**
     * Filled by the one-shot layout listener in onResume. The width sizes the popup and the height
     * offsets it below the anchor.
     */
    private int tv_message_type_heigth;
    private int tv_message_type_width;
    private PopupWindow popupWindow;
    /**
     * Holds the anchor's top edge as returned by getLocationOnScreen, not its bottom;
     * showPopWindow adds the height to reach the bottom edge.
     */
    private int tv_message_type_bottom;
    private int tv_message_type_left;
    private String[] message_type_code={"10151001","10151003","10151004"};
    /**
     * Stays empty until a popup row is picked, which is how the send checks tell that no type was
     * chosen.
     */
    private String messageType = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_message);
        // Registers this activity with AppManager's activity collection.
        AppManager.getAppManager().addActivity(this);
        et_message = (EditText) findViewById(R.id.et_message);
        tv_chosen_class = (TextView) findViewById(R.id.tv_chosen_class);
        tv_chosen_student = (TextView) findViewById(R.id.tv_chosen_student);
        et_title = (EditText) findViewById(R.id.et_title);
        tv_message_type = (TextView) findViewById(R.id.tv_message_type);
        iv_about_back = (ImageView) findViewById(R.id.iv_about_back);
        popAdapter = new PopAdapter();
        tv_chosen_class.setOnClickListener(this);
        tv_message_type.setOnClickListener(this);
        tv_chosen_student.setOnClickListener(this);
        iv_about_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_about_back:
                finish();
                break;
            case R.id.tv_message_type:
                // getLocationOnScreen fills the array with the x and y of the view's top-left
                // corner, in screen pixels.
                int[] location = new int[2];
                tv_message_type.getLocationOnScreen(location);
                tv_message_type_bottom = location[1];
                tv_message_type_left = location[0];
                showPopWindow(tv_message_type);
                break;
            case R.id.tv_chosen_class:
                // The checks run in the order title, type, body, so only the first missing field
                // is reported.
                if (TextUtils.isEmpty(et_title.getText().toString())){
                    Toast.makeText(this,"标题不能为空",Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(messageType)){
                    Toast.makeText(this,"消息类型不能为空",Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_message.getText().toString())){
                    Toast.makeText(this,"消息内容不能为空",Toast.LENGTH_SHORT).show();
                } else {
                    // The next screen receives the extras under the keys "title", "messageType"
                    // and "content"; messageType carries the code, not the label.
                    Intent intent = new Intent(this, SendClassMessageActivity.class);
                    intent.putExtra("title", et_title.getText().toString());
                    intent.putExtra("messageType", messageType);
                    intent.putExtra("content", et_message.getText().toString());
                    startActivity(intent);
                }
                break;
            case R.id.tv_chosen_student:
                if (TextUtils.isEmpty(et_title.getText().toString())){
                    Toast.makeText(this,"标题不能为空",Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(messageType)){
                    Toast.makeText(this,"消息类型不能为空",Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_message.getText().toString())){
                    Toast.makeText(this,"消息内容不能为空",Toast.LENGTH_SHORT).show();
                } else {
                    // Passes the same extras as the class branch, but starts ChosenClassActivity.
                    Intent intent = new Intent(this, ChosenClassActivity.class);
                    intent.putExtra("title", et_title.getText().toString());
                    intent.putExtra("messageType", messageType);
                    intent.putExtra("content", et_message.getText().toString());
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Width and height read as 0 before the first layout pass, so they are taken from a global
        // layout callback rather than here.
        ViewTreeObserver vto = tv_message_type.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing itself stops the callback from firing on every later layout. It is
                // added again on each onResume, so the size is read afresh whenever the activity
                // returns.
                tv_message_type.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                tv_message_type_heigth = tv_message_type.getHeight();
                tv_message_type_width = tv_message_type.getWidth();
            }
        });

    }

    public void showPopWindow(View view) {
        // Inflates a new popup view on every click of the type field while reusing the single
        // popAdapter.
        final View convertView = LayoutInflater.from(this).inflate(R.layout.zhou_popwindow, null);
        ListView lv_zhou = (ListView) convertView.findViewById(R.id.lv_zhou);
        lv_zhou.setAdapter(popAdapter);
        lv_zhou.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes both arrays: tapping the second row stores message_type_code[1]
                // and shows message_type[1].
                messageType=message_type_code[position];
                tv_message_type.setText(message_type[position]);
                popupWindow.dismiss();
            }
        });

        // Width matches the anchor and height is a fixed 200 pixels; the last argument makes the
        // popup focusable.
        popupWindow = new PopupWindow(convertView, tv_message_type_width,200, true);
        popupWindow.setTouchable(true);
        // 设置window可点击
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.biankuang_lv));
        // NO_GRAVITY treats x and y as absolute screen coordinates. With an anchor top of 300 and
        // a height of 48, the popup opens at y 348, directly under the field.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, tv_message_type_left, tv_message_type_bottom + tv_message_type_heigth);
    }

    /**
     * Supplies message_type to the popup list and uses the array index as the item id.
     */
    private class PopAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return message_type.length;
        }

        @Override
        public Object getItem(int position) {
            return message_type[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PopHolder popHolder;
            if (convertView == null) {
                popHolder = new PopHolder();
                convertView = LayoutInflater.from(SendMessageActivity.this).inflate(R.layout.zhou_pop_item, null);
                popHolder.tv_show_week = (TextView) convertView.findViewById(R.id.tv_show_week);
                popHolder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
                convertView.setTag(popHolder);
            } else {
                popHolder = (PopHolder) convertView.getTag();
            }
            // Rows are recycled, so the background is reset to white on every bind, not only when
            // a row is first inflated.
            popHolder.ll.setBackgroundColor(getResources().getColor(R.color.white));
            popHolder.tv_show_week.setText(message_type[position]);
            return convertView;
        }
    }

    /**
     * Stored in each row's tag so that findViewById runs only when a row is first inflated.
     */
    private class PopHolder {
        private TextView tv_show_week;

        private LinearLayout ll;
    }

}
