/*
 * Base for AsyncTasks that can show a blocking loading dialog while they run. When
 * showProgressDialog is set, onPreExecute creates the dialog on the context returned by getContext
 * and shows it. onPostExecute and onCancelled both call dismissProgressDialog, so the dialog
 * closes whether the task finishes or is cancelled.
 */
package yiwu.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import yiwu.activity.R;

/**
 * Background task of a screen. With showProgressDialog set before execute(), a "loading" dialog
 * is shown while it runs; subclasses that override onPostExecute call super first so it is
 * closed.
 */
public abstract class BaseTask extends AsyncTask<Void, Void, Void> {

	/** Show a progress dialog while the task runs. */
	public boolean showProgressDialog = false;

	private ProgressDialog progressDialog;

	/** The screen that runs the task; the dialog is shown on it. */
	public abstract Context getContext();

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (showProgressDialog) {
			Context context = getContext();
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(context.getString(R.string.process_msg));
			progressDialog.setIndeterminate(true);
			// Not cancelable, so Back cannot close it; only the end or cancellation of the task
			// does.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		dismissProgressDialog();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		dismissProgressDialog();
	}

	private void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Cleared so the closed dialog is not held on to or closed a second time.
		progressDialog = null;
	}
}
