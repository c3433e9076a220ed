/*
 * Runs a directional fan block that, while receiving a redstone signal and sitting in air with
 * pressure above 0.01, pushes entities along its facing and notifies the first IBlowable block in
 * its path. The block class keeps the facing and flips or toggles settings when hit with tools,
 * and forwards neighbour redstone changes to the nested block entity. The block entity's static
 * tick does the work each tick on both sides. It scans up to ten blocks ahead, moves entities in
 * the box FanPhysics derives from that range, spawns client particles, advances the spin angle
 * and, on the server, calls networkPackNT. The falloff and suck flags are saved to disk, while
 * hasAtmosphere is only carried in the network buffer.
 */
package com.selnera.blocks.machine;

import com.selnera.api.block.IBlowable;
import com.selnera.api.block.IToolable;
import com.selnera.api.environment.Environment;
import com.selnera.blocks.ITooltipProvider;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.TileEntityLoadedBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.Compat;
import dev.golem.core.world.CompatBlock;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class MachineFan extends CompatBlock implements TickingBlock, IToolable, ITooltipProvider {

    /**
     * The full six-way facing property, so the fan can also point up or down.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;

    /**
     * Resolved each time a block entity is created rather than stored as a type.
     */
    private final Supplier<? extends BlockEntityType<TileEntityFan>> type;

    public MachineFan(final BlockBehaviour.Properties properties, final Supplier<? extends BlockEntityType<TileEntityFan>> type) {
        // No occlusion, so neighbouring faces keep drawing next to a block whose render shape is
        // INVISIBLE.
        super(properties.noOcclusion());
        this.type = type;
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(final BlockPos pos, final BlockState state) {
        return new TileEntityFan(this.type.get(), pos, state);
    }

    @Override
    public RenderShape getRenderShape(final BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public @Nullable BlockState getStateForPlacement(final BlockPlaceContext context) {
        final Player player = context.getPlayer();
        // With no player in the placement context, the fan keeps the default NORTH facing.
        if (player == null)
            return this.defaultBlockState();
        return this.defaultBlockState().setValue(FACING, IntakeFanDirections.fromEntity(context.getClickedPos(), player));
    }

    @Override
    public BlockState rotate(final BlockState state, final Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(final BlockState state, final Mirror mirror) {
        // Mirroring is expressed as the rotation that mirror maps the current facing to.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    protected void onNeighborChanged(final BlockState state, final Level level, final BlockPos pos, final Block neighbourBlock, final boolean movedByPiston) {
        // hasNeighborSignal also counts power reaching the fan through adjacent blocks, and the
        // result is cached in the block entity.
        if (level.getBlockEntity(pos) instanceof TileEntityFan fan) {
            fan.setIndirectlyPowered(level.hasNeighborSignal(pos));
        }
    }

    @Override
    public boolean onScrew(final Level level, final Player player, final BlockPos pos, final Direction side, final Vec3 hit, final InteractionHand hand, final ToolType tool) {
        if (tool == ToolType.SCREWDRIVER) {
            final BlockState state = level.getBlockState(pos);
            // Reverses the fan by swapping to the opposite facing, which also turns pushing into
            // pulling along the same axis.
            level.setBlock(pos, state.setValue(FACING, state.getValue(FACING).getOpposite()), UPDATE_CLIENTS | UPDATE_NEIGHBORS);
            return true;
        }
        if (tool == ToolType.HAND_DRILL) {
            if (level.getBlockEntity(pos) instanceof TileEntityFan fan) {
                // The flag flips on both client and server; only the server sends the chat message
                // and plays the click, with a null player so everyone nearby hears it.
                fan.falloff = !fan.falloff;
                fan.markChanged();
                if (!level.isClientSide()) {
                    player.sendSystemMessage(Component.translatable("tile.fan." + (fan.falloff ? "falloffOn" : "falloffOff")));
                    level.playSound(null, pos, SoundEvents.LEVER_CLICK, SoundSource.BLOCKS, 0.5F, 0.5F);
                }
            }
            // The drill use counts as handled even when no fan block entity is found.
            return true;
        }
        if (tool == ToolType.DEFUSER) {
            if (level.getBlockEntity(pos) instanceof TileEntityFan fan) {
                fan.suck = !fan.suck;
                fan.markChanged();
                if (!level.isClientSide()) {
                    player.sendSystemMessage(Component.translatable("tile.fan." + (fan.suck ? "suckOn" : "suckOff")));
                    level.playSound(null, pos, SoundEvents.LEVER_CLICK, SoundSource.BLOCKS, 0.5F, 0.5F);
                }
            }
            return true;
        }
        // Other tools are not handled here.
        return false;
    }

    public static class TileEntityFan extends TileEntityLoadedBase {

        /**
         * Spin angle in degrees, advanced 30 per powered tick; prevSpin holds the previous tick's
         * angle.
         */
        public float spin;
        public float prevSpin;
        public boolean falloff = true;
        public boolean suck = false;
        /**
         * Recomputed only on the server while powered, and reaches clients through serialize. It
         * is not saved, so after loading it stays true until the next powered server tick.
         */
        public boolean hasAtmosphere = true;

        private boolean indirectlyPowered;
        /**
         * False after construction or loading, so the first tick reads the signal from the level
         * instead of trusting the default false.
         */
        private boolean powerStateInitialized;

        public TileEntityFan(final BlockEntityType<?> type, final BlockPos pos, final BlockState state) {
            super(type, pos, state);
        }

        private void setIndirectlyPowered(final boolean powered) {
            this.indirectlyPowered = powered;
            this.powerStateInitialized = true;
        }

        /**
         * A neighbour change may never arrive after loading, so the signal is fetched once lazily
         * here.
         */
        private void refreshPowerState(final Level level) {
            if (!this.powerStateInitialized) {
                this.setIndirectlyPowered(level.hasNeighborSignal(this.worldPosition));
            }
        }

        public static void tick(final Level level, final BlockPos pos, final BlockState state, final TileEntityFan fan) {
            fan.refreshPowerState(level);
            fan.prevSpin = fan.spin;

            if (fan.indirectlyPowered && !level.isClientSide()) {
                // Only the server reads pressure; clients use the synced value.
                fan.hasAtmosphere = Environment.pressure(level, pos) > 0.01D;
            }

            if (fan.indirectlyPowered && fan.hasAtmosphere) {
                final BlockState current = level.getBlockState(pos);
                // If the block here has no FACING property, the tick stops early and skips the
                // spin update and the network call as well.
                if (!current.hasProperty(FACING)) return;

                final Direction direction = current.getValue(FACING);
                int effectiveRange = 0;

                // Example: with a solid block 4 ahead, range ends at 3. With an IBlowable 1 ahead,
                // range is 0 and applyFan gets distance 1. With nothing in the way, range is 10.
                for (int distance = 1; distance <= 10; distance++) {
                    final BlockPos targetPos = pos.relative(direction, distance);
                    final BlockState targetState = level.getBlockState(targetPos);
                    final boolean blowable = targetState.getBlock() instanceof IBlowable;
                    if (Compat.isSolidRender(targetState, level, targetPos) || blowable) {
                        // applyFan runs only on the server, with the facing converted to a
                        // ForgeDirection.
                        if (!level.isClientSide() && blowable) {
                            ((IBlowable) targetState.getBlock()).applyFan(
                                    level, targetPos, ForgeDirection.getOrientation(direction), distance);
                        }
                        break;
                    }
                    effectiveRange = distance;
                }

                final AABB area = FanPhysics.affectedBox(pos, direction, effectiveRange);
                for (final Entity entity : level.getEntitiesOfClass(Entity.class, area)) {
                    // Straight-line distance from the fan's block centre to the entity, passed to
                    // the coefficient together with both flags.
                    final double distance = Math.sqrt(entity.distanceToSqr(pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D));
                    final double coefficient = FanPhysics.coefficient(distance, fan.falloff, fan.suck);
                    // Entity velocity changes on both sides, scaled by the coefficient along the
                    // facing's unit step.
                    entity.setDeltaMovement(entity.getDeltaMovement().add(
                            direction.getStepX() * coefficient,
                            direction.getStepY() * coefficient,
                            direction.getStepZ() * coefficient));
                }

                // About one tick in thirty on the client spawns a cloud at the centre of the front
                // face.
                if (level.isClientSide() && level.getRandom().nextInt(30) == 0) {
                    // A negative speed makes the particle move back toward the fan when sucking.
                    final double speed = fan.suck ? -0.2D : 0.2D;
                    level.addParticle(ParticleTypes.CLOUD,
                            pos.getX() + 0.5D + direction.getStepX() * 0.5D,
                            pos.getY() + 0.5D + direction.getStepY() * 0.5D,
                            pos.getZ() + 0.5D + direction.getStepZ() * 0.5D,
                            direction.getStepX() * speed,
                            direction.getStepY() * speed,
                            direction.getStepZ() * speed);
                }
            }

            // Spin advances whenever powered, even without atmosphere.
            if (fan.indirectlyPowered) {
                fan.spin += 30.0F;
            }

            // Both angles shift together so their difference stays 30. Example: prevSpin 330 and
            // spin 360 become -30 and 0.
            if (fan.spin >= 360.0F) {
                fan.prevSpin -= 360.0F;
                fan.spin -= 360.0F;
            }

            if (!level.isClientSide()) {
                fan.networkPackNT();
            }
        }

        @Override
        public void serialize(final RegistryFriendlyByteBuf buf) {
            super.serialize(buf);
            buf.writeBoolean(this.falloff);
            buf.writeBoolean(this.suck);
            buf.writeBoolean(this.hasAtmosphere);
        }

        @Override
        public void deserialize(final RegistryFriendlyByteBuf buf) {
            super.deserialize(buf);
            this.falloff = buf.readBoolean();
            this.suck = buf.readBoolean();
            this.hasAtmosphere = buf.readBoolean();
        }

        @Override
        protected void saveData(final DataOut output) {
            super.saveData(output);
            output.putBoolean("falloff", this.falloff);
            output.putBoolean("suck", this.suck);
        }

        @Override
        protected void loadData(final DataIn input) {
            super.loadData(input);
            this.falloff = input.getBooleanOr("falloff", true);
            this.suck = input.getBooleanOr("suck", false);
        }
    }
}
