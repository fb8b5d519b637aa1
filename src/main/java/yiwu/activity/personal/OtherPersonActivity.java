/*
 * Sets up another user's profile screen from the other_person_center layout. onCreate calls
 * initUI, which first wires three radio tabs and then looks up the portrait and name views. The
 * tab listeners have empty bodies, so switching tabs changes no content. The photo and name views
 * are found but not filled in here.
 */
package yiwu.activity.personal;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import yiwu.activity.R;

public class OtherPersonActivity extends Activity {

    private RadioButton otherTourlogButton;
    private RadioButton otherTravelButton;
    private RadioButton otherMessageButton;
    private ImageView userPhotoView;
    private TextView userNameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_person_center);
        initUI();
    }

    private void initUI() {
        initTable();
        initContent();
    }

    private void initContent() {
        userPhotoView = (ImageView) findViewById(R.id.miv_portrait);
        userNameView = (TextView) findViewById(R.id.tv_name);
    }

    /**
     * 加载Table
     */
    private void initTable() {
        // Each tab has its own listener, and onCheckedChanged fires both for the tab being checked
        // and for the one being unchecked, with isChecked telling them apart.
        otherMessageButton = (RadioButton) findViewById(R.id.otherMessageButton);
        otherMessageButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
        otherTravelButton = (RadioButton) findViewById(R.id.otherTravelButton);
        otherTravelButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

        otherTourlogButton = (RadioButton) findViewById(R.id.otherTourlogButton);
        otherTourlogButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

    }

}
