/*
 * Carries a player-assembled grenade whose shell, filling, fuze and optional extra are held
 * together in a GrenadeData record. Only the shell is mirrored into synced data, as its enum
 * ordinal, so clients can draw the casing; the other parts stay on the server-side instance.
 * onImpact and getMaxTimer consult the fuze to choose between timed and impact detonation. explode
 * runs the filling and adds any shrapnel. The save methods write each part by name or codec and
 * rebuild the record through setData.
 */
package com.selnera.entity.grenade;

import com.selnera.entity.ModNtmEntities;
import com.selnera.explosion.BlastDebris;
import com.selnera.items.weapon.grenade.GrenadeFillings;
import com.selnera.items.weapon.grenade.ItemGrenadeExtra;
import com.selnera.items.weapon.grenade.ItemGrenadeFilling;
import com.selnera.items.weapon.grenade.ItemGrenadeFuze;
import com.selnera.items.weapon.grenade.ItemGrenadeShell;
import com.selnera.items.weapon.grenade.ItemGrenadeUniversal;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * A grenade assembled from parts: the shell sets how far it is thrown, the fuze when it goes off
 * (or on first impact), the filling what it does; a fragmentation sleeve adds shrapnel, a sticky
 * coat makes it stay where it hits.
 */
public class GrenadeUniversalEntity extends GrenadeBouncyBaseEntity {

	private static final EntityDataAccessor<Integer> SHELL = SynchedEntityData.defineId(GrenadeUniversalEntity.class, EntityDataSerializers.INT);

	/**
	 * Used until setData runs: a frag shell with high-explosive filling, an S3 fuze and no extra,
	 * which are the same parts the reader falls back on.
	 */
	private ItemGrenadeUniversal.GrenadeData data = new ItemGrenadeUniversal.GrenadeData(ItemGrenadeShell.EnumGrenadeShell.FRAG,
			ItemGrenadeFilling.EnumGrenadeFilling.HE, ItemGrenadeFuze.EnumGrenadeFuze.S3, null);

	public GrenadeUniversalEntity(EntityType<? extends GrenadeUniversalEntity> type, Level level) {
		super(type, level);
	}

	public GrenadeUniversalEntity(Level level, Player thrower, ItemGrenadeUniversal.GrenadeData data) {
		this(ModNtmEntities.GRENADE_UNIVERSAL.get(), level);
		setData(data);
		// The throw force is the shell's own force scaled by 1.25, so a shell with force 2 leaves
		// at 2.5.
		initThrower(thrower, 1.25F * data.shell().throwForce, 1F);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(SHELL, 0);
	}

	public void setData(ItemGrenadeUniversal.GrenadeData data) {
		this.data = data;
		// Setting the ordinal here keeps the synced shell in step with data each time the record
		// changes, including after loading.
		entityData.set(SHELL, data.shell().ordinal());
	}

	/** The casing, as clients see it. */
	public ItemGrenadeShell.EnumGrenadeShell getShell() {
		// floorMod folds any synced value into the enum's range, so a stray or negative ordinal
		// still picks a casing instead of indexing outside the array.
		return ItemGrenadeShell.EnumGrenadeShell.VALUES[Math.floorMod(entityData.get(SHELL), ItemGrenadeShell.EnumGrenadeShell.VALUES.length)];
	}

	@Override
	protected void onImpact(HitResult result) {
		// Impact fuzes are checked first, but only on a block hit and only on the server; hitting
		// an entity falls through to the checks below.
		if (data.fuze().isImpact() && result instanceof BlockHitResult && !level().isClientSide()) {
			explode();
			return;
		}
		// A sticky coat then pins the grenade to the face it struck, passing that face's direction
		// index; any other hit goes to the parent's bounce handling.
		if (data.extra() == ItemGrenadeExtra.EnumGrenadeExtra.STICKY && result instanceof BlockHitResult hit) {
			getStuck(hit.getBlockPos(), hit.getDirection().get3DDataValue());
			return;
		}
		super.onImpact(result);
	}

	@Override
	public void explode() {
		data.filling().detonate(level(), getX(), getY(), getZ(), this);
		// Ten shrapnel pieces are added on top of the filling's effect when a fragmentation sleeve
		// is fitted.
		if (data.extra() == ItemGrenadeExtra.EnumGrenadeExtra.FRAG_SLEEVE) BlastDebris.shrapnel(level(), getX(), getY(), getZ(), 10);
		discard();
	}

	@Override
	protected int getMaxTimer() {
		// Impact fuzes get Integer.MAX_VALUE, so in effect the countdown never runs out; timed
		// fuzes supply their own tick count.
		return data.fuze().isImpact() ? Integer.MAX_VALUE : data.fuze().fuseTicks;
	}

	@Override
	protected double getBounceMod() {
		return 0.5;
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		output.putString("shell", data.shell().name());
		output.store("filling", GrenadeFillings.CODEC, data.filling());
		output.putString("fuze", data.fuze().name());
		if (data.extra() != null) output.putString("extra", data.extra().name());
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		ItemGrenadeShell.EnumGrenadeShell shell = ItemGrenadeShell.EnumGrenadeShell.valueOf(input.getStringOr("shell", "FRAG"));
		ItemGrenadeFuze.EnumGrenadeFuze fuze = ItemGrenadeFuze.EnumGrenadeFuze.valueOf(input.getStringOr("fuze", "S3"));
		String extra = input.getStringOr("extra", "");
		// Missing keys fall back to FRAG, S3, HE and no extra. An empty extra string means none,
		// which matches the writer, since it skips the key when there is no extra.
		setData(new ItemGrenadeUniversal.GrenadeData(shell, input.read("filling", GrenadeFillings.CODEC).orElse(ItemGrenadeFilling.EnumGrenadeFilling.HE),
				fuze, extra.isEmpty() ? null : ItemGrenadeExtra.EnumGrenadeExtra.valueOf(extra)));
	}
}
