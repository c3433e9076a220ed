package com.selnera.tileentity.machine.rbmk;

import com.selnera.tileentity.ModRBMKBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.network.RTTYSystem;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.state.BlockState;

/** Two levers. Flipping one sends its on or off command on its radio channel. */
public class BlockEntityRBMKLever extends TileEntityMachineBase implements IRBMKTicking {

	public class LeverUnit {
		public boolean active;
		public boolean on;
		public float flipProgress;
		public float prevFlipProgress;
		public String label = "";
		public String channel = "";
		public String commandOn = "";
		public String commandOff = "";

		public void click() {
			if(!active) return;
			on = !on;
			if(!channel.isEmpty()) RTTYSystem.broadcast(level, channel, on ? commandOn : commandOff);
			level.playSound(null, worldPosition, SoundEvents.LEVER_CLICK, SoundSource.BLOCKS, 0.3F, on ? 0.6F : 0.5F);
			setChanged();
			networkPackNT();
		}
	}

	public final LeverUnit[] levers = new LeverUnit[2];

	public BlockEntityRBMKLever(BlockPos pos, BlockState state) {
		super(ModRBMKBlockEntities.RBMK_LEVER.get(), pos, state, 0);
		for(int i = 0; i < levers.length; i++) levers[i] = new LeverUnit();
	}

	@Override
	public String getDefaultName() {
		return "container.rbmkLever";
	}

	/** The handle swings over in five ticks. */
	@Override
	public void tickClient() {
		for(LeverUnit lever : levers) {
			lever.prevFlipProgress = lever.flipProgress;
			lever.flipProgress = lever.on ? Math.min(1F, lever.flipProgress + 0.2F) : Math.max(0F, lever.flipProgress - 0.2F);
		}
	}

	@Override
	public void tickServer() {
		if(level.getGameTime() % 20 == 0) networkPackNT();
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		for(LeverUnit lever : levers) {
			buf.writeBoolean(lever.active);
			buf.writeBoolean(lever.on);
			buf.writeUtf(lever.label);
		}
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		for(LeverUnit lever : levers) {
			lever.active = buf.readBoolean();
			lever.on = buf.readBoolean();
			lever.label = buf.readUtf();
		}
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		for(int i = 0; i < levers.length; i++) {
			LeverUnit lever = levers[i];
			out.putBoolean("active" + i, lever.active);
			out.putBoolean("on" + i, lever.on);
			out.putString("label" + i, lever.label);
			out.putString("channel" + i, lever.channel);
			out.putString("commandOn" + i, lever.commandOn);
			out.putString("commandOff" + i, lever.commandOff);
		}
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		for(int i = 0; i < levers.length; i++) {
			LeverUnit lever = levers[i];
			lever.active = in.getBooleanOr("active" + i, false);
			lever.on = in.getBooleanOr("on" + i, false);
			lever.flipProgress = lever.prevFlipProgress = lever.on ? 1F : 0F;
			lever.label = in.getStringOr("label" + i, "");
			lever.channel = in.getStringOr("channel" + i, "");
			lever.commandOn = in.getStringOr("commandOn" + i, "");
			lever.commandOff = in.getStringOr("commandOff" + i, "");
		}
	}
}
