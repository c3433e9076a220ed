package com.selnera.tileentity.turret;

import com.selnera.api.energymk2.IEnergyReceiverMK2;
import com.selnera.entity.ModEntities;
import com.selnera.entity.projectile.EntityBulletBaseMK4;
import com.selnera.inventory.container.ContainerTurretBase;
import com.selnera.items.ModItems;
import com.selnera.items.weapon.sedna.BulletConfig;
import com.selnera.lib.DirPos;
import com.selnera.lib.ForgeDirection;
import com.selnera.lib.Library;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.TilePort;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Base of the turrets: standing on its base, it turns toward the nearest target in range it can
 * see, and fires once its barrel is lined up. Slot 0 takes the turret chip, 1 to 9 the ammunition,
 * 10 a battery. What it targets is set with its buttons; the players on its name list are spared.
 */
public abstract class TileEntityTurretBaseNT extends TileEntityMachineBase implements IEnergyReceiverMK2, MenuProvider {

	public static final int SLOT_CHIP = 0, SLOT_BATTERY = 10;
	/** Buttons: 0 on/off, 1 players, 2 passive, 3 hostile, 4 machines, 5 clears the target. */
	public static final int BUTTON_ON = 0, BUTTON_PLAYERS = 1, BUTTON_PASSIVE = 2, BUTTON_HOSTILE = 3, BUTTON_MACHINES = 4, BUTTON_RESET = 5;

	public long power;
	public boolean isOn;
	public boolean targetPlayers;
	public boolean targetAnimals;
	public boolean targetMobs = true;
	public boolean targetMachines;
	public final List<String> names = new ArrayList<>();

	/** Radians; yaw 0 points along +x. */
	public double rotationYaw, rotationPitch;
	public double lastRotationYaw, lastRotationPitch;
	/** Sides with a cable or battery to plug into, for the drawn connectors. */
	public int connectorMask;
	/** Whether the barrel lines up with the target. */
	public boolean aligned;

	protected @Nullable Entity target;
	/** A position to fire at instead of an entity. */
	protected @Nullable Vec3 tPos;
	protected int searchTimer;
	protected int cooldown;

