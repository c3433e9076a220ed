package com.selnera.tileentity.network;

/**
 * The kind of line a pipeline anchor belongs to; only anchors of one kind link up.
 */
public enum NetworkType {
	FLUID,
	EXHAUST,
	PNEUMATIC
}
