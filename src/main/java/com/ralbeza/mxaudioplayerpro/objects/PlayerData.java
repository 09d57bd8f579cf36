/*
 * Pairs an image resource id with a position resource id in two public fields.
 */
package com.ralbeza.mxaudioplayerpro.objects;

public class PlayerData {

	public PlayerData(int imageResId, int positionResId) {
		super();
		this.imageResId = imageResId;
		this.positionResId = positionResId;
	}

	 public int imageResId;
	 public int positionResId;

}
