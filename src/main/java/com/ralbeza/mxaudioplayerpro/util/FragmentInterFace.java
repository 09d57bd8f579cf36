/*
 * Single-method callback that fragments implement; callers invoke fragmentBecameVisible with no
 * arguments.
 */
package com.ralbeza.mxaudioplayerpro.util;

public interface FragmentInterFace {
	public void fragmentBecameVisible();
}
