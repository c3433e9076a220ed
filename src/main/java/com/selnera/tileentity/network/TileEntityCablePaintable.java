/*
 * Stores the block a classic energy cable is painted with and keeps the PAINTED block-state flag
 * in step with it. It saves the paint as a registry id string and supports copy and paste of it.
 * Every change goes through setPaint, which on the server marks the entity dirty, updates the flag
 * and sends a block update. Loading goes through resolve and remeshes only when the paint changed.
 */
package com.selnera.tileentity.network;

import com.selnera.blocks.network.BlockCablePaintable;
import com.selnera.interfaces.ICopiable;
import com.selnera.tileentity.ModEnergyNetBlockEntities;

import dev.golem.core.Ids;
import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.data.Tags;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

import org.jspecify.annotations.Nullable;

public class TileEntityCablePaintable extends TileEntityCableClassic implements ICopiable {

	/**
	 * Null means unpainted; an empty, unknown or air id also resolves to null.
	 */
	private @Nullable Block block;

	public TileEntityCablePaintable(BlockPos pos, BlockState state) {
		super(ModEnergyNetBlockEntities.RED_CABLE_PAINTABLE.get(), pos, state);
	}

	public @Nullable Block getPaint() {
		return block;
	}

	public void setPaint(@Nullable Block block) {
		this.block = block;
		setChanged();
		if (level != null && !level.isClientSide()) {
			BlockState state = getBlockState().setValue(BlockCablePaintable.PAINTED, block != null);
			// The block is replaced only when the flag actually flips, so repainting an already
			// painted cable just sends the update below.
			if (state != getBlockState()) level.setBlock(getBlockPos(), state, 3);
			level.sendBlockUpdated(getBlockPos(), state, state, 3);
		}
	}

	protected boolean syncFullTagOnChunkLoad() {
		return true;
	}

	/**
	 * Carries the entity's data to clients in the update packet, so the paint reaches them.
	 */
	public Packet<ClientGamePacketListener> getUpdatePacket() {
		return ClientboundBlockEntityDataPacket.create(this);
	}

	@Override
	protected void saveData(DataOut output) {
		super.saveData(output);
		// An unpainted cable saves an empty string, which resolve turns back into null on load.
		output.putString("block", block == null ? "" : BuiltInRegistries.BLOCK.getKey(block).toString());
	}

	@Override
	protected void loadData(DataIn input) {
		super.loadData(input);
		Block old = block;
		block = resolve(input.getStringOr("block", ""));
		// Identity comparison means a remesh happens only when a different block, or a switch
		// between painted and unpainted, was loaded.
		if (old != block) remesh();
	}

	private static @Nullable Block resolve(String id) {
		if (id.isEmpty()) return null;
		Block found = BuiltInRegistries.BLOCK.getOptional(Ids.parse(id)).orElse(null);
		// Air counts as no paint, so loading or pasting the air id clears the paint.
		return found == null || found == Blocks.AIR ? null : found;
	}

	@Override
	public CompoundTag getSettings(Level level, BlockPos pos) {
		CompoundTag nbt = new CompoundTag();
		if (block != null) nbt.putString("paintblock", BuiltInRegistries.BLOCK.getKey(block).toString());
		return nbt;
	}

	@Override
	public void pasteSettings(CompoundTag nbt, int index, Level level, Player player, BlockPos pos) {
		if (Tags.contains(nbt, "paintblock")) {
			// Any paste carrying the key calls setPaint, so an unknown id clears the existing
			// paint rather than keeping it.
			setPaint(resolve(Tags.getStringOr(nbt, "paintblock", "")));
		}
	}

}
