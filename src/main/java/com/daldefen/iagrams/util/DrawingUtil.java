package com.daldefen.iagrams.util;

import android.graphics.Color;
import android.graphics.Paint;

import com.daldefen.iagrams.model.Change;
import com.daldefen.iagrams.model.Method;

import java.util.ArrayList;
import java.util.Iterator;

public class DrawingUtil {
	//Returns a list of list of all the orbits of a certain method
	public static ArrayList<ArrayList<Integer>> orbits(Change change) {
		ArrayList<ArrayList<Integer>> orbits = new ArrayList<>();
		ArrayList<Integer> empty = new ArrayList<>();
		ArrayList<Integer> orbit = new ArrayList<>();
		ArrayList<Integer> rounds = change.getChanges().get(0);
		// Row 0 of getChanges is rounds. The first newLead entry is the index of the lead-end row.
		ArrayList<Integer> lead = change.getChanges().get(change.getNewLead().get(0));
		ArrayList<Integer> indices = new ArrayList<>();
		indices.add(0);
		// Flags are indexed by bell number from 1, so index 0 is unused.
		for(int i = 0; i <= rounds.size(); i++) {
			indices.add(0);
		}
		for(int i = 1; i <= rounds.size(); i++) {//The method is split into orbits
			if(lead.get(i-1) == rounds.get(i-1)) {//If a bell is at the same position it was in the lead then it is in its own orbit
				orbit.add(rounds.get(i-1));
				indices.set(i, 1);
			}
		}
		// The fixed-bell list is always first, even when empty.
		orbits.add(orbit);

		for(int i = 1; i <= rounds.size(); i++) {
			if(indices.get(i) == 0) {
				// Passes i as a bell number, which assumes rounds is 1..n so that place and bell
				// coincide.
				ArrayList<Integer> thisOrbit = orbit(i, lead);//Use the other 'orbit' method to get this orbit
				for(int j = 0; j < thisOrbit.size(); j++) {
					indices.set(thisOrbit.get(j), 1);//Set flags for it
				}
				orbits.add(thisOrbit);
			}
		}
		return orbits;
	}
	//Find the place made bell of a method using lines of symmetry in the lead
	public static int findPlaceBell(ArrayList<Integer> orbit, Change change, Method m) {
		ArrayList<Integer> rounds = change.getChanges().get(0);
		int lastLead = change.getNewLead().size()-1;
		int penChange = change.getNewLead().get(lastLead) - 1;
		// The row just before the one indexed by the last newLead entry.
		ArrayList<Integer> sndLast = change.getChanges().get(penChange);
		if(m.isSymmetrical()) {
			for(int n : orbit) {
				int position = rounds.indexOf(n);
				// For a symmetrical method, the place bell is the first orbit bell standing in its
				// rounds place in that row. Otherwise it is the orbit's first bell.
				if(rounds.get(position) == sndLast.get(position)) {
					return sndLast.get(position);
				}
			}
			return orbit.get(0);
		}else {
			return maxInOrbit(orbit);//Otherwise assume the right place bell
		}

	}
	//Orbit from a starting position
	public static ArrayList<Integer> orbit(int start, ArrayList<Integer> lead) {
		ArrayList<Integer> orbit = new ArrayList<>();
		orbit.add(start);
		int next = start;
		next = findBell(next, lead);//Finds bell in next position

		while(next != start) {
			orbit.add(next);
			next = findBell(next, lead);
		}
		return orbit;
	}

	/**
	 * Returns the 1-based place of the bell in lead, or -1 if absent. The loop in orbit ends only
	 * if lead is a permutation that contains start.
	 */
	private static int findBell(int start, ArrayList<Integer> lead) {
		int pos = -1;
		for(int i = 0; i < lead.size(); i++) {
			if(lead.get(i) == start) {
				pos = i+1;
				break;
			}
		}
		return pos;
	}

	public static int maxInOrbit(ArrayList<Integer> orbit) {
		int h = orbit.get(0);
		for(int i = 0; i < orbit.size(); i++) {
			if(orbit.get(i) > h) {
				h = orbit.get(i);
			}
		}
		return h;
	}
	//Find x position from the top of each orbit in the graphs
	public static float findXPadding(int start, ArrayList<Integer> rounds, float unit) {
		float x = 0;
		for(int i : rounds) {
			if(start == i) {
				break;
			}else{
				x = x + unit;
			}
		}
		return x;
	}
	//Sets the line colour for each orbit
	public static void setLineColour(int i, Paint p) {
		// The sixth orbit onwards reuses red, the first orbit's colour.
		switch(i) {
		case 0:
			p.setColor(Color.RED);
			break;
		case 1:
			p.setColor(Color.BLUE);
			break;
		case 2:
			p.setColor(Color.GREEN);
			break;
		case 3:
			p.setColor(Color.CYAN);
			break;
		case 4:
			p.setColor(Color.MAGENTA);
			break;
		default:
			p.setColor(Color.RED);
			break;
		}
	}

}
