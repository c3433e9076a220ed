package com.selnera.entity.logic;

import com.selnera.entity.ModNtmEntities;
import com.selnera.entity.item.EntityParachuteCrate;

import dev.golem.core.data.CompatEntity;
import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.world.ItemStacks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.item.ItemStack;

/**
 * A cargo plane crossing the sky in a straight line at {@link #SPEED} blocks a tick. Over its drop
 * point it throws out its supply crate on a parachute; it leaves once it has flown
 * {@link #RANGE} blocks.
 */
public class EntityC130 extends CompatEntity {

	public static final double SPEED = 1.5;
	public static final double RANGE = 600;

	private List<ItemStack> cargo = new ArrayList<>();
	private double dropX;
	private double dropZ;
	private boolean dropped;

	public EntityC130(EntityType<? extends EntityC130> type, Level level) {
		super(type, level);
		this.noPhysics = true;
	}

	/** Sends the plane from {@code (x, y, z)} over the drop point with the given cargo. */
	public void fly(double x, double y, double z, double dropX, double dropZ, List<ItemStack> cargo) {
		setPos(x, y, z);
		this.dropX = dropX;
		this.dropZ = dropZ;
		this.cargo = new ArrayList<>(cargo);
		double dx = dropX - x, dz = dropZ - z, length = Math.max(1.0E-4, Math.sqrt(dx * dx + dz * dz));
		setDeltaMovement(dx / length * SPEED, 0, dz / length * SPEED);
		setYRot((float) Math.toDegrees(Math.atan2(-dx, dz)));
	}

	@Override
	public void tick() {
		super.tick();
		setPos(position().add(getDeltaMovement()));
		if (!(level() instanceof ServerLevel server)) return;
		double dx = dropX - getX(), dz = dropZ - getZ();
		if (!dropped && dx * dx + dz * dz < SPEED * SPEED) {
			EntityParachuteCrate crate = new EntityParachuteCrate(ModNtmEntities.PARACHUTE_CRATE.get(), server);
			crate.setPos(getX(), getY() - 3, getZ());
			crate.setContents(cargo);
			server.addFreshEntity(crate);
			dropped = true;
		}
		if (tickCount * SPEED > RANGE) discard();
	}

	@Override
	public boolean shouldRenderAtSqrDistance(double distance) {
		return true;
	}

	@Override
	protected void loadData(DataIn input) {
		dropX = input.getDoubleOr("dropX", 0);
		dropZ = input.getDoubleOr("dropZ", 0);
		dropped = input.getBooleanOr("dropped", false);
		cargo = new ArrayList<>(input.read("cargo", ItemStacks.optionalCodec().listOf()).orElse(List.of()));
	}

	@Override
	protected void saveData(DataOut output) {
		output.putDouble("dropX", dropX);
		output.putDouble("dropZ", dropZ);
		output.putBoolean("dropped", dropped);
		output.store("cargo", ItemStacks.optionalCodec().listOf(), cargo);
	}
}
