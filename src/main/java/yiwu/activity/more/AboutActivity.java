/*
 * Shows the about screen with a back button and a label holding the installed version name, which
 * is read from the package manager once in onCreate.
 */
package yiwu.activity.more;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import yiwu.activity.R;
import yiwu.util.MyUtil;

/**
 * 关于我们: the about page, with the installed version.
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);

		MyUtil.initBackBtn(this);

		TextView verText = (TextView) findViewById(R.id.ver_text);
		// After a failed lookup the label shows only the "版本：" prefix.
		verText.setText("版本：" + getVersionName());
	}

	/**
	 * The installed versionName, or "" if the package lookup fails.
	 */
	private String getVersionName() {
		String version = "";
		try {
			// Flag 0 asks the package manager for no extra details, since only versionName is
			// read.
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}
}
