package com.daldefen.iagrams.model;

import java.util.ArrayList;
import java.util.Collections;

public class Change {

	private Boolean isSymmetrical = false;
	private ArrayList<String> places = new ArrayList<String>();

	/** Array list of transitions, with each transition being an array list. */
	private ArrayList<ArrayList<Integer>> changes;
	private String initialRow;
	private int bellNum;
	private String placeNotation;

	/** Array list of integers showing position of new lead sections */
	private ArrayList<Integer> newLead = new ArrayList<Integer>();

	/**
	 * @param method
	 *            the method whose bells and place notation are used
	 */
	public Change(Method method) {
		// First parse some basics from the Method class.
		this.bellNum = Integer.parseInt(method.getBells());
		this.placeNotation = method.getPlaceNotation();
		// Only the first character is stripped, so a '&' or '+' marker is expected to lead the
		// string.
		if (placeNotation.contains("&")) {
			this.isSymmetrical = true;
			this.placeNotation = placeNotation.substring(1);
			method.setSymmetrical(true);
		} else if (placeNotation.contains("+")) {
			this.isSymmetrical = false;
			this.placeNotation = placeNotation.substring(1);
		}
		String[] blocks = placeNotation.split(",");

		// Expand the place notation and store it in "places".
		if (isSymmetrical && blocks.length > 1) {
			places = placesFromNotation(blocks[0]);
			places = expand(places);
			places.addAll(expand(placesFromNotation(blocks[1])));
		} else {
			// When the notation is not symmetrical, any block after the first comma is not used.
			places = placesFromNotation(blocks[0]);
		}

		// Then build the first transition, starting from Rounds.
		changes = new ArrayList<ArrayList<Integer>>();
		changes.add(changeWithBells(bellNum));
		// The string form of Rounds is the stop test for the lead loop below.
		initialRow = changes.get(0).toString();

		// Run through each of the remaining places and apply the place notation
		// to the transition already made. This builds the lead.
		for (int i = 0; i < places.size(); i++) {
			// Each new row is built from the one before, so the list grows one row per place
			// notation item.
			ArrayList<Integer> change = changeWithPN(bellNum, places.get(i),
					changes.get((changes.size() - 1)));
			changes.add(change);
		}

		// Now repeat the same procedure several times. Base it on the previous
		// transition. The last transition at which the bells are Rounds is the
		// point to stop at.
		int i;
		// The position points at the row the next lead starts from, which is the last row of the
		// previous lead.
		int position = changes.size() - 1;
		newLead.add(position);
		boolean wholeMethod;
		do {
			wholeMethod = true;
			for (i = 0; i < places.size(); i++) {
				ArrayList<Integer> change = changeWithPN(bellNum,
						places.get(i), changes.get(position));
				changes.add(change);
				position++;
			}
			// Rows are compared by their toString form; the loop ends once a lead finishes back in
			// Rounds.
			if (changes.get(changes.size() - 1).toString().equals(initialRow))
				wholeMethod = false;
			// Now add bookmark for the first change of the new lead.
			newLead.add(changes.size() - 1);
		} while (wholeMethod);
	}

	/**
	 * Take an array of bell numbers, then use the pn string to transform it
	 * into a new set of bell numbers. Bells named in the string stay in place;
	 * all other adjacent pairs swap.
	 */
	private ArrayList<Integer> changeWithPN(int bellNum, String string,
			ArrayList<Integer> position) {
		// The list starts as a marker array: 1 means a place is made at that index, and 0 means it
		// is not.
		ArrayList<Integer> newPosition = new ArrayList<Integer>(Collections
				.nCopies(bellNum, 0));
		if (!string.equals("")) {
			for (int i = 0; i < string.length(); i++) {
				char c = string.charAt(i);
				// A character with no mapping gives 0, and a bell above bellNum is past the end,
				// so either makes set() throw.
				int t = bellFromUniChar(c);
				newPosition.set(t - 1, 1);
			}
		}
		for (int i = 0; i < newPosition.size(); i++) {
			// An unmarked position swaps with the next one, and i++ skips the partner so it is not
			// treated again. An empty string marks nothing, so every pair swaps.
			if (newPosition.get(i) == 0) {
				int temp1 = position.get(i);
				int temp2 = position.get(i + 1);
				newPosition.set(i, temp2);
				newPosition.set(i + 1, temp1);
				i++;
			} else {
				// A marker of 1 is replaced by the bell already in that place.
				newPosition.set(i, position.get(i));
			}
		}
		return newPosition;
	}

	/**
	 * Make the first transition, which is just relating to Rounds. For instance
	 * with 6 bells, this would return an array of integers {1,2,3,4,5,6}.
	 */
	private ArrayList<Integer> changeWithBells(int bellNum) {
		ArrayList<Integer> array = new ArrayList<Integer>();
		for (int i = 1; i < (bellNum + 1); i++) {
			array.add(i);
		}
		return array;
	}

