/*
 * Contract for animated shapes: intro and transform animations, readable state, and an intro flag.
 */
package com.Jalrevio.GT;

public interface ShapeTransform {
	
	enum Estate{zero, intro, stand, transform, transform2, finish};
	
	public void introAnim(float r);
	public void transformAnim();
	public Estate getEstate();
	public void setIntro(boolean isIntro);
	public boolean isIntro();
}
