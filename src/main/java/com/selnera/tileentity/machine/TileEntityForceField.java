/*
 * Each server tick charges from the battery slot and takes network power. It then rebuilds radius,
 * shield capacity and power draw from the two upgrade slots. Last, it either counts down recovery
 * or, when switched on and paid for, repels entities in a thin shell at the sphere's edge. Health
 * is spent inside repel and regained in tick, and the computer-facing copies are refreshed from
 * the working fields at the end of every tick. Only power, health, cooldown and the switch are
 * saved; the rest is rebuilt on the next tick.
 */
package com.selnera.tileentity.machine;

import java.util.List;

import com.selnera.api.energymk2.IEnergyReceiverMK2;
import com.selnera.inventory.container.ContainerForceField;
import com.selnera.items.machine.ItemForceFieldUpgrade;
import com.selnera.lib.Library;
import com.selnera.tileentity.ModRadarUtilityBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.TilePortShapes;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Force field emitter: while on and powered, a sphere around it turns back projectiles and hostile
 * mobs. Every hit costs the shield health; at zero the field drops and needs twenty seconds to
 * come back. Radius upgrades (slot 0) widen it, health upgrades (slot 1) strengthen it, at a higher
 * power draw. Slot 2 takes a battery.
 */
public class TileEntityForceField extends TileEntityMachineBase implements IEnergyReceiverMK2, MenuProvider {

	public static final long maxPower = 1_000_000L;
	public static final int BASE_RADIUS = 16;
	public static final int BASE_HEALTH = 100;

	public long power;
	/**
	 * tick clamps this to maxHealth after recomputing it, which trims it when health upgrades are
	 * taken out.
	 */
	public int health = BASE_HEALTH;
	public int maxHealth = BASE_HEALTH;
	/** The same shield health and capacity, as computers read them. */
	public int shieldHealth = BASE_HEALTH;
	public int shieldCapacity = BASE_HEALTH;
	public float radius = BASE_RADIUS;
	/**
	 * Energy taken on each tick the field runs, recomputed every tick from the radius and the
	 * health upgrades.
	 */
	public int powerCons;
	/**
	 * Recovery ticks left after the shield breaks; while positive, the field neither draws power
	 * nor repels.
	 */
	public int cooldown;
	public int color = 0x00FF00;
	public boolean isOn;

	/** Server-side views for computer peripherals, refreshed every tick. */
	public double fieldRadius = BASE_RADIUS;
	public int recoveryTicks;
	public int energyPerTick;
	/**
	 * Mirrors isOn; setRequestedOn sets both at once, and tick copies isOn into it again.
	 */
	public boolean requestedOn;

	public TileEntityForceField(BlockPos pos, BlockState state) {
		super(ModRadarUtilityBlockEntities.FORCEFIELD.get(), pos, state, 3);
	}

	@Override public String getDefaultName() { return "container.forceField"; }

	public static void tick(Level level, BlockPos pos, BlockState state, TileEntityForceField te) {
		if(level.isClientSide()) return;
		// The slot 2 battery tops up the buffer, capped at maxPower, before network power arrives.
		te.power = Library.chargeTEFromItems(te.inventory, 2, te.power, maxPower);
		te.setupPowerPorts(TilePortShapes.around(pos.getX(), pos.getY(), pos.getZ()));
		te.receivePower();

		// Each slot counts only upgrades of its own kind, so a health upgrade in slot 0 adds
		// nothing.
		int radiusUpgrades = te.upgrades(0, true);
		int healthUpgrades = te.upgrades(1, false);
		te.radius = BASE_RADIUS + radiusUpgrades * 16;
		te.maxHealth = BASE_HEALTH + healthUpgrades * 50;
		// Example: one radius and two health upgrades give radius 32, maxHealth 200 and powerCons
		// 32 * 25 + 2 * 250 = 1300; with none it is 400.
		te.powerCons = (int) (te.radius * 25 + healthUpgrades * 250);

		if(te.cooldown > 0) {
			te.cooldown--;
			// Recovery ends at half capacity, for example 100 of 200, and the field may run again
			// from the next tick.
			if(te.cooldown == 0) te.health = te.maxHealth / 2;
		} else if(te.isOn && te.health > 0 && te.power >= te.powerCons) {
			// The draw is paid only on ticks the field actually runs; short of power, it just
			// stays down.
			te.power -= te.powerCons;
			te.repel(level, pos);
			if(te.health < te.maxHealth && level.getGameTime() % 20 == 0) te.health++;
			// Only repel lowers health, so the 400-tick recovery starts on the very tick the
			// shield breaks.
			if(te.health <= 0) te.cooldown = 400;
		}
		te.health = Math.min(te.health, te.maxHealth);
		te.shieldHealth = te.health;
		te.shieldCapacity = te.maxHealth;
		// Green above half, yellow above a quarter, red otherwise: with maxHealth 100, health 50
		// is yellow and 25 is red.
		te.color = te.health * 2 > te.maxHealth ? 0x00FF00 : te.health * 4 > te.maxHealth ? 0xFFFF00 : 0xFF0000;
		te.fieldRadius = te.radius;
		te.recoveryTicks = te.cooldown;
		te.energyPerTick = te.powerCons;
		te.requestedOn = te.isOn;
		te.networkPackNT(100);
	}

