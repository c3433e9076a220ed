/*
 * Landmine block with five variants in one class, each chosen by a Type passed at construction.
 * Placing the block creates a landmine block entity, and this class wires up that entity's
 * server-side ticker. The mine detonates on redstone power, when it loses a sturdy block
 * underneath, when broken in survival mode, and when caught in another explosion; a defuser
 * removes it intact. Every trigger ends in explosionEffect. That method picks a water blast, a
 * large block-breaking blast with chunk radiation, a normal block blast, or entity-only damage
 * with optional shrapnel rays.
 */
package com.selnera;

import com.mojang.serialization.MapCodec;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class HbmLandmineBlock extends BaseEntityBlock {
    /**
     * One codec per type, so rebuilding the block from its properties keeps its variant; codec()
     * returns the one matching this block.
     */
    private static final MapCodec<HbmLandmineBlock> AP_CODEC = simpleCodec(properties -> new HbmLandmineBlock(properties, Type.AP));
    private static final MapCodec<HbmLandmineBlock> HE_CODEC = simpleCodec(properties -> new HbmLandmineBlock(properties, Type.HE));
    private static final MapCodec<HbmLandmineBlock> SHRAP_CODEC = simpleCodec(properties -> new HbmLandmineBlock(properties, Type.SHRAP));
    private static final MapCodec<HbmLandmineBlock> FAT_CODEC = simpleCodec(properties -> new HbmLandmineBlock(properties, Type.FAT));
    private static final MapCodec<HbmLandmineBlock> NAVAL_CODEC = simpleCodec(properties -> new HbmLandmineBlock(properties, Type.NAVAL));
    /**
     * Variant of this block, fixed at construction. It selects the tooltip lines, codec, shape and
     * explosion.
     */
    private final Type type;

    public enum Type {
        AP(1.5, 1.0),
        HE(2.0, 5.0),
        SHRAP(1.5, 1.0),
        FAT(2.5, 1.0),
        NAVAL(2.5, 1.0);

        private final double range;
        private final double height;

        Type(double range, double height) {
            this.range = range;
            this.height = height;
        }

        public double range() {
            return range;
        }

        public double height() {
            return height;
        }
    }

    public HbmLandmineBlock(BlockBehaviour.Properties properties, Type type) {
        super(properties);
        this.type = type;
    }

    public Type type() {
        return type;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        tooltip.add(Component.literal("После установки взводится, когда существа покинут зону")
                .withStyle(ChatFormatting.YELLOW));
        tooltip.add(Component.literal("Безопасное снятие: обезвреживатель").withStyle(ChatFormatting.GRAY));
        if (type == Type.FAT) {
            tooltip.add(Component.literal("☢ Взрыв загрязняет соседние чанки: до 75 RAD в центральном")
                    .withStyle(ChatFormatting.RED));
        }
        if (type == Type.NAVAL) {
            tooltip.add(Component.literal("Взрыв проходит через воду, не уничтожая её")
                    .withStyle(ChatFormatting.AQUA));
        }
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        // SHRAP is the final fallback, so any type not matched earlier gets the shrapnel codec.
        return type == Type.AP ? AP_CODEC
                : type == Type.HE ? HE_CODEC
                : type == Type.FAT ? FAT_CODEC
                : type == Type.NAVAL ? NAVAL_CODEC : SHRAP_CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmLandmineBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Box sizes are in sixteenths of a block. HE is an 8 by 8 plate 2 high, FAT is 6 wide, 8
        // deep and 6 high, and NAVAL is a full cube. AP and SHRAP share a 6 by 6 plate 1 high.
        return type == Type.HE ? Block.box(4, 0, 4, 12, 2, 12)
                : type == Type.FAT ? Block.box(5, 0, 4, 11, 6, 12)
                : type == Type.NAVAL ? Block.box(0, 0, 0, 16, 16, 16)
                : Block.box(5, 0, 5, 11, 1, 11);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> entityType) {
        // There is no ticker on the client. On the server the helper returns one only when the
        // requested type is the registered landmine type, so the lambda runs only for that block
        // entity type.
        return level.isClientSide ? null : createTickerHelper(entityType, HbmBlockEntities.LANDMINE.get(),
                (tickLevel, tickPos, tickState, tickEntity) ->
                        HbmLandmineBlockEntity.serverTick(tickLevel, tickPos, tickState, (HbmLandmineBlockEntity) tickEntity));
    }

    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState old, boolean moving) {
        // Only a fresh placement can trigger this, not a state change of the same block; a mine
        // placed next to an active redstone signal goes off at once.
        if (!old.is(state.getBlock()) && level.hasNeighborSignal(pos)) {
            detonate(level, pos);
        }
    }

    @Override
    public void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbor, BlockPos from, boolean moving) {
        if (level.isClientSide) {
            return;
        }
        // Power from any side sets the mine off, and so does losing a sturdy top face below, such
        // as when the supporting block is mined.
        if (level.hasNeighborSignal(pos) || !level.getBlockState(pos.below())
                .isFaceSturdy(level, pos.below(), Direction.UP)) {
            detonate(level, pos);
        }
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        // Any item other than the defuser falls through to normal block interaction.
        if (!held.is(HbmSpecialTools.DEFUSER.get())) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        if (!level.isClientSide) {
            // The block is removed without an explosion and drops back as its own item; the
            // defuser stack is not used up.
            level.removeBlock(pos, false);
            Block.popResource(level, pos, new ItemStack(this));
        }
        return level.isClientSide ? ItemInteractionResult.SUCCESS : ItemInteractionResult.CONSUME;
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // A survival player breaking the mine sets it off, while a creative player removes it
        // quietly; the parent logic runs in both cases.
        if (!level.isClientSide && !player.isCreative()) {
            detonate(level, pos);
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    public void wasExploded(Level level, BlockPos pos, Explosion explosion) {
        // Called when another explosion destroys this block, so mines chain. The block is already
        // gone at this point, so explosionEffect is called directly instead of detonate, whose
        // guard would return early.
        if (level instanceof ServerLevel server) {
            explosionEffect(server, pos);
        }
    }

    @Override
    public boolean dropFromExplosion(Explosion explosion) {
        // Explosions drop no item, so a chained mine is used up.
        return false;
    }

    public void detonate(Level level, BlockPos pos) {
        // Calls on the client, or at a position that no longer holds this mine, do nothing, so a
        // second trigger on the same spot has no effect.
        if (!(level instanceof ServerLevel server) || !level.getBlockState(pos).is(this)) {
            return;
        }
        // Removing the block before the blast keeps the mine's own explosion from hitting it and
        // re-entering through wasExploded; later calls then fail the guard above.
        level.removeBlock(pos, false);
        explosionEffect(server, pos);
    }

    private void explosionEffect(ServerLevel server, BlockPos pos) {
        Level level = server;
        // All effects are centred on the middle of the block.
        double x = pos.getX() + 0.5;
        double y = pos.getY() + 0.5;
        double z = pos.getZ() + 0.5;
        if (type == Type.NAVAL) {
            HbmWaterBlast.explode(server, pos);
        } else if (type == Type.FAT) {
            // Power 10 with block interaction breaks terrain; the HE branch below uses power 4.
            level.explode(null, x, y, z, 10.0F, Level.ExplosionInteraction.BLOCK);
            HbmWorldRadiation radiation = HbmWorldRadiation.get(server);
            // Contaminate surrounding chunks, falling off with Manhattan distance in chunks
            for (int dx = -2; dx <= 2; dx++) {
                for (int dz = -2; dz <= 2; dz++) {
                    // Of the 25 chunk offsets, the four corners at distance 4 are skipped. The
                    // remaining 21 chunks receive 75 at the centre, 37.5 at distance 1, 25 at
                    // distance 2 and 18.75 at distance 3.
                    int distance = Math.abs(dx) + Math.abs(dz);
                    if (distance < 4) {
                        // Offsets of 16 blocks step from the mine's block coordinates into the
                        // neighbouring chunks.
                        radiation.add(pos.getX() + dx * 16, pos.getZ() + dz * 16, 75.0F / (distance + 1));
                    }
                }
            }
            server.sendParticles(ParticleTypes.EXPLOSION_EMITTER, x, y, z, 4, 1.0, 0.5, 1.0, 0.0);
            server.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, x, y + 1.0, z, 80, 2.0, 2.0, 2.0, 0.02);
        } else if (type == Type.HE) {
            level.explode(null, x, y, z, 4.0F, Level.ExplosionInteraction.BLOCK);
        } else {
            // AP and SHRAP break no blocks; they only hurt living entities, and AP hits harder.
            float damage = type == Type.AP ? 10.0F : 7.5F;
            // The box search is widened by 3 blocks, then narrowed by the squared-distance test to
            // a sphere of radius 3 around the centre.
            for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, new AABB(pos).inflate(3.0))) {
                double distance = target.position().distanceToSqr(x, y, z);
                if (distance <= 9.0) {
                    // Damage falls linearly over 4 blocks but is cut off at 3. AP deals 10 at the
                    // centre, 5 at 2 blocks and 2.5 at 3; SHRAP scales the same way from 7.5 down
                    // to 1.875.
                    target.hurt(level.damageSources().explosion(null, null),
                            (float) (damage * (1.0 - Math.sqrt(distance) / 4.0)));
                }
            }
            if (type == Type.SHRAP) {
                scatterShrapnel(server, x, y, z);
            }
            server.sendParticles(ParticleTypes.EXPLOSION, x, y, z, 8, 0.4, 0.3, 0.4, 0.0);
            level.playSound(null, pos, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 1.0F, 1.0F);
        }
    }

    private static void scatterShrapnel(ServerLevel level, double x, double y, double z) {
        // Casts 45 random rays, each 9 blocks long, from the mine centre. It draws crit particles
        // along each ray and damages living entities the rays pass through, up to three hits per
        // entity.
        Vec3 start = new Vec3(x, y, z);
        List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class,
                new AABB(x - 9.0, y - 1.0, z - 9.0, x + 9.0, y + 9.0, z + 9.0));
        // Per-UUID hit counts cap each target at 3 hits, so shrapnel deals at most 7.5 damage to
        // one target.
        Map<UUID, Integer> hits = new HashMap<>();
        for (int i = 0; i < 45; i++) {
            // The vertical component is an absolute value plus 0.15, so every ray climbs; the
            // horizontal components can be either sign.
            Vec3 direction = new Vec3(level.random.nextGaussian(), Math.abs(level.random.nextGaussian()) + 0.15,
                    level.random.nextGaussian()).normalize();
            Vec3 end = start.add(direction.scale(9.0));
            BlockHitResult blockHit = level.clip(new ClipContext(start, end,
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, (Entity) null));
            // Rays stop at the first solid collider and ignore fluids; a ray that hits nothing
            // keeps the full 9 blocks.
            double maxDistance = blockHit.getType() == HitResult.Type.MISS ? 9.0
                    : start.distanceTo(blockHit.getLocation());
            for (int step = 1; step <= 3; step++) {
                // Particles sit at 2, 4 and 6 blocks, pulled back to any block hit; for example, a
                // wall at 3 blocks puts the last two particles at 3.
                double distance = Math.min(maxDistance, step * 2.0);
                Vec3 particle = start.add(direction.scale(distance));
                level.sendParticles(ParticleTypes.CRIT, particle.x, particle.y, particle.z, 1, 0.0, 0.0, 0.0, 0.0);
            }
            for (LivingEntity target : targets) {
                int previous = hits.getOrDefault(target.getUUID(), 0);
                if (previous >= 3) {
                    continue;
                }
                // The entity box is padded by 0.2 so grazing rays still count.
                Optional<Vec3> contact = target.getBoundingBox().inflate(0.2).clip(start, end);
                // The contact point must be no farther than where the ray hit a block, with 0.01
                // of slack, so walls shield the entities behind them.
                if (!contact.isEmpty() && !(start.distanceTo(contact.get()) > maxDistance + 0.01)) {
                    target.hurt(level.damageSources().generic(), 2.5F);
                    hits.put(target.getUUID(), previous + 1);
                }
            }
        }
    }
}
