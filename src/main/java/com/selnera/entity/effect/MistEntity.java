/*
 * Turns an NTM fluid into a lingering, box-shaped cloud whose hazards hit every entity inside it
 * until it expires. On the server, each tick expires the mist at maxAge, looks up the fluid's
 * Cloud through the memo (built by condense from the fluid's property), vents radiation, and then
 * either explodes a burning flammable mist or applies the contact hazards at a strength that fades
 * with age. On the client, each tick only spawns coloured particles. Fluid, width and height
 * travel as synced entity data and are also written to save data; changing width or height
 * rebuilds the bounding box.
 */
package com.selnera.entity.effect;

import com.selnera.client.ClientEffects;
import com.selnera.entity.FluidContact;
import com.selnera.entity.ModEntities;
import com.selnera.entity.mob.glyphid.GlyphidEntity;
import com.selnera.handler.radiation.RadiationSystemNT;
import com.selnera.inventory.fluid.NTMFluidProperties;
import com.selnera.inventory.fluid.NTMFluidProperty;
import com.selnera.inventory.fluid.NTMFluids;
import com.selnera.inventory.fluid.trait.CorrosiveTrait;
import com.selnera.inventory.fluid.trait.FlammableTrait;
import com.selnera.inventory.fluid.trait.FluidTraitSimple;
import com.selnera.inventory.fluid.trait.PheromoneTrait;
import com.selnera.inventory.fluid.trait.PoisonTrait;
import com.selnera.inventory.fluid.trait.RadiationReleaseTrait;
import com.selnera.inventory.fluid.trait.ToxinTrait;
import com.selnera.lib.ModDamageTypes;
import com.selnera.lib.ModifiedDamageSource;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * A lingering mist of an NTM fluid that applies the fluid's hazards to every
 * entity inside its area until it expires.
 */
public class MistEntity extends Entity {

    /**
     * Holds the fluid's numeric registry id, so getFluid resolves the same fluid on both sides;
     * defaults to id 0.
     */
    private static final EntityDataAccessor<Integer> TYPE =
            SynchedEntityData.defineId(MistEntity.class, EntityDataSerializers.INT);

    /**
     * Synced with HEIGHT so the client's bounding box, and with it the particle spread, matches
     * the server's.
     */
    private static final EntityDataAccessor<Float> WIDTH =
            SynchedEntityData.defineId(MistEntity.class, EntityDataSerializers.FLOAT);

    private static final EntityDataAccessor<Float> HEIGHT =
            SynchedEntityData.defineId(MistEntity.class, EntityDataSerializers.FLOAT);

    /** Offset of the bounding box's minimum corner from the entity position. */
    private static final double CORNER = 0.3;
    private static final int PUFFS_PER_TICK = 2;

    /**
     * Shared cloud for fluids with no property: not flammable, no radiation, and a contact with no
     * hazards.
     */
    private static final Cloud INERT = new Cloud(false, null, FluidContact.<MistEntity>builder().build());

    /**
     * Lifetime in ticks; kept on this instance and in save data only, not in the synced data.
     */
    public int maxAge = 150;

    /**
     * Hands the fluid and its property, which may be null, to condense to get the fluid's Cloud.
     */
    private final FluidContact.Memo<Cloud> memo = new FluidContact.Memo<>(this::condense);

    public MistEntity(EntityType<? extends MistEntity> type, Level world) {
        super(type, world);
        this.noPhysics = true;
    }

    public MistEntity(Level world) { this(ModEntities.MIST.get(), world); }

    /**
     * Each set fires onSyncedDataUpdated, which refreshes the dimensions; returns this for
     * chaining.
     */
    public MistEntity setArea(float width, float height) {
        this.entityData.set(WIDTH, width);
        this.entityData.set(HEIGHT, height);
        return this;
    }

    /**
     * A duration of zero or less discards the mist on its first server tick, before intensity
     * divides by it.
     */
    public MistEntity setDuration(int duration) {
        this.maxAge = duration;
        return this;
    }

    public MistEntity setType(Fluid fluid) {
        this.entityData.set(TYPE, BuiltInRegistries.FLUID.getId(fluid));

        return this;
    }

    public Fluid getFluid() {
        return BuiltInRegistries.FLUID.byId(this.entityData.get(TYPE));
    }

    public int getMaxAge() { return this.maxAge; }

