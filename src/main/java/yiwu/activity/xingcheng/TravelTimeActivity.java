/*
 * Builds a route screen by inflating the travel_item layout five times and appending each copy, in
 * order, to routeLayout; no data is bound to the items.
 */
package yiwu.activity.xingcheng;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import yiwu.activity.R;

public class TravelTimeActivity extends Activity {
    private LinearLayout routeLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.route);
        initUI();
    }
    private void initUI(){
        routeLayout=(LinearLayout)findViewById(R.id.routeLayout);
        // Inflating with a null parent means layout_ attributes on the item's root are not
        // applied; addView then gives each item the container's default layout parameters.
        View itemTimeView1 = getLayoutInflater().inflate(R.layout.travel_item, null);
        routeLayout.addView(itemTimeView1);
        View itemTimeView2 = getLayoutInflater().inflate(R.layout.travel_item, null);
        routeLayout.addView(itemTimeView2);
        View itemTimeView3 = getLayoutInflater().inflate(R.layout.travel_item, null);
        routeLayout.addView(itemTimeView3);
        View itemTimeView4 = getLayoutInflater().inflate(R.layout.travel_item, null);
        routeLayout.addView(itemTimeView4);
        View itemTimeView5= getLayoutInflater().inflate(R.layout.travel_item, null);
        routeLayout.addView(itemTimeView5);
    }
}
