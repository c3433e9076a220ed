/*
 * Base actor storing its state in one compound tag, which is either replaced whole or written one
 * typed key at a time.
 */
package com.selnera.wiaj.actors;

import net.minecraft.nbt.CompoundTag;

public abstract class ActorBase implements ISpecialActor {

	protected CompoundTag data = new CompoundTag();

	@Override
	public void setActorData(CompoundTag data) {
		// Keeps the caller's tag itself rather than a copy, so later writes change that tag.
		this.data = data;
	}

	@Override
	public void setDataPoint(String tag, Object value) {

		// Values of unlisted types, and null, store nothing.
		if (value instanceof String s) data.putString(tag, s);
		if (value instanceof Integer i) data.putInt(tag, i);
		if (value instanceof Float f) data.putFloat(tag, f);
		if (value instanceof Double d) data.putDouble(tag, d);
		if (value instanceof Boolean b) data.putBoolean(tag, b);
		if (value instanceof Byte b) data.putByte(tag, b);
		if (value instanceof Short s) data.putShort(tag, s);
	}
}
