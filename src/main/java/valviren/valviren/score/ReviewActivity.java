/*
 * Shows the review layout, registers the activity with AppManager and closes it when the back
 * image is tapped.
 */
package valviren.valviren.score;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import valviren.valviren.R;

import com.dalbetix.utils.AppManager;

public class ReviewActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView iv_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        AppManager.getAppManager().addActivity(this);
        initView();
        setClick();
    }

    private void setClick() {
        iv_back.setOnClickListener(this);
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_review_back);
    }

    @Override
    public void onClick(View v) {
        // Only iv_review_back has this listener, so any click reaching here finishes the activity.
        switch (v.getId()){
            case R.id.iv_review_back:
                finish();
                break;
        }
    }
}
