/*
 * Checks the method library server for newer versions of the locally stored method files and
 * downloads them. onCreate reads the local dates file, then, when online, DownloadDatesTask
 * fetches the server's dates file into onlineDatesFile and compares each local entry with the
 * online one. Files whose local date is earlier are handed to DownloadMethodsTask, which writes
 * each one into the methods directory and, if every download succeeds, makes the downloaded dates
 * file the new local one. Both tasks share the activity's progressDialog, and downloadUrl writes
 * its progress into it. A running DownloadMethodsTask survives a configuration change by being
 * returned from onRetainNonConfigurationInstance and reattached in onCreate, and every path ends
 * by finishing the activity.
 */
package com.daldefen.iagrams;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.daldefen.iagrams.util.ChangeTheme;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.StringTokenizer;

public class NetworkUpdateActivity extends Activity {

	/**
	 * Base address for both the dates file (stringUrl + "dates") and each method file (stringUrl +
	 * file name), so it must end with a slash.
	 */
	private String stringUrl = "http://methods.example/MethodLibraries/";
	private Context context = this;
	/**
	 * Maps each file name to its last-modified date from the local dates file; filled once in
	 * onCreate and only read afterwards.
	 */
	private HashMap<String,Date> localDates;
	/**
	 * Filled from the downloaded dates file only after DownloadDatesTask succeeds.
	 */
	private HashMap<String,Date> onlineDates;
	/**
	 * Shared by both tasks and by downloadUrl; attach replaces it with a dialog bound to the
	 * current activity.
	 */
	private ProgressDialog progressDialog;

	// Declare the async task (declared and instantiated below)
	private DownloadMethodsTask downloadMethodsTask = null;

	protected boolean isShowing = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(ChangeTheme.noActionBarTheme(context));
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// A missing or unreadable dates file leaves this map empty, and then no file is ever
		// queued for download.
		localDates = readDatesFile(new HashMap<String,Date>(), true);

		onlineDates = new HashMap<String, Date>();

		// Retrieve downloadMethodsTask from memory after a configuration change
		downloadMethodsTask = (DownloadMethodsTask) getLastNonConfigurationInstance();

		// If online, get the latest dates
		if (isOnline() && downloadMethodsTask == null) {
			// Arguments are positional: the URL, true to save the response as the online dates
			// file, and a file name that the dates branch of downloadUrl ignores. This is skipped
			// when a DownloadMethodsTask was retained, so a rotation mid-download does not restart
			// the check.
			new DownloadDatesTask().execute(stringUrl + "dates", true, "dates");
		} else if (!isOnline()) {
			// When offline at start nothing can be compared, so the activity closes at once.
			Toast.makeText(context, "No network connection available.", Toast.LENGTH_SHORT).show();	
			NetworkUpdateActivity.this.finish();
		}

