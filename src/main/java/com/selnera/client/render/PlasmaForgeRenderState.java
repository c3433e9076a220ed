/*
 * Plain per-frame data holder that extends CompatRenderState, with public fields written elsewhere
 * and read when drawing; it has no logic of its own.
 */
package com.selnera.client.render;

import dev.golem.core.render.CompatItemRenderState;
import dev.golem.core.render.CompatRenderState;

public class PlasmaForgeRenderState extends CompatRenderState {
	public float yaw;
	public boolean connected;
	public double ring;
	/**
	 * The array sizes are fixed here: six striker values and four jet values.
	 */
	public double[] striker = new double[6];
	public double[] jet = new double[4];
	public boolean burning;
	public float plasmaR;
	public float plasmaG;
	public float plasmaB;
	public float plasmaAlpha;
	public float mainScroll;
	public float glowScroll;
	public float secondGlowScroll;
	public boolean jetPlume;
	/**
	 * Starts at 1.0 until a length is assigned.
	 */
	public float jetPlumeLength = 1.0f;
	public boolean showBeam;
	public float beamScroll;
	/**
	 * Final, so one item state object is kept for each render state and only its contents change.
	 */
	public final CompatItemRenderState outputItem = new CompatItemRenderState();
	public boolean showItem;
	public boolean itemIsBlock;
	public boolean itemIsGui3d;
	public float itemBob;
}