	/**
	 * Expand an array of place notation items, by reflecting them about the
	 * center of symmetry.
	 * 
	 * @param sourceArray
	 *            a half block
	 * @return expanded block
	 */
	private ArrayList<String> expand(ArrayList<String> sourceArray) {
		// go downward through the sourceArray and append items to its end
		for (int i = sourceArray.size() - 2; i >= 0; i--) {
			sourceArray.add(sourceArray.get(i));
		}
		return sourceArray;
	}

	/**
	 * Take something like 1234.5 and translate to {1234, 5}. A '-' stands
	 * for a change with no places, stored as an empty string.
	 */
	private ArrayList<String> placesFromNotation(String pnItem) {
		ArrayList<String> places = new ArrayList<String>();
		String tempString = "";
		int i = 0;
		while (i < pnItem.length()) {
			char c = pnItem.charAt(i);
			// A '-' closes any pending item and adds an empty item for the cross, so "-14-" gives
			// {"", "14", ""}.
			if (c == '-') {
				if (tempString.length() == 0) {
					places.add(tempString);
				} else {
					places.add(tempString);
					tempString = "";
					places.add(tempString);
					tempString = "";
				}
			} else if (c == '.') {
				// A '.' only separates items, so "12.34" gives {"12", "34"}.
				places.add(tempString);
				tempString = "";
			} else
				tempString += c;
			i++;
		}
		// If the string doesn't finish with a separator, add the final block.
		if (tempString.length() != 0)
			places.add(tempString);
		return places;
	}

	/**
	 * Return the bell represented by the given character, or 0 if none.
	 */
	public int bellFromUniChar(char pnChar) {
		int bell;
		switch (pnChar) {
		case '1':
			bell = 1;
			break;
		case '2':
			bell = 2;
			break;
		case '3':
			bell = 3;
			break;
		case '4':
			bell = 4;
			break;
		case '5':
			bell = 5;
			break;
		case '6':
			bell = 6;
			break;
		case '7':
			bell = 7;
			break;
		case '8':
			bell = 8;
			break;
		case '9':
			bell = 9;
			break;
		// '0' stands for 10, and letters are matched in either case.
		case '0':
			bell = 10;
			break;
		case 't':
			bell = 12;
			break;
		case 'T':
			bell = 12;
			break;
		case 'e':
			bell = 11;
			break;
		case 'E':
			bell = 11;
			break;
		case 'a':
			bell = 13;
			break;
		case 'A':
			bell = 13;
			break;
		case 'b':
			bell = 14;
			break;
		case 'B':
			bell = 14;
			break;
		case 'c':
			bell = 15;
			break;
		case 'C':
			bell = 15;
			break;
		case 'd':
			bell = 16;
			break;
		case 'D':
			bell = 16;
			break;
		case 'f':
			bell = 17;
			break;
		case 'F':
			bell = 17;
			break;
		case 'g':
			bell = 18;
			break;
		case 'G':
			bell = 18;
			break;
		case 'h':
			bell = 19;
			break;
		case 'H':
			bell = 19;
			break;
		case 'j':
			bell = 20;
			break;
		case 'J':
			bell = 20;
			break;
		case 'k':
			bell = 21;
			break;
		case 'K':
			bell = 21;
			break;
		case 'l':
			bell = 22;
			break;
		case 'L':
			bell = 22;
			break;
		default:
			bell = 0;
		}
		return bell;
	}

	/**
	 * An inverse to bellFromUniChar. Given a bell number, return the
	 * corresponding character.
	 */
	public String bellNumToString(int bellNum) {
		String bell;
		// Bells above 9 come back as upper-case letters, which bellFromUniChar also accepts. A
		// number with no case gives an empty string.
		if (bellNum < 10) {
			bell = Integer.toString(bellNum);
		} else {
			switch (bellNum) {
			case 10:
				bell = "0";
				break;
			case 11:
				bell = "E";
				break;
			case 12:
				bell = "T";
				break;
			case 13:
				bell = "A";
				break;
			case 14:
				bell = "B";
				break;
			case 15:
				bell = "C";
				break;
			case 16:
				bell = "D";
				break;
			case 17:
				bell = "F";
				break;
			case 18:
				bell = "G";
				break;
			case 19:
				bell = "H";
				break;
			case 20:
				bell = "J";
				break;
			case 21:
				bell = "K";
				break;
			case 22:
				bell = "L";
				break;
			default:
				bell = "";
			}
		}
		return bell;

	}

	/**
	 * @return the newLead
	 */
	public ArrayList<Integer> getNewLead() {
		// These getters return the lists themselves, so changes made by the caller affect this
		// object.
		return newLead;
	}

	/**
	 * @return the places
	 */
	public ArrayList<String> getPlaces() {
		return places;
	}

	/**
	 * @return the changes
	 */
	public ArrayList<ArrayList<Integer>> getChanges() {
		return changes;
	}

}
