/*
 * Names the animations a gun or a tool can play, and each enum caches its constants once.
 */
package com.selnera.render.anim;

public class AnimationEnums {

	public enum GunAnimation {
		RELOAD, RELOAD_CYCLE, RELOAD_END, CYCLE, CYCLE_EMPTY, CYCLE_DRY, ALT_CYCLE, SPINUP, SPINDOWN, EQUIP, INSPECT, JAMMED;
		/**
		 * Reuse this array, since values() returns a new copy on every call.
		 */
		public static final GunAnimation[] VALUES = values();
	}

	public enum ToolAnimation {
		SWING, EQUIP;
		public static final ToolAnimation[] VALUES = values();
	}
}
