/*
 * Runs a teleporter pad that sends every entity standing over it to a stored block position and
 * dimension, paying a fixed power cost per entity moved. Each server tick sets up and updates the
 * power ports, takes in power, scans the pad and teleports what it finds, then calls
 * networkPackNT. A target Y of -1 means no target is set, which disables scanning, particles and
 * relocation. The target and stored power are saved through loadData and saveData under matching
 * keys, and serialize and deserialize write and read the same fields in the same order.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.energymk2.IEnergyReceiverMK2;
import com.selnera.tileentity.IRelocatable;
import com.selnera.tileentity.ModRadarUtilityBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;
import com.selnera.tileentity.TilePort;
import com.selnera.tileentity.TilePortShapes;

import dev.golem.core.Ids;
import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.world.Compat;
import dev.golem.core.world.SubLevels;
import dev.golem.core.world.Teleports;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Teleports entities standing in the column above it to the stored target position and dimension,
 * spending {@link #consumption} power per teleport.
 */
public class TileEntityMachineTeleporter extends TileEntityLoadedBase implements IEnergyReceiverMK2, IRelocatable {

    /**
     * Leaves an unset target alone; otherwise maps the stored target through IRelocatable.follow
     * for this move, writes the result back and marks the block dirty so the new target is saved.
     */
    @Override
    public void relocate(SubLevels.Move move) {
        if (targetY == -1) return;
        BlockPos target = IRelocatable.follow(move, new BlockPos(targetX, targetY, targetZ));
        targetX = target.getX(); targetY = target.getY(); targetZ = target.getZ();
        setChanged();
    }

    public long power = 0;
    /**
     * Together with targetY, -1 is the default that loadData also falls back to.
     */
    public int targetX = -1;
    public int targetY = -1;
    public int targetZ = -1;
    /**
     * Compared as a plain string against the current level's dimension id to choose between
     * same-level and cross-dimension travel.
     */
    public String targetDim = "minecraft:overworld";

    /**
     * With a 1,500,000 buffer and a 1,000,000 cost, a full buffer pays for one teleport and leaves
     * 500,000, which is less than a second cost.
     */
    public static final int maxPower = 1500000;
    public static final int consumption = 1000000;

    /**
     * Filled lazily by getPorts on its first call.
     */
    protected TilePort.PortDef[] cachedPorts;

    public TileEntityMachineTeleporter(BlockPos pos, BlockState state) {
        super(ModRadarUtilityBlockEntities.TELEPORTER.get(), pos, state);
    }

    /** Points the teleporter at {@code destination}: the position and dimension entities are sent to. */
    public void setTarget(GlobalPos destination) {
        targetX = destination.pos().getX();
        targetY = destination.pos().getY();
        targetZ = destination.pos().getZ();
        targetDim = destination.dimension().identifier().toString();
        setChanged();
    }

    /**
     * Builds the port array once from worldPosition and returns that same array on every later
     * call.
     */
    public TilePort.PortDef[] getPorts() {
        if (cachedPorts == null) {
            cachedPorts = TilePortShapes.around(worldPosition.getX(), worldPosition.getY(), worldPosition.getZ());
        }
        return cachedPorts;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineTeleporter tele) {
        tele.setupPowerPorts(tele.getPorts());
        tele.updateAllPorts();
        tele.receivePower();

        if (tele.targetY != -1) {
            // The box is half a block wide, centred on the block, and reaches from the block's own
            // base to two blocks up.
            List<Entity> entities = level.getEntities((Entity) null,
                    new AABB(pos.getX() + 0.25, pos.getY(), pos.getZ() + 0.25,
                             pos.getX() + 0.75, pos.getY() + 2,     pos.getZ() + 0.75));

            for (Entity e : entities) {
                // Each entity is tried in turn, so with a full buffer the first one found is moved
                // and the rest fail the power check in teleport.
                tele.teleport((ServerLevel) level, e);
            }
        }

        tele.networkPackNT();
    }