	protected TileEntityTurretBaseNT(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state, 11);
	}

	// --- per turret ---

	/** The rounds the turret takes. */
	protected abstract List<BulletConfig> getAmmoList();

	public double getBarrelLength() { return 1D; }
	public double getHeightOffset() { return 1.5D; }
	/** Radians per tick. */
	public double getTurretYawSpeed() { return 4.5D * Math.PI / 180D; }
	public double getTurretPitchSpeed() { return 2D * Math.PI / 180D; }
	public double getTurretElevation() { return 30D; }
	public double getTurretDepression() { return 30D; }
	public double getDecetorRange() { return 32D; }
	public double getDecetorGrace() { return 3D; }
	/** Ticks between two shots. */
	public int getFireDelay() { return 10; }
	public long getConsumption() { return 100L; }
	@Override public long getMaxPower() { return 10_000L; }

	/** Whether the turret may shoot at a player at all. */
	protected boolean mayTargetPlayers() { return true; }

	/** The middle of the base, relative to the centre of the core block. */
	public Vec3 getHorizontalOffset() {
		return new Vec3(-0.5, 0, -0.5);
	}

	/** The point the barrel turns about. */
	public Vec3 getTurretPos() {
		Vec3 offset = getHorizontalOffset();
		return new Vec3(worldPosition.getX() + 0.5 + offset.x, worldPosition.getY() + getHeightOffset(), worldPosition.getZ() + 0.5 + offset.z);
	}

	/** The end of the barrel. */
	public Vec3 getBarrelEnd() {
		return getTurretPos().add(heading().scale(getBarrelLength()));
	}

	protected Vec3 heading() {
		return new Vec3(Math.cos(rotationYaw) * Math.cos(rotationPitch), Math.sin(rotationPitch), Math.sin(rotationYaw) * Math.cos(rotationPitch));
	}

	// --- ticking ---

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityTurretBaseNT te) {
		te.lastRotationYaw = te.rotationYaw;
		te.lastRotationPitch = te.rotationPitch;
		te.updateClient();
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityTurretBaseNT te) {
		te.lastRotationYaw = te.rotationYaw;
		te.lastRotationPitch = te.rotationPitch;
		te.updateServer(level);
		te.networkPackNT(250);
	}

	/** Client-side animation; nothing by default. */
	protected void updateClient() { }

	protected void updateServer(Level level) {
		power = Library.chargeTEFromItems(inventory, SLOT_BATTERY, power, getMaxPower());
		setupAllPorts(getPortDefs());
		receivePower();
		updateConnectors();
		if(cooldown > 0) cooldown--;
		if(!isOn || power < getConsumption()) {
			target = null;
			tPos = null;
			aligned = false;
			return;
		}
		power -= getConsumption();
		if(target != null && !isValidTarget(target)) target = null;
		if(--searchTimer <= 0) {
			searchTimer = 10;
			target = seeksEntities() ? seekNewTarget(level) : null;
		}
		tPos = target != null ? target.position().add(0, target.getBbHeight() / 2, 0) : fallbackAim();
		if(tPos == null) {
			aligned = false;
			return;
		}
		alignTurret();
		if(aligned && cooldown <= 0) {
			updateFiringTick();
			cooldown = getFireDelay();
		}
	}

	/** Fires at the target; by default one round of the first ammunition found. */
	protected void updateFiringTick() {
		BulletConfig config = takeAmmo();
		if(config != null) shoot(config, 1F, 0.01F);
	}

	/** Takes one round out of the ammunition slots, or null when there is none. */
	protected @Nullable BulletConfig takeAmmo() {
		for(int slot = 1; slot < 10; slot++) {
			ItemStack stack = inventory.getStackInSlot(slot);
			if(stack.isEmpty()) continue;
			for(BulletConfig config : getAmmoList()) {
				if(config.ammo != null && stack.is(config.ammo.get())) {
					inventory.extractItem(slot, 1, false);
					return config;
				}
			}
		}
		return null;
	}

	/** Sends off the round's projectiles from the barrel end, along the barrel. */
	protected void shoot(BulletConfig config, float damage, float spread) {
		Vec3 from = getBarrelEnd();
		int count = config.projectilesMin + (config.projectilesMax > config.projectilesMin ? level.getRandom().nextInt(config.projectilesMax - config.projectilesMin + 1) : 0);
		Vec3 dir = heading();
		for(int i = 0; i < count; i++) {
			EntityBulletBaseMK4 bullet = new EntityBulletBaseMK4(ModEntities.BULLET_MK4.get(), level);
			bullet.setConfig(config);
			bullet.damage = damage * config.damageMult;
			bullet.setPos(from);
			bullet.setOldPosAndRot();
			bullet.shoot(dir.x, dir.y, dir.z, config.velocity, (config.spread + spread) / 0.0172275F);
			level.addFreshEntity(bullet);
		}
	}

	/** The first round in the ammunition slots, left in place, or null when there is none. */
	protected @Nullable BulletConfig peekAmmo() {
		for(int slot = 1; slot < 10; slot++) {
			ItemStack stack = inventory.getStackInSlot(slot);
			if(stack.isEmpty()) continue;
			for(BulletConfig config : getAmmoList()) if(config.ammo != null && stack.is(config.ammo.get())) return config;
		}
		return null;
	}

	/** Turns toward {@link #tPos} within the turret's speed and limits; aligned once on it. */
	protected void alignTurret() {
		Vec3 delta = tPos.subtract(getTurretPos());
		double wantYaw = Math.atan2(delta.z, delta.x);
		double wantPitch = aimPitch(delta);
		if(Double.isNaN(wantPitch)) {
			aligned = false;
			return;
		}
		double limitPitch = Mth.clamp(wantPitch, -Math.toRadians(getTurretDepression()), Math.toRadians(getTurretElevation()));
		double yawDiff = Mth.wrapDegrees(Math.toDegrees(wantYaw - rotationYaw));
		double yawStep = Math.toDegrees(getTurretYawSpeed());
		rotationYaw += Math.toRadians(Mth.clamp(yawDiff, -yawStep, yawStep));
		double pitchDiff = limitPitch - rotationPitch;
		rotationPitch += Mth.clamp(pitchDiff, -getTurretPitchSpeed(), getTurretPitchSpeed());
		aligned = Math.abs(yawDiff) <= yawStep && Math.abs(pitchDiff) <= getTurretPitchSpeed() && limitPitch == wantPitch;
	}

	/** Whether the turret looks for entities to shoot at right now. */
	protected boolean seeksEntities() {
		return true;
	}

	/** Where to aim without an entity target; nowhere by default. */
	protected @Nullable Vec3 fallbackAim() {
		return null;
	}

	/** The pitch, in radians, to fire at a target this far off; NaN when it cannot be reached. */
	protected double aimPitch(Vec3 delta) {
		return Math.atan2(delta.y, Math.sqrt(delta.x * delta.x + delta.z * delta.z));
	}

	/** Whether targets must be in plain sight; indirect fire does without. */
	protected boolean needsSight() {
		return true;
	}

	/** The nearest valid target in range and in sight, or null. */
	protected @Nullable Entity seekNewTarget(Level level) {
		Vec3 at = getTurretPos();
		double range = getDecetorRange();
		Entity best = null;
		double bestDist = Double.MAX_VALUE;
		for(Entity e : level.getEntities((Entity) null, new AABB(at, at).inflate(range), this::isValidTarget)) {
			double dist = e.position().distanceToSqr(at);
			if(dist < getDecetorGrace() * getDecetorGrace() || dist > range * range || dist >= bestDist || (needsSight() && !inSight(level, at, e))) continue;
			best = e;
			bestDist = dist;
		}
		return best;
	}

	protected boolean inSight(Level level, Vec3 from, Entity e) {
		Vec3 to = e.position().add(0, e.getBbHeight() / 2, 0);
		return level.clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, (Entity) null)).getType() == HitResult.Type.MISS;
	}

	/** Whether the entity is one the turret's settings make it shoot at. */
	public boolean isValidTarget(Entity e) {
		if(!e.isAlive() || e.isRemoved()) return false;
		if(e instanceof Player player) {
			return targetPlayers && mayTargetPlayers() && !player.isCreative() && !player.isSpectator() && !names.contains(player.getName().getString());
		}
		if(!(e instanceof LivingEntity)) return false;
		boolean hostile = e instanceof net.minecraft.world.entity.monster.Enemy;
		return hostile ? targetMobs : targetAnimals;
	}

	/** Notes the sides of the base with something to plug power into. */
	protected void updateConnectors() {
		int mask = 0;
		for(DirPos dp : getConPos()) if(level.getBlockEntity(dp.getPos()) != null) mask |= 1 << dp.getDir().ordinal();
		connectorMask = mask;
	}

	/** Where cables and pipes meet the 2x2 base: beside each of its four blocks, and below them. */
	public DirPos[] getConPos() {
		return TilePort.PortDef.connections(getPortDefs());
	}

	/** The ports of {@link #getConPos()}, for power and fluid. */
	protected TilePort.PortDef[] getPortDefs() {
		int x = worldPosition.getX(), y = worldPosition.getY(), z = worldPosition.getZ();
		return new TilePort.PortDef[] {
				TilePort.PortDef.make(x + 1, y, z, ForgeDirection.EAST),
				TilePort.PortDef.make(x + 1, y, z - 1, ForgeDirection.EAST),
				TilePort.PortDef.make(x - 2, y, z, ForgeDirection.WEST),
				TilePort.PortDef.make(x - 2, y, z - 1, ForgeDirection.WEST),
				TilePort.PortDef.make(x, y, z + 1, ForgeDirection.SOUTH),
				TilePort.PortDef.make(x - 1, y, z + 1, ForgeDirection.SOUTH),
				TilePort.PortDef.make(x, y, z - 2, ForgeDirection.NORTH),
				TilePort.PortDef.make(x - 1, y, z - 2, ForgeDirection.NORTH),
				TilePort.PortDef.make(x, y - 1, z, ForgeDirection.DOWN)
		};
	}

	// --- settings ---

	public void handleControlButton(int meta) {
		switch(meta) {
			case BUTTON_ON -> isOn = !isOn;
			case BUTTON_PLAYERS -> targetPlayers = !targetPlayers;
			case BUTTON_PASSIVE -> targetAnimals = !targetAnimals;
			case BUTTON_HOSTILE -> targetMobs = !targetMobs;
			case BUTTON_MACHINES -> targetMachines = !targetMachines;
			case BUTTON_RESET -> { target = null; tPos = null; }
			default -> { }
		}
		setChanged();
	}

	/** Spares a player by name; names need the turret chip in its slot. */
	public void addName(String name) {
		if(!getItem(SLOT_CHIP).is(ModItems.TURRET_CHIP.get()) || name.isBlank() || names.contains(name)) return;
		names.add(name);
		setChanged();
	}

	public void removeName(int index) {
		if(index < 0 || index >= names.size()) return;
		names.remove(index);
		setChanged();
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		if(slot == SLOT_CHIP) return stack.is(ModItems.TURRET_CHIP.get());
		if(slot == SLOT_BATTERY) return Library.isBattery(stack);
		for(BulletConfig config : getAmmoList()) if(config.ammo != null && stack.is(config.ammo.get())) return true;
		return false;
	}

	@Override public long getPower() { return power; }
	@Override public void setPower(long power) { this.power = power; }

	@Override
	public boolean canConnect(ForgeDirection dir) {
		return dir != ForgeDirection.UP && dir != ForgeDirection.UNKNOWN;
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerTurretBase(id, inventory, this);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeLong(power);
		buf.writeDouble(rotationYaw);
		buf.writeDouble(rotationPitch);
		buf.writeBoolean(isOn);
		buf.writeBoolean(targetPlayers);
		buf.writeBoolean(targetAnimals);
		buf.writeBoolean(targetMobs);
		buf.writeBoolean(targetMachines);
		buf.writeBoolean(aligned);
		buf.writeByte(connectorMask);
		buf.writeVarInt(names.size());
		for(String name : names) buf.writeUtf(name);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		power = buf.readLong();
		rotationYaw = buf.readDouble();
		rotationPitch = buf.readDouble();
		isOn = buf.readBoolean();
		targetPlayers = buf.readBoolean();
		targetAnimals = buf.readBoolean();
		targetMobs = buf.readBoolean();
		targetMachines = buf.readBoolean();
		aligned = buf.readBoolean();
		connectorMask = buf.readByte();
		names.clear();
		int count = buf.readVarInt();
		for(int i = 0; i < count; i++) names.add(buf.readUtf());
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putLong("power", power);
		out.putBoolean("isOn", isOn);
		out.putBoolean("targetPlayers", targetPlayers);
		out.putBoolean("targetAnimals", targetAnimals);
		out.putBoolean("targetMobs", targetMobs);
		out.putBoolean("targetMachines", targetMachines);
		out.putDouble("yaw", rotationYaw);
		out.putDouble("pitch", rotationPitch);
		out.store("names", Codec.STRING.listOf(), List.copyOf(names));
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		power = in.getLongOr("power", 0L);
		isOn = in.getBooleanOr("isOn", false);
		targetPlayers = in.getBooleanOr("targetPlayers", false);
		targetAnimals = in.getBooleanOr("targetAnimals", false);
		targetMobs = in.getBooleanOr("targetMobs", true);
		targetMachines = in.getBooleanOr("targetMachines", false);
		rotationYaw = lastRotationYaw = in.getDoubleOr("yaw", 0D);
		rotationPitch = lastRotationPitch = in.getDoubleOr("pitch", 0D);
		names.clear();
		in.read("names", Codec.STRING.listOf()).ifPresent(names::addAll);
	}
}
