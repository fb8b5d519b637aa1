/*
 * Shows a ticket booking detail screen: a type and a ticket text arrive as intent string extras
 * under TYPE_TAG and TICKET_TAG and are written into two text views, and the back button closes
 * the screen.
 */
package yiwu.activity.wanzhuan.attraction;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import yiwu.activity.R;
import yiwu.util.MyUtil;

/**
 * 门票预订
 */
public class PreTicketDetailActivity extends Activity {
	public static final String TYPE_TAG = "from_detail_type_tag";
	public static final String TICKET_TAG = "from_detail_ticket_tag";
	private TextView typeTV;
	private TextView ticketTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or the framework throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.attr_detail_preticket);
		this.typeTV = (TextView) findViewById(R.id.typeTV);
		this.ticketTV = (TextView) findViewById(R.id.ticketTV);
		// Both values start as empty strings so fillTextUtil still gets a value if reading the
		// extras throws; an absent extra makes getStringExtra return null instead.
		String ticketStr = "";
		String typeStr = "";
		try {
			typeStr = getIntent().getStringExtra(
					PreTicketDetailActivity.TYPE_TAG);
			ticketStr = getIntent().getStringExtra(
					PreTicketDetailActivity.TICKET_TAG);
		} catch (Exception e) {
		}
		MyUtil.fillTextUtil(typeTV, typeStr, "");
		MyUtil.fillTextUtil(ticketTV, ticketStr, "");
		initBackBtn();
	}

	private void initBackBtn() {
		Button backBtn = (Button) findViewById(R.id.btn_back);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}
}
