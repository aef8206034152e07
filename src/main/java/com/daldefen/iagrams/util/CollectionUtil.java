/*
 * Creates a named collection file under the app's collections folder, writes the name as its first
 * line, appends the name to the StandardCollections list and reports the outcome with a toast.
 */
package com.daldefen.iagrams.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class CollectionUtil extends Activity {

	public static boolean createNewCollection(String collectionName, Context c) {
		File f = new File("data/data/" + "com.daldefen.iagrams"+ "/collections/" + collectionName);
		boolean success = false;
		// An existing file stops everything: nothing is written, a warning toast is shown and
		// false is returned.
		if(!f.exists()){
			try {
				f.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			// Opening in append mode places the name after anything already in the file.
			try {
				FileWriter fw = new FileWriter(f, true);
				fw.append(collectionName+ "\n");
				fw.close();
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			try {
				FileWriter fw2 = new FileWriter("data/data/" + "com.daldefen.iagrams"+ "/collections/StandardCollections", true);
				fw2.append(collectionName+ "\n");
				fw2.close();
				// Only this append sets success, so the result shows whether the name reached
				// StandardCollections.
				success = true;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			if(success){
				Toast.makeText(c, "Successfully created " + collectionName, Toast.LENGTH_LONG).show();
				return true;
			}
		}else{
			Toast.makeText(c, "The collection: \'" + collectionName +"\' already exists!", Toast.LENGTH_LONG).show();
			return false;
		}
		// Reached when the StandardCollections append failed; no toast is shown then.
		return false;
	}

}
