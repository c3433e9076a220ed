package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

/** Render state for the gem-frontend pneumatic tube renderer. Per-face directions are stored
 *  as {@code int} bitmasks with bit {@code 1 << Direction.ordinal()}. */
public class PneumoTubeRenderState extends CompatRenderState {

	/** Connection bitmask across the 6 faces, bit {@code Direction.ordinal()}. */
	public int arms;
	/** Insertion direction's {@code Direction.ordinal()}, or -1 when absent. */
	public int insertion = -1;
	/** Ejection direction's {@code Direction.ordinal()}, or -1 when absent. */
	public int ejection = -1;
	/** Air-connector bitmask across the 6 faces, bit {@code Direction.ordinal()}. */
	public int air;
	/** True for compressor or endpoint tubes, which never use the straight-segment form. */
	public boolean hasConnections;
}
