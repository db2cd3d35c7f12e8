/*
 * Orders PhotoInfo objects by the number parsed from each one's getFullImage string, smallest
 * first when ascending is true and largest first otherwise; a non-numeric string makes
 * Long.parseLong throw NumberFormatException.
 */
package com.fendario.game.puzzle.picture3;

import com.fendario.game.puzzle.picture3.model.PhotoInfo;

import java.util.Comparator;

public class ScoreTimeComparator implements Comparator {

	boolean ascending;

	public ScoreTimeComparator(boolean ascending) {
		this.ascending = ascending;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		Long timeLeft = Long.parseLong(((PhotoInfo) lhs).getFullImage());
		Long timeRight = Long.parseLong(((PhotoInfo) rhs).getFullImage());

		int result;
		if (ascending) {
			result = timeLeft.compareTo(timeRight);
		} else {
			result = timeRight.compareTo(timeLeft);
		}

		return result;
	}
}
