/*
 * Holds a material and an integer amount, with a record codec for saving and a stream codec for
 * the network, and reports amount changes to at most one owner SyncSource. Binding is counted:
 * each bindSync or bindSyncUnits call needs a matching unbindSync from the same owner. Only the
 * first bind calls SyncBindings.bindFields, and only the last unbind calls unbindFields and clears
 * the stored mask and units. Changes made through the amount setter reach the owner with that
 * stored mask.
 */
package com.selnera.inventory.material;

import com.selnera.packet.SyncBindings;
import com.selnera.packet.SyncSource;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * One material quantity. When bound to an owner, amount changes are reported
 * to that owner through {@link #syncChanged}.
 */
public final class MaterialStack implements SyncSource {

	public final Material material;

	/**
	 * Public and mutable; assigning it directly skips the setter below, so no owner is notified.
	 */
	public int amount;

	/**
	 * Decoding goes through the constructor, so a decoded stack starts unbound.
	 */
	public static final Codec<MaterialStack> CODEC = RecordCodecBuilder.create(inst -> inst.group(
			MaterialRegistry.CODEC.fieldOf("material").forGetter(stack -> stack.material),
			Codec.INT.fieldOf("amount").forGetter(stack -> stack.amount))
			.apply(inst, MaterialStack::new));

	public static final StreamCodec<ByteBuf, MaterialStack> STREAM_CODEC = StreamCodec.composite(
			MaterialRegistry.STREAM_CODEC, stack -> stack.material,
			ByteBufCodecs.VAR_INT, stack -> stack.amount,
			MaterialStack::new);

	static {
		SyncBindings.field(MaterialStack.class, "material", 3, 0L);
	}

	public MaterialStack(Material material, int amount) {
		this.material = material;
		// The owner is always null during construction, so this only stores the value; an amount
		// of 0 matches the field default and changes nothing.
		hbm$syncSet$MaterialStack$amount(amount);
	}

	/** A stack of the material declared for {@code material} (see {@link Materials#of}). */
	public MaterialStack(NTMMaterial material, int amount) {
		this(Materials.of(material), amount);
	}

	public MaterialStack copy() {
		// The copy starts unbound and shares the same material reference.
		return new MaterialStack(this.material, this.amount);
	}

	// ---- synced state -------------------------------------------------------

	/** Sets the amount and notifies the bound owner if it changed. */
	public final void hbm$syncSet$MaterialStack$amount(int value) {
		// syncChanged reports the stored owner mask, not the 3 passed here.
		if (this.amount != value) { this.amount = value; syncChanged(3); }
	}

	private SyncSource hbm$syncOwner;
	private int hbm$syncMask;
	private int hbm$syncBindings;
	private long hbm$syncUnits;


	@Override
	public final boolean syncBound() {
		return hbm$syncOwner != null;
	}

	@Override
	public final void syncChanged(int dataMask) {
		if (this.hbm$syncOwner == null) return;
		// With no units bound, the owner gets a plain change with the stored mask; otherwise it
		// gets the mask plus units, e.g. a bind with mask 4 and units 0 yields
		// owner.syncChanged(4).
		if (this.hbm$syncUnits == 0) this.hbm$syncOwner.syncChanged(this.hbm$syncMask);
		else this.hbm$syncOwner.syncUnitsChanged(this.hbm$syncMask, this.hbm$syncUnits);
	}

	@Override
	public final void syncUnitsChanged(int dataMask, long editUnitMask) {
		// Routes through syncChanged, so the owner receives this stack's stored units rather than
		// editUnitMask.
		syncChanged(dataMask);
	}

	@Override
	public final void bindSync(SyncSource owner, int mask) {
		bindSyncUnits(owner, mask, 0L);
	}

	@Override
	public final void bindSyncUnits(SyncSource owner, int mask, long units) {
		// A different second owner is refused; binding again to the same owner is allowed and
		// counted.
		if (this.hbm$syncOwner != null && this.hbm$syncOwner != owner) throw new IllegalStateException("Mutable sync state has two owners");
		this.hbm$syncOwner = owner;
		// Repeated binds combine by OR, e.g. masks 1 then 2 leave 3.
		this.hbm$syncMask |= mask;
		this.hbm$syncUnits |= units;
		// Later binds only raise the counter.
		if (this.hbm$syncBindings++ == 0) SyncBindings.bindFields(this, owner);
	}

	@Override
	public final void unbindSync(SyncSource owner) {
		// Only checked when assertions are enabled.
		assert this.hbm$syncOwner == owner;
		// Until the count reaches zero, owner, mask and units stay in place.
		if (--this.hbm$syncBindings != 0) return;
		SyncBindings.unbindFields(this, owner);
		this.hbm$syncOwner = null;
		this.hbm$syncMask = 0;
		this.hbm$syncUnits = 0L;
	}
}
