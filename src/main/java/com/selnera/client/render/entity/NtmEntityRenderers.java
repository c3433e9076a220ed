/*
 * Registers a client renderer provider for each NTM entity type by passing type and provider pairs
 * to an HbmEntityRenderers.Sink. registerAll is the only entry point and reads each type through
 * get() on its holder when it runs. Providers are constructor references, static factories or
 * lambdas that fix arguments such as textures, scales, a Kind constant or age accessors. Renderers
 * are built only when a provider is invoked with a context, not here. Missiles go through the
 * private missile helper, which sends them to HbmEntityRenderers.regGem instead of the sink's
 * register.
 */
package com.selnera.client.render.entity;

import com.selnera.client.BossStatus;
import com.selnera.client.render.BlackHoleRenderer;
import com.selnera.client.render.BoatRubberRenderer;
import com.selnera.client.render.HbmEntityRenderers;
import com.selnera.client.render.MissileRenderer;
import com.selnera.entity.ModEntities;
import com.selnera.entity.ModNtmEntities;
import com.selnera.entity.item.EntityTntNtm;
import com.selnera.entity.logic.EntityWaypoint;
import com.selnera.entity.missile.IMissilePitch;
import com.selnera.entity.mob.EntityParasiteMaggot;
import com.selnera.entity.mob.glyphid.GlyphidBlasterEntity;
import com.selnera.entity.mob.glyphid.GlyphidBombardierEntity;
import com.selnera.entity.mob.glyphid.GlyphidBrawlerEntity;
import com.selnera.entity.mob.glyphid.GlyphidDiggerEntity;
import com.selnera.entity.particle.ChlorineFXEntity;
import com.selnera.entity.particle.CloudFXEntity;
import com.selnera.entity.particle.EntityOrangeFX;
import com.selnera.entity.particle.EntityPinkCloudFX;
import com.selnera.entity.projectile.EntityAcidBomb;
import com.selnera.main.ResourceManager;

import dev.golem.core.render.VanillaRenderers;
import dev.golem.core.render.living.CompatChickenRenderer;
import dev.golem.core.render.living.CompatCreeperRenderer;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.chicken.Chicken;

/**
 * Registers renderers for the NTM entity bulk set.
 *
 * <p>Entities are grouped by the render stub they need.
 */
public final class NtmEntityRenderers {
    /**
     * Holds static registration code only, so it is never instantiated.
     */
    private NtmEntityRenderers() {}

