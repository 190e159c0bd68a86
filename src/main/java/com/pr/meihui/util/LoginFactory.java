/*
 * Static fields shared across screens: a network-speed flag, a CollectionsActivity reference, the
 * current activity data and a filter list.
 */
package com.pr.meihui.util;

import com.pr.meihui.CollectionsActivity;
import com.pr.meihui.modle.ActivityClass;
import com.pr.meihui.modle.FiltersClass;

import java.util.List;

public class LoginFactory {
 
	public static boolean isNot2G;
	public static CollectionsActivity collectionsActivity;
	public static ActivityClass activityClass;
	public static List<FiltersClass> mFilters;
	
}
