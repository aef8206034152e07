/*
 * Copies the app's bundled asset tree into its private data folder on a background thread while a
 * horizontal progress dialog is shown. copyFileOrDir recurses through asset directories, creating
 * matching folders and handing leaves to copyFile, and count rises once per directory entry. When
 * all paths are done, the dialog is dismissed and isFirstRun is stored as false. attach and detach
 * rebind the dialog to a new activity, and attach shows a fresh dialog only while isCopying is
 * true.
 */
package com.daldefen.iagrams.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyFilesTask extends AsyncTask<String, Void , Void>{

	private ProgressDialog progressDialog;
	private Activity activity = null;
	/**
	 * Directory entries visited so far, used as the dialog's progress value against a max of 100.
	 */
	private int count = 0;
	private boolean isCopying = true;
	AssetManager assetManager;

	public CopyFilesTask(Activity act) {
		this.attach(act);
		this.assetManager = act.getAssets();
	}

	public void attach(Activity activity) {
		this.activity = activity;
		if (isCopying) {
			this.progressDialog = new ProgressDialog(activity);
			this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			this.progressDialog.setTitle("Please wait");
			this.progressDialog.setMessage("Copying files to internal storage...");
			this.progressDialog.setIndeterminate(false);
			this.progressDialog.setCancelable(false);
			this.progressDialog.setProgress(count);
			this.progressDialog.setMax(100);
			this.progressDialog.show();
		}
	}

	private void copyFileOrDir(String path) {
		//Recursively iterate through all filepaths within assets folder and copy to internal memory path are used with subsequent function calls
		AssetManager assetManager = this.assetManager;
		String assets[] = null;
		try {
			assets = assetManager.list(path);
			// list gives no names for a plain file, so the path is copied as a file; an empty
			// directory also takes this branch.
			if (assets.length == 0) {
				copyFile(path);
			} else {
				String fullPath = "/data/data/" + "com.daldefen.iagrams" + "/" + path;
				File dir = new File(fullPath);
				// mkdir makes one level only, but the recursion visits a parent before its
				// children, so the parent already exists.
				if (!dir.exists())
					dir.mkdir();
				for (int i = 0; i < assets.length; ++i) {
					copyFileOrDir(path + "/" + assets[i]);
					progressDialog.setProgress(count++);
				}
			}
		} catch (IOException ex) {
			Log.e("tag", "I/O Exception", ex);
		}
	}
	private void copyFile(String filename) {
		AssetManager assetManager = this.assetManager;
		//Copy file into internal memory
		InputStream in = null;
		OutputStream out = null;
		String newFileName = null;
		try {
			in = assetManager.open(filename);
			newFileName = "/data/data/" + "com.daldefen.iagrams" + "/" + filename;
			out = new FileOutputStream(newFileName);
			// Copies in 1024-byte chunks until read returns -1 at end of stream.
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			in = null;
			out.flush();
			out.close();
			out = null;
		} catch (Exception e) {
			Log.e("file copy error: ", e.getMessage());
		}
	}

	@Override
	protected Void doInBackground(String... params) {
		for (String m : params) {
			this.copyFileOrDir(m);
			// Publishes once per top-level path with no values; onProgressUpdate then reads count
			// on the UI thread.
			publishProgress();
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		if (activity == null) {
			Log.w("error", "onProgressUpdate() skipped no activity found");
		} else {
			this.progressDialog.setProgress(count);
		}
	}

	@Override
	protected void onPostExecute(Void unused) {
		if (activity == null) {
			Log.w("error", "onPostUpdate() skipped no activity found");
		} else {
			this.count=100;
			this.progressDialog.dismiss();
			SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(activity);
			//App being run for first time so we update the appropriate values
			p.edit().putBoolean("isFirstRun", false).commit();
			// Cleared so a later attach shows no new dialog for a finished copy.
			isCopying = false;
		}
	}

	/**
	 * Dismisses the current dialog so its activity can go; a following attach shows a new one
	 * while copying still runs.
	 */
	public void detach() {
		this.progressDialog.dismiss();
	}

	public int getProgress() {
		return count;
	}

}
