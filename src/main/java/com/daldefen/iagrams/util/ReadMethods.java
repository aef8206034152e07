/*
 * Reads and writes the text files that hold method lists. Each line after a header is a record of
 * nine fields split on '>', and each field loses its first character. Writing either appends a
 * record to a collection file or moves it to the top of Recent Methods. populateSubAdapter groups
 * a loaded list into one section per initial letter.
 */
package com.daldefen.iagrams.util;

import android.content.Context;

import com.daldefen.iagrams.R;
import com.daldefen.iagrams.model.Method;
import com.daldefen.iagrams.widget.MethodAdapter;
import com.daldefen.iagrams.widget.SeparatedListAdapter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class ReadMethods {

	public static ArrayList<Method> readInData(File fileToRead) {//Reads the methods from a file,
		// skipping its first line
		ArrayList<Method> methodsList = new ArrayList<>();
		BufferedReader br; 
		String line;
		try {
			br = new BufferedReader(new FileReader(fileToRead));
			br.readLine();
			while ((line = br.readLine())!= null) {
				String name = "", suffix = "", bells = "", placeNotation = "", leadEndType = "", falseness = "", firstTowerBellPeal = "", firstHandBellPeal = "", references = "";
				// StringTokenizer skips empty fields, so a missing field shifts later ones left;
				// substring(1) drops each token's first character.
				StringTokenizer st = new StringTokenizer(line, ">");
				try {
					name = st.nextToken().substring(1);
					suffix = st.nextToken().substring(1);
					bells = st.nextToken().substring(1);
					placeNotation = st.nextToken().substring(1);
					leadEndType = st.nextToken().substring(1);
					falseness = st.nextToken().substring(1);
					firstTowerBellPeal = st.nextToken().substring(1);
					firstHandBellPeal = st.nextToken().substring(1);
					references = st.nextToken().substring(1);
				}
				catch (NoSuchElementException e) {
					e.printStackTrace();
				}
				Method m = new Method(name, suffix, bells, placeNotation, leadEndType, falseness, firstTowerBellPeal, firstHandBellPeal, references);
				methodsList.add(m);
			}
			br.close();

		}
		catch (IOException e) {
			e.printStackTrace();
		}
		return methodsList;
	}

	public static void writeMethodToFile(File file, String methodString) {//reads from the file and writes the method first into the recent methods file
		ArrayList<String> readLines = new ArrayList<>();
		String line;
		BufferedReader br;
		try {
			br = new BufferedReader(new FileReader(file));
			while ((line = br.readLine())!= null) {
				readLines.add(line);
			}
			br.close();
			// Removing an existing copy first moves the method to the top instead of listing it
			// twice.
			if (readLines.contains(methodString)){
				readLines.remove(methodString);
			}
			// The output always goes to Recent Methods, whichever file was read.
			FileWriter fw2 = new FileWriter("data/data/" + "com.daldefen.iagrams"+ "/collections/Recent Methods", false);
			fw2.write("Recent Methods" + "\n");
			fw2.write(methodString + "\n");
			// Starts at 1 to skip the old header, since a new one was written; lines [Recent
			// Methods, A, B] with B written give Recent Methods, B, A.
			for(int i = 1; i<=readLines.size()-1;i++){
				fw2.write(readLines.get(i) + "\n");
			}
			fw2.close();
			return;
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void writeMethodToCollection(String collName, String methodString) {
		FileWriter fw;
		try {
			fw = new FileWriter("data/data/" + "com.daldefen.iagrams"+ "/collections/" + collName, true);
			fw.append(methodString + "\n");
			fw.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void populateSubAdapter(Context c, SeparatedListAdapter<MethodAdapter> sepListAdapter, ArrayList<Method> methodsList) {
		//Adds a section for each starting letter of the method names
		ArrayList<Method> valuesListLocal = new ArrayList<>();
		// Sections follow runs of equal initials, so a list not grouped by initial repeats
		// letters; the list and its first name must be non-empty.
		char check = Character.toUpperCase(methodsList.get(0).getName().charAt(0));
		MethodAdapter<Method> adapter;
		for (Method m: methodsList) {
			char current = Character.toUpperCase(m.getName().charAt(0));
			if(check != current) {
				adapter = new MethodAdapter<Method>(c,R.layout.double_list_item, valuesListLocal);
				sepListAdapter.addSection(check+"", adapter);
				valuesListLocal = new ArrayList<>();
				valuesListLocal.add(m);
				check = current;
			}else {
				valuesListLocal.add(m);
				check = current;
			}
		}
		// The last run never meets a differing letter inside the loop, so its section is added
		// here.
		adapter = new MethodAdapter<Method>(c,R.layout.double_list_item, valuesListLocal);
		sepListAdapter.addSection(check+"", adapter);
	}
}
