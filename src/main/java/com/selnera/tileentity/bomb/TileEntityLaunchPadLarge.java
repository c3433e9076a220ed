package com.selnera.tileentity.bomb;

import com.selnera.inventory.container.LaunchPadLargeMenu;
import com.selnera.items.weapon.ItemMissileStandard;
import com.selnera.tileentity.ModCustomMissileBlockEntities;
import com.selnera.tileentity.TilePort;
import com.selnera.tileentity.TilePortShapes;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The large launch pad: an erector lowered for loading raises a loaded missile upright onto the
 * pad, then swings back down. Only an erected missile can launch.
 */
public class TileEntityLaunchPadLarge extends TileEntityLaunchPadBase implements MenuProvider {

	/** Degrees per tick the erector turns. */
	public static final float ERECTOR_SPEED = 1.5F;
	/** The erector's angle when lowered for loading; 0 is upright. */
	public static final float LOWERED = 90F;

	/** Form factor ordinal of the loaded missile, -1 for none; picks the erector the pad shows. */
	public int formFactor = -1;
	public float erector = LOWERED;
	public float prevErector = LOWERED;
	/** How far the erector has pushed the missile up along its length. */
	public float lift;
	public float prevLift;
	/** The missile stands upright on the pad. */
	public boolean erected;
	/** The erector is lowered and waits for a missile. */
	public boolean readyToLoad = true;

	public TileEntityLaunchPadLarge(BlockPos pos, BlockState state) {
		super(ModCustomMissileBlockEntities.LAUNCH_PAD_LARGE.get(), pos, state, 7);
	}

	@Override
	public String getDefaultName() {
		return "container.launchPadLarge";
	}

	@Override
	public boolean isReadyForLaunch() {
		return erected;
	}

	@Override
	public double getLaunchOffset() {
		return 1D;
	}

	@Override
	protected int footprintRadius() {
		return 4;
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityLaunchPadLarge te) {
		te.prevErector = te.erector;
		te.prevLift = te.lift;
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityLaunchPadLarge te) {
		te.prevErector = te.erector;
		te.prevLift = te.lift;
		boolean loaded = te.isMissileValid();
		te.formFactor = te.inventory.getStackInSlot(0).getItem() instanceof ItemMissileStandard missile ? missile.formFactor.ordinal() : -1;

		if(!loaded) {
			// An emptied pad lowers the erector again.
			te.erected = false;
			te.lowerErector();
		} else if(!te.erected) {
			// Raise the missile: the erector turns upright, then pushes it up onto the pad.
			if(te.erector > 0F) {
				te.erector = Math.max(0F, te.erector - ERECTOR_SPEED);
			} else if(te.lift < 1F) {
				te.lift = Math.min(1F, te.lift + 0.05F);
			} else {
				te.erected = true;
			}
		} else {
			te.lowerErector();
		}
		te.readyToLoad = !loaded && te.erector >= LOWERED;
		te.state = !loaded || !te.hasFuel() ? 0 : te.erected ? 2 : 1;
		te.serverTickBase(level);
	}

	/** The erector pulls back and turns down to its loading angle. */
	private void lowerErector() {
		if(lift > 0F) lift = Math.max(0F, lift - 0.05F);
		else erector = Math.min(LOWERED, erector + ERECTOR_SPEED);
	}

	@Override
	public void finalizeLaunch(Entity missile) {
		super.finalizeLaunch(missile);
		erected = false;
	}

	@Override
	public TilePort.PortDef[] getPorts() {
		// The 9x9 pad shares its footprint with the large cooling tower.
		if(cachedPorts == null) cachedPorts = TilePortShapes.bigTower(worldPosition.getX(), worldPosition.getY(), worldPosition.getZ());
		return cachedPorts;
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int containerId, Inventory inv, Player player) {
		return new LaunchPadLargeMenu(containerId, inv, this);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeInt(formFactor);
		buf.writeFloat(erector);
		buf.writeFloat(lift);
		buf.writeBoolean(erected);
		buf.writeBoolean(readyToLoad);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		formFactor = buf.readInt();
		erector = buf.readFloat();
		lift = buf.readFloat();
		erected = buf.readBoolean();
		readyToLoad = buf.readBoolean();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putFloat("erector", erector);
		out.putFloat("lift", lift);
		out.putBoolean("erected", erected);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		erector = prevErector = in.getFloatOr("erector", LOWERED);
		lift = prevLift = in.getFloatOr("lift", 0F);
		erected = in.getBooleanOr("erected", false);
	}
}
