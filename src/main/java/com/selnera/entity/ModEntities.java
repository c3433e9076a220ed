/*
 * Builds the mod's entity types on one deferred register and gives every type the rest of the code
 * spawns a field here. Most types made here go through misc, which fixes the MISC category and
 * applies size, tracking range and update interval. NUKE_TOREX calls REG.entity directly because
 * its builder needs more. The remaining fields alias RegistryObjects held by ModNtmEntities,
 * ModMissileEntities or an entity class's TYPE field. Static fields initialize in source order,
 * and calling init loads the class so all of them run.
 */
package com.selnera.entity;

import static dev.golem.core.registry.Entities.noLoot;

import com.selnera.entity.cart.MinecartOreEntity;
import com.selnera.entity.cart.MinecartSemtexEntity;
import com.selnera.entity.effect.BlackHoleEntity;
import com.selnera.entity.effect.CloudFleijaRainbowEntity;
import com.selnera.entity.effect.EntityNukeTorex;
import com.selnera.entity.effect.FalloutRainEntity;
import com.selnera.entity.effect.FireLingeringEntity;
import com.selnera.entity.effect.MistEntity;
import com.selnera.entity.effect.RagingVortexEntity;
import com.selnera.entity.effect.VortexEntity;
import com.selnera.entity.item.FallingBlockBatchEntity;
import com.selnera.entity.item.FallingBlockNTEntity;
import com.selnera.entity.logic.EMPEntity;
import com.selnera.entity.logic.NukeExplosionMK5Entity;
import com.selnera.entity.missile.CustomMissile;
import com.selnera.entity.missile.ModMissileEntities;
import com.selnera.entity.missile.StandardMissile;
import com.selnera.entity.mob.CreeperNuclearEntity;
import com.selnera.entity.mob.CyberCrabEntity;
import com.selnera.entity.mob.TeslaCrabEntity;
import com.selnera.entity.mob.glyphid.GlyphidBehemothEntity;
import com.selnera.entity.mob.glyphid.GlyphidBlasterEntity;
import com.selnera.entity.mob.glyphid.GlyphidBombardierEntity;
import com.selnera.entity.mob.glyphid.GlyphidBrawlerEntity;
import com.selnera.entity.mob.glyphid.GlyphidBrendaEntity;
import com.selnera.entity.mob.glyphid.GlyphidDiggerEntity;
import com.selnera.entity.mob.glyphid.GlyphidEntity;
import com.selnera.entity.mob.glyphid.GlyphidNuclearEntity;
import com.selnera.entity.mob.glyphid.GlyphidScoutEntity;
import com.selnera.entity.particle.ChlorineFXEntity;
import com.selnera.entity.particle.CloudFXEntity;
import com.selnera.entity.projectile.ArtilleryRocketEntity;
import com.selnera.entity.projectile.BeamBombEntity;
import com.selnera.entity.projectile.ChopperMineEntity;
import com.selnera.entity.projectile.EntityArtilleryShell;
import com.selnera.entity.projectile.EntityBulletBaseMK4;
import com.selnera.entity.projectile.EntityBulletBeamBase;
import com.selnera.entity.projectile.EntityChemical;
import com.selnera.entity.projectile.EntitySawblade;
import com.selnera.entity.projectile.EntityZirnoxDebris;
import com.selnera.entity.projectile.RubbleEntity;
import com.selnera.entity.projectile.ShrapnelEntity;
import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Entities;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/**
 * The entity types the blocks, weapons and blasts spawn. Types already declared by the other
 * registers ({@link ModNtmEntities}, {@link ModMissileEntities}) are named here again rather than
 * registered twice; the rest are registered here.
 */
public final class ModEntities {

    /**
     * Never instantiated; the class only holds static types.
     */
    private ModEntities() {
    }

    /**
     * Declared first because REG and every misc call read it while static fields run top to
     * bottom; placed lower, Reg.of would receive null.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.createEntityTypes("hbm");

    /**
     * Wraps ENTITY_TYPES so that misc and the inline NUKE_TOREX registration share one entity
     * method.
     */
    private static final Reg REG = Reg.of(ENTITY_TYPES);

    /** A non-living type of the given size, tracked from {@code range} chunks every {@code interval} ticks. */
    private static <T extends Entity> RegistryObject<EntityType<T>> misc(String id, EntityType.EntityFactory<T> factory,
            float width, float height, int range, int interval) {
        // REG.entity supplies the key to the lambda, which passes it together with the finished
        // builder to Entities.build. Sizes are in blocks, the tracking range is in chunks and the
        // interval is in ticks, as the builder methods take them.
        return REG.entity(id, key -> Entities.build(noLoot(EntityType.Builder.of(factory, MobCategory.MISC))
                .sized(width, height).clientTrackingRange(range).updateInterval(interval), key));
    }