    public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityMachineTeleporter tele) {
        // Particles appear only when a target is set and power covers one teleport.
        if (tele.targetY != -1 && tele.power >= consumption) {
            // X and Z scatter around the block centre with a Gaussian spread of 0.25, and Y falls
            // between 1 and 3 blocks above the base.
            double x = pos.getX() + 0.5 + level.getRandom().nextGaussian() * 0.25;
            double y = pos.getY() + 1   + level.getRandom().nextDouble()   * 2;
            double z = pos.getZ() + 0.5 + level.getRandom().nextGaussian() * 0.25;
            level.addParticle(Compat.dust(0x66CCFF, 1f), x, y, z, 0, 0, 0);
        }
    }

    public void teleport(ServerLevel level, Entity entity) {
        // Below the cost nothing happens: no sound, no move and no charge.
        if (this.power < consumption) return;

        level.playSound(null, worldPosition.getX() + 0.5, worldPosition.getY() + 1.5, worldPosition.getZ() + 0.5,
                net.minecraft.sounds.SoundEvents.ENDERMAN_TELEPORT,
                net.minecraft.sounds.SoundSource.BLOCKS, 1.0F, 1.0F);

        // Lands on the centre of the block above the target, so a target of (10, 64, -3) gives
        // (10.5, 65.5, -2.5).
        double x = targetX + 0.5;
        double y = targetY + 1.5;
        double z = targetZ + 0.5;

        String here = Ids.keyId(level.dimension()).toString();

        if (here.equals(targetDim)) {
            // Same dimension: move in place.
            if (entity instanceof ServerPlayer player) {
                player.teleportTo(x, y, z);
            } else {
                entity.teleportTo(x, y, z);
                Compat.syncPosition(entity);
            }
        } else {
            // Cross-dimension: hand the entity over to the target level.
            ServerLevel target = level.getServer().getLevel(ResourceKey.create(Registries.DIMENSION, Ids.parse(targetDim)));
            // If no level is loaded under targetDim, the entity stays where it is.
            if (target != null) Teleports.toLevel(entity, target, x, y, z);
        }

        level.playSound(null, entity.getX(), entity.getY(), entity.getZ(),
                net.minecraft.sounds.SoundEvents.ENDERMAN_TELEPORT,
                net.minecraft.sounds.SoundSource.BLOCKS, 1.0F, 1.0F);

        this.power -= consumption;
        setChanged();
    }

    /**
     * Field order here must match deserialize exactly, because the buffer is read back by
     * position.
     */
    @Override
    public void serialize(RegistryFriendlyByteBuf buf) {
        buf.writeLong(power);
        buf.writeInt(targetX);
        buf.writeInt(targetY);
        buf.writeInt(targetZ);
        buf.writeUtf(targetDim);
    }

    @Override
    public void deserialize(RegistryFriendlyByteBuf buf) {
        power = buf.readLong();
        targetX = buf.readInt();
        targetY = buf.readInt();
        targetZ = buf.readInt();
        targetDim = buf.readUtf();
    }

    @Override
    protected void loadData(DataIn input) {
        super.loadData(input);
        // Missing keys fall back to the same values as the field initializers, so an empty record
        // loads as an unset target in the overworld.
        this.power = input.getLongOr("power", 0L);
        this.targetX = input.getIntOr("x1", -1);
        this.targetY = input.getIntOr("y1", -1);
        this.targetZ = input.getIntOr("z1", -1);
        this.targetDim = input.getStringOr("dim", "minecraft:overworld");
    }

    @Override
    protected void saveData(DataOut output) {
        super.saveData(output);
        // These key names must stay in step with loadData, or saved targets load as unset.
        output.putLong("power", power);
        output.putInt("x1", targetX);
        output.putInt("y1", targetY);
        output.putInt("z1", targetZ);
        output.putString("dim", targetDim);
    }

    /**
     * These three accessors expose the power field and the maxPower constant to the energy
     * interface.
     */
    @Override public void setPower(long i) { power = i; }
    @Override public long getPower() { return power; }
    @Override public long getMaxPower() { return maxPower; }
}
