package com.selnera.blockentity.machine;

import com.selnera.api.block.MoltenMetalHandler;
import com.selnera.blockentity.MachineBlockEntity;
import com.selnera.inventory.material.Material;
import com.selnera.inventory.material.MaterialRegistry;
import com.selnera.inventory.material.MaterialStack;
import com.selnera.packet.SyncUnitSchema;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

import org.jspecify.annotations.Nullable;

/**
 * Base of the foundry outlets: molten material flows in from behind and drops out of the front
 * onto whatever lies below, up to {@link #dropRange()} blocks down. A filter admits one material
 * only, and a redstone signal locks the outlet (unlocks it when inverted). The filter and
 * inversion are sync unit 0; the stream last poured, shown for a moment, is unit 1.
 */
public abstract class FoundryDischarge extends MachineBlockEntity implements MoltenMetalHandler, SyncUnitSchema {

    /** Ticks a poured stream stays visible. */
    public static final int STREAM_TICKS = 20;

    public @Nullable Material filter;
    public boolean invertRedstone;
    public @Nullable Material streamMaterial;
    public float streamLength;
    public int streamTicks;

    protected FoundryDischarge(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 0);
    }

    /** How many blocks the material may fall. */
    protected abstract int dropRange();

    public Direction facing() {
        return getBlockState().getOptionalValue(BlockStateProperties.HORIZONTAL_FACING).orElse(Direction.NORTH);
    }

    /** Whether the redstone signal locks the outlet now. */
    public boolean locked() {
        return level != null && invertRedstone != level.hasNeighborSignal(worldPosition);
    }

    /** Flow enters from behind, only of the filtered material, and only while unlocked. */
    protected boolean admitsSideAndMaterial(Direction side, Material material) {
        return side == facing().getOpposite() && (filter == null || filter == material) && !locked();
    }

    /** Where material leaving the outlet at {@code cell} lands. */
    protected BlockHitResult trace(Level world, BlockPos cell) {
        Direction facing = facing();
        Vec3 start = Vec3.atCenterOf(cell).add(facing.getStepX() * 0.625, -0.375, facing.getStepZ() * 0.625);
        Vec3 end = start.subtract(0, dropRange(), 0);
        return world.clip(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, CollisionContext.empty()));
    }

    /** Shows a stream of {@code material} falling {@code length} blocks. */
    protected void publishStream(Material material, float length) {
        streamMaterial = material;
        streamLength = length;
        streamTicks = STREAM_TICKS;
        syncUnitsChanged(3, 2L);
    }

    @Override
    public void tickServer() {
        if (streamTicks > 0 && --streamTicks == 0) {
            streamMaterial = null;
            syncUnitsChanged(3, 2L);
        }
        networkPackNT(25);
    }

    // Outlets take flows only; a pour from above is refused.
    @Override
    public boolean canAcceptPour(Level level, BlockPos pos, Vec3 origin, Direction velocity, MaterialStack amount) {
        return false;
    }

    @Override
    public @Nullable MaterialStack acceptPour(Level level, BlockPos pos, Vec3 origin, Direction velocity, MaterialStack amount) {
        return amount;
    }

    @Override
    public long syncUnitMask() {
        return 3L;
    }

    @Override
    public void writeSyncUnit(int unit, ByteBuf buffer) {
        switch (unit) {
            case 0 -> {
                buffer.writeInt(filter == null ? -1 : filter.id());
                buffer.writeBoolean(invertRedstone);
            }
            case 1 -> {
                buffer.writeInt(streamMaterial == null ? -1 : streamMaterial.id());
                buffer.writeFloat(streamLength);
            }
            default -> throw new IllegalArgumentException();
        }
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf buffer) {
        switch (unit) {
            case 0 -> {
                filter = MaterialRegistry.byId(buffer.readInt());
                invertRedstone = buffer.readBoolean();
            }
            case 1 -> {
                streamMaterial = MaterialRegistry.byId(buffer.readInt());
                streamLength = buffer.readFloat();
            }
            default -> throw new IllegalArgumentException();
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        filter = MaterialRegistry.byId(input.getIntOr("filter", -1));
        invertRedstone = input.getBooleanOr("invert", false);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        if (filter != null) output.putInt("filter", filter.id());
        output.putBoolean("invert", invertRedstone);
    }
}