    // --- Blasts and their effects ---
    public static final RegistryObject<EntityType<NukeExplosionMK5Entity>> NUKE_EXPLOSION_MK5 =
            misc("entity_nuke_mk5", NukeExplosionMK5Entity::new, 1.0F, 1.0F, 4, 20);
    /**
     * Registered once; EMP_LOGIC below holds this same object, so the two names are
     * interchangeable and the id is not registered twice.
     */
    public static final RegistryObject<EntityType<EMPEntity>> ENTITY_EMP =
            misc("entity_emp", EMPEntity::new, 1.0F, 1.0F, 4, 20);
    /** The pulse a missile's EMP warhead leaves; the same type as {@link #ENTITY_EMP}. */
    public static final RegistryObject<EntityType<EMPEntity>> EMP_LOGIC = ENTITY_EMP;
    /**
     * The 63-chunk range lets players far from the blast still track the rain, while its updates
     * are sent only every 20 ticks.
     */
    public static final RegistryObject<EntityType<FalloutRainEntity>> FALLOUT_RAIN =
            misc("entity_fallout_rain", FalloutRainEntity::new, 1.0F, 1.0F, 63, 20);
    /**
     * Fire and mist are updated every tick but tracked only within 10 chunks.
     */
    public static final RegistryObject<EntityType<FireLingeringEntity>> FIRE_LINGERING =
            misc("entity_fire_lingering", FireLingeringEntity::new, 1.0F, 1.0F, 10, 1);
    public static final RegistryObject<EntityType<MistEntity>> MIST =
            misc("entity_mist", MistEntity::new, 1.0F, 1.0F, 10, 1);
    /**
     * Built inline rather than through misc because it also needs fireImmune; its box is 50 blocks
     * tall against a width of 1.
     */
    public static final RegistryObject<EntityType<EntityNukeTorex>> NUKE_TOREX = REG.entity("entity_nuke_torex",
            key -> Entities.build(noLoot(EntityType.Builder.of(EntityNukeTorex::new, MobCategory.MISC)).fireImmune()
                    .sized(1.0F, 50.0F).clientTrackingRange(63).updateInterval(1), key));
    /**
     * The three pull effects share a 63-chunk range and per-tick updates, the widest reach and the
     * tightest interval used in this class.
     */
    public static final RegistryObject<EntityType<BlackHoleEntity>> BLACK_HOLE =
            misc("entity_black_hole", BlackHoleEntity::new, 1.0F, 1.0F, 63, 1);
    public static final RegistryObject<EntityType<VortexEntity>> VORTEX =
            misc("entity_vortex", VortexEntity::new, 1.0F, 1.0F, 63, 1);
    public static final RegistryObject<EntityType<RagingVortexEntity>> RAGING_VORTEX =
            misc("entity_raging_vortex", RagingVortexEntity::new, 1.0F, 1.0F, 63, 1);

    // --- Debris ---
    public static final RegistryObject<EntityType<EntityZirnoxDebris>> ZIRNOX_DEBRIS =
            misc("entity_zirnox_debris", EntityZirnoxDebris::new, 1.0F, 1.0F, 16, 2);
    /**
     * 0.98 matches the falling-block sizes below, just under a full block.
     */
    public static final RegistryObject<EntityType<RubbleEntity>> RUBBLE =
            misc("entity_rubble", RubbleEntity::new, 0.98F, 0.98F, 16, 1);
    /**
     * The smallest box here, a quarter block on each side.
     */
    public static final RegistryObject<EntityType<ShrapnelEntity>> SHRAPNEL =
            misc("entity_shrapnel", ShrapnelEntity::new, 0.25F, 0.25F, 16, 1);
    /**
     * Batch and NT falling blocks both update every 20 ticks; NT is tracked within 10 chunks
     * rather than 16.
     */
    public static final RegistryObject<EntityType<FallingBlockBatchEntity>> FALLING_BLOCK_BATCH =
            misc("entity_falling_block_batch", FallingBlockBatchEntity::new, 0.98F, 0.98F, 16, 20);
    public static final RegistryObject<EntityType<FallingBlockNTEntity>> FALLING_BLOCK_NT =
            misc("entity_falling_block_nt", FallingBlockNTEntity::new, 0.98F, 0.98F, 10, 20);