	private int upgrades(int slot, boolean radiusKind) {
		ItemStack stack = inventory.getStackInSlot(slot);
		// The count is the stack size; an empty slot, another item or the wrong upgrade kind gives
		// 0.
		return stack.getItem() instanceof ItemForceFieldUpgrade upgrade && upgrade.radius == radiusKind ? stack.getCount() : 0;
	}

	/** Pushes everything hostile that crossed into the sphere back out. */
	private void repel(Level level, BlockPos pos) {
		Vec3 center = Vec3.atCenterOf(pos);
		// The box is the sphere's bounding cube; the distance test below trims it to the sphere.
		List<Entity> list = level.getEntities((Entity) null, new AABB(center, center).inflate(radius),
				e -> e instanceof Projectile || e instanceof Enemy);
		for(Entity entity : list) {
			Vec3 offset = entity.position().subtract(center);
			double dist = offset.length();
			// Only entities in the outer two-block shell are pushed: with radius 16, one at 15
			// blocks is thrown out and one at 13 is left alone. Skipping small distances also
			// keeps normalize away from a zero offset.
			if(dist > radius || dist < radius - 2) continue;
			Vec3 out = offset.normalize();
			if(entity instanceof Projectile) {
				// Projectiles keep their speed, at least 0.5, but are turned to point straight
				// outward.
				entity.setDeltaMovement(out.scale(Math.max(0.5, entity.getDeltaMovement().length())));
			} else {
				entity.setDeltaMovement(out.scale(0.6));
			}
			// Marks the entity so its new motion is sent to clients.
			entity.hurtMarked = true;
			// An entity costs health again on every tick it stays in the shell.
			health -= entity instanceof Projectile ? 2 : 1;
			// Stops early, so entities after the breaking hit are not pushed this tick.
			if(health <= 0) return;
		}
	}

	/** Switches the field on or off, from the panel. */
	public void toggleFromControl() {
		isOn = !isOn;
		setChanged();
	}

	/** Switches the field to the given state, from a computer. */
	public void setRequestedOn(boolean on) {
		isOn = on;
		requestedOn = on;
		setChanged();
	}

	/** Whether the field is up: switched on, charged, not recovering and not broken. */
	public boolean isOperational() {
		// The same condition under which tick spends power and repels, plus the recovery check.
		return isOn && health > 0 && cooldown == 0 && power >= powerCons;
	}

	public int getHealthScaled(int scale) {
		// Integer division truncates: health 150 of 200 on a scale of 52 gives 39.
		return maxHealth <= 0 ? 0 : health * scale / maxHealth;
	}

	public long getPowerScaled(long scale) {
		return power * scale / maxPower;
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		if(slot == 2) return Library.isBattery(stack);
		// Slot 0 takes only radius upgrades and slot 1 only health upgrades, matching how tick
		// counts them.
		return stack.getItem() instanceof ItemForceFieldUpgrade upgrade && upgrade.radius == (slot == 0);
	}

	@Override public long getPower() { return power; }
	@Override public void setPower(long power) { this.power = power; }
	@Override public long getMaxPower() { return maxPower; }

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerForceField(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		// The write order must match deserialize read for read.
		buf.writeLong(power);
		buf.writeInt(health);
		buf.writeInt(maxHealth);
		buf.writeFloat(radius);
		buf.writeInt(cooldown);
		buf.writeInt(color);
		buf.writeBoolean(isOn);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		power = buf.readLong();
		health = buf.readInt();
		maxHealth = buf.readInt();
		radius = buf.readFloat();
		cooldown = buf.readInt();
		color = buf.readInt();
		isOn = buf.readBoolean();
		// Keeps the computer-facing copies in step with what was received.
		shieldHealth = health;
		shieldCapacity = maxHealth;
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		// Radius, maxHealth and powerCons are not stored; tick rebuilds them from the upgrade
		// slots.
		out.putLong("power", power);
		out.putInt("health", health);
		out.putInt("cooldown", cooldown);
		out.putBoolean("isOn", isOn);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		power = in.getLongOr("power", 0L);
		// A missing key starts the shield at full base health.
		health = in.getIntOr("health", BASE_HEALTH);
		cooldown = in.getIntOr("cooldown", 0);
		isOn = in.getBooleanOr("isOn", false);
	}
}
