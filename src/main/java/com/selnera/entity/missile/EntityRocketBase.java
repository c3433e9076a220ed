/*
 * Rocket entity that speeds up its climb each tick and, once above the orbit altitude, puts the
 * satellite chip in slot 0 into orbit on the server and then removes itself. The payload is a
 * fixed-size array filled with empty stacks at construction. Callers fill it through the setters
 * and reach it through the stored-items visitor, and it is saved and loaded as a list under the
 * "items" key.
 */
package com.selnera.entity.missile;

import com.selnera.interfaces.StoredItems;
import com.selnera.items.ISatChip;
import com.selnera.saveddata.satellites.Satellite;

import dev.golem.core.data.CompatEntity;
import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.world.ItemStacks;

import java.util.Arrays;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** State for missile rockets. Base class for specific rockets. */
public abstract class EntityRocketBase extends CompatEntity implements StoredItems {
	public static final int ORBIT_ALTITUDE = 600;
	/** Item stacks to deploy when the rocket reaches orbit; index 0 is the artificial satellite */
	protected final ItemStack[] payload;
	protected double acceleration = 0.0;

	protected EntityRocketBase(EntityType<? extends EntityRocketBase> type, Level level, int payloadCapacity) {
		super(type, level);
		this.payload = new ItemStack[payloadCapacity];
		Arrays.fill(payload, ItemStack.EMPTY);
	}

	@Override
	public void visitStoredItems(StoredItems.Visitor visitor) {
		for (int i = 0; i < payload.length; ++i) {
			// A slot is reset to the shared EMPTY stack only when the visitor returns true and the
			// stack it left behind is empty.
			if (visitor.visit(payload[i]) && payload[i].isEmpty()) payload[i] = ItemStack.EMPTY;
		}
	}

	@Override
	public void tick() {
		Vec3 motion = this.getDeltaMovement();
		// Acceleration grows by 0.00025 each tick while vertical speed is below 2, so the climb
		// speeds up faster and faster: 0.00025, then 0.0005, then 0.00075 are added on successive
		// ticks.
		if (motion.y < 2) {
			acceleration += 0.00025;
			motion = new Vec3(motion.x, motion.y + acceleration, motion.z);
			this.setDeltaMovement(motion);
		}
		// The current position is recorded as the previous one before the move.
		xo = xOld = this.getX();
		yo = yOld = this.getY();
		zo = zOld = this.getZ();
		this.setPos(this.getX() + motion.x, this.getY() + motion.y, this.getZ() + motion.z);

		// Only the server deploys the payload, but the rocket is discarded on both sides.
		if (this.getY() > ORBIT_ALTITUDE) {
			if (this.level() instanceof ServerLevel server) deployPayload(server);
			this.discard();
		}
	}

	/** Sets the rocket's satellite */
	public void setSat(ItemStack stack) {
		payload[0] = stack == null ? ItemStack.EMPTY : stack;
	}

	/** Gets the stored satellite, may be empty */
	public ItemStack getSat() {
		return payload[0];
	}

	/** Sets the rocket's payload, overwriting existing items from the first slot on */
	public void setPayload(List<ItemStack> payload) {
		// List entries beyond capacity are ignored, and slots past the list's end keep their
		// stacks.
		for (int i = 0; i < payload.size() && i < this.payload.length; ++i) {
			ItemStack stack = payload.get(i);
			this.payload[i] = stack == null ? ItemStack.EMPTY : stack;
		}
	}

	/** Puts the satellite chip in the first slot into orbit. */
	protected void deployPayload(ServerLevel level) {
		ItemStack load = payload[0];
		if (load.isEmpty()) return;
		if (load.getItem() instanceof ISatChip) {
			Satellite.orbit(level, load, ISatChip.getFreqS(load), this.getX(), this.getY(), this.getZ());
		}
	}

	protected boolean onHurt(DamageSource source, float amount) {
		return false;
	}

	public boolean shouldRenderAtSqrDistance(double distance) {
		return distance < 500000;
	}

	protected void loadData(DataIn input) {
		// A missing key yields an empty list, so all slots stay unchanged.
		List<ItemStack> list = input.read("items", ItemStacks.optionalCodec().listOf()).orElse(List.of());
		for (int i = 0; i < list.size() && i < payload.length; i++) {
			payload[i] = list.get(i);
		}
	}

	protected void saveData(DataOut output) {
		// Empty stacks are saved too, so each stack reloads into the same slot.
		output.store("items", ItemStacks.optionalCodec().listOf(), List.of(payload));
	}
}
