/*
 * Shows the paper preview screen by inflating activity_look_paper, with no behaviour beyond
 * setting the layout.
 */
package valviren.valviren.source;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import valviren.valviren.R;

/**
 * 试卷预览
 */
public class LookPaperActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_paper);
    }
}
