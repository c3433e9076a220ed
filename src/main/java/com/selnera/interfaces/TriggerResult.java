package com.selnera.interfaces;

/** What a trigger did to the block it landed on. */
public enum TriggerResult {
	NONE, ACTUATED, DETONATED, LAUNCHED, MISSING_COMPONENT, TNT_DISABLED
}
