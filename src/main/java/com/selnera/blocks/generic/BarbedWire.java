/*
 * Barbed wire whose effect depends on the Kind given at construction. It has no collision, so
 * entities walk into it and entityInside fires. Every entity inside is slowed as in a cobweb. On
 * the server it also takes 2 cactus damage plus the extra harm of its kind. The state holds only a
 * horizontal facing, which is set from the placer and kept in step by rotate and mirror. Each
 * block carries a TileEntitySecurityObj.
 */
package com.selnera.blocks.generic;

import com.selnera.tileentity.TileEntitySecurityObj;
import com.selnera.util.ContaminationUtil;

import dev.golem.core.world.Compat;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * A coil of barbed wire. Anything that walks into it gets caught as in a web and pricked; the
 * coated kinds add their own harm on top. Drawn through its {@link TileEntitySecurityObj}.
 */
public class BarbedWire extends CompatBlock implements EntityBlock {

    /**
     * Reuses the vanilla horizontal facing, so only the four compass directions are valid values.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    /** The wire kinds; {@link #texture} is also the block's id. */
    public enum Kind {
        PLAIN("barbed_wire"),
        FIRE("barbed_wire_fire"),
        POISON("barbed_wire_poison"),
        ACID("barbed_wire_acid"),
        WITHER("barbed_wire_wither"),
        ULTRADEATH("barbed_wire_ultradeath");

        public final String texture;

        Kind(String texture) {
            this.texture = texture;
        }
    }

    /** Movement inside the wire, as inside a cobweb. */
    private static final Vec3 STUCK = new Vec3(0.25, 0.05, 0.25);

    /**
     * Fixed per block instance, so each kind needs its own registered block.
     */
    private final Kind kind;

    public BarbedWire(BlockBehaviour.Properties properties, Kind kind) {
        super(properties);
        this.kind = kind;
        // NORTH is only the default; placement replaces it with the placer's direction.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    public Kind kind() {
        return kind;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // The facing follows the direction the placer is looking horizontally.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection());
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntitySecurityObj(pos, state);
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // An empty collision shape lets entities move into the block, which entityInside needs in
        // order to be called.
        return Shapes.empty();
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Runs on both sides, so client movement matches the server's slowdown: horizontal motion
        // scaled by 0.25 and vertical by 0.05.
        entity.makeStuckInBlock(state, STUCK);
        // Damage and coatings apply only on the server; on the client the method stops after the
        // slowdown.
        if (!(level instanceof ServerLevel server)) return;
        // 2.0 cactus damage is requested on each call while the entity is inside.
        Compat.hurt(entity, server, level.damageSources().cactus(), 2.0F);
        switch (kind) {
            // Sets 1 second of fire, renewed on each call while the entity stays inside.
            case FIRE -> entity.igniteForSeconds(1);
            case POISON -> {
                // 5 * 20 = 100 ticks, which is five seconds, at amplifier 2, which is Poison III.
                if (entity instanceof LivingEntity living) living.addEffect(new MobEffectInstance(MobEffects.POISON, 5 * 20, 2));
            }
            case ACID -> {
                // The acid eats into whatever armour is worn.
                if (entity instanceof LivingEntity living) {
                    for (EquipmentSlot slot : EquipmentSlot.values()) {
                        // Only the humanoid armour slots are worn down; hand and other slots are
                        // skipped.
                        if (slot.getType() != EquipmentSlot.Type.HUMANOID_ARMOR) continue;
                        ItemStack armor = living.getItemBySlot(slot);
                        // Each worn piece loses 1 durability per call. Empty slots and
                        // undamageable items are left alone.
                        if (!armor.isEmpty() && armor.isDamageableItem()) armor.hurtAndBreak(1, living, slot);
                    }
                }
            }
            case WITHER -> {
                // Wither at amplifier 4, which is level V, for 100 ticks.
                if (entity instanceof LivingEntity living) living.addEffect(new MobEffectInstance(MobEffects.WITHER, 5 * 20, 4));
            }
            case ULTRADEATH -> {
                if (entity instanceof LivingEntity living) {
                    // The strongest coating: Wither at amplifier 9, which is level X, for 100
                    // ticks, plus radiation below.
                    living.addEffect(new MobEffectInstance(MobEffects.WITHER, 5 * 20, 9));
                    // Adds 5.0 radiation with the CREATIVE contamination type on each call.
                    ContaminationUtil.contaminate(living, ContaminationUtil.HazardType.RADIATION,
                            ContaminationUtil.ContaminationType.CREATIVE, 5.0);
                }
            }
            // The empty case keeps every kind covered; plain wire only slows and pricks.
            case PLAIN -> {
            }
        }
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        // Turns the facing by the rotation, so NORTH under CLOCKWISE_90 becomes EAST.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // Mirroring reuses rotate, with whatever rotation the mirror maps the current facing to.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }
}
