/*
 * Defines nuclear-waste barrels that add radiation while they stand and when they blow up. Placing
 * one on the server starts a tick that adds radiation every 20 ticks and schedules itself again.
 * Detonate sets off a fireless explosion and, unless the barrel is vitrified, a large radiation
 * burst. The vitrified flag also cuts the leak tenfold and stops the client's particles.
 */
package com.selnera.blocks.generic;

import com.selnera.blocks.bomb.BlockTNTBase;
import com.selnera.entity.explosive.EntityPrimedExplosive;
import com.selnera.handler.radiation.RadiationSystemNT;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * A barrel of nuclear waste. It irradiates its surroundings while it stands and bursts into a
 * burst of radiation when it goes up; the vitrified kind holds its waste in glass, so it radiates
 * far less and its blast spreads none.
 */
public class YellowBarrel extends BlockTNTBase {

    private static final int INTERVAL = 20;
    private static final double RAD_CAP = 75;

    private final String texture;
    private final int kindId;
    private final boolean vitrified;

    public YellowBarrel(BlockBehaviour.Properties properties, String texture, int kindId, boolean vitrified) {
        super(properties);
        this.texture = texture;
        this.kindId = kindId;
        this.vitrified = vitrified;
    }

    @Override
    public int kindId() {
        return kindId;
    }

    @Override
    public String textureName() {
        return texture;
    }

    @Override
    public float blastStrength() {
        return 2.5F;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return RedBarrel.SHAPE;
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // Runs after super.onPlace and only if this block still stands at pos, so no tick is
        // queued for a block that was replaced.
        if (!level.isClientSide() && level.getBlockState(pos).is(this)) level.scheduleTick(pos, this, INTERVAL);
    }

    /** Leaks radiation into the area once a second. */
    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Adds 5 each time, or 0.5 when vitrified, with RAD_CAP as the limit argument; the
        // rescheduling below keeps the loop going.
        RadiationSystemNT.incrementRad(level, pos, vitrified ? 0.5 : 5, RAD_CAP);
        level.scheduleTick(pos, this, INTERVAL);
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // One call in five spawns a motionless particle at a random spot just above the top face.
        if (!vitrified && random.nextInt(5) == 0) {
            level.addParticle(ParticleTypes.MYCELIUM, pos.getX() + random.nextDouble(), pos.getY() + 1.1, pos.getZ() + random.nextDouble(), 0, 0, 0);
        }
    }

    @Override
    public void detonate(Level level, double x, double y, double z, @Nullable EntityPrimedExplosive explosive) {
        if (!(level instanceof ServerLevel server)) return;
        level.explode(explosive, x, y + 0.5, z, blastStrength(), false, Level.ExplosionInteraction.TNT);
        // The burst adds 35 at the block holding the blast point, with a limit argument of 1000,
        // far above the leak's 75.
        if (!vitrified) RadiationSystemNT.incrementRad(server, BlockPos.containing(x, y, z), 35, 1000);
    }
}
