package com.selnera.blockentity.machine.rbmk;

import com.selnera.blockentity.MachineBlockEntity;
import com.selnera.blocks.machine.rbmk.ModRBMKBlocks;
import com.selnera.entity.projectile.RBMKDebrisEntity;
import com.selnera.tileentity.machine.rbmk.RBMKDials;

import dev.golem.core.world.Explosions;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/**
 * Base of the RBMK columns. Each column holds heat that flows towards cooler neighbours and bleeds
 * off passively; a column hotter than it can stand melts down. The heat is sync unit 0.
 */
public abstract class RBMKBaseBlockEntity extends MachineBlockEntity {

    public static final double ROOM_TEMPERATURE = 20D;
    public static final double MAX_HEAT = 1_500D;

    public double heat = ROOM_TEMPERATURE;

    private final BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

    protected RBMKBaseBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int slots) {
        super(type, pos, state, slots);
    }

    /** What consoles and displays show this column as. */
    public abstract RBMKColumnType getConsoleType();

    /** How this column treats neutron flux passing through it. */
    public FluxRole fluxRole() {
        return FluxRole.INERT;
    }

    /** The heat this column melts at. */
    public double maxHeat() {
        return MAX_HEAT;
    }

    @Override
    public void tickServer() {
        if (!(level instanceof ServerLevel server)) return;
        double before = heat;
        shareHeat(server);
        heat = Math.max(ROOM_TEMPERATURE, heat - RBMKDials.getPassiveCooling(server));
        if (heat > maxHeat() && !RBMKDials.getMeltdownsDisabled(server)) {
            onMelt(1);
            return;
        }
        if (heat != before) {
            syncUnitsChanged(3, 1L);
            setChanged();
        }
        networkPackNT(50);
    }

    /** Moves part of the difference to every cooler neighbour; the hotter column of a pair does the move. */
    private void shareHeat(ServerLevel server) {
        double flow = RBMKDials.getColumnHeatFlow(server);
        for (var side : ColumnLookup.SIDES) {
            cursor.setWithOffset(worldPosition, side);
            RBMKBaseBlockEntity other = ColumnLookup.column(server, cursor);
            if (other == null || other == this || other.heat >= heat) continue;
            double moved = (heat - other.heat) * flow * 0.5D;
            heat -= moved;
            other.heat += moved;
            other.syncUnitsChanged(3, 1L);
            other.setChanged();
        }
    }

    /**
     * Melts the column down: the top {@code reduce} cells of the column are blown off, the core
     * turns into burning debris and the column explodes.
     */
    public void onMelt(int reduce) {
        Level world = level;
        BlockPos pos = worldPosition;
        if (world == null) return;
        int height = RBMKDials.getColumnHeight(world);
        for (int i = height; i > Math.max(0, height - reduce); i--) {
            world.setBlock(pos.above(i), Blocks.AIR.defaultBlockState(), 3);
        }
        clearContent();
        world.setBlock(pos, ModRBMKBlocks.rbmk_debris_burning.get().defaultBlockState(), 3);
        Explosions.explode(world, null, pos.getX() + 0.5, pos.getY() + height + 0.5, pos.getZ() + 0.5, 4F, true,
                Level.ExplosionInteraction.BLOCK);
    }

    /** Throws one piece of debris of {@code type} up out of the top of the column. */
    protected void spawnDebris(RBMKDebrisEntity.DebrisType type) {
        if (level == null) return;
        int height = RBMKDials.getColumnHeight(level);
        RBMKDebrisEntity debris = new RBMKDebrisEntity(level, worldPosition.getX() + 0.5, worldPosition.getY() + height + 1.5,
                worldPosition.getZ() + 0.5, type);
        var random = level.getRandom();
        debris.setDeltaMovement(random.nextGaussian() * 0.25D, 0.75D + random.nextDouble() * 0.75D, random.nextGaussian() * 0.25D);
        level.addFreshEntity(debris);
    }

    /** The column as a console shows it; {@code previous} is handed back when nothing changed. */
    public ColumnSnapshot getConsoleData(@Nullable ColumnSnapshot previous) {
        ColumnSnapshot now = new ColumnSnapshot(getConsoleType(), heat, maxHeat());
        return now.equals(previous) ? previous : now;
    }

    /** Writes what a diagnostics request shows about this column. */
    public void writeDiagnostics(CompoundTag diagnosis) {
        diagnosis.putString("type", getConsoleType().name());
        diagnosis.putDouble("heat", heat);
        diagnosis.putDouble("maxHeat", maxHeat());
        diagnosis.putString("flux", fluxRole().name());
    }

    @Override
    public long syncUnitMask() {
        return 1L;
    }

    @Override
    public void writeSyncUnit(int unit, ByteBuf buffer) {
        if (unit != 0) throw new IllegalArgumentException();
        buffer.writeDouble(heat);
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf buffer) {
        if (unit != 0) throw new IllegalArgumentException();
        heat = buffer.readDouble();
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        heat = input.getDoubleOr("heat", ROOM_TEMPERATURE);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putDouble("heat", heat);
    }
}