    // --- Projectiles ---
    public static final RegistryObject<EntityType<EntitySawblade>> SAWBLADE =
            misc("entity_sawblade", EntitySawblade::new, 1.0F, 1.0F, 16, 1);
    /**
     * Same entity class and size as BULLET_MK4_CL; the two types differ only in update interval, 1
     * tick here against 20 there.
     */
    public static final RegistryObject<EntityType<EntityBulletBaseMK4>> BULLET_MK4 =
            misc("entity_bullet_mk4", EntityBulletBaseMK4::new, 0.5F, 0.5F, 16, 1);
    /** Bullets whose flight the client plays out itself, so the server sends their motion rarely. */
    public static final RegistryObject<EntityType<EntityBulletBaseMK4>> BULLET_MK4_CL =
            misc("entity_bullet_mk4_cl", EntityBulletBaseMK4::new, 0.5F, 0.5F, 16, 20);
    /**
     * The id names the chemthrower splash, not the field name.
     */
    public static final RegistryObject<EntityType<EntityChemical>> CHEMICAL =
            misc("entity_chemthrower_splash", EntityChemical::new, 0.5F, 0.5F, 16, 1);
    /**
     * Beam bomb and the mk4 beam share the bullets' half-block size and per-tick updates.
     */
    public static final RegistryObject<EntityType<BeamBombEntity>> BEAM_BOMB =
            misc("entity_beam_bomb", BeamBombEntity::new, 0.5F, 0.5F, 16, 1);
    public static final RegistryObject<EntityType<EntityBulletBeamBase>> BEAM_MK4 =
            misc("entity_beam_mk4", EntityBulletBeamBase::new, 0.5F, 0.5F, 16, 1);
    /**
     * Rockets and shells are tracked within 63 chunks, as far as the blast effects, and are
     * updated every tick.
     */
    public static final RegistryObject<EntityType<ArtilleryRocketEntity>> HIMARS_ROCKET =
            misc("entity_himars", ArtilleryRocketEntity::new, 0.5F, 0.5F, 63, 1);
    /**
     * Same size, range and interval as HIMARS_ROCKET.
     */
    public static final RegistryObject<EntityType<EntityArtilleryShell>> ARTILLERY_SHELL =
            misc("entity_artillery_shell", EntityArtilleryShell::new, 0.5F, 0.5F, 63, 1);

    // --- Declared by the other registers ---
    public static final RegistryObject<EntityType<CyberCrabEntity>> CYBER_CRAB = ModNtmEntities.CYBER_CRAB;
    /**
     * From here on nothing is registered: each field holds the RegistryObject its source already
     * registered, so these names and the originals refer to one type.
     */
    public static final RegistryObject<EntityType<TeslaCrabEntity>> TESLA_CRAB = ModNtmEntities.TESLA_CRAB;
    public static final RegistryObject<EntityType<CreeperNuclearEntity>> CREEPER_NUCLEAR = ModNtmEntities.CREEPER_NUCLEAR;
    public static final RegistryObject<EntityType<GlyphidEntity>> GLYPHID = ModNtmEntities.GLYPHID;
    public static final RegistryObject<EntityType<GlyphidBehemothEntity>> GLYPHID_BEHEMOTH = ModNtmEntities.GLYPHID_BEHEMOTH;
    public static final RegistryObject<EntityType<GlyphidBrendaEntity>> GLYPHID_BRENDA = ModNtmEntities.GLYPHID_BRENDA;
    public static final RegistryObject<EntityType<GlyphidScoutEntity>> GLYPHID_SCOUT = ModNtmEntities.GLYPHID_SCOUT;
    public static final RegistryObject<EntityType<GlyphidNuclearEntity>> GLYPHID_NUCLEAR = ModNtmEntities.GLYPHID_NUCLEAR;
    /**
     * These four glyphids take their type from a TYPE field on their own entity class instead of
     * from ModNtmEntities.
     */
    public static final RegistryObject<EntityType<GlyphidBlasterEntity>> GLYPHID_BLASTER = GlyphidBlasterEntity.TYPE;
    public static final RegistryObject<EntityType<GlyphidBombardierEntity>> GLYPHID_BOMBARDIER = GlyphidBombardierEntity.TYPE;
    public static final RegistryObject<EntityType<GlyphidBrawlerEntity>> GLYPHID_BRAWLER = GlyphidBrawlerEntity.TYPE;
    public static final RegistryObject<EntityType<GlyphidDiggerEntity>> GLYPHID_DIGGER = GlyphidDiggerEntity.TYPE;
    public static final RegistryObject<EntityType<ChlorineFXEntity>> CHLORINE_FX = ModNtmEntities.CHLORINE_FX;
    public static final RegistryObject<EntityType<CloudFXEntity>> CLOUD_FX = ModNtmEntities.CLOUD_FX;
    public static final RegistryObject<EntityType<CloudFleijaRainbowEntity>> CLOUD_RAINBOW = ModNtmEntities.CLOUD_RAINBOW;
    public static final RegistryObject<EntityType<MinecartOreEntity>> CART_ORE = ModNtmEntities.CART_ORE;
    public static final RegistryObject<EntityType<MinecartSemtexEntity>> CART_SEMTEX = ModNtmEntities.CART_SEMTEX;
    public static final RegistryObject<EntityType<ChopperMineEntity>> CHOPPER_MINE = ModNtmEntities.CHOPPER_MINE;