    /**
     * Each call pairs one entity type with a provider that takes an
     * EntityRendererProvider.Context; the grouping below follows the kind of renderer each type
     * needs.
     */
    public static void registerAll(HbmEntityRenderers.Sink r) {
        // Entities with no visual.
        r.register(ModNtmEntities.BALEFIRE.get(), VanillaRenderers.noop());
        r.register(ModNtmEntities.TOM_BUST.get(), VanillaRenderers.noop());
        r.register(ModNtmEntities.NUKE_EXPLOSION_MK3.get(), VanillaRenderers.noop());
        r.register(ModNtmEntities.WASTE_PEARL.get(), VanillaRenderers.noop());
        r.register(ModNtmEntities.BOUNDING_DUMMY.get(), VanillaRenderers.noop());
        r.register(ModNtmEntities.SEAT_DUMMY.get(), VanillaRenderers.noop());
        // The waypoint type comes from a static TYPE field on its entity class rather than
        // ModNtmEntities, but gets the same no-op renderer.
        r.register(EntityWaypoint.TYPE.get(), VanillaRenderers.noop());

        // Vanilla item/TNT/cart renderers.
        r.register(ModNtmEntities.WASTE_ITEM.get(), VanillaRenderers.item());
        r.register(ModNtmEntities.ITEM_BUOYANT.get(), VanillaRenderers.item());
        // The vanilla TNT provider is fetched once, outside the lambda, so every TNT renderer
        // creation reuses this provider.
        EntityRendererProvider<EntityTntNtm> vanillaTnt = VanillaRenderers.tnt();
        // EntityTntNtm.spin is read when the provider is invoked, not at registration, so each new
        // renderer follows the flag's value at that moment; a renderer already built keeps its
        // class if the flag changes later.
        r.register(ModNtmEntities.TNT_NTM.get(),
                ctx -> EntityTntNtm.spin ? new RenderTNTPrimedBase(ctx) : vanillaTnt.create(ctx));
        // All six cart variants share the vanilla minecart renderer.
        r.register(ModNtmEntities.CART_ORE.get(), VanillaRenderers.minecart());
        r.register(ModNtmEntities.CART_POWDER.get(), VanillaRenderers.minecart());
        r.register(ModNtmEntities.CART_SEMTEX.get(), VanillaRenderers.minecart());
        r.register(ModNtmEntities.CART_CRATE.get(), VanillaRenderers.minecart());
        r.register(ModNtmEntities.CART_DESTROYER.get(), VanillaRenderers.minecart());
        r.register(ModNtmEntities.CART_TEST.get(), VanillaRenderers.minecart());

        r.register(ModNtmEntities.BOAT_RUBBER.get(), BoatRubberRenderer::new);

        // Simple mob renderers.
        r.register(ModNtmEntities.CREEPER_NUCLEAR.get(),
                ctx -> new CompatCreeperRenderer(ctx, ResourceManager.creeper_nuclear_tex, 5.0F, ResourceManager.creeper_armor_tex));
        // The nuclear creeper above takes 5.0F and the nuclear armor texture; the tainted one
        // takes 1.0F and its own armor texture.
        r.register(ModNtmEntities.CREEPER_TAINTED.get(),
                ctx -> new CompatCreeperRenderer(ctx, ResourceManager.creeper_tainted_tex, 1.0F, ResourceManager.creeper_armor_taint_tex));
        // Phosgene, volatile and gold creepers use the three-argument constructor with no armor
        // texture.
        r.register(ModNtmEntities.CREEPER_PHOSGENE.get(),
                ctx -> new CompatCreeperRenderer(ctx, ResourceManager.creeper_phosgene_tex, 1.0F));
        r.register(ModNtmEntities.CREEPER_VOLATILE.get(),
                ctx -> new CompatCreeperRenderer(ctx, ResourceManager.creeper_volatile_tex, 1.0F));
        r.register(ModNtmEntities.CREEPER_GOLD.get(),
                ctx -> new CompatCreeperRenderer(ctx, ResourceManager.creeper_gold_tex, 1.0F));

        // The plain duck and Quackos below share duck_tex and differ only in the two float
        // arguments.
        r.register(ModNtmEntities.DUCK.get(), ctx -> new CompatChickenRenderer(ctx, ResourceManager.duck_tex, 0.3F, 1.0F));
        // Oversized duck that shows a boss bar while it is rendered.
        r.register(ModNtmEntities.QUACKOS.get(), ctx -> new CompatChickenRenderer(ctx, ResourceManager.duck_tex, 7.5F, 25.0F) {
            // Anonymous subclass so only Quackos gets the boss-bar side effect; the plain duck
            // renderer is untouched.
            @Override
            public boolean shouldRender(Chicken entity, Frustum frustums, double camX, double camY, double camZ) {
                boolean render = super.shouldRender(entity, frustums, camX, camY, camZ);
                // BossStatus is updated only when the parent's shouldRender passes, so a Quackos
                // that is not being rendered leaves the bar alone; the result is returned
                // unchanged, so visibility is not affected.
                if (render) BossStatus.set(entity, BossEvent.BossBarColor.YELLOW);
                return render;
            }
        });

        // Humanoid mobs.
        r.register(ModNtmEntities.GHOST.get(), RenderHumanoidMob::ghost);
        // RenderHumanoidMob exposes one static factory per humanoid mob instead of a public
        // constructor.
        r.register(ModNtmEntities.TEST_DUMMY.get(), RenderHumanoidMob::dummy);
        r.register(ModNtmEntities.FBI.get(), RenderHumanoidMob::fbi);
        r.register(ModNtmEntities.UNDEAD_SOLDIER.get(), RenderUndeadSoldier::new);

        // The maggot type is read from its entity class's static TYPE field.
        r.register(EntityParasiteMaggot.TYPE.get(), RenderParasiteMaggot::new);
        r.register(ModNtmEntities.RAD_BEAST.get(), RenderRADBeast::new);
        r.register(ModNtmEntities.CYBER_CRAB.get(), RenderCyberCrab::new);
        r.register(ModNtmEntities.PIGEON.get(), RenderPigeon::new);
        // Tesla and taint crabs share RenderTeslaCrab through two separate factories.
        r.register(ModNtmEntities.TESLA_CRAB.get(), RenderTeslaCrab::tesla);
        r.register(ModNtmEntities.TAINT_CRAB.get(), RenderTeslaCrab::taint);
        r.register(ModNtmEntities.BLOCK_SPIDER.get(), RenderBlockSpider::new);
        r.register(ModNtmEntities.PLASTIC_BAG.get(), RenderPlasticBag::new);

        // Glyphid family.
        r.register(ModNtmEntities.GLYPHID.get(), ctx -> new RenderGlyphid<>(ctx));
        // Brawler, bombardier, blaster and digger types come from static TYPE fields on their
        // classes; all eight types here share the generic RenderGlyphid.
        r.register(GlyphidBrawlerEntity.TYPE.get(), ctx -> new RenderGlyphid<>(ctx));
        r.register(ModNtmEntities.GLYPHID_BEHEMOTH.get(), ctx -> new RenderGlyphid<>(ctx));
        r.register(ModNtmEntities.GLYPHID_BRENDA.get(), ctx -> new RenderGlyphid<>(ctx));
        r.register(GlyphidBombardierEntity.TYPE.get(), ctx -> new RenderGlyphid<>(ctx));
        r.register(GlyphidBlasterEntity.TYPE.get(), ctx -> new RenderGlyphid<>(ctx));
        r.register(ModNtmEntities.GLYPHID_SCOUT.get(), ctx -> new RenderGlyphid<>(ctx));
        r.register(GlyphidDiggerEntity.TYPE.get(), ctx -> new RenderGlyphid<>(ctx));
        // Only the nuclear glyphid gets its own renderer class.
        r.register(ModNtmEntities.GLYPHID_NUCLEAR.get(), RenderGlyphidNuclear::new);

        r.register(EntityAcidBomb.TYPE.get(), RenderAcidBomb::new);

        r.register(ModNtmEntities.FBI_DRONE.get(), RenderFBIDrone::new);
        r.register(ModNtmEntities.MASK_MAN.get(), RenderMaskMan::new);
        r.register(ModNtmEntities.UFO.get(), RenderUFO::new);

        // Head and body segments share RenderBOTPrime; only the head factory yields entities that
        // set the pink boss bar during extract.
        r.register(ModNtmEntities.BALLS_O_TRON.get(), RenderBOTPrime::head);
        r.register(ModNtmEntities.BALLS_O_TRON_SEG.get(), RenderBOTPrime::body);

        r.register(ModNtmEntities.HUNTER_CHOPPER.get(), RenderHunterChopper::new);

        r.register(ModNtmEntities.CARGO_TRAM.get(), ctx -> new RenderTrainCargoTram<>(ctx));
        r.register(ModNtmEntities.CARGO_TRAM_TRAILER.get(), RenderTrainCargoTramTrailer::new);

        // Vehicles and scripted spectacles.
        r.register(ModNtmEntities.C130.get(), RenderC130::new);
        r.register(ModNtmEntities.BOMBER.get(), RenderBomber::new);
        r.register(ModNtmEntities.BOMBLET_ZETA.get(), RenderBombletZeta::new);
        r.register(ModNtmEntities.PARACHUTE_CRATE.get(), RenderParachuteCrate::new);
        // Four unrelated entity types share RenderBoxcar, and the Kind constant chosen here
        // decides which variant each draws.
        r.register(ModNtmEntities.BOXCAR.get(), ctx -> new RenderBoxcar<>(ctx, RenderBoxcar.Kind.BOXCAR));
        r.register(ModNtmEntities.TORPEDO.get(), ctx -> new RenderBoxcar<>(ctx, RenderBoxcar.Kind.TORPEDO));
        r.register(ModNtmEntities.DUCHESS_GAMBIT.get(), ctx -> new RenderBoxcar<>(ctx, RenderBoxcar.Kind.DUCHESS_GAMBIT));
        r.register(ModNtmEntities.FALLING_BUILDING.get(), ctx -> new RenderBoxcar<>(ctx, RenderBoxcar.Kind.BUILDING));
        r.register(ModNtmEntities.MINER_LANDER.get(), RenderDropship::new);

        // Bobmazon deliveries use a named factory on RenderMinerRocket.
        r.register(ModNtmEntities.BOBMAZON_DELIVERY.get(), RenderMinerRocket::bobmazon);
        r.register(ModNtmEntities.SOYUZ.get(), RenderSoyuz::new);
        r.register(ModNtmEntities.LAMBDA_ROCKET.get(), RenderLambdaRocket::new);
        r.register(ModNtmEntities.SOYUZ_CAPSULE.get(), RenderSoyuzCapsule::new);

        r.register(ModNtmEntities.BURNING_FOEQ.get(), RenderFOEQ::new);
        r.register(ModNtmEntities.FALLING_BOMB.get(), RenderFallingNuke::new);
        r.register(ModNtmEntities.TOM_THE_MOONSTONE.get(), RenderTom::new);
        r.register(ModNtmEntities.MOVING_ITEM.get(), RenderMovingItem::new);
        r.register(ModNtmEntities.MOVING_PACKAGE.get(), RenderMovingPackage::new);
        // Delivery and request drones share one generic renderer.
        r.register(ModNtmEntities.DELIVERY_DRONE.get(), ctx -> new RenderDeliveryDrone<>(ctx));
        r.register(ModNtmEntities.REQUEST_DRONE.get(), ctx -> new RenderDeliveryDrone<>(ctx));

        r.register(ModNtmEntities.FALLING_BLOCK_NT.get(), RenderFallingBlockNT::new);
        r.register(ModNtmEntities.FALLING_MULTIBLOCK.get(), RenderFallingMultiblock::new);

        // Grenades, projectiles, FX.
        r.register(ModNtmEntities.GRENADE_UNIVERSAL.get(), RenderGrenadeUniversal::new);
        // Bouncy grenades and disperser canisters share the generic grenade renderer.
        r.register(ModNtmEntities.GRENADE_BOUNCY_GENERIC.get(), ctx -> new RenderGenericGrenade<>(ctx));
        r.register(ModNtmEntities.DISPERSER_CANISTER.get(), ctx -> new RenderGenericGrenade<>(ctx));
        r.register(ModNtmEntities.METEOR.get(), RenderMeteor::new);
        r.register(ModNtmEntities.COG.get(), RenderCog::new);
        r.register(ModNtmEntities.FIREWORK_BALL.get(), ctx -> new RenderShrapnel<>(ctx));
        // Shrapnel comes from ModEntities, not ModNtmEntities, and shares RenderShrapnel with the
        // firework ball.
        r.register(ModEntities.SHRAPNEL.get(), ctx -> new RenderShrapnel<>(ctx));
        r.register(ModNtmEntities.BULLET.get(), RenderBullet::new);
        r.register(ModNtmEntities.CHOPPER_MINE.get(), RenderChopperMine::new);
        r.register(ModNtmEntities.SIEGE_LASER.get(), RenderSiegeLaser::new);
        r.register(ModNtmEntities.LASER_BLAST.get(), RenderDeathBlast::new);
        r.register(ModNtmEntities.EMP_BLAST.get(), RenderEMPBlast::new);
        // The block body lets the renderer be configured before it is returned.
        r.register(ModNtmEntities.DIGAMMA_QUASAR.get(), ctx -> {
            BlackHoleRenderer renderer = new BlackHoleRenderer(ctx);
            // gem() is called on every new instance before the sink's caller receives it, so each
            // created renderer is already configured.
            renderer.gem();
            return renderer;
        });

        r.register(ModNtmEntities.CLOUD_FLEIJA.get(), RenderCloudFleija::new);
        r.register(ModNtmEntities.CLOUD_SOLINIUM.get(), RenderCloudSolinium::new);
        r.register(ModNtmEntities.CLOUD_RAINBOW.get(), RenderCloudRainbow::new);
        r.register(ModNtmEntities.MOONSTONE_BLAST.get(), RenderCloudTom::new);
        // One RenderMultiCloud class serves four FX types; each gets a short name string plus
        // method references that read the current and maximum particle age from its own entity
        // class.
        r.register(ModNtmEntities.AGENT_ORANGE.get(),
                ctx -> new RenderMultiCloud<>(ctx, "orange", EntityOrangeFX::particleAge, EntityOrangeFX::maxAge));
        r.register(ModNtmEntities.CHLORINE_FX.get(),
                ctx -> new RenderMultiCloud<>(ctx, "chlorine", ChlorineFXEntity::particleAge, ChlorineFXEntity::maxAge));
        r.register(ModNtmEntities.CLOUD_FX.get(),
                ctx -> new RenderMultiCloud<>(ctx, "cloud", CloudFXEntity::particleAge, CloudFXEntity::maxAge));
        r.register(ModNtmEntities.PINK_CLOUD_FX.get(),
                ctx -> new RenderMultiCloud<>(ctx, "pc", EntityPinkCloudFX::particleAge, EntityPinkCloudFX::maxAge));

        // Missiles.
        missile(r, ModNtmEntities.MISSILE_TEST.get(), "missile_micro.obj", "missile_test.png", 1.0F);
        // Each missile entry names an OBJ model, a PNG texture and a scale; for example
        // MISSILE_RAIN and MISSILE_DRILL share missile_huge.obj at 0.8F and differ only in
        // texture.
        missile(r, ModNtmEntities.MISSILE_SCHRABIDIUM.get(), "missile_micro.obj", "missile_micro_schrab.png", 1.0F);
        missile(r, ModNtmEntities.MISSILE_BHOLE.get(), "missile_micro.obj", "missile_micro_bhole.png", 1.0F);
        missile(r, ModNtmEntities.MISSILE_EMP.get(), "missile_micro.obj", "missile_micro_emp.png", 1.0F);
        missile(r, ModNtmEntities.MISSILE_CLUSTER.get(), "missile_v2.obj", "missile_v2_cl.png", 1.0F);
        missile(r, ModNtmEntities.MISSILE_CLUSTER_STRONG.get(), "missile_strong.obj", "missile_strong_cl.png", 1.0F);
        missile(r, ModNtmEntities.MISSILE_RAIN.get(), "missile_huge.obj", "missile_huge_cl.png", 0.8F);
        missile(r, ModNtmEntities.MISSILE_DRILL.get(), "missile_huge.obj", "missile_huge_bu.png", 0.8F);
        missile(r, ModNtmEntities.MISSILE_VOLCANO.get(), "missile_atlas.obj", "missile_atlas_tectonic.png", 1.5F);
        missile(r, ModNtmEntities.MISSILE_SHUTTLE.get(), "missile_shuttle.obj", "missile_shuttle.png", 1.0F);
        // The custom missile skips the helper and gets its own renderer class.
        r.register(ModNtmEntities.MISSILE_CUSTOM.get(), RenderMissileCustom::new);
    }

    /**
     * The intersection bound accepts only entity types that also implement IMissilePitch, so a
     * type lacking it cannot be passed here.
     */
    private static <T extends Entity & IMissilePitch> void missile(
            HbmEntityRenderers.Sink r, EntityType<T> type, String model, String texture, float scale) {
        // The lambda captures model, texture and scale, so every renderer built for this type gets
        // the same three values.
        HbmEntityRenderers.regGem(r, type, ctx -> new MissileRenderer<>(ctx, model, texture, scale));
    }
}
