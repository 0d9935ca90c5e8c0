/*
 * Shared store of touch coordinates kept flat, x then y, so point n sits at indexes 2n and 2n+1.
 * getPoints returns the live list itself.
 */
package cn.gardario.ime.util;

import java.util.ArrayList;

public final class PointRecorder {
	private static PointRecorder instance = null;
	
	private ArrayList points = new ArrayList();
	
	private PointRecorder() {

	}
	
	public static PointRecorder getInstance() {
		if (instance == null) {
			instance = new PointRecorder();
		}
		return instance;
	}
	
	public final void addPoint(float x, float y) {
		points.add(x);
		points.add(y);
	}
	
	public final void clearPoints() {
		points.clear();
	}
	
	public final ArrayList getPoints() {
		return points;
	}
}
