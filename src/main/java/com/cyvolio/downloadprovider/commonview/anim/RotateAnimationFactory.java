/*
 * Builds a FlipAnimation from the given angles and a pivot in whole pixels, which widen to floats.
 */
package com.cyvolio.downloadprovider.commonview.anim;

/**
 * Makes the flip animations of the grid cells.
 */
public class RotateAnimationFactory {

	public static FlipAnimation create(float fromDegrees, float toDegrees, int centerX, int centerY) {
		return new FlipAnimation(fromDegrees, toDegrees, centerX, centerY);
	}
}
