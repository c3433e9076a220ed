package com.selnera.tileentity.deco;

import com.selnera.blocks.generic.BlockEmitter;
import com.selnera.packet.PlasmaBlastPayload;
import com.selnera.tileentity.ModDecoCrateBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.net.GolemNetwork;

import java.awt.Color;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A decorative beam shining out of the emitter's face up to the first solid face, at most
 * {@link #SEARCH_LIMIT} blocks. Its width, colour (0 cycles the hue) and effect are set with tools
 * and dye; effect 4 sends plasma pulses along it.
 */
public class TileEntityEmitter extends TileEntityLoadedBase {

	public static final int SEARCH_LIMIT = 100;
	public static final int MEASURE_PERIOD = 20;

	public int color;
	public float girth = 0.5F;
	public int effect;
	/** Length of the beam, measured every second. */
	public int beam;

	public TileEntityEmitter(BlockPos pos, BlockState state) {
		super(ModDecoCrateBlockEntities.EMITTER.get(), pos, state);
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityEmitter te) {
		if(level.getGameTime() % MEASURE_PERIOD == 0) te.measure(level, pos, state);
		if(level.getGameTime() % 5 == 0 && te.effect == 4 && te.beam > 0 && level instanceof ServerLevel server) te.emitPlasma(server, pos, state);
		te.networkPackNT(150);
	}

	/** Steps out of the face until a face sturdy against the beam stops it. */
	private void measure(Level level, BlockPos pos, BlockState state) {
		Direction dir = state.getValue(BlockEmitter.FACING);
		BlockPos.MutableBlockPos iter = pos.mutable();
		int length = 0;
		do {
			iter.move(dir);
			length++;
		} while(!level.getBlockState(iter).isFaceSturdy(level, iter, dir.getOpposite()) && length < SEARCH_LIMIT);
		beam = length;
	}

	/** One pulse, walking along the beam a block every five ticks. */
	private void emitPlasma(ServerLevel server, BlockPos pos, BlockState state) {
		Direction dir = state.getValue(BlockEmitter.FACING);
		long time = server.getGameTime();
		int d = (int) (time / 5);
		double x = pos.getX() + d * dir.getStepX() % beam + 0.5D;
		double y = pos.getY() + d * dir.getStepY() % beam + 0.5D;
		double z = pos.getZ() + d * dir.getStepZ() % beam + 0.5D;
		float pitch = switch(dir) {
			case WEST, NORTH -> 90F;
			case EAST, SOUTH -> -90F;
			case UP, DOWN -> 0F;
		};
		float yaw = dir.getAxis() == Direction.Axis.X ? 90F : 0F;
		int tint = color == 0 ? Color.HSBtoRGB((float) (time / 50D), 0.5F, 0.25F) & 0xFFFFFF : color;
		PlasmaBlastPayload payload = new PlasmaBlastPayload(x, y, z, ((tint >> 16) & 255) / 256F, ((tint >> 8) & 255) / 256F, (tint & 255) / 256F, pitch, yaw, girth * 5.0F);
		for(ServerPlayer player : server.players())
			if(player.distanceToSqr(x, y, z) <= 100 * 100) GolemNetwork.sendToPlayer(player, PlasmaBlastPayload.CODEC, payload);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeInt(color);
		buf.writeFloat(girth);
		buf.writeInt(effect);
		buf.writeInt(beam);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		color = buf.readInt();
		girth = buf.readFloat();
		effect = buf.readInt();
		beam = buf.readInt();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putInt("color", color);
		out.putFloat("girth", girth);
		out.putInt("effect", effect);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		color = in.getIntOr("color", 0);
		girth = in.getFloatOr("girth", 0.5F);
		effect = in.getIntOr("effect", 0);
	}
}
