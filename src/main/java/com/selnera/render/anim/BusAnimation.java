package com.selnera.render.anim;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

/** A clip: one {@link AnimationSequence} per named part ("bus"). */
public class BusAnimation {

	private final Map<String, AnimationSequence> buses = new LinkedHashMap<>();

	/** Adds or replaces the sequence of a part. */
	public BusAnimation addBus(String name, AnimationSequence sequence) {
		buses.put(name, sequence);
		return this;
	}

	public AnimationSequence getBus(String name) {
		return buses.get(name);
	}

	public void forEachBus(BiConsumer<String, AnimationSequence> action) {
		buses.forEach(action);
	}

	/** The length of the longest part, in milliseconds. */
	public int getDuration() {
		int duration = 0;
		for (AnimationSequence sequence : buses.values()) duration = Math.max(duration, sequence.getDuration());
		return duration;
	}
}