    public float width() { return this.entityData.get(WIDTH); }
    public float height() { return this.entityData.get(HEIGHT); }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // Width and height stay zero until setArea is called, giving a zero-size box.
        builder.define(TYPE, 0);
        builder.define(WIDTH, 0f);
        builder.define(HEIGHT, 0f);
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
        // Updates the bounding box through getDimensions and makeBoundingBox whenever either size
        // changes, on either side.
        if (WIDTH.equals(key) || HEIGHT.equals(key)) this.refreshDimensions();
        super.onSyncedDataUpdated(key);
    }

    @Override
    public EntityDimensions getDimensions(Pose pose) {
        return EntityDimensions.fixed(this.width(), this.height());
    }

    @Override
    protected AABB makeBoundingBox(Vec3 center) {
        // The box is not centred: with width 4 at x = 10, x runs from 9.7 to 13.7.
        double minX = center.x - CORNER;
        double minZ = center.z - CORNER;
        return new AABB(minX, center.y, minZ, minX + this.getBbWidth(), center.y + this.getBbHeight(), minZ + this.getBbWidth());
    }

    @Override
    public PushReaction getPistonPushReaction() { return PushReaction.IGNORE_ENTITY; }

    @Override
    public void tick() {
        if (this.level() instanceof ServerLevel world) {
            this.linger(world);
        } else {
            this.puff();
        }
    }

    private void linger(ServerLevel world) {
        // Checked first, so an expired mist neither vents nor hurts, and maxAge is nonzero by the
        // time intensity divides by it.
        if (this.tickCount >= this.maxAge) { this.discard(); return; }

        Cloud cloud = this.memo.get(this.getFluid());

        if (cloud.vent() != null) {
            // Adds twice the trait's per-mb value at the mist's block every tick, apart from the
            // per-entity dose in condense.
            RadiationSystemNT.incrementRad(world, this.blockPosition(), cloud.vent().perMb() * 2, 2F * 2560);
        }

        // Potency fades linearly over the mist's lifetime.
        double intensity = 1 - (double) this.tickCount / this.maxAge;

        // A burning flammable mist blows up once at its vertical middle with power intensity × 15,
        // e.g. 7.5 at tick 75 of 150, and is removed instead of touching anything.
        if (cloud.flammable() && this.isOnFire()) {
            world.explode(this, this.getX(), this.getY() + this.getBbHeight() / 2, this.getZ(), (float) intensity * 15, Level.ExplosionInteraction.BLOCK);
            this.discard();
            return;
        }

        // Moves the box back by half its width on x and z: width 4 at x = 10 turns 9.7..13.7 into
        // 7.7..11.7, the same span the client's particles cover.
        AABB block = this.getBoundingBox().move(-this.getBbWidth() / 2, 0, -this.getBbWidth() / 2);

        // The mist itself is excluded from the list; each other entity gets the hazards scaled by
        // the current intensity.
        for (Entity target : world.getEntities(this, block)) {
            cloud.contact().touch(this, world, target, intensity);
        }
    }

    /**
     * Spawns mist particles in the fluid's colour across the bounding box.
     */
    private void puff() {
        AABB box = this.getBoundingBox();
        NTMFluidProperty property = NTMFluidProperties.get(this.getFluid());
        // Falls back to white when the fluid has no property.
        int color = property != null ? property.color() : 0xFFFFFF;

        for (int i = 0; i < PUFFS_PER_TICK; i++) {
            // On x and z the spread runs from minX minus half the width to minX plus half,
            // matching the hazard box; on y it covers the full height.
            double x = box.minX + (this.random.nextDouble() - 0.5) * box.getXsize();
            double y = box.minY + this.random.nextDouble() * box.getYsize();
            double z = box.minZ + (this.random.nextDouble() - 0.5) * box.getZsize();

            ClientEffects.mistTower(this.level(), x, y, z, color);
        }
    }

    /**
     * All the hazards the cloud carries, stacked. It hits whatever is inside it.
     */
    private Cloud condense(Fluid fluid, @Nullable NTMFluidProperty property) {
        // A fluid without a property gets the shared inert cloud.
        if (property == null) return INERT;

        boolean flammable = property.hasTrait(FlammableTrait.class);
        RadiationReleaseTrait vent = property.getTrait(RadiationReleaseTrait.class);

        DamageSources sources = this.level().damageSources();
        int temp = property.temperature();
        FluidContact.Builder<MistEntity> contact = FluidContact.builder();

        if (temp >= 100) {
            ModifiedDamageSource boil = ModifiedDamageSource.bypassingCooldown(sources.source(ModDamageTypes.BOIL));
            // Hits any entity, not only living ones; damage grows with heat, e.g. 300 gives 0.2 +
            // 200 × 0.02 = 4.2.
            contact.any(FluidContact.hurt(e -> boil, 0.2f + ((temp - 100) * 0.02f)));

            if (temp >= 500) {
                // At 500 or more, entities are also set alight.
                contact.any(FluidContact.ignite(10));
            }
        }

        if (temp < -20) {
            ModifiedDamageSource freeze = ModifiedDamageSource.bypassingCooldown(sources.source(ModDamageTypes.ICE));
            // Grows with cold: −100 gives 0.2 + (−80 × −0.05) = 4.2.
            contact.living(FluidContact.hurtLiving(e -> freeze, 0.2f + ((temp + 20) * -0.05f)));
            contact.living(
                    FluidContact.effects(LivingEntity.class,
                            new MobEffectInstance(MobEffects.SLOWNESS, 100, 2),
                            new MobEffectInstance(MobEffects.MINING_FATIGUE, 100, 4)));
        }

        if (property.hasTrait(FluidTraitSimple.FT_Delicious.class)) {
            contact.living(FluidContact.heal());
        }

        // Oil applies only to fluids that are both flammable and liquid.
        if (flammable && property.hasTrait(FluidTraitSimple.FT_Liquid.class)) {
            contact.living(FluidContact.oil(200));
        }

        // Only cool, non-flammable fluids put out fires, so a flammable mist never extinguishes
        // anything.
        if (temp < 50 && !flammable) {
            contact.any(FluidContact.extinguish());
        }

        CorrosiveTrait corrosive = property.getTrait(CorrosiveTrait.class);

        if (corrosive != null) {
            // Damage is rating / 60 as a float, while the second value uses integer division:
            // rating 120 gives 2.0 and 2, rating 40 gives about 0.67 and 0.
            ModifiedDamageSource acid = ModifiedDamageSource.of(sources.source(ModDamageTypes.ACID), true, 0D, 0f, 0f);
            contact.living(FluidContact.corrode(e -> acid, corrosive.rating() / 60f, corrosive.rating() / 50));
        }

        if (vent != null) {
            // A per-entity dose at five times the per-mb value.
            contact.living(FluidContact.irradiate(vent.perMb() * 5));
        }

        PoisonTrait poison = property.getTrait(PoisonTrait.class);

        if (poison != null) {
            contact.living(FluidContact.poison(poison));
        }

        ToxinTrait toxin = property.getTrait(ToxinTrait.class);

        if (toxin != null) {
            contact.living(FluidContact.toxin(toxin));
        }

        // Chosen by identity with one fluid constant, not by a trait.
        if (fluid == NTMFluids.ENDERJUICE) {
            // The contact amount is ignored; scatter gets only the level, the mist and the entity.
            contact.living((source, level, living, amount) -> FluidContact.scatter(level, source, living));
        }

        PheromoneTrait pheromone = property.getTrait(PheromoneTrait.class);

        if (pheromone != null) {
            // Only kinds 1 and 2 do anything: kind 1 buffs glyphids, kind 2 buffs players, and any
            // other kind adds nothing.
            int kind = pheromone.kind();

            if (kind == 1) {
                contact.living(FluidContact.effects(GlyphidEntity.class, rally(kind)));
            }

            if (kind == 2) {
                contact.living(FluidContact.effects(Player.class, rally(kind)));
            }
        }

        return new Cloud(flammable, vent, contact.build());
    }

    private static MobEffectInstance[] rally(int kind) {
        // Kind × 60 × 20 ticks, so kind 1 gives 1200 and kind 2 gives 2400; Regeneration lasts
        // kind × 40 ticks, i.e. 40 or 80.
        int duration = kind * 60 * 20;

        return new MobEffectInstance[]{new MobEffectInstance(MobEffects.SPEED, duration, 1), new MobEffectInstance(MobEffects.HASTE, duration, 1),
                new MobEffectInstance(MobEffects.REGENERATION, kind * 2 * 20, 0), new MobEffectInstance(MobEffects.RESISTANCE, duration, 0),
                new MobEffectInstance(MobEffects.STRENGTH, duration, 1), new MobEffectInstance(MobEffects.FIRE_RESISTANCE, duration, 0),};
    }

    @Override
    public boolean hurtServer(ServerLevel world, DamageSource source, float amount) { return false; }

    @Override
    public boolean displayFireAnimation() { return false; }

    @Override
    protected void readAdditionalSaveData(ValueInput data) {
        // Missing keys fall back to fluid id 0, the current maxAge and a zero size; setArea
        // refreshes the box after loading.
        this.entityData.set(TYPE, data.getIntOr("type", 0));
        this.maxAge = data.getIntOr("maxAge", this.maxAge);
        this.setArea(data.getFloatOr("width", 0f), data.getFloatOr("height", 0f));
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput data) {
        data.putInt("type", this.entityData.get(TYPE));
        data.putInt("maxAge", this.maxAge);
        data.putFloat("width", this.width());
        data.putFloat("height", this.height());
    }

    /**
     * Everything linger needs from one fluid: whether it can explode, its radiation trait if it
     * has one, and its stacked contact hazards.
     */
    private record Cloud(boolean flammable, @Nullable RadiationReleaseTrait vent, FluidContact<MistEntity> contact) {}
}
