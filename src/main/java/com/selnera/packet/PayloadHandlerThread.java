package com.selnera.packet;

/** Where a payload's handler runs: on the receiving side's main thread or where it arrives. */
public enum PayloadHandlerThread {
	MAIN,
	NETWORK
}
