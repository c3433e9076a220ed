package com.selnera.interfaces;

/** The kinds of tools a {@link ToolInteractionHandler} block can be worked with. */
public enum ToolType {
	SCREWDRIVER, HAND_DRILL, DEFUSER, WRENCH, TORCH, BOLT;

	public static final ToolType[] VALUES = values();
}