    /**
     * Missiles are split between two registers: cluster, strong cluster, rain, drill, volcano,
     * shuttle and custom come from ModNtmEntities, and the rest from ModMissileEntities.
     */
    public static final RegistryObject<EntityType<StandardMissile>> MISSILE_GENERIC = ModMissileEntities.MISSILE_GENERIC;
    public static final RegistryObject<EntityType<StandardMissile>> MISSILE_INCENDIARY = ModMissileEntities.MISSILE_INCENDIARY;
    public static final RegistryObject<EntityType<StandardMissile>> MISSILE_DECOY = ModMissileEntities.MISSILE_DECOY;
    public static final RegistryObject<EntityType<StandardMissile>> MISSILE_BUSTER = ModMissileEntities.MISSILE_BUSTER;
    public static final RegistryObject<EntityType<StandardMissile>> MISSILE_CLUSTER = ModNtmEntities.MISSILE_CLUSTER;
    public static final RegistryObject<EntityType<StandardMissile>> MISSILE_STRONG = ModMissileEntities.MISSILE_STRONG;
    public static final RegistryObject<EntityType<StandardMissile>> MISSILE_INCENDIARY_STRONG = ModMissileEntities.MISSILE_INCENDIARY_STRONG;
    public static final RegistryObject<EntityType<StandardMissile>> MISSILE_BUSTER_STRONG = ModMissileEntities.MISSILE_BUSTER_STRONG;
    public static final RegistryObject<EntityType<StandardMissile>> MISSILE_CLUSTER_STRONG = ModNtmEntities.MISSILE_CLUSTER_STRONG;
    public static final RegistryObject<EntityType<StandardMissile>> MISSILE_EMP_STRONG = ModMissileEntities.MISSILE_EMP_STRONG;
    public static final RegistryObject<EntityType<StandardMissile>> MISSILE_BURST = ModMissileEntities.MISSILE_BURST;
    public static final RegistryObject<EntityType<StandardMissile>> MISSILE_INFERNO = ModMissileEntities.MISSILE_INFERNO;
    public static final RegistryObject<EntityType<StandardMissile>> MISSILE_RAIN = ModNtmEntities.MISSILE_RAIN;
    public static final RegistryObject<EntityType<StandardMissile>> MISSILE_DRILL = ModNtmEntities.MISSILE_DRILL;
    public static final RegistryObject<EntityType<StandardMissile>> MISSILE_NUCLEAR = ModMissileEntities.MISSILE_NUCLEAR;
    /**
     * Named nuclear cluster here but bound to MISSILE_MIRV in ModMissileEntities.
     */
    public static final RegistryObject<EntityType<StandardMissile>> MISSILE_NUCLEAR_CLUSTER = ModMissileEntities.MISSILE_MIRV;
    public static final RegistryObject<EntityType<StandardMissile>> MISSILE_VOLCANO = ModNtmEntities.MISSILE_VOLCANO;
    public static final RegistryObject<EntityType<StandardMissile>> MISSILE_DOOMSDAY = ModMissileEntities.MISSILE_DOOMSDAY;
    public static final RegistryObject<EntityType<StandardMissile>> MISSILE_DOOMSDAY_RUSTED = ModMissileEntities.MISSILE_DOOMSDAY_RUSTED;
    public static final RegistryObject<EntityType<StandardMissile>> MISSILE_STEALTH = ModMissileEntities.MISSILE_STEALTH;
    public static final RegistryObject<EntityType<StandardMissile>> MISSILE_SHUTTLE = ModNtmEntities.MISSILE_SHUTTLE;
    /**
     * The only missile field typed CustomMissile; every other missile field is a StandardMissile
     * type.
     */
    public static final RegistryObject<EntityType<CustomMissile>> MISSILE_CUSTOM = ModNtmEntities.MISSILE_CUSTOM;

    /** Loads the class, so the types above are registered. */
    public static void init() {
    }
}
