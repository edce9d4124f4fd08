// Stand-in for utils.ColorTemplate of the MPAndroidChart library (old v1 API).
package com.github.mikephil.charting.utils;

import android.content.Context;

import java.util.ArrayList;

public class ColorTemplate {

	/** Resolves colour resource ids to colours. */
	public static ArrayList<Integer> createColors(Context context, int[] colorResIds) {
		ArrayList<Integer> colors = new ArrayList<Integer>();
		for (int id : colorResIds) {
			colors.add(context.getResources().getColor(id));
		}
		return colors;
	}
}
