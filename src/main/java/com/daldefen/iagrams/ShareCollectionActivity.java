package com.daldefen.iagrams;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.daldefen.iagrams.model.Method;
import com.daldefen.iagrams.util.ChangeTheme;
import com.daldefen.iagrams.widget.MethodAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Activity to provide user the option to share a collection file with other users.
 * Either a whole collection is passed in and shared directly, or a list of collections is shown to choose from.
 */
public class ShareCollectionActivity extends ListActivity {
	private SharedPreferences prefs;
	private ArrayAdapter<String> adapter;
	private MethodAdapter methodAdapter;
	private Context context = this;
	private Boolean isCollectionList = true;
	private ArrayList<String> collectionsList;
	private ArrayList<Method> methodsList;
	private String fileToLoad;
	
	/**
	 * This request code is only passed along; onActivityResult does not check it.
	 */
	private static final int PICKFILE_RESULT_CODE = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Changing Theme as per user selection.
		setTheme(ChangeTheme.noActionBarTheme(context));
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_collection_activity);
		
		Bundle bundle = this.getIntent().getExtras();
		
		/*
		 * Checks whether a single collection's method list or a list of
		 * collections has been sent.
		 */
		if (bundle != null && bundle.getBoolean("isCollectionSelected")) {
			// In this mode "listToEdit" holds Method objects, while in the other mode the same key
			// holds a list of strings.
			if (bundle.get("listToEdit") != null) {
				methodsList = (ArrayList<Method>) bundle.get("listToEdit");
			}
			fileToLoad = bundle.getString("fileToLoad");
			methodAdapter = new MethodAdapter<Method>(context,
					R.layout.double_list_item, methodsList);
			setListAdapter(methodAdapter);
			// Setting this to false skips the collection list below and makes list clicks do
			// nothing.
			isCollectionList = false;
			shareCollectionFile(fileToLoad);
		}
		
		// A list of collection names is shown to choose the file to share.
		if (bundle != null && isCollectionList) {
			collectionsList = bundle.getStringArrayList("listToEdit");
			adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, collectionsList);
			setListAdapter(adapter);
		}
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		if (isCollectionList) {
			String fileToShare = adapter.getItem(position);
			shareCollectionFile(fileToShare);
		}
	}
	
	private void shareCollectionFile(String fileToShare) {
		// file selected for sharing
		File fileIn = new File("data/data/com.daldefen.iagrams/collections/" + fileToShare);
		// a new file is created to send to other users
		File fileOut = null;
		
		try {
			// creating new file in the app's files directory
			openFileOutput(fileToShare, MODE_WORLD_READABLE).close();
			fileOut = this.getFileStreamPath(fileToShare);
			
			// copying the chosen file to the newly created file
			InputStream in = new FileInputStream(fileIn);
			OutputStream out = new FileOutputStream(fileOut);

			// Transfer bytes from in to out.
			byte[] buf = new byte[1024];
			int len;
			// read returns -1 at end of file. Only len bytes are written because the last chunk
			// may be partly filled.
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();

			// Ensure that everything is really written out and close
			out.flush();
			out.close();

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "Unable to share collection", Toast.LENGTH_LONG).show();
			return;
		}
		
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(this.getFileStreamPath(fileToShare)));
		startActivityForResult(Intent.createChooser(sendIntent, "Share collection"), PICKFILE_RESULT_CODE);

		// marking temporary file for deletion
		fileOut.deleteOnExit();	 
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result, including a cancelled share, closes this screen.
		finish();
	}
}
