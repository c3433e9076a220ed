/*
 * Declares the mod's entity types as static registry handles and attaches default attribute
 * suppliers to the living ones. Each handle passes an id and a function of the registry key to
 * REG, which is built over the single ENTITY_TYPES register. That function configures a vanilla
 * EntityType.Builder with a factory, a MobCategory, a hitbox, a tracking range, an update
 * interval, and sometimes fire immunity or noSave, then hands the builder and the key to
 * Entities.build. Java runs the field initializers top to bottom and then the static block, so the
 * attribute registrations see assigned handles. init() forces this class to initialize, along with
 * several entity classes that hold their own TYPE field.
 */
package com.selnera.entity;

import static dev.golem.core.registry.Entities.eyeHeight;
import static dev.golem.core.registry.Entities.noLoot;

import com.selnera.entity.cart.EntityMinecartCrate;
import com.selnera.entity.cart.EntityMinecartDestroyer;
import com.selnera.entity.cart.EntityMinecartPowder;
import com.selnera.entity.cart.MinecartOreEntity;
import com.selnera.entity.cart.MinecartSemtexEntity;
import com.selnera.entity.effect.CloudFleijaRainbowEntity;
import com.selnera.entity.effect.EntityCloudFleija;
import com.selnera.entity.effect.EntityCloudSolinium;
import com.selnera.entity.effect.EntityCloudTom;
import com.selnera.entity.effect.EntityEMPBlast;
import com.selnera.entity.effect.EntityQuasar;
import com.selnera.entity.grenade.EntityDisperserCanister;
import com.selnera.entity.grenade.EntityGrenadeBouncyGeneric;
import com.selnera.entity.grenade.EntityWastePearl;
import com.selnera.entity.grenade.GrenadeUniversalEntity;
import com.selnera.entity.item.EntityBoatRubber;
import com.selnera.entity.item.EntityDeliveryDrone;
import com.selnera.entity.item.EntityFallingBlockNT;
import com.selnera.entity.item.EntityFallingMultiblock;
import com.selnera.entity.item.EntityFireworks;
import com.selnera.entity.item.EntityItemBuoyant;
import com.selnera.entity.item.EntityItemWaste;
import com.selnera.entity.item.EntityMinecartTest;
import com.selnera.entity.item.EntityMovingItem;
import com.selnera.entity.item.EntityMovingPackage;
import com.selnera.entity.item.EntityParachuteCrate;
import com.selnera.entity.item.EntityRequestDrone;
import com.selnera.entity.item.EntityTntNtm;
import com.selnera.entity.logic.EntityBalefire;
import com.selnera.entity.logic.EntityBomber;
import com.selnera.entity.logic.EntityC130;
import com.selnera.entity.logic.EntityDeathBlast;
import com.selnera.entity.logic.EntityNukeExplosionMK3;
import com.selnera.entity.logic.EntityTomBlast;
import com.selnera.entity.logic.EntityWaypoint;
import com.selnera.entity.missile.BobmazonEntity;
import com.selnera.entity.missile.CustomMissile;
import com.selnera.entity.missile.EntityMissileTier0.EntityMissileBHole;
import com.selnera.entity.missile.EntityMissileTier0.EntityMissileEMP;
import com.selnera.entity.missile.EntityMissileTier0.EntityMissileSchrabidium;
import com.selnera.entity.missile.EntityMissileTier0.EntityMissileTest;
import com.selnera.entity.missile.EntityRocketLambda;
import com.selnera.entity.missile.EntityRocketSoyuz;
import com.selnera.entity.missile.EntitySatellitePod;
import com.selnera.entity.missile.EntitySoyuzCapsule;
import com.selnera.entity.missile.MissileVariants;
import com.selnera.entity.missile.StandardMissile;
import com.selnera.entity.mob.CreeperGoldEntity;
import com.selnera.entity.mob.CreeperNuclearEntity;
import com.selnera.entity.mob.CreeperVolatileEntity;
import com.selnera.entity.mob.CyberCrabEntity;
import com.selnera.entity.mob.DummyEntity;
import com.selnera.entity.mob.EntityBlockSpider;
import com.selnera.entity.mob.EntityCreeperPhosgene;
import com.selnera.entity.mob.EntityCreeperTainted;
import com.selnera.entity.mob.EntityDuck;
import com.selnera.entity.mob.EntityHunterChopper;
import com.selnera.entity.mob.EntityMaskMan;
import com.selnera.entity.mob.EntityParasiteMaggot;
import com.selnera.entity.mob.EntityPlasticBag;
import com.selnera.entity.mob.EntityQuackos;
import com.selnera.entity.mob.EntityRADBeast;
import com.selnera.entity.mob.EntityUFO;
import com.selnera.entity.mob.EntityUndeadSoldier;
import com.selnera.entity.mob.FBIDroneEntity;
import com.selnera.entity.mob.FBIEntity;
import com.selnera.entity.mob.GhostEntity;
import com.selnera.entity.mob.PigeonEntity;
import com.selnera.entity.mob.TaintCrabEntity;
import com.selnera.entity.mob.TeslaCrabEntity;
import com.selnera.entity.mob.botprime.BOTPrimeBodyEntity;
import com.selnera.entity.mob.botprime.EntityBOTPrimeHead;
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
import com.selnera.entity.particle.EntityOrangeFX;
import com.selnera.entity.particle.EntityPinkCloudFX;
import com.selnera.entity.projectile.BulletEntity;
import com.selnera.entity.projectile.ChopperMineEntity;
import com.selnera.entity.projectile.DuchessGambitEntity;
import com.selnera.entity.projectile.EntityAcidBomb;
import com.selnera.entity.projectile.EntityBombletZeta;
import com.selnera.entity.projectile.EntityBoxcar;
import com.selnera.entity.projectile.EntityBuilding;
import com.selnera.entity.projectile.EntityBurningFOEQ;
import com.selnera.entity.projectile.EntityCog;
import com.selnera.entity.projectile.EntityFallingNuke;
import com.selnera.entity.projectile.EntityMeteor;
import com.selnera.entity.projectile.EntitySiegeLaser;
import com.selnera.entity.projectile.EntityTom;
import com.selnera.entity.projectile.EntityTorpedo;
import com.selnera.entity.train.EntityRailCarRidable;
import com.selnera.entity.train.RailCarBaseEntity;
import com.selnera.entity.train.TrainCargoTram;
import com.selnera.entity.train.TrainCargoTramTrailer;
import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Entities;
import dev.golem.core.registry.LivingAttributes;
import dev.golem.core.registry.RegistryObject;

import java.util.Objects;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/**
 * Entity types.
 *
 * <p>Living entities register their default attributes via {@link LivingAttributes}.
 */
public final class ModNtmEntities {

    /**
     * Private because everything here is a static handle or a static registration. No per-instance
     * state exists.
     */
    private ModNtmEntities() {
    }

    /**
     * Every handle in this class goes through this one register, and REG is built from it, so it
     * must stay declared above REG. Vanilla saves an entity under its type's registry id, so
     * renaming any id string below leaves entities already saved under the old id with no type to
     * load as.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
        DeferredRegister.createEntityTypes("hbm");

    /**
     * Static fields initialize in textual order, so ENTITY_TYPES is already assigned when Reg.of
     * runs. Swapping these two declarations would hand Reg.of a null. Each field below calls
     * REG.entity with an id and a function of the key. That function passes the key unchanged into
     * Entities.build together with the finished builder.
     */
    private static final Reg REG = Reg.of(ENTITY_TYPES);