		// Reattach the dialog after a configuration change
		if (downloadMethodsTask != null)
			downloadMethodsTask.attach(context);
	}

	public boolean isOnline() {
		// Check if there is a network connection
		ConnectivityManager cm = (ConnectivityManager) 
				getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, so the null check must come
		// before isConnectedOrConnecting.
		return cm.getActiveNetworkInfo() != null &&
				cm.getActiveNetworkInfo().isConnectedOrConnecting();
	}

	/**
	 * Reads in the local or the downloaded dates file from internal storage and 
	 * adds the dates to the given hash map.
	 * 
	 * @param list The hash map the dates are added to.
	 * @param isLocalFile True if the local dates file is to be read, false for
	 *            the downloaded one.
	 * @return The given hash map with all the dates.
	 */
	private HashMap<String, Date> readDatesFile(HashMap<String,Date> list, Boolean isLocalFile) {		
		String line;
		BufferedReader br;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		File fileToRead;

		try {
			// If reading local file
			if (isLocalFile) {
				fileToRead = new File("data/data/com.daldefen.iagrams/dates");
			} else {
				// Reading online file
				fileToRead = new File("data/data/com.daldefen.iagrams/onlineDatesFile");
			}

			// A missing file throws FileNotFoundException, which the outer catch absorbs, so the
			// map is returned unchanged.
			br = new BufferedReader(new FileReader(fileToRead));

			while((line = br.readLine()) != null) { 
				// Strings to hold the file name and the date it was last modified
				String fileName = "";
				// A line with too few tokens or a bad date is still stored, with an empty name or
				// a null date; the comparison in DownloadDatesTask skips such entries because it
				// needs both dates to be non-null.
				Date date = null;

				// Lines have the form name<yyyy-MM-dd>; for example, Plain Bob<2012-03-04> splits
				// on both angle brackets into the tokens Plain Bob and 2012-03-04.
				StringTokenizer st = new StringTokenizer(line, "<>");

				// Extract file name and date that the file was last modified 
				// from each line
				try {
					// Parse file name
					fileName = st.nextToken();
					// Parse date
					String stringDate = st.nextToken();
					date = format.parse(stringDate);
				} catch(Exception e) {
					e.printStackTrace();
				}

				// Add file name and last modified date to hash map
				list.put(fileName, date);
			}	

			br.close();

		} catch (IOException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Streams the response of a GET request into internal storage and returns an empty string on
	 * success. Any failure is printed and rethrown, and the streams are closed in either case.
	 */
	private String downloadUrl(String myurl, Boolean isDateFile, String fileName) throws IOException {
		InputStream is = null;
		FileOutputStream fileOutput = null;

		try {
			// Set up network connection
			URL url = new URL(myurl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(10000 /* milliseconds */);
			conn.setConnectTimeout(15000 /* milliseconds */);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);

			// Starts the query
			conn.connect();

			// Start reading the connection input stream
			is = conn.getInputStream();

			File file;
			// Set up the file where the output will be written to
			if (isDateFile) {
				file = new File("data/data/com.daldefen.iagrams/", 
						"onlineDatesFile");
			} else {
				File methodsDir = new File("data/data/com.daldefen.iagrams/methods/");
				file = new File(methodsDir, fileName);
				// Rejects names whose canonical path falls outside the methods directory. For
				// example, ../dates resolves to the app folder and throws, and the added separator
				// stops a sibling such as methodsX from passing the prefix test.
				if (!file.getCanonicalPath().startsWith(
						methodsDir.getCanonicalPath() + File.separator)) {
					throw new IOException("Invalid method file name: " + fileName);
				}
			}

			fileOutput = new FileOutputStream(file);

			// this is the total size of the file which we are downloading
			int totalSize = conn.getContentLength();
			int downloadedSize = 0;  
			progressDialog.setMax(totalSize);

			// create a buffer
			byte[] buffer = new byte[1024];
			int bufferLength = 0;

			// read returns -1 at end of stream; the running byte count drives the progress,
			// measured against the content length.
			while ((bufferLength = is.read(buffer)) > 0) {
				fileOutput.write(buffer, 0, bufferLength);
				downloadedSize += bufferLength;
				progressDialog.setProgress(downloadedSize);
			}
			return "";	    	 

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (is != null) {
				is.close(); 
			}
			if (fileOutput != null) {
				fileOutput.close();
			}
		}
	}

	// Uses AsyncTask to download the online dates file away from the main UI
	// thread, then works out which method files are out of date.
	private class DownloadDatesTask extends AsyncTask<Object, Void, Object> {
		@Override
		protected Object doInBackground(Object... urls) {
			// urls comes from the execute() call: the url, whether it is the
			// dates file and the file name
			String response =
					"Unable to retrieve web page. URL may be invalid.";
			// An IOException leaves the error text as the result, which onPostExecute treats as
			// failure because only an empty string means success.
			try {
				response = downloadUrl((String)urls[0], (Boolean)urls[1], 
						(String)urls[2]);
			} catch (IOException e) {
			}
			return response;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(context);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setTitle("Please wait");
			progressDialog.setMessage(
					"Downloading files to internal storage...");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.setProgress(0);
			progressDialog.setMax(100);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			// A failed download leaves the error message as the result.
			if (!"".equals(result)) {
				Toast.makeText(context, (String) result, Toast.LENGTH_SHORT).show();
				NetworkUpdateActivity.this.finish();
				return;
			}

			// This runs on the UI thread after the file has been fully written, so the online map
			// is complete before the comparison.
			readDatesFile(onlineDates, false);

			ArrayList<String> toDownload = new ArrayList<String>();

			// Check if there are any updates available
			for (String fileName : localDates.keySet()) {
				// Only names already in the local dates file are considered, so a file listed
				// online but absent locally is never queued. For example, local 2012-01-01 and
				// online 2012-06-01 queues the file, while equal dates do not, since before is
				// strict.
				Date localDate = localDates.get(fileName);
				Date onlineDate = onlineDates.get(fileName);
				if (localDate != null && onlineDate != null && localDate.before(onlineDate)) {
					toDownload.add(fileName);
				}
			}

			// If there are no updates available, close activity
			if (toDownload.size() == 0) {
				Toast.makeText(context, "All files up to date", Toast.LENGTH_SHORT).show();	
				NetworkUpdateActivity.this.finish();	    		

				// If there are updates available and connection is online, get 
				// online file
			} else if (isOnline()) {
				// A task already exists only if one was retained; it is then reattached instead of
				// being started a second time.
				if (downloadMethodsTask == null) {
					downloadMethodsTask = new DownloadMethodsTask(context, toDownload);
					downloadMethodsTask.execute();
				} else {
					downloadMethodsTask.attach(context);
				}
				// If there are updates available but connection is offline, close 
				// activity
			} else {
				Toast.makeText(context, "No network connection available.", 
						Toast.LENGTH_SHORT).show();	
				NetworkUpdateActivity.this.finish();
			}
		}
	}

	// Downloads every out-of-date method file and, once all have downloaded,
	// replaces the local dates file with the downloaded one.
	private class DownloadMethodsTask extends AsyncTask<String, String, String> {
		/**
		 * Kept apart from the outer context so that a retained task shows its toast on, and
		 * finishes, the activity most recently attached.
		 */
		Context context;
		ArrayList<String> toDownload;

		public DownloadMethodsTask(Context context, ArrayList<String> toDownload) {
			this.toDownload = toDownload;
			// attach also shows the dialog immediately, so the constructor has to be called on the
			// UI thread.
			attach(context);
		}

		// After a configuration change the new activity hands itself in, so the dialog, the
		// toast and finish use the activity that is showing.
		public void attach(Context context) {
			this.context = context;
			progressDialog = new ProgressDialog(context);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setTitle("Please wait");
			progressDialog.setMessage(
					"Downloading files to internal storage...");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.setProgress(0);
			progressDialog.setMax(100);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// Loop through all methods that need to be downloaded and download
			// them to internal storage
			for (String fileName : toDownload) {
				try {	
					// A file is skipped without error while offline, so null can come back with
					// some files unwritten; onPostExecute checks the connection again before
					// replacing the dates file.
					if (isOnline()) {
						downloadUrl(stringUrl + fileName, false, fileName);
					}
				} catch (IOException e) {
					e.printStackTrace();
					// The first failure stops the loop: files already written stay in place and
					// the old dates file is kept.
					return "Unable to download " + fileName + ".";
				}
			}
			// null means that no download threw.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();

			if (result != null) {
				Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
			} else if (isOnline()) {
				// Delete old dates file
				File datesFile = new File("data/data/com.daldefen.iagrams/dates");
				// The old file is deleted first because renameTo may not replace an existing file;
				// the downloaded dates then become the local ones read on the next visit.
				datesFile.delete();
				// Set online dates file as new dates file
				File onlineDatesFile = new File("data/data/com.daldefen.iagrams/onlineDatesFile");
				onlineDatesFile.renameTo(datesFile);
				
				Toast.makeText(context, "Successfully updated " + 
						toDownload.size() + " files.", 
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "Network connection lost.", 
						Toast.LENGTH_SHORT).show();
			}
			((Activity) context).finish();
		}

		public void detach() {
			// Only dismisses the dialog; the context field still refers to the old activity until
			// attach is called again.
			progressDialog.dismiss();
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Dismiss the dialog of the running task before the Activity goes away
		if (downloadMethodsTask != null) {
			// The returned task reaches the new activity's onCreate through
			// getLastNonConfigurationInstance.
			downloadMethodsTask.detach();
		}

		// Return the task so it can be reattached
		return downloadMethodsTask;
	}

}
