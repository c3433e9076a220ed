package com.selnera.tileentity.turret;

import com.selnera.api.block.IRadarCommandReceiver;
import com.selnera.api.item.TargetDesignator;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.TilePort;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import com.mojang.serialization.Codec;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Base of the artillery turrets, standing in the middle of a three by three emplacement. They fire
 * at far targets without needing to see them. In {@link #MODE_MANUAL} they leave entities alone and
 * shell the positions queued for them: by computers, by a radar's link, or by the target
 * designators put in their ammunition slots. Button 5 switches the mode.
 */
public abstract class TileEntityTurretBaseArtillery extends TileEntityTurretBaseNT implements IRadarCommandReceiver {

	public static final int MODE_ARTILLERY = 0, MODE_CANNON = 1, MODE_MANUAL = 2;
	/** Positions queued at most. */
	public static final int QUEUE_MAX = 100;

	/** One of the MODE_ constants. */
	public int mode;
	protected final Deque<Vec3> targetQueue = new ArrayDeque<>();

	protected TileEntityTurretBaseArtillery(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	/** The range queued targets must lie within; the detector range. */
	public double getDetectorRange() {
		return getDecetorRange();
	}

	/** The modes the button steps through. */
	protected int[] modes() {
		return new int[] {MODE_ARTILLERY, MODE_CANNON, MODE_MANUAL};
	}

	/** Queues a position to shell in manual mode; false when the queue is full. */
	public boolean addQueuedTarget(Vec3 pos) {
		if(targetQueue.size() >= QUEUE_MAX) return false;
		targetQueue.addLast(pos);
		setChanged();
		return true;
	}

	public int getQueueSize() {
		return targetQueue.size();
	}

	public void clearQueue() {
		targetQueue.clear();
		setChanged();
	}

	@Override
	public boolean sendCommandPosition(int x, int y, int z) {
		Vec3 pos = new Vec3(x + 0.5, y, z + 0.5);
		if(pos.distanceTo(getTurretPos()) > getDetectorRange()) return false;
		mode = MODE_MANUAL;
		return addQueuedTarget(pos);
	}

	@Override
	public boolean sendCommandEntity(Entity entity) {
		return sendCommandPosition(entity.getBlockX(), entity.getBlockY(), entity.getBlockZ());
	}

	@Override
	protected boolean seeksEntities() {
		return mode != MODE_MANUAL;
	}

	@Override
	protected boolean needsSight() {
		return mode == MODE_CANNON;
	}

	@Override
	protected @Nullable Vec3 fallbackAim() {
		if(mode != MODE_MANUAL) return null;
		if(targetQueue.isEmpty()) queueDesignators();
		return targetQueue.peekFirst();
	}

	/** Queues the targets of the ready designators in the ammunition slots. */
	protected void queueDesignators() {
		for(int slot = 1; slot < 10; slot++) {
			ItemStack stack = inventory.getStackInSlot(slot);
			if(!(stack.getItem() instanceof TargetDesignator designator) || !designator.isReady(stack)) continue;
			int x = designator.getTargetX(stack), z = designator.getTargetZ(stack);
			Vec3 pos = new Vec3(x + 0.5, level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z), z + 0.5);
			if(pos.distanceTo(getTurretPos()) <= getDetectorRange()) addQueuedTarget(pos);
		}
	}

	/** Called once a round went off at the aim point; in manual mode that point is done. */
	protected void onFired() {
		if(mode == MODE_MANUAL && target == null && !targetQueue.isEmpty()) {
			targetQueue.pollFirst();
			setChanged();
		}
	}

	@Override
	public void handleControlButton(int meta) {
		if(meta != BUTTON_RESET) {
			super.handleControlButton(meta);
			return;
		}
		int[] modes = modes();
		int next = 0;
		for(int i = 0; i < modes.length; i++) if(modes[i] == mode) next = (i + 1) % modes.length;
		mode = modes[next];
		target = null;
		tPos = null;
		setChanged();
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		if(slot > 0 && slot < 10 && stack.getItem() instanceof TargetDesignator) return true;
		return super.isItemValidForSlot(slot, stack);
	}

	/** The core stands in the middle of the emplacement. */
	@Override
	public Vec3 getHorizontalOffset() {
		return Vec3.ZERO;
	}

	/** Beside each of the emplacement's edge blocks, and below the core. */
	@Override
	protected TilePort.PortDef[] getPortDefs() {
		int x = worldPosition.getX(), y = worldPosition.getY(), z = worldPosition.getZ();
		TilePort.PortDef[] ports = new TilePort.PortDef[13];
		int i = 0;
		for(int d = -1; d <= 1; d++) {
			ports[i++] = TilePort.PortDef.make(x + 2, y, z + d, ForgeDirection.EAST);
			ports[i++] = TilePort.PortDef.make(x - 2, y, z + d, ForgeDirection.WEST);
			ports[i++] = TilePort.PortDef.make(x + d, y, z + 2, ForgeDirection.SOUTH);
			ports[i++] = TilePort.PortDef.make(x + d, y, z - 2, ForgeDirection.NORTH);
		}
		ports[i] = TilePort.PortDef.make(x, y - 1, z, ForgeDirection.DOWN);
		return ports;
	}

	/**
	 * The pitch that lands a round of the given speed, gravity and drag on a point {@code delta}
	 * away: the high arc when {@code high}, else the low one; NaN when out of reach. Found by
	 * stepping the flight tick by tick and halving the angle range.
	 */
	protected static double ballisticPitch(Vec3 delta, double speed, double gravity, double drag, boolean high) {
		double dist = Math.sqrt(delta.x * delta.x + delta.z * delta.z);
		double lo = high ? Math.PI / 4 : -Math.PI / 6, hi = high ? Math.toRadians(89) : Math.PI / 4;
		// high arc: farther the flatter; low arc: farther the steeper
		double reachLo = heightAt(dist, lo, speed, gravity, drag), reachHi = heightAt(dist, hi, speed, gravity, drag);
		if(Double.isNaN(high ? reachLo : reachHi) || (high ? reachLo : reachHi) < delta.y) return Double.NaN;
		for(int step = 0; step < 30; step++) {
			double mid = (lo + hi) / 2;
			double h = heightAt(dist, mid, speed, gravity, drag);
			boolean over = !Double.isNaN(h) && h >= delta.y;
			if(high == over) lo = mid;
			else hi = mid;
		}
		return (lo + hi) / 2;
	}

	/** The height of a round fired at {@code pitch} once it has gone {@code dist} across; NaN if it never gets there. */
	private static double heightAt(double dist, double pitch, double speed, double gravity, double drag) {
		double vx = Math.cos(pitch) * speed, vy = Math.sin(pitch) * speed;
		double x = 0, y = 0;
		for(int tick = 0; tick < 1200; tick++) {
			vy -= gravity;
			double nx = x + vx, ny = y + vy;
			if(nx >= dist) return y + (ny - y) * (dist - x) / (nx - x);
			x = nx;
			y = ny;
			vx *= drag;
			vy *= drag;
			if(vx < 1.0E-3) return Double.NaN;
		}
		return Double.NaN;
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeByte(mode);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		mode = buf.readByte();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putInt("mode", mode);
		List<Double> flat = new ArrayList<>();
		for(Vec3 pos : targetQueue) {
			flat.add(pos.x);
			flat.add(pos.y);
			flat.add(pos.z);
		}
		out.store("queue", Codec.DOUBLE.listOf(), flat);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		mode = in.getIntOr("mode", MODE_ARTILLERY);
		targetQueue.clear();
		in.read("queue", Codec.DOUBLE.listOf()).ifPresent(flat -> {
			for(int i = 0; i + 2 < flat.size() && targetQueue.size() < QUEUE_MAX; i += 3) targetQueue.addLast(new Vec3(flat.get(i), flat.get(i + 1), flat.get(i + 2)));
		});
	}
}