    // --- Mobs ---
    public static final RegistryObject<EntityType<EntityUndeadSoldier>> UNDEAD_SOLDIER =
        REG.entity("entity_undead_soldier", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityUndeadSoldier>of(EntityUndeadSoldier::new, MobCategory.MONSTER))
                .sized(0.6F, 1.95F)
                .clientTrackingRange(5)
                .updateInterval(3),
            key));

    /**
     * Only three types here skip the noLoot wrapper: FBI, WASTE_ITEM and ITEM_BUOYANT. FBI is also
     * fire immune, unlike UNDEAD_SOLDIER above it. Its box keeps the same 0.6 width but is 1.8
     * tall rather than 1.95.
     */
    public static final RegistryObject<EntityType<FBIEntity>> FBI =
        REG.entity("entity_fbi", key -> Entities.build(
            EntityType.Builder.<FBIEntity>of(FBIEntity::new, MobCategory.MONSTER)
                .sized(0.6F, 1.8F)
                .fireImmune()
                .clientTrackingRange(5)
                .updateInterval(3),
            key));

    /**
     * clientTrackingRange is counted in chunks, so 5 means clients within 5 × 16 = 80 blocks track
     * it, and the server's view distance can lower that further. updateInterval(3) sends movement
     * every third tick, about 6.7 times a second at 20 ticks per second. Every mob below that uses
     * 5 and 3 behaves the same way.
     */
    public static final RegistryObject<EntityType<CreeperGoldEntity>> CREEPER_GOLD =
        REG.entity("entity_mob_gold_creeper", key -> Entities.build(
            noLoot(EntityType.Builder.<CreeperGoldEntity>of(CreeperGoldEntity::new, MobCategory.MONSTER))
                .sized(0.6F, 1.8F)
                .clientTrackingRange(5)
                .updateInterval(3),
            key));

    /**
     * The static block gives the gold, volatile and phosgene creepers vanilla
     * Creeper::createAttributes, while the tainted and nuclear creepers register their own class's
     * supplier. To change stats for one of the first three, give it its own supplier there.
     */
    public static final RegistryObject<EntityType<CreeperVolatileEntity>> CREEPER_VOLATILE =
        REG.entity("entity_mob_volatile_creeper", key -> Entities.build(
            noLoot(EntityType.Builder.<CreeperVolatileEntity>of(CreeperVolatileEntity::new, MobCategory.MONSTER))
                .sized(0.6F, 1.8F)
                .clientTrackingRange(5)
                .updateInterval(3),
            key));

    /**
     * The 0.6 width applies to both horizontal axes, because vanilla entity boxes are square in
     * plan. All five creeper types here share this 0.6 × 1.8 box.
     */
    public static final RegistryObject<EntityType<EntityCreeperPhosgene>> CREEPER_PHOSGENE =
        REG.entity("entity_mob_phosgene_creeper", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityCreeperPhosgene>of(EntityCreeperPhosgene::new, MobCategory.MONSTER))
                .sized(0.6F, 1.8F)
                .clientTrackingRange(5)
                .updateInterval(3),
            key));

    /**
     * Uses the same box and tracking as the other creepers, but has its own createAttributes
     * supplier, so its stats can differ from the three creepers that borrow vanilla's.
     */
    public static final RegistryObject<EntityType<EntityCreeperTainted>> CREEPER_TAINTED =
        REG.entity("entity_mob_tainted_creeper", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityCreeperTainted>of(EntityCreeperTainted::new, MobCategory.MONSTER))
                .sized(0.6F, 1.8F)
                .clientTrackingRange(5)
                .updateInterval(3),
            key));

    /**
     * MONSTER places this type in the hostile category that vanilla natural spawning counts
     * against the monster cap. The supplier registered in the static block is
     * CreeperNuclearEntity::createAttributes.
     */
    public static final RegistryObject<EntityType<CreeperNuclearEntity>> CREEPER_NUCLEAR =
        REG.entity("entity_mob_nuclear_creeper", key -> Entities.build(
            noLoot(EntityType.Builder.<CreeperNuclearEntity>of(CreeperNuclearEntity::new, MobCategory.MONSTER))
                .sized(0.6F, 1.8F)
                .clientTrackingRange(5)
                .updateInterval(3),
            key));

    /**
     * A 0.75-wide, 0.35-tall box, the lowest of any living type in this class. It fits under a
     * half-block gap with room to spare.
     */
    public static final RegistryObject<EntityType<CyberCrabEntity>> CYBER_CRAB =
        REG.entity("entity_cyber_crab", key -> Entities.build(
            noLoot(EntityType.Builder.<CyberCrabEntity>of(CyberCrabEntity::new, MobCategory.MONSTER))
                .sized(0.75F, 0.35F)
                .clientTrackingRange(5)
                .updateInterval(3),
            key));

    /**
     * Keeps CYBER_CRAB's 0.75 footprint but is 1.25 tall. Each crab registers its own class's
     * attribute supplier, so their stats are set independently.
     */
    public static final RegistryObject<EntityType<TeslaCrabEntity>> TESLA_CRAB =
        REG.entity("entity_tesla_crab", key -> Entities.build(
            noLoot(EntityType.Builder.<TeslaCrabEntity>of(TeslaCrabEntity::new, MobCategory.MONSTER))
                .sized(0.75F, 1.25F)
                .clientTrackingRange(5)
                .updateInterval(3),
            key));

    /**
     * A 1.25 cube, the widest of the three crabs. Tracking and category match the other crabs.
     */
    public static final RegistryObject<EntityType<TaintCrabEntity>> TAINT_CRAB =
        REG.entity("entity_taint_crab", key -> Entities.build(
            noLoot(EntityType.Builder.<TaintCrabEntity>of(TaintCrabEntity::new, MobCategory.MONSTER))
                .sized(1.25F, 1.25F)
                .clientTrackingRange(5)
                .updateInterval(3),
            key));

    /**
     * CREATURE puts it under vanilla's passive-animal spawn cap rather than the monster cap. In
     * the static block its attributes come from vanilla Chicken::createAttributes, not from
     * EntityDuck.
     */
    public static final RegistryObject<EntityType<EntityDuck>> DUCK =
        REG.entity("entity_fucc_a_ducc", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityDuck>of(EntityDuck::new, MobCategory.CREATURE))
                .sized(0.3F, 0.7F)
                .clientTrackingRange(5)
                .updateInterval(3),
            key));

    /**
     * Unlike the other mobs in this section except BLOCK_SPIDER, it is tracked at 63 chunks (1008
     * blocks) and sent movement every tick. So clients far outside the usual 80-block mob range
     * still receive it, within the server's view distance.
     */
    public static final RegistryObject<EntityType<GhostEntity>> GHOST =
        REG.entity("entity_ghost", key -> Entities.build(
            noLoot(EntityType.Builder.<GhostEntity>of(GhostEntity::new, MobCategory.MONSTER))
                .sized(0.6F, 1.8F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    /**
     * A CREATURE that registers DummyEntity::createAttributes. Every non-MISC type in this class
     * has one matching entry in the static block, and a new living type needs one too.
     */
    public static final RegistryObject<EntityType<DummyEntity>> TEST_DUMMY =
        REG.entity("entity_test_dummy", key -> Entities.build(
            noLoot(EntityType.Builder.<DummyEntity>of(DummyEntity::new, MobCategory.CREATURE))
                .sized(0.6F, 1.8F)
                .clientTrackingRange(5)
                .updateInterval(3),
            key));

    /**
     * The registered id is entity_taintcrawler, while the handle and class are named for a block
     * spider. Saves and any lookup by id use the string, not the field name. It shares GHOST's
     * 63-chunk, every-tick tracking.
     */
    public static final RegistryObject<EntityType<EntityBlockSpider>> BLOCK_SPIDER =
        REG.entity("entity_taintcrawler", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityBlockSpider>of(EntityBlockSpider::new, MobCategory.MONSTER))
                .sized(0.95F, 1.25F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    /**
     * At 7.5 wide and 17.5 tall, this is the tallest living box here. Yet it uses the default
     * 5-chunk range and 3-tick interval, and the static block gives it the same vanilla
     * Chicken::createAttributes supplier as DUCK.
     */
    public static final RegistryObject<EntityType<EntityQuackos>> QUACKOS =
        REG.entity("entity_elder_one", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityQuackos>of(EntityQuackos::new, MobCategory.CREATURE))
                .sized(7.5F, 17.5F)
                .clientTrackingRange(5)
                .updateInterval(3),
            key));

    /**
     * WATER_CREATURE is the only aquatic category used in this class. Vanilla natural spawning
     * counts such entities against the water-creature cap instead of the land caps.
     */
    public static final RegistryObject<EntityType<EntityPlasticBag>> PLASTIC_BAG =
        REG.entity("entity_plastic_bag", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityPlasticBag>of(EntityPlasticBag::new, MobCategory.WATER_CREATURE))
                .sized(0.45F, 0.45F)
                .clientTrackingRange(5)
                .updateInterval(3),
            key));

    /**
     * Half a block wide and one block tall, a CREATURE with its own PigeonEntity::createAttributes
     * supplier.
     */
    public static final RegistryObject<EntityType<PigeonEntity>> PIGEON =
        REG.entity("entity_pigeon", key -> Entities.build(
            noLoot(EntityType.Builder.<PigeonEntity>of(PigeonEntity::new, MobCategory.CREATURE))
                .sized(0.5F, 1.0F)
                .clientTrackingRange(5)
                .updateInterval(3),
            key));

    // --- Glyphids ---
    public static final RegistryObject<EntityType<GlyphidEntity>> GLYPHID =
        REG.entity("entity_glyphid", key -> Entities.build(
            noLoot(EntityType.Builder.<GlyphidEntity>of(GlyphidEntity::new, MobCategory.MONSTER))
                .sized(1.75F, 1.0F)
                .clientTrackingRange(5)
                .updateInterval(3),
            key));

    /**
     * Box sizes across the glyphid section are: base 1.75 × 1.0, scout 1.25 × 0.75, behemoth 2.5 ×
     * 1.5, brenda and nuclear 2.5 × 1.75. The blaster, bombardier, brawler and digger variants are
     * not built here; init() reads their own TYPE fields instead.
     */
    public static final RegistryObject<EntityType<GlyphidBehemothEntity>> GLYPHID_BEHEMOTH =
        REG.entity("entity_glyphid_behemoth", key -> Entities.build(
            noLoot(EntityType.Builder.<GlyphidBehemothEntity>of(GlyphidBehemothEntity::new, MobCategory.MONSTER))
                .sized(2.5F, 1.5F)
                .clientTrackingRange(5)
                .updateInterval(3),
            key));

    /**
     * Shares the 2.5 × 1.75 box with GLYPHID_NUCLEAR. Each is still a separate EntityType with its
     * own attribute supplier, so editing one leaves the other unchanged.
     */
    public static final RegistryObject<EntityType<GlyphidBrendaEntity>> GLYPHID_BRENDA =
        REG.entity("entity_glyphid_brenda", key -> Entities.build(
            noLoot(EntityType.Builder.<GlyphidBrendaEntity>of(GlyphidBrendaEntity::new, MobCategory.MONSTER))
                .sized(2.5F, 1.75F)
                .clientTrackingRange(5)
                .updateInterval(3),
            key));

    /**
     * The smallest glyphid box, 1.25 wide and 0.75 tall. It still uses the same MONSTER category
     * and 5-chunk, 3-tick tracking as the rest.
     */
    public static final RegistryObject<EntityType<GlyphidScoutEntity>> GLYPHID_SCOUT =
        REG.entity("entity_glyphid_scout", key -> Entities.build(
            noLoot(EntityType.Builder.<GlyphidScoutEntity>of(GlyphidScoutEntity::new, MobCategory.MONSTER))
                .sized(1.25F, 0.75F)
                .clientTrackingRange(5)
                .updateInterval(3),
            key));

    /**
     * All five glyphid types declared here use MONSTER with range 5 and interval 3, the same
     * tracking as the plain mobs above. Each one has a matching createAttributes entry in the
     * static block.
     */
    public static final RegistryObject<EntityType<GlyphidNuclearEntity>> GLYPHID_NUCLEAR =
        REG.entity("entity_glyphid_nuclear", key -> Entities.build(
            noLoot(EntityType.Builder.<GlyphidNuclearEntity>of(GlyphidNuclearEntity::new, MobCategory.MONSTER))
                .sized(2.5F, 1.75F)
                .clientTrackingRange(5)
                .updateInterval(3),
            key));

    // --- Misc entities ---
    public static final RegistryObject<EntityType<EntityMeteor>> METEOR =
        REG.entity("entity_meteor", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityMeteor>of(EntityMeteor::new, MobCategory.MISC))
                .fireImmune()
                .sized(4.0F, 4.0F)
                .clientTrackingRange(16)
                .updateInterval(1),
            key));

    /**
     * MISC is excluded from vanilla natural spawning, so this and every other MISC type here
     * exists only when code spawns it. A 1-block cube whose position is sent every tick to clients
     * up to 1008 blocks away.
     */
    public static final RegistryObject<EntityType<EntityCog>> COG =
        REG.entity("entity_stray_cog", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityCog>of(EntityCog::new, MobCategory.MISC))
                .sized(1.0F, 1.0F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    /**
     * One of three types built without noLoot. It uses a 0.25 box, a 7-chunk (112-block) range and
     * per-tick updates, the same settings ITEM_BUOYANT uses.
     */
    public static final RegistryObject<EntityType<EntityItemWaste>> WASTE_ITEM =
        REG.entity("waste_item", key -> Entities.build(
            EntityType.Builder.<EntityItemWaste>of(EntityItemWaste::new, MobCategory.MISC)
                .sized(0.25F, 0.25F)
                .clientTrackingRange(7)
                .updateInterval(1),
            key));

    /**
     * noSave keeps instances out of chunk saves, so any still alive when a chunk unloads or the
     * world closes are dropped rather than written. AGENT_ORANGE, CHLORINE_FX, CLOUD_FX,
     * PINK_CLOUD_FX and BOMBLET_ZETA are the only types here marked this way.
     */
    public static final RegistryObject<EntityType<EntityOrangeFX>> AGENT_ORANGE =
        REG.entity("entity_agent_orange", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityOrangeFX>of(EntityOrangeFX::new, MobCategory.MISC))
                .noSave()
                .sized(0.2F, 0.2F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    /**
     * Same 0.2-block box, 63-chunk range and per-tick updates as the other FX types. Since it is
     * never saved, no load path ever reconstructs it.
     */
    public static final RegistryObject<EntityType<ChlorineFXEntity>> CHLORINE_FX =
        REG.entity("entity_chlorine_fx", key -> Entities.build(
            noLoot(EntityType.Builder.<ChlorineFXEntity>of(ChlorineFXEntity::new, MobCategory.MISC))
                .noSave()
                .sized(0.2F, 0.2F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    /**
     * Identical settings to CHLORINE_FX; only the factory, and so the class created, differs.
     */
    public static final RegistryObject<EntityType<CloudFXEntity>> CLOUD_FX =
        REG.entity("entity_cloud_fx", key -> Entities.build(
            noLoot(EntityType.Builder.<CloudFXEntity>of(CloudFXEntity::new, MobCategory.MISC))
                .noSave()
                .sized(0.2F, 0.2F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    /**
     * Each FX kind is its own EntityType, so the type carried in vanilla's spawn packet tells the
     * client which class to construct.
     */
    public static final RegistryObject<EntityType<EntityPinkCloudFX>> PINK_CLOUD_FX =
        REG.entity("entity_pink_cloud_fx", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityPinkCloudFX>of(EntityPinkCloudFX::new, MobCategory.MISC))
                .noSave()
                .sized(0.2F, 0.2F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    /**
     * Uses a 0.6 × 1.8 box, the same as the humanoid mobs, even though it is a MISC type.
     * Collision and hit checks use that box.
     */
    public static final RegistryObject<EntityType<EntityFireworks>> FIREWORK_BALL =
        REG.entity("entity_firework_ball", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityFireworks>of(EntityFireworks::new, MobCategory.MISC))
                .sized(0.6F, 1.8F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    /**
     * The cart types share a 0.98 × 0.7 box and a 16-chunk (256-block) range. CART_TEST is the
     * only cart tracked at 63 chunks.
     */
    public static final RegistryObject<EntityType<MinecartOreEntity>> CART_ORE =
        REG.entity("entity_cart_ore", key -> Entities.build(
            noLoot(EntityType.Builder.<MinecartOreEntity>of(MinecartOreEntity::new, MobCategory.MISC))
                .sized(0.98F, 0.7F)
                .clientTrackingRange(16)
                .updateInterval(1),
            key));

    /**
     * Same cart box and tracking as CART_ORE; only the constructed class changes.
     */
    public static final RegistryObject<EntityType<EntityMinecartPowder>> CART_POWDER =
        REG.entity("entity_cart_powder", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityMinecartPowder>of(EntityMinecartPowder::new, MobCategory.MISC))
                .sized(0.98F, 0.7F)
                .clientTrackingRange(16)
                .updateInterval(1),
            key));

    /**
     * Same cart settings again. MinecartSemtexEntity is created from this type's factory.
     */
    public static final RegistryObject<EntityType<MinecartSemtexEntity>> CART_SEMTEX =
        REG.entity("entity_cart_semtex", key -> Entities.build(
            noLoot(EntityType.Builder.<MinecartSemtexEntity>of(MinecartSemtexEntity::new, MobCategory.MISC))
                .sized(0.98F, 0.7F)
                .clientTrackingRange(16)
                .updateInterval(1),
            key));

    /**
     * Shares the cart box and 16-chunk range.
     */
    public static final RegistryObject<EntityType<EntityMinecartCrate>> CART_CRATE =
        REG.entity("entity_cart_crate", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityMinecartCrate>of(EntityMinecartCrate::new, MobCategory.MISC))
                .sized(0.98F, 0.7F)
                .clientTrackingRange(16)
                .updateInterval(1),
            key));

    /**
     * Shares the cart box and 16-chunk range with the other carts.
     */
    public static final RegistryObject<EntityType<EntityMinecartDestroyer>> CART_DESTROYER =
        REG.entity("entity_cart_destroyer", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityMinecartDestroyer>of(EntityMinecartDestroyer::new, MobCategory.MISC))
                .sized(0.98F, 0.7F)
                .clientTrackingRange(16)
                .updateInterval(1),
            key));

    /**
     * The only cart tracked at 63 chunks (1008 blocks) instead of 16. Its box matches the others.
     */
    public static final RegistryObject<EntityType<EntityMinecartTest>> CART_TEST =
        REG.entity("entity_minecart_test", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityMinecartTest>of(EntityMinecartTest::new, MobCategory.MISC))
                .sized(0.98F, 0.7F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    /**
     * 1.5 wide and 0.6 tall, with the same 16-chunk, per-tick tracking as the carts.
     */
    public static final RegistryObject<EntityType<EntityBoatRubber>> BOAT_RUBBER =
        REG.entity("entity_rubber_boat", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityBoatRubber>of(EntityBoatRubber::new, MobCategory.MISC))
                .sized(1.5F, 0.6F)
                .clientTrackingRange(16)
                .updateInterval(1),
            key));

    /**
     * The tram and its trailer share a 5 × 2 box. Because vanilla boxes are axis-aligned squares
     * in plan, each covers 5 blocks on both horizontal axes whatever way it faces.
     */
    public static final RegistryObject<EntityType<TrainCargoTram>> CARGO_TRAM =
        REG.entity("entity_cargo_tram", key -> Entities.build(
            noLoot(EntityType.Builder.<TrainCargoTram>of(TrainCargoTram::new, MobCategory.MISC))
                .sized(5.0F, 2.0F)
                .clientTrackingRange(16)
                .updateInterval(1),
            key));

    /**
     * Same box and tracking as CARGO_TRAM; a separate type so the trailer constructs
     * TrainCargoTramTrailer.
     */
    public static final RegistryObject<EntityType<TrainCargoTramTrailer>> CARGO_TRAM_TRAILER =
        REG.entity("entity_cargo_tram_trailer", key -> Entities.build(
            noLoot(EntityType.Builder.<TrainCargoTramTrailer>of(TrainCargoTramTrailer::new, MobCategory.MISC))
                .sized(5.0F, 2.0F)
                .clientTrackingRange(16)
                .updateInterval(1),
            key));

    /**
     * The factory is the constructor of the nested RailCarBaseEntity.BoundingBoxDummyEntity.
     * Registering the nested class as its own type lets it be spawned and synced like any other
     * entity.
     */
    public static final RegistryObject<EntityType<RailCarBaseEntity.BoundingBoxDummyEntity>> BOUNDING_DUMMY =
        REG.entity("entity_bounding_dummy", key -> Entities.build(
            noLoot(EntityType.Builder.<RailCarBaseEntity.BoundingBoxDummyEntity>of(RailCarBaseEntity.BoundingBoxDummyEntity::new, MobCategory.MISC))
                .sized(1.0F, 1.0F)
                .clientTrackingRange(16)
                .updateInterval(1),
            key));

    /**
     * 0.5 wide and only 0.1 tall, the flattest box in this class. The factory is the nested
     * EntityRailCarRidable.SeatDummyEntity constructor.
     */
    public static final RegistryObject<EntityType<EntityRailCarRidable.SeatDummyEntity>> SEAT_DUMMY =
        REG.entity("entity_seat_dummy", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityRailCarRidable.SeatDummyEntity>of(EntityRailCarRidable.SeatDummyEntity::new, MobCategory.MISC))
                .sized(0.5F, 0.1F)
                .clientTrackingRange(16)
                .updateInterval(1),
            key));

    /**
     * Registered as entity_c_item, with a 0.375-block box, 63-chunk tracking and an update every
     * tick.
     */
    public static final RegistryObject<EntityType<EntityMovingItem>> MOVING_ITEM =
        REG.entity("entity_c_item", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityMovingItem>of(EntityMovingItem::new, MobCategory.MISC))
                .sized(0.375F, 0.375F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    /**
     * Registered as entity_c_package. It matches MOVING_ITEM except for a 0.5-block box.
     */
    public static final RegistryObject<EntityType<EntityMovingPackage>> MOVING_PACKAGE =
        REG.entity("entity_c_package", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityMovingPackage>of(EntityMovingPackage::new, MobCategory.MISC))
                .sized(0.5F, 0.5F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    /**
     * Both drone types share 0.75 boxes and 16-chunk tracking with per-tick updates.
     */
    public static final RegistryObject<EntityType<EntityDeliveryDrone>> DELIVERY_DRONE =
        REG.entity("entity_delivery_drone", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityDeliveryDrone>of(EntityDeliveryDrone::new, MobCategory.MISC))
                .sized(0.75F, 0.75F)
                .clientTrackingRange(16)
                .updateInterval(1),
            key));

    /**
     * Same settings as DELIVERY_DRONE; only the constructed class differs.
     */
    public static final RegistryObject<EntityType<EntityRequestDrone>> REQUEST_DRONE =
        REG.entity("entity_request_drone", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityRequestDrone>of(EntityRequestDrone::new, MobCategory.MISC))
                .sized(0.75F, 0.75F)
                .clientTrackingRange(16)
                .updateInterval(1),
            key));

    /**
     * Sits among the MISC entities but is built as MONSTER and has a living attribute supplier in
     * the static block. It copies FBI's 0.6 × 1.8 box and fire immunity, but unlike FBI it is
     * wrapped in noLoot.
     */
    public static final RegistryObject<EntityType<FBIDroneEntity>> FBI_DRONE =
        REG.entity("entity_fbi_drone", key -> Entities.build(
            noLoot(EntityType.Builder.<FBIDroneEntity>of(FBIDroneEntity::new, MobCategory.MONSTER))
                .fireImmune()
                .sized(0.6F, 1.8F)
                .clientTrackingRange(5)
                .updateInterval(3),
            key));

    /**
     * The registered id is entity_radiation_blaze for class EntityRADBeast. It is fire immune and
     * has its own attribute supplier.
     */
    public static final RegistryObject<EntityType<EntityRADBeast>> RAD_BEAST =
        REG.entity("entity_radiation_blaze", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityRADBeast>of(EntityRADBeast::new, MobCategory.MONSTER))
                .fireImmune()
                .sized(0.6F, 1.8F)
                .clientTrackingRange(5)
                .updateInterval(3),
            key));

    /**
     * A 2 × 5 box, fire immune, with default mob tracking of 5 chunks and every third tick.
     */
    public static final RegistryObject<EntityType<EntityMaskMan>> MASK_MAN =
        REG.entity("entity_mob_mask_man", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityMaskMan>of(EntityMaskMan::new, MobCategory.MONSTER))
                .fireImmune()
                .sized(2.0F, 5.0F)
                .clientTrackingRange(5)
                .updateInterval(3),
            key));

    /**
     * At 15 wide and 4 tall, this is the widest living box here. It is tracked at 63 chunks with
     * per-tick updates rather than the usual mob range.
     */
    public static final RegistryObject<EntityType<EntityUFO>> UFO =
        REG.entity("entity_ufo", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityUFO>of(EntityUFO::new, MobCategory.MONSTER))
                .fireImmune()
                .sized(15.0F, 4.0F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    // Balls-o-Tron: head and body segments.
    public static final RegistryObject<EntityType<EntityBOTPrimeHead>> BALLS_O_TRON =
        REG.entity("entity_balls_o_tron", key -> Entities.build(
            eyeHeight(noLoot(EntityType.Builder.<EntityBOTPrimeHead>of(EntityBOTPrimeHead::new, MobCategory.MONSTER))
                .fireImmune()
                .sized(3.0F, 3.0F), 1.5F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    /**
     * eyeHeight receives 1.0F for this 2.0-tall segment, and the head receives 1.5F for its 3.0
     * height, half the height in both cases. Vanilla's default would be 0.85 × height, which is
     * 1.7 here. eyeHeight wraps the chain only after sized has set the box, so keep sized inside
     * it when editing.
     */
    public static final RegistryObject<EntityType<BOTPrimeBodyEntity>> BALLS_O_TRON_SEG =
        REG.entity("entity_balls_o_tron_seg", key -> Entities.build(
            eyeHeight(noLoot(EntityType.Builder.<BOTPrimeBodyEntity>of(BOTPrimeBodyEntity::new, MobCategory.MONSTER))
                .fireImmune()
                .sized(2.0F, 2.0F), 1.0F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    /**
     * Has an 8.25 × 3 box but keeps the default 5-chunk range and 3-tick interval. So clients stop
     * tracking it beyond 80 blocks despite its size.
     */
    public static final RegistryObject<EntityType<EntityHunterChopper>> HUNTER_CHOPPER =
        REG.entity("entity_mob_hunter_chopper", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityHunterChopper>of(EntityHunterChopper::new, MobCategory.MONSTER))
                .fireImmune()
                .sized(8.25F, 3.0F)
                .clientTrackingRange(5)
                .updateInterval(3),
            key));

    // --- Projectiles / payloads ---
    public static final RegistryObject<EntityType<EntityTntNtm>> TNT_NTM =
        REG.entity("tnt", key -> Entities.build(
            eyeHeight(noLoot(EntityType.Builder.<EntityTntNtm>of(EntityTntNtm::new, MobCategory.MISC))
                .fireImmune()
                .sized(0.98F, 0.98F), 0.15F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    /**
     * A width of 0.98 leaves (1 − 0.98) / 2 = 0.01 of clearance on each side when the entity is
     * centred in a block space.
     */
    public static final RegistryObject<EntityType<EntityFallingBlockNT>> FALLING_BLOCK_NT =
        REG.entity("entity_falling_block", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityFallingBlockNT>of(EntityFallingBlockNT::new, MobCategory.MISC))
                .sized(0.98F, 0.98F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    /**
     * The only type here tracked at 64 chunks and the only one with an interval of 20 ticks. Its
     * periodic movement sync is therefore once per second, against every tick for most MISC types.
     */
    public static final RegistryObject<EntityType<EntityFallingMultiblock>> FALLING_MULTIBLOCK =
        REG.entity("entity_falling_multiblock", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityFallingMultiblock>of(EntityFallingMultiblock::new, MobCategory.MISC))
                .sized(0.98F, 0.98F)
                .clientTrackingRange(64)
                .updateInterval(20),
            key));

    /**
     * C130 and BOMBER share an 8 × 4 box, 63-chunk tracking and per-tick updates.
     */
    public static final RegistryObject<EntityType<EntityC130>> C130 =
        REG.entity("c130", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityC130>of(EntityC130::new, MobCategory.MISC))
                .sized(8.0F, 4.0F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    /**
     * Same settings as C130; only the constructed class differs.
     */
    public static final RegistryObject<EntityType<EntityBomber>> BOMBER =
        REG.entity("entity_bomber", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityBomber>of(EntityBomber::new, MobCategory.MISC))
                .sized(8.0F, 4.0F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    /**
     * The only non-FX type marked noSave, so bomblets alive at unload are discarded rather than
     * restored.
     */
    public static final RegistryObject<EntityType<EntityBombletZeta>> BOMBLET_ZETA =
        REG.entity("entity_zeta", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityBombletZeta>of(EntityBombletZeta::new, MobCategory.MISC))
                .noSave()
                .sized(0.25F, 0.25F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    /**
     * The grenades and the disperser canister track at 16 chunks, while WASTE_PEARL with the same
     * 0.25 box tracks at 63.
     */
    public static final RegistryObject<EntityType<GrenadeUniversalEntity>> GRENADE_UNIVERSAL =
        REG.entity("grenade_universal", key -> Entities.build(
            noLoot(EntityType.Builder.<GrenadeUniversalEntity>of(GrenadeUniversalEntity::new, MobCategory.MISC))
                .sized(0.25F, 0.25F)
                .clientTrackingRange(16)
                .updateInterval(1),
            key));

    /**
     * Has the same 0.25 box as the grenades but is tracked at 63 chunks instead of 16.
     */
    public static final RegistryObject<EntityType<EntityWastePearl>> WASTE_PEARL =
        REG.entity("entity_waste_pearl", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityWastePearl>of(EntityWastePearl::new, MobCategory.MISC))
                .sized(0.25F, 0.25F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    /**
     * Settings identical to GRENADE_UNIVERSAL.
     */
    public static final RegistryObject<EntityType<EntityGrenadeBouncyGeneric>> GRENADE_BOUNCY_GENERIC =
        REG.entity("grenade_bouncy_generic", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityGrenadeBouncyGeneric>of(EntityGrenadeBouncyGeneric::new, MobCategory.MISC))
                .sized(0.25F, 0.25F)
                .clientTrackingRange(16)
                .updateInterval(1),
            key));

    /**
     * Same 0.25 box and 16-chunk tracking as the grenades.
     */
    public static final RegistryObject<EntityType<EntityDisperserCanister>> DISPERSER_CANISTER =
        REG.entity("disperser_canister", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityDisperserCanister>of(EntityDisperserCanister::new, MobCategory.MISC))
                .sized(0.25F, 0.25F)
                .clientTrackingRange(16)
                .updateInterval(1),
            key));

    /**
     * Shares WASTE_ITEM's settings: no noLoot wrapper, a 0.25 box, 7-chunk range and per-tick
     * updates.
     */
    public static final RegistryObject<EntityType<EntityItemBuoyant>> ITEM_BUOYANT =
        REG.entity("item_buoyant", key -> Entities.build(
            EntityType.Builder.<EntityItemBuoyant>of(EntityItemBuoyant::new, MobCategory.MISC)
                .sized(0.25F, 0.25F)
                .clientTrackingRange(7)
                .updateInterval(1),
            key));

    /** Never tracked by clients. */
    public static final RegistryObject<EntityType<EntityNukeExplosionMK3>> NUKE_EXPLOSION_MK3 =
        REG.entity("nuke_mk3", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityNukeExplosionMK3>of(EntityNukeExplosionMK3::new, MobCategory.MISC))
                .fireImmune()
                .sized(1.0F, 1.0F)
                .clientTrackingRange(0)
                .updateInterval(Integer.MAX_VALUE),
            key));

    /**
     * A 20 × 40 box. It is tracked at 32 chunks (512 blocks), while CLOUD_SOLINIUM and
     * CLOUD_RAINBOW use 63, so clients lose this cloud at half their distance.
     */
    public static final RegistryObject<EntityType<EntityCloudFleija>> CLOUD_FLEIJA =
        REG.entity("cloud_fleija", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityCloudFleija>of(EntityCloudFleija::new, MobCategory.MISC))
                .fireImmune()
                .sized(20.0F, 40.0F)
                .clientTrackingRange(32)
                .updateInterval(1),
            key));

    /**
     * Same 20 × 40 fire-immune box as CLOUD_FLEIJA, but a 63-chunk range.
     */
    public static final RegistryObject<EntityType<EntityCloudSolinium>> CLOUD_SOLINIUM =
        REG.entity("cloud_solinium", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityCloudSolinium>of(EntityCloudSolinium::new, MobCategory.MISC))
                .fireImmune()
                .sized(20.0F, 40.0F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    /**
     * Matches CLOUD_SOLINIUM's settings; the factory builds CloudFleijaRainbowEntity.
     */
    public static final RegistryObject<EntityType<CloudFleijaRainbowEntity>> CLOUD_RAINBOW =
        REG.entity("cloud_rainbow", key -> Entities.build(
            noLoot(EntityType.Builder.<CloudFleijaRainbowEntity>of(CloudFleijaRainbowEntity::new, MobCategory.MISC))
                .fireImmune()
                .sized(20.0F, 40.0F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    /**
     * A fire-immune 1-block cube tracked at 63 chunks.
     */
    public static final RegistryObject<EntityType<EntityParachuteCrate>> PARACHUTE_CRATE =
        REG.entity("parachute_crate", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityParachuteCrate>of(EntityParachuteCrate::new, MobCategory.MISC))
                .fireImmune()
                .sized(1.0F, 1.0F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    /**
     * BOXCAR, TORPEDO, DUCHESS_GAMBIT and FALLING_BUILDING all use the same settings: fire immune,
     * a 0.25 box, 63 chunks and every tick.
     */
    public static final RegistryObject<EntityType<EntityBoxcar>> BOXCAR =
        REG.entity("boxcar", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityBoxcar>of(EntityBoxcar::new, MobCategory.MISC))
                .fireImmune()
                .sized(0.25F, 0.25F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    /**
     * Same settings as BOXCAR.
     */
    public static final RegistryObject<EntityType<EntityTorpedo>> TORPEDO =
        REG.entity("torpedo", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityTorpedo>of(EntityTorpedo::new, MobCategory.MISC))
                .fireImmune()
                .sized(0.25F, 0.25F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    /**
     * Registered as duchessgambit with no entity_ prefix, like several ids in this section.
     * Lookups must use the id exactly as written.
     */
    public static final RegistryObject<EntityType<DuchessGambitEntity>> DUCHESS_GAMBIT =
        REG.entity("duchessgambit", key -> Entities.build(
            noLoot(EntityType.Builder.<DuchessGambitEntity>of(DuchessGambitEntity::new, MobCategory.MISC))
                .fireImmune()
                .sized(0.25F, 0.25F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    /**
     * The handle FALLING_BUILDING maps to the id falling_building and the class EntityBuilding.
     */
    public static final RegistryObject<EntityType<EntityBuilding>> FALLING_BUILDING =
        REG.entity("falling_building", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityBuilding>of(EntityBuilding::new, MobCategory.MISC))
                .fireImmune()
                .sized(0.25F, 0.25F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    /**
     * 1 wide and 3 tall, and not fire immune.
     */
    public static final RegistryObject<EntityType<BobmazonEntity>> BOBMAZON_DELIVERY =
        REG.entity("entity_bobmazon_delivery", key -> Entities.build(
            noLoot(EntityType.Builder.<BobmazonEntity>of(BobmazonEntity::new, MobCategory.MISC))
                .sized(1.0F, 3.0F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    /**
     * The id entity_miner_lander builds EntitySatellitePod, with a fire-immune 0.95 × 5.25 box.
     */
    public static final RegistryObject<EntityType<EntitySatellitePod>> MINER_LANDER =
        REG.entity("entity_miner_lander", key -> Entities.build(
            noLoot(EntityType.Builder.<EntitySatellitePod>of(EntitySatellitePod::new, MobCategory.MISC))
                .fireImmune()
                .sized(0.95F, 5.25F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    /**
     * Tracked at 16 chunks, unlike the 63 used by the blast and effect types around it.
     */
    public static final RegistryObject<EntityType<EntityQuasar>> DIGAMMA_QUASAR =
        REG.entity("entity_digamma_quasar", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityQuasar>of(EntityQuasar::new, MobCategory.MISC))
                .sized(0.6F, 1.8F)
                .clientTrackingRange(16)
                .updateInterval(1),
            key));

    /**
     * A 1.5 cube with 63-chunk, per-tick tracking.
     */
    public static final RegistryObject<EntityType<EntityEMPBlast>> EMP_BLAST =
        REG.entity("entity_emp_blast", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityEMPBlast>of(EntityEMPBlast::new, MobCategory.MISC))
                .sized(1.5F, 1.5F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    /**
     * Uses the 0.6 × 1.8 box shared by several effect types in this section.
     */
    public static final RegistryObject<EntityType<EntityBalefire>> BALEFIRE =
        REG.entity("entity_balefire", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityBalefire>of(EntityBalefire::new, MobCategory.MISC))
                .sized(0.6F, 1.8F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    /**
     * The handle LASER_BLAST builds EntityDeathBlast under the id entity_laser_blast.
     */
    public static final RegistryObject<EntityType<EntityDeathBlast>> LASER_BLAST =
        REG.entity("entity_laser_blast", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityDeathBlast>of(EntityDeathBlast::new, MobCategory.MISC))
                .sized(0.6F, 1.8F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    /**
     * The handle TOM_BUST, the id entity_tom_bust and the class EntityTomBlast all differ. Search
     * by the id when tracing saved data.
     */
    public static final RegistryObject<EntityType<EntityTomBlast>> TOM_BUST =
        REG.entity("entity_tom_bust", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityTomBlast>of(EntityTomBlast::new, MobCategory.MISC))
                .sized(0.6F, 1.8F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    /**
     * The handle MOONSTONE_BLAST builds EntityCloudTom. It is fire immune with a 1 × 4 box.
     */
    public static final RegistryObject<EntityType<EntityCloudTom>> MOONSTONE_BLAST =
        REG.entity("entity_moonstone_blast", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityCloudTom>of(EntityCloudTom::new, MobCategory.MISC))
                .fireImmune()
                .sized(1.0F, 4.0F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    /**
     * Tracked at 16 chunks (256 blocks), while most projectile types in this section use 63.
     */
    public static final RegistryObject<EntityType<BulletEntity>> BULLET =
        REG.entity("entity_bullet", key -> Entities.build(
            noLoot(EntityType.Builder.<BulletEntity>of(BulletEntity::new, MobCategory.MISC))
                .sized(0.5F, 0.5F)
                .clientTrackingRange(16)
                .updateInterval(1),
            key));

    /**
     * A 0.25 box with 63-chunk, per-tick tracking.
     */
    public static final RegistryObject<EntityType<EntityBurningFOEQ>> BURNING_FOEQ =
        REG.entity("entity_burning_foeq", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityBurningFOEQ>of(EntityBurningFOEQ::new, MobCategory.MISC))
                .sized(0.25F, 0.25F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    /**
     * The handle FALLING_BOMB builds EntityFallingNuke and uses the block-sized 0.98 box.
     */
    public static final RegistryObject<EntityType<EntityFallingNuke>> FALLING_BOMB =
        REG.entity("entity_falling_bomb", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityFallingNuke>of(EntityFallingNuke::new, MobCategory.MISC))
                .sized(0.98F, 0.98F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    /**
     * A 0.25 box with 63-chunk, per-tick tracking.
     */
    public static final RegistryObject<EntityType<EntitySiegeLaser>> SIEGE_LASER =
        REG.entity("entity_siege_laser", key -> Entities.build(
            noLoot(EntityType.Builder.<EntitySiegeLaser>of(EntitySiegeLaser::new, MobCategory.MISC))
                .sized(0.25F, 0.25F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    /**
     * The handle TOM_THE_MOONSTONE builds EntityTom; the blast it is named alongside is a separate
     * type.
     */
    public static final RegistryObject<EntityType<EntityTom>> TOM_THE_MOONSTONE =
        REG.entity("entity_tom_the_moonstone", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityTom>of(EntityTom::new, MobCategory.MISC))
                .sized(0.25F, 0.25F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    /**
     * A 5 × 50 box, the tallest in this class, and fire immune.
     */
    public static final RegistryObject<EntityType<EntityRocketSoyuz>> SOYUZ =
        REG.entity("entity_soyuz", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityRocketSoyuz>of(EntityRocketSoyuz::new, MobCategory.MISC))
                .fireImmune()
                .sized(5.0F, 50.0F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    /**
     * Not fire immune, unlike SOYUZ, and uses a 0.6 × 1.8 box.
     */
    public static final RegistryObject<EntityType<EntityRocketLambda>> LAMBDA_ROCKET =
        REG.entity("entity_lambda_rocket", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityRocketLambda>of(EntityRocketLambda::new, MobCategory.MISC))
                .sized(0.6F, 1.8F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    /**
     * A fire-immune 1-block cube.
     */
    public static final RegistryObject<EntityType<EntitySoyuzCapsule>> SOYUZ_CAPSULE =
        REG.entity("entity_soyuz_capsule", key -> Entities.build(
            noLoot(EntityType.Builder.<EntitySoyuzCapsule>of(EntitySoyuzCapsule::new, MobCategory.MISC))
                .fireImmune()
                .sized(1.0F, 1.0F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    /**
     * A 12-block cube, fire immune and tracked at 63 chunks.
     */
    public static final RegistryObject<EntityType<ChopperMineEntity>> CHOPPER_MINE =
        REG.entity("entity_chopper_mine", key -> Entities.build(
            noLoot(EntityType.Builder.<ChopperMineEntity>of(ChopperMineEntity::new, MobCategory.MISC))
                .fireImmune()
                .sized(12.0F, 12.0F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    // --- Missiles ---
    public static final RegistryObject<EntityType<EntityMissileTest>> MISSILE_TEST =
        REG.entity("missile_test", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityMissileTest>of(EntityMissileTest::new, MobCategory.MISC))
                .fireImmune()
                .sized(1.5F, 1.5F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    /**
     * The tier-0 missiles are nested classes of EntityMissileTier0, each with its own type. Every
     * missile type in this class is fire immune with a 1.5 cube, 63-chunk tracking and per-tick
     * updates.
     */
    public static final RegistryObject<EntityType<EntityMissileSchrabidium>> MISSILE_SCHRABIDIUM =
        REG.entity("missile_schrabidium", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityMissileSchrabidium>of(EntityMissileSchrabidium::new, MobCategory.MISC))
                .fireImmune()
                .sized(1.5F, 1.5F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    /**
     * Same missile settings; the factory is EntityMissileBHole's constructor.
     */
    public static final RegistryObject<EntityType<EntityMissileBHole>> MISSILE_BHOLE =
        REG.entity("missile_bhole", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityMissileBHole>of(EntityMissileBHole::new, MobCategory.MISC))
                .fireImmune()
                .sized(1.5F, 1.5F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    /**
     * Same missile settings with EntityMissileEMP.
     */
    public static final RegistryObject<EntityType<EntityMissileEMP>> MISSILE_EMP =
        REG.entity("missile_emp", key -> Entities.build(
            noLoot(EntityType.Builder.<EntityMissileEMP>of(EntityMissileEMP::new, MobCategory.MISC))
                .fireImmune()
                .sized(1.5F, 1.5F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    /**
     * The factory is a lambda rather than a constructor reference because StandardMissile takes a
     * third MissileVariants argument. The variant is fixed per EntityType, so every entity created
     * from this type, including one rebuilt from a save, gets CLUSTER.
     */
    public static final RegistryObject<EntityType<StandardMissile>> MISSILE_CLUSTER =
        REG.entity("missile_cluster", key -> Entities.build(
            noLoot(EntityType.Builder.<StandardMissile>of((type, level) -> new StandardMissile(type, level, MissileVariants.CLUSTER), MobCategory.MISC))
                .fireImmune()
                .sized(1.5F, 1.5F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    /**
     * Same class as MISSILE_CLUSTER; only the captured variant and the id differ. The stored id
     * alone therefore decides which variant a reloaded missile gets.
     */
    public static final RegistryObject<EntityType<StandardMissile>> MISSILE_CLUSTER_STRONG =
            REG.entity("missile_cluster_strong", key -> Entities.build(
                    noLoot(EntityType.Builder.<StandardMissile>of((type, level) -> new StandardMissile(type, level, MissileVariants.CLUSTER_STRONG), MobCategory.MISC))
                    .fireImmune()
                    .sized(1.5F, 1.5F)
                    .clientTrackingRange(63)
                    .updateInterval(1),
                    key));

    /**
     * StandardMissile with the RAIN variant captured by the factory.
     */
    public static final RegistryObject<EntityType<StandardMissile>> MISSILE_RAIN =
        REG.entity("missile_rain", key -> Entities.build(
            noLoot(EntityType.Builder.<StandardMissile>of((type, level) -> new StandardMissile(type, level, MissileVariants.RAIN), MobCategory.MISC))
                .fireImmune()
                .sized(1.5F, 1.5F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    /**
     * StandardMissile with the DRILL variant.
     */
    public static final RegistryObject<EntityType<StandardMissile>> MISSILE_DRILL =
        REG.entity("missile_drill", key -> Entities.build(
            noLoot(EntityType.Builder.<StandardMissile>of((type, level) -> new StandardMissile(type, level, MissileVariants.DRILL), MobCategory.MISC))
                .fireImmune()
                .sized(1.5F, 1.5F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    /**
     * StandardMissile with the VOLCANO variant.
     */
    public static final RegistryObject<EntityType<StandardMissile>> MISSILE_VOLCANO =
        REG.entity("missile_volcano", key -> Entities.build(
            noLoot(EntityType.Builder.<StandardMissile>of((type, level) -> new StandardMissile(type, level, MissileVariants.VOLCANO), MobCategory.MISC))
                .fireImmune()
                .sized(1.5F, 1.5F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    // --- Custom missiles ---
    public static final RegistryObject<EntityType<CustomMissile>> MISSILE_CUSTOM =
        REG.entity("entity_custom_missile", key -> Entities.build(
            noLoot(EntityType.Builder.<CustomMissile>of(CustomMissile::new, MobCategory.MISC))
                .fireImmune()
                .sized(1.5F, 1.5F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    /**
     * Placed in the custom-missile section, but it is a StandardMissile built with SHUTTLE, not a
     * CustomMissile.
     */
    public static final RegistryObject<EntityType<StandardMissile>> MISSILE_SHUTTLE =
        REG.entity("entity_missile_shuttle", key -> Entities.build(
            noLoot(EntityType.Builder.<StandardMissile>of((type, level) -> new StandardMissile(type, level, MissileVariants.SHUTTLE), MobCategory.MISC))
                .fireImmune()
                .sized(1.5F, 1.5F)
                .clientTrackingRange(63)
                .updateInterval(1),
            key));

    /**
     * Calling init() first initializes this class if that has not happened yet, which runs every
     * field initializer above and then the static block. The body then reads each listed TYPE
     * field. Reading a non-constant static field initializes its declaring class, and
     * requireNonNull throws NullPointerException right here if a TYPE is still null.
     */
    public static void init() {
        // Touch entity types declared in their own classes so they are loaded.
        Objects.requireNonNull(EntityWaypoint.TYPE);

        // EntityParasiteMaggot declares its TYPE in its own class. This read is what makes init()
        // initialize that class.
        Objects.requireNonNull(EntityParasiteMaggot.TYPE);

        // --- Glyphid variants ---
        Objects.requireNonNull(GlyphidBlasterEntity.TYPE);
        // Each glyphid variant is read separately; removing one of these reads means init() no
        // longer initializes that class.
        Objects.requireNonNull(GlyphidBombardierEntity.TYPE);
        // Same pattern for the brawler variant.
        Objects.requireNonNull(GlyphidBrawlerEntity.TYPE);
        // Same pattern for the digger variant.
        Objects.requireNonNull(GlyphidDiggerEntity.TYPE);

        // EntityAcidBomb also holds its own TYPE and is initialized through this read.
        Objects.requireNonNull(EntityAcidBomb.TYPE);
    }

    static {
        // Static blocks run in textual order with the field initializers, so every handle above is
        // assigned before these calls. Placed above the fields, they would pass nulls. There is
        // one call for each non-MISC type in this class, 29 in all, and none for MISC types.
        LivingAttributes.register(UNDEAD_SOLDIER, EntityUndeadSoldier::createAttributes);
        // FBI is the only living type here without noLoot, yet it registers attributes the same
        // way.
        LivingAttributes.register(FBI, FBIEntity::createAttributes);
        // Gold, volatile and phosgene creepers all take vanilla Creeper::createAttributes rather
        // than a supplier on their own class.
        LivingAttributes.register(CREEPER_GOLD, net.minecraft.world.entity.monster.Creeper::createAttributes);
        LivingAttributes.register(CREEPER_VOLATILE, net.minecraft.world.entity.monster.Creeper::createAttributes);
        LivingAttributes.register(CREEPER_PHOSGENE, net.minecraft.world.entity.monster.Creeper::createAttributes);
        // Tainted and nuclear creepers use their own classes' suppliers.
        LivingAttributes.register(CREEPER_TAINTED, EntityCreeperTainted::createAttributes);
        LivingAttributes.register(CREEPER_NUCLEAR, CreeperNuclearEntity::createAttributes);
        LivingAttributes.register(CYBER_CRAB, CyberCrabEntity::createAttributes);
        LivingAttributes.register(TESLA_CRAB, TeslaCrabEntity::createAttributes);
        LivingAttributes.register(TAINT_CRAB, TaintCrabEntity::createAttributes);
        // DUCK and QUACKOS both use vanilla Chicken::createAttributes, so the 17.5-tall QUACKOS
        // gets the same supplier as the 0.7-tall DUCK.
        LivingAttributes.register(DUCK, net.minecraft.world.entity.animal.chicken.Chicken::createAttributes);
        LivingAttributes.register(GHOST, GhostEntity::createAttributes);
        LivingAttributes.register(TEST_DUMMY, DummyEntity::createAttributes);
        LivingAttributes.register(BLOCK_SPIDER, EntityBlockSpider::createAttributes);
        LivingAttributes.register(QUACKOS, net.minecraft.world.entity.animal.chicken.Chicken::createAttributes);
        LivingAttributes.register(PLASTIC_BAG, EntityPlasticBag::createAttributes);
        LivingAttributes.register(PIGEON, PigeonEntity::createAttributes);
        // Each glyphid type declared in this class registers its own class's supplier. The
        // variants read in init() have no entry here.
        LivingAttributes.register(GLYPHID, GlyphidEntity::createAttributes);
        LivingAttributes.register(GLYPHID_BEHEMOTH, GlyphidBehemothEntity::createAttributes);
        LivingAttributes.register(GLYPHID_BRENDA, GlyphidBrendaEntity::createAttributes);
        LivingAttributes.register(GLYPHID_SCOUT, GlyphidScoutEntity::createAttributes);
        LivingAttributes.register(GLYPHID_NUCLEAR, GlyphidNuclearEntity::createAttributes);
        // FBI_DRONE is declared among the MISC entities but built as MONSTER, so it needs an entry
        // here.
        LivingAttributes.register(FBI_DRONE, FBIDroneEntity::createAttributes);
        LivingAttributes.register(RAD_BEAST, EntityRADBeast::createAttributes);
        LivingAttributes.register(MASK_MAN, EntityMaskMan::createAttributes);
        // UFO is a MONSTER despite its 15-wide box and gets EntityUFO's supplier.
        LivingAttributes.register(UFO, EntityUFO::createAttributes);
        // The head and segment types each register their own supplier, one per EntityType.
        LivingAttributes.register(BALLS_O_TRON, EntityBOTPrimeHead::createAttributes);
        LivingAttributes.register(BALLS_O_TRON_SEG, BOTPrimeBodyEntity::createAttributes);
        // The last of the 29 registrations; a living type added above needs a matching line in
        // this block.
        LivingAttributes.register(HUNTER_CHOPPER, EntityHunterChopper::createAttributes);
    }
}
