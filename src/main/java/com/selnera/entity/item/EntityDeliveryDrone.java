/*
 * Moves a drone in a straight line toward a stored target and holds optional item or fluid cargo
 * for other code to load and unload. Each tick steps it a fixed distance toward the target, and
 * atTarget reports arrival. The cargo setters and getters let callers move goods in and out.
 * Damage on the server drops any item cargo and removes the drone. loadData and saveData persist
 * the target, the items and the fluid.
 */
package com.selnera.entity.item;

import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.Fluids;

import dev.golem.core.data.CompatEntity;
import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.world.ItemStacks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * A delivery drone: it flies to the target it was given and hovers there, carrying either a load of
 * items or a tank of fluid between the drone crates that load and unload it. Shot down, it drops
 * the items it carried.
 */
public class EntityDeliveryDrone extends CompatEntity {

	/**
	 * Blocks moved per tick; also the arrival tolerance used by atTarget.
	 */
	public static final double SPEED = 0.125;

	private @Nullable Vec3 target;
	private @Nullable List<ItemStack> items;
	private @Nullable FluidStack fluid;

	public EntityDeliveryDrone(EntityType<? extends EntityDeliveryDrone> type, Level level) {
		super(type, level);
		// With physics off, the drone flies straight through blocks instead of colliding with
		// them.
		this.noPhysics = true;
	}

	public void setTarget(double x, double y, double z) {
		this.target = new Vec3(x, y, z);
	}

	/** Whether the target is reached, or there is none. */
	public boolean atTarget() {
		// Arrival means being within 0.125 blocks, compared in squared form to avoid a square
		// root: a squared distance under 0.015625.
		return target == null || position().distanceToSqr(target) < SPEED * SPEED;
	}

	public boolean hasCargo() {
		return items != null || fluid != null;
	}

	public @Nullable List<ItemStack> getItemCargo() {
		return items;
	}

	public void setItemCargo(@Nullable List<ItemStack> items) {
		// The drone keeps its own list, so later changes to the caller's list do not reach the
		// cargo.
		this.items = items == null ? null : new ArrayList<>(items);
	}

	public @Nullable FluidStack getFluidCargo() {
		return fluid;
	}

	public void setFluidCargo(@Nullable FluidStack fluid) {
		this.fluid = fluid;
	}

	@Override
	public void tick() {
		super.tick();
		if (target == null) return;
		Vec3 toward = target.subtract(position());
		// Within one step the drone snaps onto the target, so it never overshoots; otherwise it
		// advances exactly 0.125 along the direction, covering 1 block in 8 ticks.
		if (toward.lengthSqr() <= SPEED * SPEED) setPos(target);
		else setPos(position().add(toward.normalize().scale(SPEED)));
	}

	@Override
	public boolean isPickable() {
		return !isRemoved();
	}

	@Override
	protected boolean onHurt(DamageSource source, float amount) {
		// Only the server handles damage, and only once; a removed drone ignores further hits.
		if (!(level() instanceof ServerLevel server) || isRemoved()) return false;
		// Only item cargo is dropped; a fluid load disappears along with the drone.
		if (items != null) for (ItemStack stack : items) spawnAtLocation(server, stack);
		discard();
		return true;
	}

	@Override
	protected void loadData(DataIn input) {
		// The coordinates are read only when the flag says a target was saved.
		if (input.getBooleanOr("hasTarget", false)) target = new Vec3(input.getDoubleOr("tX", 0), input.getDoubleOr("tY", 0), input.getDoubleOr("tZ", 0));
		items = input.read("items", ItemStacks.optionalCodec().listOf()).map(ArrayList::new).orElse(null);
		String type = input.getStringOr("fluid", "");
		// A fluid is restored only when its id resolves to a FluidType other than Fluids.NONE;
		// otherwise the field stays as it was.
		if (!type.isEmpty() && BuiltInRegistries.FLUID.getValue(Identifier.parse(type)) instanceof com.selnera.inventory.fluid.FluidType kind && kind != Fluids.NONE) {
			fluid = new FluidStack(kind, input.getIntOr("fill", 0), input.getIntOr("pressure", 0));
		}
	}

	@Override
	protected void saveData(DataOut output) {
		output.putBoolean("hasTarget", target != null);
		if (target != null) {
			output.putDouble("tX", target.x);
			output.putDouble("tY", target.y);
			output.putDouble("tZ", target.z);
		}
		if (items != null) output.store("items", ItemStacks.optionalCodec().listOf(), items);
		if (fluid != null) {
			output.putString("fluid", BuiltInRegistries.FLUID.getKey(fluid.type).toString());
			output.putInt("fill", fluid.fill);
			output.putInt("pressure", fluid.pressure);
		}
	}
}
