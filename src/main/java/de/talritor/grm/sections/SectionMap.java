/*
 * Lays out a grid of track sections from an integer map and looks up the one under a given x
 * position. Each cell greater than zero gets two sections: an empty filler in grid and a numbered
 * seeded section in sectionGrid. Zero cells get only the filler. Numbers rise in serpentine order,
 * so section n's row is kept in sectionRows. getSectionAt prefers the seeded section and falls
 * back to the filler.
 */
package de.talritor.grm.sections;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SectionMap {
	private List sections = new ArrayList(100);
	private HashMap sectionRows = new HashMap();

	private TrackSection[][] grid;
	private TrackSection[][] sectionGrid;
	private TrackSection[][] altGrid;

	public SectionMap(int[][] map, long seed) {
		grid = new TrackSection[map.length][];
		sectionGrid = new TrackSection[map.length][];
		altGrid = new TrackSection[map.length][];

		int num = 1;
		for (int i = 0; i < map.length; i++) {
			TrackSection s;
			// Even rows are scanned left to right and odd rows right to left, so consecutive
			// numbers snake back and forth across rows.
			int dir = i % 2 == 0 ? 1 : -1;
			int[] row = map[i];
			grid[i] = new TrackSection[row.length];
			sectionGrid[i] = new TrackSection[row.length];
			altGrid[i] = new TrackSection[row.length];
			boolean open = true;
			for (int p = dir == 1 ? 0 : row.length - 1; dir == 1 ? p < row.length : p >= 0; p += dir) {
				if (row[p] > 0) {
					s = new EmptySection(dir);
					grid[i][p] = s;
					// Column p starts at x = (p - 1) * 10, so column 0 starts at -10 and column 3
					// at 20.
					s.init((p - 1) * 10f);

					s = new SeededSection(num, dir, seed);
					sectionGrid[i][p] = s;
					s.init((p - 1) * 10f);

					sections.add(s);
					sectionRows.put(num, i);
					num++;
				}

				if (row[p] == 0) {
					// Only the first zero cell met in scan order gets the row's direction; every
					// later zero cell in that row gets the reverse.
					s = new EmptySection(open ? dir : -dir);
					grid[i][p] = s;
					s.init((p - 1) * 10f);
					open = false;
				}
			}
		}
	}

	public TrackSection getSectionAt(float x, int sectionIndex, int minIndex) {
		int row = getRowOf(sectionIndex);
		// This inverts the start formula used in the constructor: x = 25 gives floor(2.5) + 1 = 3,
		// the column starting at 20; any negative x maps to column 0.
		int p = x < 0 ? 0 : (int) Math.floor(x / 10f) + 1;

		TrackSection section = sectionGrid[row][p];
		// Seeded sections numbered below minIndex are skipped in favour of the empty filler in the
		// same cell.
		if (section != null && section.getIndex() >= minIndex) {
			return section;
		} else {
			return grid[row][p];
		}
	}

	public int getRowOf(int index) {
		// An index that was never numbered yields null, and unboxing it throws
		// NullPointerException.
		return (Integer) sectionRows.get(index);
	}

	public void dispose() {
		// Seeded sections are disposed through the list; the fillers are disposed through grid.
		for (Iterator iterator = sections.iterator(); iterator.hasNext(); ) {
			final TrackSection s = (TrackSection) iterator.next();
			s.dispose();
		}
		sections.clear();
		sectionRows.clear();
		for (int i = 0; i < grid.length; i++) {
			for (int j = 0; j < grid[i].length; j++) {
				if (grid[i][j] != null) {
					grid[i][j].dispose();
				}
			}
		}
	}

	public TrackSection getSection(int index) {
		// Section numbers start at 1, so number n sits at list position n - 1.
		return (TrackSection) sections.get(index - 1);
	}

}
