package com.selnera.wiaj.actors;

import net.minecraft.nbt.CompoundTag;

/** Something in a jar that is drawn from its own data rather than from blocks. */
public interface ISpecialActor {

	void setActorData(CompoundTag data);

	/** Sets one value of the actor's data. */
	void setDataPoint(String tag, Object value);
}
