package com.selnera.hazard;

import com.selnera.hazard.type.IHazardType;

import java.util.ArrayList;
import java.util.List;

/** The hazards of one item. */
public class HazardData {

	/** Whether these entries replace those a more general source would add. */
	public boolean doesOverride = false;
	/** Hazards of entries sharing a bit do not stack. */
	public int mutexBits = 0;
	public final List<HazardEntry> entries = new ArrayList<>();

	public HazardData addEntry(HazardEntry entry) {
		this.entries.add(entry);
		return this;
	}

	public HazardData addEntry(IHazardType type, double level) {
		return addEntry(new HazardEntry(type, level));
	}

	public HazardData setMutex(int mutex) {
		this.mutexBits = mutex;
		return this;
	}

	public HazardData setOverride(boolean override) {
		this.doesOverride = override;
		return this;
	}
}
