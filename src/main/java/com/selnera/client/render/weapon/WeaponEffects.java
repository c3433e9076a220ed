/*
 * Draws the short-lived effects that sit on top of held guns: muzzle flashes, laser glows,
 * fireballs, smoke ribbons and small text labels. render keeps only ItemGunBaseNT stacks and
 * chooses a routine from the item's registry path; stacks whose pose is not animated go to
 * renderStatic, which draws only in third-person hands. Each routine moves the PoseStack using the
 * WeaponPose's named animation buses, wraps every effect in a push/pop pair, and finishes in
 * muzzle, gap, laser, fireball, smoke or label, which submit geometry to the SubmitSink. An
 * effect's size follows the time elapsed since the shot time that shot() returns, and it is drawn
 * only while that time is inside the effect's duration. The static renderedItem field passes the
 * current item path from render down to muzzle for the length of one render call.
 */
package com.selnera.client.render.weapon;

import com.selnera.client.GunEffectState;
import com.selnera.client.gun.GunSmokeClient;
import com.selnera.items.weapon.sedna.GunConfig;
import com.selnera.items.weapon.sedna.ItemGunBaseNT;
import com.selnera.util.GameTime;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.client.Frames;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.Vertexes;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * All members are static, and the private constructor means the class is never instantiated. The
 * only mutable state is renderedItem.
 */
public final class WeaponEffects {

    /**
     * Packed light value given to every flash, laser and fireball vertex and to every label. These
     * effects therefore use this fixed brightness and not the world light around the gun.
     */
    private static final int FULL_BRIGHT = 15728880;
    /**
     * Flash texture shared by muzzle(), gap() and fireball(). Ids.parse turns it into an id again
     * on every submission.
     */
    private static final String FLASH = "hbm:textures/models/weapons/lilmac_plume.png";
    /**
     * Texture used only by laser(). Both lasers each weapon draws use it, so they differ only in
     * size and colour.
     */
    private static final String LASER = "hbm:textures/models/weapons/laser_flash.png";
    /**
     * Label texts drawn when fully aimed: this one by quadro, MISSILE_LABEL by missileLauncher and
     * SHREDDER_LABEL by shredder. Each width is measured with the font at draw time so the label
     * can be centred.
     */
    private static final String QUADRO_LABEL = ">> <<";
    private static final String MISSILE_LABEL = "AUTO";
    private static final String SHREDDER_LABEL = "[> <]";
    /**
     * Registry path of the item being drawn. It is non-null only while render() runs, and muzzle()
     * reads it to report each flash to GunSmokeClient. Outside a render call it is null, so
     * muzzle() reports nothing.
     */
    private static @Nullable String renderedItem;

    private WeaponEffects() {
    }

    /**
     * Entry point for one gun stack. Any stack whose item is not an ItemGunBaseNT is ignored,
     * which lets config() and bolter() cast the item without checking. The light and overlay
     * arguments are passed through unchanged to the chosen routine.
     */
    static void render(WeaponPose state, PoseStack base, SubmitSink sink, int light, int overlay) {
        if (!(state.stack.getItem() instanceof ItemGunBaseNT)) {
            return;
        }
        String id = itemPath(state.stack);
        // Store the path before the try block so that muzzle calls made by renderStatic or by any
        // per-weapon routine can tag their report with it.
        renderedItem = id;
        // The finally block clears renderedItem even when a routine throws, for example when
        // applyBus() meets a bad axis code. A later muzzle() call outside render therefore never
        // reports a stale item.
        try {
        // Poses that are not animated take the static path. The return exits through the finally
        // block like any other path.
        if (!state.animated) {
            renderStatic(state, base, sink, light, overlay);
            return;
        }

        // Only the registry path is matched; the namespace is dropped by itemPath. Variants that
        // share a model share a routine, and several routines then check the exact path
        // themselves, as maresleg, minigun and laserPistol do.
        switch (id) {
            case "gun_light_revolver", "gun_light_revolver_atlas" -> atlas(state, base, sink, light, overlay);
            case "gun_am180" -> am180(state, base, sink, light, overlay);
            case "gun_star_f" -> star(state, base, sink, light, overlay);
            case "gun_star_f_akimbo" -> starAkimbo(state, base, sink, light, overlay);
            case "gun_maresleg", "gun_maresleg_broken" -> maresleg(state, base, sink, light, overlay);
            case "gun_maresleg_akimbo" -> mareslegAkimbo(state, base, sink, light, overlay);
            case "gun_greasegun" -> greasegun(state, base, sink, light, overlay);
            case "gun_lag" -> lag(state, base, sink, light, overlay);
            // The plain uzi uses upgrade and config slot 0, animation rail 0 and side sign 1, so
            // its SPEEN roll is not mirrored.
            case "gun_uzi" -> uzi(state, base, sink, light, overlay, 0, 0, 1);
            case "gun_uzi_akimbo" -> uziAkimbo(state, base, sink, light, overlay);
            case "gun_henry", "gun_henry_lincoln" -> henry(state, base, sink, light, overlay);
            case "gun_heavy_revolver", "gun_heavy_revolver_lilmac", "gun_heavy_revolver_protege" ->
                    heavyRevolver(state, base, sink, light, overlay);
            case "gun_hangman" -> hangman(state, base, sink, light, overlay);
            case "gun_light_revolver_dani" -> dani(state, base, sink, light, overlay);
            case "gun_pepperbox" -> pepperbox(state, base, sink, light, overlay);
            case "gun_g3", "gun_g3_zebra" -> g3(state, base, sink, light, overlay);
            case "gun_carbine" -> carbine(state, base, sink, light, overlay);
            case "gun_liberator" -> liberator(state, base, sink, light, overlay);
            case "gun_congolake" -> congoLake(state, base, sink, light, overlay);
            case "gun_spas12" -> spas12(state, base, sink, light, overlay);
            case "gun_stg77" -> stg77(state, base, sink, light, overlay);
            case "gun_minigun", "gun_minigun_lacunae" -> minigun(state, base, sink, light, overlay);
            case "gun_minigun_dual" -> minigunDual(state, base, sink, light, overlay);
            case "gun_mas36" -> mas36(state, base, sink, light, overlay);
            case "gun_m2" -> m2(state, base, sink, light, overlay);
            case "gun_autoshotgun", "gun_autoshotgun_shredder" -> shredder(state, base, sink, light, overlay);
            case "gun_autoshotgun_sexy", "gun_autoshotgun_heretic" -> sexy(state, base, sink, light, overlay);
            case "gun_amat", "gun_amat_subtlety", "gun_amat_penance" -> amat(state, base, sink, light, overlay);
            case "gun_aberrator" -> aberrator(state, base, sink, light, overlay);
            case "gun_aberrator_eott" -> eott(state, base, sink, light, overlay);
            case "gun_lasrifle" -> lasrifle(state, base, sink, light, overlay);
            case "gun_laser_pistol", "gun_laser_pistol_pew_pew", "gun_laser_pistol_morning_glory" ->
                    laserPistol(state, base, sink, light, overlay);
            case "gun_n_i_4_n_i" -> ni4ni(state, base, sink, light, overlay);
            case "gun_mk108" -> mk108(state, base, sink, light, overlay);
            case "gun_missile_launcher" -> missileLauncher(state, base, sink, light, overlay);
            case "gun_panzerschreck" -> panzerschreck(state, base, sink, light, overlay);
            case "gun_quadro" -> quadro(state, base, sink, light, overlay);
            case "gun_stinger" -> stinger(state, base, sink, light, overlay);
            case "gun_flaregun" -> flaregun(state, base, sink, light, overlay);
            case "gun_double_barrel", "gun_double_barrel_sacred_dragon" -> doubleBarrel(state, base, sink, light, overlay);
            case "gun_bolter" -> bolter(state, base, sink, light, overlay);
            case "gun_debug" -> debug(state, base, sink, light, overlay);
            // These weapons draw no effect here, the same as any path that is not listed.
            case "gun_charge_thrower", "gun_chemthrower", "gun_coilgun", "gun_drill",
                    "gun_fatman", "gun_folly", "gun_tau", "gun_tesla_cannon",
                    "gun_flamer", "gun_flamer_topaz", "gun_flamer_daybreaker",
                    "gun_pa_melee", "gun_fireext", "gun_pa_ranged" -> {
            }
            default -> {
            }
        }
        } finally {
            renderedItem = null;
        }
    }

    /**
     * Simpler effects for guns drawn without animation. There are no buses and no smoke, only the
     * flash at a fixed barrel offset. Every other display context (first person, GUI, ground and
     * so on) returns before anything is submitted.
     */
    private static void renderStatic(WeaponPose state, PoseStack pose, SubmitSink sink, int light, int overlay) {
        boolean hand = state.context == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND
                || state.context == ItemDisplayContext.THIRD_PERSON_LEFT_HAND;
        if (!hand) {
            return;
        }
        String id = itemPath(state.stack);
        switch (id) {
            // staticNormal arguments in order are: config slot, barrel height, barrel depth,
            // uniform scale, effect duration and flash length. These numbers match the barrel
            // offsets that the animated atlas routine uses.
            case "gun_light_revolver", "gun_light_revolver_atlas" ->
                    staticNormal(state, pose, sink, 0, 1.5, 9.25, 1.0f, 75, 7.5);
            case "gun_am180" -> {
                // Upgrade 201 in slot 0 moves the flash further out (16.75 instead of 12), shrinks
                // it and lengthens its duration from 50 to 75. The animated am180 uses the same
                // numbers.
                boolean silenced = SpecialWeaponRenderers.hasUpgrade(state.stack, 0, 201);
                staticNormal(state, pose, sink, 0, 1.875, silenced ? 16.75 : 12.0, silenced ? 0.5f : 0.75f,
                        silenced ? 75 : 50, silenced ? 5.0 : 7.5);
            }
            case "gun_star_f", "gun_star_f_akimbo" ->
                    staticNormal(state, pose, sink, 0, 3.0, 6.25, 0.75f, 75, 7.5);
            case "gun_greasegun" ->
                    staticNormal(state, pose, sink, 0, 0.0, 8.0, 0.5f, 75, 7.5);
            case "gun_lag" -> {
                // The rotation comes first, so the -10.25 translation runs along the turned axis.
                // That is the same frame the animated lag routine sets up before its muzzle.
                pose.mulPose(Axis.YP.rotationDegrees(90.0f));
                pose.translate(-10.25, 1.0, 0.0);
                staticNormal(state, pose, sink, 0, 0.0, 0.0, 0.5f, 75, 7.5);
            }
            case "gun_uzi", "gun_uzi_akimbo" -> {
                // With upgrade 201 in slot 0 the uzi shows no flash at all. The animated uzi()
                // skips the same case.
                if (!SpecialWeaponRenderers.hasUpgrade(state.stack, 0, 201)) {
                    staticNormal(state, pose, sink, 0, 0.75, 8.5, 1.0f, 75, 7.5);
                }
            }
            case "gun_henry", "gun_henry_lincoln" ->
                    staticNormal(state, pose, sink, 0, 1.0, 8.0, 1.0f, 75, 5.0);
            case "gun_maresleg", "gun_maresleg_broken" ->
                    staticNormal(state, pose, sink, 0, 1.0, id.endsWith("broken") ? 3.75 : 8.0, 1.0f, 75, 5.0);
            case "gun_heavy_revolver", "gun_heavy_revolver_lilmac", "gun_heavy_revolver_protege" -> {
                pose.mulPose(Axis.YP.rotationDegrees(90.0f));
                pose.translate(0.125, 2.5, 0.0);
                // The heavy revolvers use gap(), a skewed two-layer flash of fixed duration,
                // instead of muzzle().
                gap(sink, pose, shot(state, 0));
            }
            case "gun_hangman" ->
                    staticNormal(state, pose, sink, 0, 0.0, 29.0, 2.0f, 75, 7.5);
            case "gun_pepperbox" -> {
                staticNormal(state, pose, sink, 0, 0.5, 7.0, 0.5f, 75, 15.0);
                // A second flash turned 45 degrees about the barrel gives an eight-pointed star.
                // It inherits the first call's translate, turn and scale, so it calls muzzle directly.
                pose.mulPose(Axis.XP.rotationDegrees(45.0f));
                muzzle(sink, pose, shot(state, 0), 75, 15.0, 1.0f);
            }
            case "gun_g3", "gun_g3_zebra" -> {
                // The zebra variant, or any g3 with upgrade 201, shows no flash. Otherwise the
                // flash is tilted by a fixed -25 degrees; the animated g3 adds a random part to
                // that tilt.
                if (!id.equals("gun_g3_zebra") && !SpecialWeaponRenderers.hasUpgrade(state.stack, 0, 201)) {
                    pose.translate(0.0f, 0.0f, 12.0f);
                    pose.mulPose(Axis.YP.rotationDegrees(90.0f));
                    pose.mulPose(Axis.XP.rotationDegrees(-25.0f));
                    pose.scale(0.75f, 0.75f, 0.75f);
                    muzzle(sink, pose, shot(state, 0), 75, 10.0, 1.0f);
                }
            }
            case "gun_carbine" ->
                    staticNormal(state, pose, sink, 0, 1.0, 8.0, 0.5f, 75, 7.5);
            case "gun_liberator" ->
                    staticNormal(state, pose, sink, 0, 0.5, 8.0, 1.5f, 75, 5.0);
            case "gun_congolake" ->
                    staticNormal(state, pose, sink, 0, 1.75, 4.25, 0.5f, 150, 7.5);
            case "gun_spas12" -> {
                pose.mulPose(Axis.YP.rotationDegrees(180.0f));
                pose.translate(0.0, 1.5, -11.0);
                pose.mulPose(Axis.YP.rotationDegrees(-90.0f));
                muzzle(sink, pose, shot(state, 0), 75, 7.5, 1.0f);
            }
            case "gun_stg77" -> {
                pose.translate(0.0, 0.0, 7.5);
                pose.mulPose(Axis.YP.rotationDegrees(90.0f));
                pose.scale(0.25f, 0.25f, 0.25f);
                pose.mulPose(Axis.XP.rotationDegrees(-5.0f));
                gap(sink, pose, shot(state, 0));
            }
            case "gun_minigun", "gun_minigun_dual" -> {
                pose.translate(0.0, 0.0, 12.25);
                pose.mulPose(Axis.YP.rotationDegrees(90.0f));
                pose.translate(0.0, 0.5, 0.0);
                pose.scale(1.5f, 1.5f, 1.5f);
                muzzle(sink, pose, shot(state, 0), 50, 7.5, 1.0f);
            }
            // Lacunae draws two lasers in place of a flash: a larger magenta square, then a
            // smaller pink one shifted 0.25 back along Z so both show.
            case "gun_minigun_lacunae" -> {
                pose.translate(0.0, 0.0, 12.25);
                pose.mulPose(Axis.YP.rotationDegrees(90.0f));
                laser(sink, pose, shot(state, 0), 50, 1.0, 0xff00ff);
                pose.translate(0.0, 0.0, -0.25);
                laser(sink, pose, shot(state, 0), 50, 0.5, 0xff0080);
            }
            case "gun_mas36" ->
                    staticNormal(state, pose, sink, 0, 1.0, 8.0, 0.5f, 75, 10.0);
            case "gun_m2" ->
                    staticNormal(state, pose, sink, 0, 1.625, 5.0, 0.5f, 75, 7.5);
            case "gun_autoshotgun", "gun_autoshotgun_shredder" ->
                    staticNormal(state, pose, sink, 0, 1.0, 7.5, 0.75f, 75, 7.5);
            case "gun_autoshotgun_sexy", "gun_autoshotgun_heretic" ->
                    staticNormal(state, pose, sink, 0, 0.0, 8.0, 1.0f, 150, 7.5);
            case "gun_amat", "gun_amat_subtlety", "gun_amat_penance" -> {
                if (!id.equals("gun_amat_penance") && !SpecialWeaponRenderers.hasUpgrade(state.stack, 0, 201)) {
                    pose.translate(0.0, 0.5, 11.0);
                    pose.mulPose(Axis.YP.rotationDegrees(90.0f));
                    pose.scale(0.75f, 0.75f, 0.75f);
                    gap(sink, pose, shot(state, 0));
                }
            }
            case "gun_aberrator", "gun_aberrator_eott" -> {
                // The push/pop pair undoes staticNormal's translate, turn and scale, so the
                // fireball is placed from the untouched hand pose, 1.5 behind the origin.
                pose.pushPose();
                staticNormal(state, pose, sink, 0, 2.0, 4.0, 0.75f, 75, 7.5);
                pose.popPose();
                pose.pushPose();
                pose.translate(0.0, 2.0, -1.5);
                pose.scale(0.5f, 0.5f, 0.5f);
                fireball(sink, pose, shot(state, 0));
                pose.popPose();
            }
            case "gun_lasrifle" -> {
                pose.translate(0.0, 1.5, 12.0);
                pose.mulPose(Axis.YP.rotationDegrees(90.0f));
                laser(sink, pose, shot(state, 0), 150, 1.5, 0xff0000);
                pose.translate(0.0, 0.0, -0.25);
                laser(sink, pose, shot(state, 0), 150, 0.75, 0xff8000);
            }
            case "gun_laser_pistol", "gun_laser_pistol_pew_pew", "gun_laser_pistol_morning_glory" -> {
                boolean green = id.endsWith("morning_glory");
                pose.translate(0.0, 2.0, 4.75);
                pose.mulPose(Axis.YP.rotationDegrees(90.0f));
                laser(sink, pose, shot(state, 0), 150, 1.5, green ? 0x8000 : 0xff0000);
                pose.translate(0.0, 0.0, -0.25);
                laser(sink, pose, shot(state, 0), 150, 0.75, green ? 0x80ff00 : 0xff8000);
            }
            case "gun_n_i_4_n_i" -> {
                pose.translate(0.0, 0.75, 4.0);
                pose.mulPose(Axis.YP.rotationDegrees(90.0f));
                // Even in the static path this laser square is turned about the barrel axis by a
                // random multiple of 90 degrees, taken from shotRand.
                pose.mulPose(Axis.XP.rotationDegrees(90.0f * state.shotRand));
                pose.scale(0.125f, 0.125f, 0.125f);
                laser(sink, pose, shot(state, 0), 75, 7.5, 0xffffff);
            }
            case "gun_mk108" ->
                    staticNormal(state, pose, sink, 0, 0.0, 8.125, 1.0f, 50, 5.0);
            case "gun_missile_launcher" ->
                    staticNormal(state, pose, sink, 0, 1.0, 6.75, 0.75f, 75, 7.5);
            case "gun_panzerschreck" ->
                    staticNormal(state, pose, sink, 0, 0.0, 6.5, 0.75f, 150, 7.5);
            case "gun_quadro" ->
                    staticNormal(state, pose, sink, 0, 0.75, 2.0, 0.75f, 150, 7.5);
            case "gun_stinger" ->
                    staticNormal(state, pose, sink, 0, 3.5, -10.3795, 0.75f, 150, 10.0);
            case "gun_double_barrel", "gun_double_barrel_sacred_dragon" -> {
                pose.translate(0.0f, 0.0f, 8.0f);
                pose.mulPose(Axis.YP.rotationDegrees(90.0f));
                pose.scale(2.0f, 2.0f, 2.0f);
                muzzle(sink, pose, shot(state, 0), 75, 5.0, 1.0f);
            }
            case "gun_debug" -> {
                pose.mulPose(Axis.YP.rotationDegrees(90.0f));
                pose.translate(0.125, 2.5, 0.0);
                gap(sink, pose, shot(state, 0));
            }
            default -> {
            }
        }
    }

    /**
     * Moves to the barrel tip at (0, y, z), turns 90 degrees about Y, optionally scales, then
     * calls muzzle with the shot time of the given config slot. The changes stay on the caller's
     * pose, which is why pepperbox can add a second turn and flash on top.
     */
    private static void staticNormal(WeaponPose state, PoseStack pose, SubmitSink sink, int index, double y, double z, float uniform, int ticks, double length) {
        pose.translate(0.0, y, z);
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        // A scale of exactly 1 is skipped. muzzle itself is always called with uniform 1, so all
        // sizing passes through the pose.
        if (uniform != 1.0f) {
            pose.scale(uniform, uniform, uniform);
        }
        muzzle(sink, pose, shot(state, index), ticks, length, 1.0f);
    }

    /**
     * Draws text at the current pose origin with no shadow, a zero background colour and
     * FULL_BRIGHT light. rgb is passed straight to submitText, so callers supply a full ARGB value
     * such as 0xff00ffff or the result of flicker().
     */
    private static void label(SubmitSink sink, PoseStack pose, String text, int rgb) {
        Font font = Minecraft.getInstance().font;
        sink.submitText(pose, font, 0.0f, 0.0f, Component.literal(text).getVisualOrderText(), false,
                Font.DisplayMode.NORMAL, FULL_BRIGHT, rgb, 0);
    }

    /**
     * Width in unscaled font units. Callers multiply it by the same 0.04 they use to scale the
     * label, then halve it to centre the text.
     */
    private static float labelWidth(String text) {
        return Minecraft.getInstance().font.width(text);
    }

    /**
     * Returns an opaque colour whose brightness is min plus a random part up to 1 - min, so it
     * changes on every call. Example: min 0.9, green 1 and a random value of 0.5 give brightness
     * 0.95, green round(242.25) = 242, and the colour 0xff00f200.
     */
    private static int flicker(float min, float red, float green, float blue) {
        Minecraft client = Minecraft.getInstance();
        // With no local player there is no random source, and the brightness stays at exactly min.
        float brightness = min + (client.player == null ? 0.0f : client.player.getRandom().nextFloat() * (1.0f - min));
        return 0xff000000
                | Math.round(red * brightness * 255.0f) << 16
                | Math.round(green * brightness * 255.0f) << 8
                | Math.round(blue * brightness * 255.0f);
    }

    /**
     * The path part of the item's registry key. Items from any namespace with the same path pick
     * the same case in render.
     */
    private static String itemPath(ItemStack stack) {
        return BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
    }

    /**
     * Chooses the shot time for an effect. When the gun is held by an entity other than the local
     * player, the time comes from GunEffectState and receiver is ignored. Otherwise, including
     * when owner is null, it is read from state.lastShot.
     */
    private static long shot(WeaponPose state, int receiver) {
        LivingEntity carrier = state.owner;
        if (carrier != null && carrier != Minecraft.getInstance().player) {
            return GunEffectState.flashAt(carrier);
        }
        // A receiver outside lastShot gives -1 instead of throwing. For example, with two entries
        // receiver 1 reads lastShot[1] and receiver 2 gives -1.
        return receiver >= 0 && receiver < state.lastShot.length ? state.lastShot[receiver] : -1L;
    }

    /**
     * Applies the whole transform of a named bus. The overload below reads the bus for one rail of
     * an akimbo gun.
     */
    private static void bus(PoseStack pose, WeaponPose state, String name) {
        applyBus(pose, state.bus(name));
    }

    private static void bus(PoseStack pose, WeaponPose state, String name, int index) {
        applyBus(pose, state.bus(name, index));
    }

    /**
     * Bus layout: 0-2 translation, 3-5 degrees about X, Y and Z, 6-8 scale, 9-11 an offset
     * subtracted after the turns, and 12-14 the order of the three turns. Example: axes 2,1,0
     * apply the Z turn first, then Y, then X.
     */
    private static void applyBus(PoseStack pose, double[] t) {
        pose.translate(t[0], t[1], t[2]);
        for (int i = 0; i < 3; i++) {
            // Each of the three slots names one axis. A repeated code applies that axis's angle
            // twice, and the axis that is left out is not turned at all.
            switch ((int) t[12 + i]) {
                case 0 -> pose.mulPose(Axis.XP.rotationDegrees((float) t[3]));
                case 1 -> pose.mulPose(Axis.YP.rotationDegrees((float) t[4]));
                case 2 -> pose.mulPose(Axis.ZP.rotationDegrees((float) t[5]));
                // Any axis code other than 0, 1 or 2 throws. render's finally block still clears
                // renderedItem when this happens.
                default -> throw new IllegalStateException("Invalid weapon animation axis");
            }
        }
        // Order matters: translate, turn, pull back by the 9-11 offset, then scale. Scaling before
        // the offset would shrink the offset too.
        pose.translate(-t[9], -t[10], -t[11]);
        pose.scale((float) t[6], (float) t[7], (float) t[8]);
    }

    /**
     * Requires the stack's item to be an ItemGunBaseNT. render checks this before any routine
     * runs. index chooses the config of one gun in an akimbo pair.
     */
    private static GunConfig config(WeaponPose state, int index) {
        return ((ItemGunBaseNT) state.stack.getItem()).getConfig(state.stack, index);
    }

    /**
     * Draws a ribbon through the config's smoke nodes for the hand holding the gun. The alpha
     * argument does not change opacity: it multiplies each node's width. Example: width 2 with
     * alpha 0.5 spreads the ribbon to side ± 1.
     */
    private static void smoke(WeaponPose state, PoseStack pose, SubmitSink sink, int index, double alpha) {
        List<ItemGunBaseNT.SmokeNode> nodes = config(state, index).getSmokeNodes(state.hand);
        // A ribbon needs at least one pair of nodes, so zero or one node draws nothing.
        if (nodes.size() < 2) {
            return;
        }
        // The array fixes which nodes the lambda draws, whenever the lambda runs. The fields of
        // each node are still read at that time.
        ItemGunBaseNT.SmokeNode[] list = nodes.toArray(new ItemGunBaseNT.SmokeNode[0]);
        // Every piece of custom geometry in this class is submitted with order 1. Labels are
        // submitted straight to the sink without an order.
        sink.order(1).submitCustomGeometry(pose, CompatRenderTypes.weaponSmoke(), (entry, consumer) -> {
            // Each neighbouring pair of nodes gives two quads of eight vertices. One quad spans
            // from the centre line out to +width, the other to -width. Node coordinates map
            // forward to X, lift to Y and side to Z.
            for (int i = 0; i < list.length - 1; i++) {
                ItemGunBaseNT.SmokeNode a = list[i];
                ItemGunBaseNT.SmokeNode b = list[i + 1];
                // The centre vertices carry the node's own alpha, packed by argb(). A node alpha
                // of 1 is fully opaque white.
                int aVertex = argb((float) (a.alpha));
                int bVertex = argb((float) (b.alpha));
                Vertexes.color(consumer, entry, (float) a.forward, (float) a.lift, (float) a.side, aVertex);
                // The outer vertices use 0xffffff, which in the packing argb() uses has zero
                // alpha. Each quad therefore fades from the centre line to its edge.
                Vertexes.color(consumer, entry, (float) a.forward, (float) a.lift, (float) (a.side + a.width * alpha), 0xffffff);
                Vertexes.color(consumer, entry, (float) b.forward, (float) b.lift, (float) (b.side + b.width * alpha), 0xffffff);
                Vertexes.color(consumer, entry, (float) b.forward, (float) b.lift, (float) b.side, bVertex);
                Vertexes.color(consumer, entry, (float) a.forward, (float) a.lift, (float) a.side, aVertex);
                Vertexes.color(consumer, entry, (float) a.forward, (float) a.lift, (float) (a.side - a.width * alpha), 0xffffff);
                Vertexes.color(consumer, entry, (float) b.forward, (float) b.lift, (float) (b.side - b.width * alpha), 0xffffff);
                Vertexes.color(consumer, entry, (float) b.forward, (float) b.lift, (float) b.side, bVertex);
            }
        });
    }

    // White with the given alpha, clamped to 0..255.
    private static int argb(float alpha) {
        // The float is truncated before clamping. Examples: 0.5 gives 127, 1.2 gives 306 and is
        // clamped to 255, and -0.1 gives -25 and is clamped to 0.
        int a = Math.max(0, Math.min(255, (int) (alpha * 255.0f)));
        return a << 24 | 0xffffff;
    }

    /**
     * An effect is live only while the time since the shot is at least 0 and below duration. A
     * shot time later than now also yields false.
     */
    private static boolean active(long shot, int duration) {
        long delta = GameTime.now() - shot;
        return delta >= 0 && delta < duration;
    }

    /**
     * Draws a four-petal flash that grows in a straight line from nothing at the shot time until
     * the duration ends. length sets how far each petal reaches, and uniform scales every size; a
     * uniform of 0 is treated as 1.
     */
    private static void muzzle(SubmitSink sink, PoseStack pose, long shot, int duration, double length, float uniform) {
        if (!active(shot, duration)) {
            return;
        }
        long delta = GameTime.now() - shot;
        // Each flash actually drawn during render is reported with the item path, shot time,
        // elapsed time and duration.
        if (renderedItem != null) {
            GunSmokeClient.noteMuzzleSubmission(renderedItem, shot, delta, duration);
        }
        // Example: duration 75 and 30 elapsed give mult 0.4. With length 7.5 and uniform 1 that
        // makes x = 2.4, width = 3.0 and z = 2, so the first petal spans Y ±2.4 and runs in Z from
        // -2 to 1.
        float mult = (float) delta / duration;
        float x = 6.0f * mult * (uniform == 0.0f ? 1.0f : uniform);
        float width = (float) (length * mult * (uniform == 0.0f ? 1.0f : uniform));
        float z = 2.0f * (uniform == 0.0f ? 1.0f : uniform);

        // The four quads point along +Z, -Z, +Y and -Y. The last two swap the Y and Z roles of the
        // first two. The far edge of each petal sits 0.1 out on X, giving a slight cone.
        sink.order(1).submitCustomGeometry(pose, CompatRenderTypes.plasmaGlow(Ids.parse(FLASH)), (entry, consumer) -> {
            flashQuad(consumer, entry, 0, -x, -z, 1, 1, 0, x, -z, 0, 1, 0.1f, x, width - z, 0, 0, 0.1f, -x, width - z, 1, 0);
            flashQuad(consumer, entry, 0, x, z, 0, 1, 0, -x, z, 1, 1, 0.1f, -x, -width + z, 1, 0, 0.1f, x, -width + z, 0, 0);
            flashQuad(consumer, entry, 0, -z, x, 0, 1, 0, -z, -x, 1, 1, 0.1f, width - z, -x, 1, 0, 0.1f, width - z, x, 0, 0);
            flashQuad(consumer, entry, 0, z, -x, 1, 1, 0, z, x, 0, 1, 0.1f, -width + z, x, 0, 0, 0.1f, -width + z, -x, 1, 0);
        });
    }

    /**
     * A flash with a fixed duration of 75 and no size arguments. Callers set its size through pose
     * scale.
     */
    private static void gap(SubmitSink sink, PoseStack pose, long shot) {
        if (!active(shot, 75)) {
            return;
        }
        // Example: 15 elapsed gives mult 0.2, so x = 0.8, width = 3, lift = 0.6 and z = 0.2.
        float mult = (GameTime.now() - shot) / 75.0f;
        float x = 4.0f * mult;
        float width = 15.0f * mult;
        float lift = 3.0f * mult;
        float z = mult;
        sink.order(1).submitCustomGeometry(pose, CompatRenderTypes.plasmaGlow(Ids.parse(FLASH)), (entry, consumer) -> {
            // The first two quads lie flat in X = 0, with their far edges raised by lift on Y, so
            // the flash leans to one side. With mult 0.2 the far edge is 0.6 above the near one.
            flashQuad(consumer, entry, 0, -x, -z, 1, 1, 0, x, -z, 0, 1, 0, x + lift, width - z, 0, 0, 0, -x + lift, width - z, 1, 0);
            flashQuad(consumer, entry, 0, x, z, 0, 1, 0, -x, z, 1, 1, 0, -x + lift, -width + z, 1, 0, 0, x + lift, -width + z, 0, 0);
            // The second pair has the same outline without lift, with its far edge at X 0.125. It
            // overlaps the first pair and gives the flash some depth.
            flashQuad(consumer, entry, 0, -x, -z, 1, 1, 0, x, -z, 0, 1, 0.125f, x, width - z, 0, 0, 0.125f, -x, width - z, 1, 0);
            flashQuad(consumer, entry, 0, x, z, 0, 1, 0, -x, z, 1, 1, 0.125f, -x, -width + z, 1, 0, 0.125f, x, -width + z, 0, 0);
        });
    }

    /**
     * A square glow of the given colour centred on the origin in the Y-Z plane. It grows from
     * nothing to half-size 4 × uniform over its duration.
     */
    private static void laser(SubmitSink sink, PoseStack pose, long shot, int duration, double uniform, int color) {
        if (!active(shot, duration)) {
            return;
        }
        // Example: duration 150, 75 elapsed and uniform 1.5 give a half-size of 4 × 0.5 × 1.5 = 3,
        // so the square spans ±3.
        float mult = (float) (4.0 * (GameTime.now() - shot) / duration * uniform);
        // Any alpha in color is replaced with full opacity. Callers pass plain RGB such as
        // 0xff0000.
        int argb = 0xff000000 | color & 0xffffff;
        sink.order(1).submitCustomGeometry(pose, CompatRenderTypes.plasmaGlow(Ids.parse(LASER)), (entry, consumer) -> {
            Vertexes.vertex(consumer, entry, 0, -mult, -mult, argb, 1, 1, OverlayTexture.NO_OVERLAY, FULL_BRIGHT, 0, 1, 0);
            Vertexes.vertex(consumer, entry, 0, mult, -mult, argb, 0, 1, OverlayTexture.NO_OVERLAY, FULL_BRIGHT, 0, 1, 0);
            Vertexes.vertex(consumer, entry, 0, mult, mult, argb, 0, 0, OverlayTexture.NO_OVERLAY, FULL_BRIGHT, 0, 1, 0);
            Vertexes.vertex(consumer, entry, 0, -mult, mult, argb, 1, 0, OverlayTexture.NO_OVERLAY, FULL_BRIGHT, 0, 1, 0);
        });
    }

    /**
     * A V-shaped plume with a fixed duration of 150. Both quads share their near edge at Z 0 and
     * open to Z +1.125 and -1.125 at the far edge.
     */
    private static void fireball(SubmitSink sink, PoseStack pose, long shot) {
        if (!active(shot, 150)) {
            return;
        }
        // Example: 75 elapsed gives mult 0.5, so x = 2.5, length = 5 and z = 0.5. The plume spans
        // X ±2.5 and Y from -0.5 to 4.5.
        float mult = (GameTime.now() - shot) / 150.0f;
        float x = 5.0f * mult;
        float length = 10.0f * mult;
        float z = mult;
        float end = -1.125f;
        sink.order(1).submitCustomGeometry(pose, CompatRenderTypes.plasmaGlow(Ids.parse(FLASH)), (entry, consumer) -> {
            // Vertex colour -1 has every bit set, i.e. opaque white. The texture alone gives the
            // plume its look.
            Vertexes.vertex(consumer, entry, x, -z, 0, -1, 0, 1, OverlayTexture.NO_OVERLAY, FULL_BRIGHT, 0, 1, 0);
            Vertexes.vertex(consumer, entry, -x, -z, 0, -1, 1, 1, OverlayTexture.NO_OVERLAY, FULL_BRIGHT, 0, 1, 0);
            Vertexes.vertex(consumer, entry, -x, -z + length, -end, -1, 1, 0, OverlayTexture.NO_OVERLAY, FULL_BRIGHT, 0, 1, 0);
            Vertexes.vertex(consumer, entry, x, -z + length, -end, -1, 0, 0, OverlayTexture.NO_OVERLAY, FULL_BRIGHT, 0, 1, 0);
            Vertexes.vertex(consumer, entry, x, -z, 0, -1, 0, 1, OverlayTexture.NO_OVERLAY, FULL_BRIGHT, 0, 1, 0);
            Vertexes.vertex(consumer, entry, -x, -z, 0, -1, 1, 1, OverlayTexture.NO_OVERLAY, FULL_BRIGHT, 0, 1, 0);
            Vertexes.vertex(consumer, entry, -x, -z + length, end, -1, 1, 0, OverlayTexture.NO_OVERLAY, FULL_BRIGHT, 0, 1, 0);
            Vertexes.vertex(consumer, entry, x, -z + length, end, -1, 0, 0, OverlayTexture.NO_OVERLAY, FULL_BRIGHT, 0, 1, 0);
        });
    }

    /**
     * Emits one quad as four vertices in the order given, each opaque white with no overlay,
     * FULL_BRIGHT light and an up-facing normal.
     */
    private static void flashQuad(VertexConsumer consumer, PoseStack.Pose entry, float x, float y, float z,
                                  float u, float v,
                                  float x2, float y2, float z2, float u2, float v2,
                                  float x3, float y3, float z3, float u3, float v3,
                                  float x4, float y4, float z4, float u4, float v4) {
        Vertexes.vertex(consumer, entry, x, y, z, -1, u, v, OverlayTexture.NO_OVERLAY, FULL_BRIGHT, 0, 1, 0);
        Vertexes.vertex(consumer, entry, x2, y2, z2, -1, u2, v2, OverlayTexture.NO_OVERLAY, FULL_BRIGHT, 0, 1, 0);
        Vertexes.vertex(consumer, entry, x3, y3, z3, -1, u3, v3, OverlayTexture.NO_OVERLAY, FULL_BRIGHT, 0, 1, 0);
        Vertexes.vertex(consumer, entry, x4, y4, z4, -1, u4, v4, OverlayTexture.NO_OVERLAY, FULL_BRIGHT, 0, 1, 0);
    }

    /**
     * Scales the model down, applies recoil and the equip swing, then draws smoke before the
     * reload bus moves the gun. Only the flash, drawn after the reload moves and turns, follows
     * the reload animation.
     */
    private static void atlas(WeaponPose state, PoseStack pose, SubmitSink sink, int light, int overlay) {
        pose.scale(0.125f, 0.125f, 0.125f);
        recoil(pose, state, 10.0);
        // The equip swing turns by -EQUIP[0] degrees about the point (0, 0, -7).
        equipNeg(pose, state, 0, 0, -7, 7);
        pose.pushPose();
        pose.translate(0, 1.5, 9.25);
        // Turns back by the angle recoil() added, so the smoke is not tilted by the recoil kick.
        pose.mulPose(Axis.XP.rotationDegrees((float) -state.bus("RECOIL")[2] * 10f));
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        smoke(state, pose, sink, 0, 0.5);
        pose.popPose();
        pose.translate(0.0f, 0.0f, 0.0f);
        // RELOAD_MOVE and the reload rotations come after the smoke's push/pop, so they move only
        // the flash.
        bus(pose, state, "RELOAD_MOVE");
        rotateReload(pose, state);
        pose.pushPose();
        pose.translate(0, 1.5, 9.25);
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        muzzle(sink, pose, shot(state, 0), 75, 7.5, 1.0f);
        pose.popPose();
    }

    /**
     * The same barrel offsets and upgrade 201 switch as the static am180. The smoke source sits 1
     * unit further out than the flash.
     */
    private static void am180(WeaponPose state, PoseStack pose, SubmitSink sink, int light, int overlay) {
        pose.scale(0.1875f, 0.1875f, 0.1875f);
        equip(pose, state, 0, -2, -6, 6);
        // The TURN roll applies to everything after it. The smoke turns the same angle back with
        // ZN, so its ribbon stays level while the gun rolls.
        pose.mulPose(Axis.ZP.rotationDegrees((float) state.bus("TURN")[2]));
        pose.translate(0, 0, state.bus("RECOIL")[2]);
        boolean integrally = SpecialWeaponRenderers.hasUpgrade(state.stack, 0, 201);
        pose.pushPose();
        pose.translate(0.0, 1.875, integrally ? 17.0 : 13);
        pose.mulPose(Axis.ZN.rotationDegrees((float) state.bus("TURN")[2]));
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        smoke(state, pose, sink, 0, 0.25);
        pose.popPose();
        pose.pushPose();
        pose.translate(0, 1.875, integrally ? 16.75 : 12);
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        // shotRand times 90 degrees turns the flash about the barrel axis, so flashes from
        // successive shots need not line up.
        pose.mulPose(Axis.XP.rotationDegrees(state.shotRand * 90.0f));
        // With the upgrade the flash shrinks to 0.5 scale, its length drops to 5, and its duration
        // grows from 50 to 75.
        pose.scale(integrally ? 0.5f : 0.75f, integrally ? 0.5f : 0.75f, integrally ? 0.5f : 0.75f);
        muzzle(sink, pose, shot(state, 0), integrally ? 75 : 50, integrally ? 5.0 : 7.5, 1.0f);
        pose.popPose();
    }

    /**
     * With upgrade 201 in slot 0 nothing is drawn. Otherwise TURN and TILT turn about the point
     * (0, 1, -3), and recoil then slides the gun along Z.
     */
    private static void star(WeaponPose state, PoseStack pose, SubmitSink sink, int light, int overlay) {
        if (SpecialWeaponRenderers.hasUpgrade(state.stack, 0, 201)) {
            return;
        }
        pose.scale(0.25f, 0.25f, 0.25f);
        equip(pose, state, 0, -2, -8, 8);
        // The translate pair around TURN and TILT makes them pivot at (0, 1, -3) and not at the
        // origin.
        pose.translate(0, 1, -3);
        pose.mulPose(Axis.ZP.rotationDegrees((float) state.bus("TURN")[2]));
        pose.mulPose(Axis.XP.rotationDegrees((float) state.bus("TILT")[0]));
        pose.translate(0, -1, 3);
        pose.translate(0, 0, state.bus("RECOIL")[2]);
        pose.pushPose();
        pose.translate(0.0, 3.0, 6.125);
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        pose.scale(0.5f, 0.5f, 0.5f);
        smoke(state, pose, sink, 0, 0.75);
        pose.popPose();
        pose.pushPose();
        pose.translate(0.0, 3.0, 6.125);
        pose.scale(0.75f, 0.75f, 0.75f);
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        pose.mulPose(Axis.XP.rotationDegrees(state.shotRand * 90.0f));
        muzzle(sink, pose, shot(state, 0), 75, 7.5, 1.0f);
        pose.popPose();
    }

    /**
     * i runs over -1 and +1; side 0 is the left gun at +1.6 X and side 1 the right gun at -1.6 X.
     * Each side reads its own buses, upgrade slot and shot time.
     */
    private static void starAkimbo(WeaponPose state, PoseStack pose, SubmitSink sink, int light, int overlay) {
        for (int i = -1; i <= 1; i += 2) {
            int side = i < 0 ? 0 : 1;
            // A suppressed gun on one side skips only that side; the other gun is still drawn.
            if (SpecialWeaponRenderers.hasUpgrade(state.stack, side, 201)) {
                continue;
            }
            pose.pushPose();
            pose.translate(-1.6f * i, -1.4f, 2.0f);
            pose.scale(0.25f, 0.25f, 0.25f);
            equipRail(pose, state, side, 0, -2, -8);
            pose.translate(0, 1, -3);
            // TURN is multiplied by i, so both guns roll outward (or inward) as mirror images.
            pose.mulPose(Axis.ZP.rotationDegrees((float) state.bus("TURN", side)[2] * i));
            pose.mulPose(Axis.XP.rotationDegrees((float) state.bus("TILT", side)[0]));
            pose.translate(0, -1, 3);
            pose.translate(0, 0, state.bus("RECOIL", side)[2]);
            pose.pushPose();
            pose.translate(0.0, 3.0, 6.125);
            pose.mulPose(Axis.YP.rotationDegrees(90.0f));
            pose.scale(0.5f, 0.5f, 0.5f);
            smoke(state, pose, sink, side, 0.75);
            pose.popPose();
            pose.pushPose();
            pose.translate(0.0, 3.0, 6.125);
            pose.mulPose(Axis.YP.rotationDegrees(90.0f));
            pose.mulPose(Axis.XP.rotationDegrees(state.shotRand * 90.0f));
            pose.scale(0.75f, 0.75f, 0.75f);
            muzzle(sink, pose, shot(state, side), 75, 7.5, 1.0f);
            pose.popPose();
            pose.popPose();
        }
    }

    /**
     * Builds recoil, turn, lift, equip and flip. LIFT and EQUIP pivot about (0, 0, -4), and FLIP
     * pivots about (0, 0, -2).
     */
    private static void maresleg(WeaponPose state, PoseStack pose, SubmitSink sink, int light, int overlay) {
        pose.scale(0.375f, 0.375f, 0.375f);
        pose.translate(state.bus("RECOIL")[0] * 2, state.bus("RECOIL")[1], state.bus("RECOIL")[2]);
        pose.mulPose(Axis.XP.rotationDegrees((float) state.bus("RECOIL")[2] * 5.0f));
        pose.mulPose(Axis.ZP.rotationDegrees((float) state.bus("TURN")[2]));
        // Each translate/turn/translate triple is a turn about a pivot. The +4 and the next -4
        // cancel, but the pairs are kept so each pivot stays separate.
        pose.translate(0.0f, 0.0f, -4.0f);
        pose.mulPose(Axis.XP.rotationDegrees((float) state.bus("LIFT")[0]));
        pose.translate(0.0f, 0.0f, 4.0f);
        pose.translate(0.0f, 0.0f, -4.0f);
        pose.mulPose(Axis.XP.rotationDegrees((float) -state.bus("EQUIP")[0]));
        pose.translate(0.0f, 0.0f, 4.0f);
        pose.translate(0.0f, 0.0f, -2.0f);
        pose.mulPose(Axis.XP.rotationDegrees((float) -state.bus("FLIP")[0]));
        pose.translate(0.0f, 0.0f, 2.0f);
        // The broken variant has a shorter barrel, so both smoke and flash start at depth 3.75
        // instead of 8.
        boolean broken = itemPath(state.stack).equals("gun_maresleg_broken");
        double z = broken ? 3.75 : 8.0;
        pose.pushPose();
        pose.translate(0.0, 1.0, z);
        // The smoke frame undoes TURN, and then FLIP, which was applied above as -FLIP. The ribbon
        // therefore does not follow those two.
        pose.mulPose(Axis.ZN.rotationDegrees((float) state.bus("TURN")[2]));
        pose.mulPose(Axis.XP.rotationDegrees((float) state.bus("FLIP")[0]));
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        smoke(state, pose, sink, 0, 0.25);
        pose.popPose();
        pose.pushPose();
        pose.translate(0.0, 1.0, z);
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        pose.mulPose(Axis.XP.rotationDegrees(state.shotRand * 90.0f));
        muzzle(sink, pose, shot(state, 0), 75, 5.0, 1.0f);
        pose.popPose();
    }

    /**
     * The same chain as maresleg, once per side. Both guns use the short 3.75 barrel depth
     * whatever the variant, and TURN is not mirrored here.
     */
    private static void mareslegAkimbo(WeaponPose state, PoseStack pose, SubmitSink sink, int light, int overlay) {
        for (int i = -1; i <= 1; i += 2) {
            int side = i < 0 ? 0 : 1;
            pose.pushPose();
            pose.translate(-1.2f * i, -0.8f, 1.6f);
            pose.scale(0.375f, 0.375f, 0.375f);
            pose.translate(state.bus("RECOIL", side)[0] * 2, state.bus("RECOIL", side)[1], state.bus("RECOIL", side)[2]);
            pose.mulPose(Axis.XP.rotationDegrees((float) state.bus("RECOIL", side)[2] * 5.0f));
            pose.mulPose(Axis.ZP.rotationDegrees((float) state.bus("TURN", side)[2]));
            pose.translate(0.0f, 0.0f, -4.0f);
            pose.mulPose(Axis.XP.rotationDegrees((float) state.bus("LIFT", side)[0]));
            pose.translate(0.0f, 0.0f, 4.0f);
            pose.translate(0.0f, 0.0f, -4.0f);
            pose.mulPose(Axis.XP.rotationDegrees((float) -state.bus("EQUIP", side)[0]));
            pose.translate(0.0f, 0.0f, 4.0f);
            pose.translate(0.0f, 0.0f, -2.0f);
            pose.mulPose(Axis.XP.rotationDegrees((float) -state.bus("FLIP", side)[0]));
            pose.translate(0.0f, 0.0f, 2.0f);
            pose.pushPose();
            pose.translate(0.0, 1.0, 3.75);
            pose.mulPose(Axis.ZN.rotationDegrees((float) state.bus("TURN", side)[2]));
            pose.mulPose(Axis.XP.rotationDegrees((float) state.bus("FLIP", side)[0]));
            pose.mulPose(Axis.YP.rotationDegrees(90.0f));
            smoke(state, pose, sink, side, 0.25);
            pose.popPose();
            pose.pushPose();
            pose.translate(0.0, 1.0, 3.75);
            pose.mulPose(Axis.YP.rotationDegrees(90.0f));
            pose.mulPose(Axis.XP.rotationDegrees(state.shotRand * 90.0f));
            muzzle(sink, pose, shot(state, side), 75, 5.0, 1.0f);
            pose.popPose();
            pose.popPose();
        }
    }

    /**
     * Two smoke ribbons, one near the grip at depth 1.5 and one at the barrel tip at 8, plus a
     * flash at the tip.
     */
    private static void greasegun(WeaponPose state, PoseStack pose, SubmitSink sink, int light, int overlay) {
        pose.scale(0.375f, 0.375f, 0.375f);
        equip(pose, state, 0, -3, -3, 3);
        lift(pose, state, 0, -3, -3, 3);
        // This reads the static aimingProgress field, not the partial-tick method that aimLerp
        // calls. Once that field reaches 1, the TURN roll is no longer applied.
        if (ItemGunBaseNT.aimingProgress < 1.0f) {
            pose.mulPose(Axis.ZP.rotationDegrees((float) state.bus("TURN")[2]));
        }
        pose.translate(0, 0, state.bus("RECOIL")[2]);
        pose.pushPose();
        pose.translate(-0.25, 0.0, 1.5);
        pose.mulPose(Axis.ZN.rotationDegrees((float) state.bus("TURN")[2]));
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        pose.scale(0.25f, 0.25f, 0.25f);
        smoke(state, pose, sink, 0, 1.0);
        pose.popPose();
        pose.pushPose();
        pose.translate(0.0f, 0.0f, 8.0f);
        pose.mulPose(Axis.ZN.rotationDegrees((float) state.bus("TURN")[2]));
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        pose.scale(0.25f, 0.25f, 0.25f);
        smoke(state, pose, sink, 0, 1.0);
        pose.popPose();
        pose.pushPose();
        pose.translate(0.0f, 0.0f, 8.0f);
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        pose.mulPose(Axis.XP.rotationDegrees(state.shotRand * 90.0f));
        pose.scale(0.5f, 0.5f, 0.5f);
        muzzle(sink, pose, shot(state, 0), 75, 7.5, 1.0f);
        pose.popPose();
    }

    /**
     * The model is turned 90 degrees about Y, so the barrel lies along -X. This is why the effects
     * sit at -10.25 on X.
     */
    private static void lag(WeaponPose state, PoseStack pose, SubmitSink sink, int light, int overlay) {
        pose.scale(0.25f, 0.25f, 0.25f);
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        pose.translate(4.0f, -4.0f, 0.0f);
        // EQUIP turns about the point (4, -4, 0) in the turned frame.
        pose.mulPose(Axis.ZN.rotationDegrees((float) state.bus("EQUIP")[0]));
        pose.translate(-4.0f, 4.0f, 0.0f);
        bus(pose, state, "ADD_TRANS");
        pose.mulPose(Axis.ZP.rotationDegrees((float) state.bus("ADD_ROT")[2]));
        pose.mulPose(Axis.YP.rotationDegrees((float) state.bus("ADD_ROT")[1]));
        pose.pushPose();
        pose.translate(-10.25, 1.0, 0.0);
        pose.scale(0.5f, 0.5f, 0.5f);
        smoke(state, pose, sink, 0, 0.5);
        pose.popPose();
        pose.pushPose();
        pose.translate(-10.25, 1.0, 0.0);
        pose.mulPose(Axis.XP.rotationDegrees(state.shotRand * 90.0f));
        muzzle(sink, pose, shot(state, 0), 75, 7.5, 1.0f);
        pose.popPose();
    }

    /**
     * selection chooses the upgrade slot, config and shot time; rail chooses which buses to read;
     * side is the sign for the SPEEN roll. With upgrade 201 in the selected slot nothing is drawn.
     */
    private static void uzi(WeaponPose state, PoseStack pose, SubmitSink sink, int light, int overlay, int selection, int rail, int side) {
        if (SpecialWeaponRenderers.hasUpgrade(state.stack, selection, 201)) {
            return;
        }
        pose.scale(0.25f, 0.25f, 0.25f);
        // YEET is applied as a whole bus transform through applyBus, before the roll and the equip
        // swing.
        bus(pose, state, "YEET", rail);
        pose.mulPose(Axis.ZP.rotationDegrees((float) state.bus("SPEEN", rail)[0] * side));
        equipRail(pose, state, rail, 0, -2, -4);
        liftRail(pose, state, rail, 0, 0, -6, 6);
        pose.translate(0, 0, state.bus("RECOIL", rail)[2]);
        pose.pushPose();
        pose.translate(0.0f, 0.75f, 8.5f);
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        pose.scale(0.5f, 0.5f, 0.5f);
        smoke(state, pose, sink, selection, 0.75);
        pose.popPose();
        pose.pushPose();
        pose.translate(0.0f, 0.75f, 8.5f);
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        pose.mulPose(Axis.XP.rotationDegrees(state.shotRand * 90.0f));
        muzzle(sink, pose, shot(state, selection), 75, 7.5, 1.0f);
        pose.popPose();
    }

    /**
     * Draws the two guns of the akimbo uzi. Slot 0 is mirrored with side -1 and slot 1 with side
     * +1.
     */
    private static void uziAkimbo(WeaponPose state, PoseStack pose, SubmitSink sink, int light, int overlay) {
        uziRail(state, pose, sink, 0, -1);
        uziRail(state, pose, sink, 1, 1);
    }

    private static void uziRail(WeaponPose state, PoseStack pose, SubmitSink sink, int selection, int side) {
        pose.pushPose();
        // aimLerp moves each gun from its hip offset to its sighted offset. Example: half-aimed,
        // the Y offset is -1.2 + 0.5 × 0.653125 = -0.8734375, and the slot 0 gun's X goes from 1.8
        // to 0.9.
        pose.translate(aimLerp(state, -1.8000001f * side, 0), aimLerp(state, -1.2000000476837158, -0.546875), aimLerp(state, 2, 1));
        // light and overlay are passed as 0. selection is used both as the upgrade/config slot and
        // as the bus rail.
        uzi(state, pose, sink, 0, 0, selection, selection, side);
        pose.popPose();
    }

    /**
     * Applies recoil, turn, YEET and a ROLL about (0, 1, 0), then lift and equip. Smoke undoes
     * TURN so the ribbon stays level.
     */
    private static void henry(WeaponPose state, PoseStack pose, SubmitSink sink, int light, int overlay) {
        pose.scale(0.375f, 0.375f, 0.375f);
        pose.translate(state.bus("RECOIL")[0] * 2, state.bus("RECOIL")[1], state.bus("RECOIL")[2]);
        pose.mulPose(Axis.XP.rotationDegrees((float) state.bus("RECOIL")[2] * 5.0f));
        pose.mulPose(Axis.ZP.rotationDegrees((float) state.bus("TURN")[2]));
        bus(pose, state, "YEET");
        pose.translate(0.0f, 1.0f, 0.0f);
        pose.mulPose(Axis.ZP.rotationDegrees((float) state.bus("ROLL")[2]));
        pose.translate(0.0f, -1.0f, 0.0f);
        // This five-argument overload turns by LIFT[0] about the point (0, -4, 4).
        lift(pose, state, 0, -4, 4);
        equipNeg(pose, state, 0, -2, 4, -4);
        pose.pushPose();
        pose.translate(0.0f, 1.0f, 8.0f);
        pose.mulPose(Axis.ZN.rotationDegrees((float) state.bus("TURN")[2]));
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        smoke(state, pose, sink, 0, 0.25);
        pose.popPose();
        pose.pushPose();
        pose.translate(0.0f, 1.0f, 8.0f);
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        pose.mulPose(Axis.XP.rotationDegrees(state.shotRand * 90.0f));
        muzzle(sink, pose, shot(state, 0), 75, 5.0, 1.0f);
        pose.popPose();
    }

    /**
     * The revolver is turned 90 degrees about Y, so its barrel runs along -X. SPIN and ROTATE turn
     * it, the latter about (6, -3, 0). Smoke is drawn before the reload transforms, so only the
     * gap flash follows them.
     */
    private static void heavyRevolver(WeaponPose state, PoseStack pose, SubmitSink sink, int light, int overlay) {
        pose.scale(0.125f, 0.125f, 0.125f);
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        pose.mulPose(Axis.ZP.rotationDegrees((float) state.bus("SPIN")[0]));
        pose.translate(6.0f, -3.0f, 0.0f);
        pose.mulPose(Axis.ZP.rotationDegrees((float) state.bus("ROTATE")[0]));
        pose.translate(-6.0f, 3.0f, 0.0f);
        // At the hip the recoil offset is applied along Z. When sighted it is applied along -X
        // instead, and partly aiming blends the two.
        pose.translate(aimLerp(state, 0, -state.bus("RECOIL")[2]), 0, aimLerp(state, state.bus("RECOIL")[2], 0));
        pose.mulPose(Axis.ZP.rotationDegrees((float) state.bus("RECOIL")[2] * 10.0f));
        pose.pushPose();
        pose.translate(-9.0, 2.5, 0.0);
        // The smoke turns back the recoil roll applied just above, so it is not tilted by the
        // kick.
        pose.mulPose(Axis.ZP.rotationDegrees((float) state.bus("RECOIL")[2] * -10.0f));
        smoke(state, pose, sink, 0, 0.5);
        pose.popPose();
        // The reload lift, jolt and tilt are applied only after the smoke's push/pop. Only the gap
        // flash moves with the reload.
        pose.mulPose(Axis.ZP.rotationDegrees((float) state.bus("RELOAD_LIFT")[0]));
        pose.translate(state.bus("RELOAD_JOLT")[0], 0.0, 0.0);
        pose.mulPose(Axis.XP.rotationDegrees((float) state.bus("RELAOD_TILT")[0]));
        pose.pushPose();
        pose.translate(0.125, 2.5, 0.0);
        gap(sink, pose, shot(state, 0));
        pose.popPose();
    }

    /**
     * TURN swings the gun about (1.2, 0, -1) before any scaling, and ROLL and SMACK follow. The
     * long barrel puts smoke and flash at depth 29, with the flash doubled in size.
     */
    private static void hangman(WeaponPose state, PoseStack pose, SubmitSink sink, int light, int overlay) {
        pose.translate(1.2f, 0.0f, -1.0f);
        pose.mulPose(Axis.YP.rotationDegrees((float) state.bus("TURN")[1]));
        pose.translate(-1.2f, 0.0f, 1.0f);
        pose.mulPose(Axis.ZP.rotationDegrees((float) state.bus("ROLL")[2]));
        pose.translate(state.bus("SMACK")[0], state.bus("SMACK")[1], state.bus("SMACK")[2]);
        pose.scale(0.125f, 0.125f, 0.125f);
        equip(pose, state, 0, -4, -10, 10);
        pose.translate(0, 0, state.bus("RECOIL")[2]);
        pose.pushPose();
        pose.translate(0.0f, 0.0f, 29.0f);
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        pose.scale(1.5f, 1.5f, 1.5f);
        smoke(state, pose, sink, 0, 0.5);
        pose.popPose();
        pose.pushPose();
        pose.translate(0.0f, 0.0f, 29.0f);
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        pose.mulPose(Axis.XP.rotationDegrees(state.shotRand * 90.0f));
        pose.scale(2.0f, 2.0f, 2.0f);
        muzzle(sink, pose, shot(state, 0), 75, 7.5, 1.0f);
        pose.popPose();
    }

    /**
     * One revolver per side, placed at ±1.2 X. Smoke is drawn before the per-side RELOAD_MOVE and
     * RELOAD_ROT, so only the flash follows the reload.
     */
    private static void dani(WeaponPose state, PoseStack pose, SubmitSink sink, int light, int overlay) {
        for (int i = -1; i <= 1; i += 2) {
            int side = i < 0 ? 0 : 1;
            pose.pushPose();
            pose.translate(-1.2f * i, -0.6f, 0.8f);
            pose.scale(0.125f, 0.125f, 0.125f);
            pose.translate(state.bus("RECOIL", side)[0], state.bus("RECOIL", side)[1], state.bus("RECOIL", side)[2]);
            pose.mulPose(Axis.XP.rotationDegrees((float) state.bus("RECOIL", side)[2] * 10.0f));
            pose.translate(0.0f, -2.0f, -2.0f);
            pose.mulPose(Axis.XP.rotationDegrees((float) -state.bus("EQUIP", side)[0]));
            pose.translate(0.0f, 2.0f, 2.0f);
            pose.pushPose();
            pose.translate(0.0, 1.5, 9.25);
            pose.mulPose(Axis.XP.rotationDegrees((float) -state.bus("RECOIL", side)[2] * 10f));
            pose.mulPose(Axis.YP.rotationDegrees(90.0f));
            smoke(state, pose, sink, side, 0.5);
            pose.popPose();
            pose.translate(state.bus("RELOAD_MOVE", side)[0], state.bus("RELOAD_MOVE", side)[1], state.bus("RELOAD_MOVE", side)[2]);
            pose.mulPose(Axis.XP.rotationDegrees((float) state.bus("RELOAD_ROT", side)[0]));
            // The Z and Y reload turns are multiplied by i so the two guns mirror each other; the
            // X turn is shared.
            pose.mulPose(Axis.ZP.rotationDegrees((float) state.bus("RELOAD_ROT", side)[2] * i));
            pose.mulPose(Axis.YP.rotationDegrees((float) state.bus("RELOAD_ROT", side)[1] * i));
            pose.pushPose();
            pose.translate(0.0, 1.5, 9.25);
            pose.mulPose(Axis.YP.rotationDegrees(90.0f));
            muzzle(sink, pose, shot(state, side), 75, 7.5, 1.0f);
            pose.popPose();
            pose.popPose();
        }
    }

    /**
     * Applies TRANSLATE and then recoil as an XN turn about (0, 0, -5). The two flashes form a
     * star, as in the static pepperbox.
     */
    private static void pepperbox(WeaponPose state, PoseStack pose, SubmitSink sink, int light, int overlay) {
        pose.scale(0.25f, 0.25f, 0.25f);
        bus(pose, state, "TRANSLATE");
        pose.translate(0.0f, 0.0f, -5.0f);
        pose.mulPose(Axis.XN.rotationDegrees((float) state.bus("RECOIL")[0]));
        pose.translate(0.0f, 0.0f, 5.0f);
        pose.pushPose();
        pose.translate(0.0, 0.5, 7.0);
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        smoke(state, pose, sink, 0, 0.5);
        pose.popPose();
        pose.pushPose();
        pose.translate(0.0, 0.5, 7.0);
        pose.scale(0.5f, 0.5f, 0.5f);
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        pose.mulPose(Axis.XP.rotationDegrees(state.shotRand * 90.0f));
        muzzle(sink, pose, shot(state, 0), 75, 15.0, 1.0f);
        pose.mulPose(Axis.XP.rotationDegrees(45.0f));
        muzzle(sink, pose, shot(state, 0), 75, 15.0, 1.0f);
        pose.popPose();
    }

    /**
     * The zebra variant and any g3 with upgrade 201 draw nothing. Otherwise the smoke starts at
     * depth 13 and the flash at 12.
     */
    private static void g3(WeaponPose state, PoseStack pose, SubmitSink sink, int light, int overlay) {
        boolean zebra = itemPath(state.stack).equals("gun_g3_zebra");
        if (zebra) {
            return;
        }
        if (SpecialWeaponRenderers.hasUpgrade(state.stack, 0, 201)) {
            return;
        }
        pose.scale(0.375f, 0.375f, 0.375f);
        equip(pose, state, 0, -2, -6, 6);
        lift(pose, state, 0, 0, -4, 4);
        pose.translate(0, 0, state.bus("RECOIL")[2]);
        pose.pushPose();
        pose.translate(0.0f, 0.0f, 13.0f);
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        pose.scale(0.75f, 0.75f, 0.75f);
        smoke(state, pose, sink, 0, 0.5);
        pose.popPose();
        pose.pushPose();
        pose.translate(0.0f, 0.0f, 12.0f);
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        // The flash is tilted -25 degrees plus ten times shotRand, so each shot's tilt varies
        // around that base angle.
        pose.mulPose(Axis.XP.rotationDegrees(-25.0f + state.shotRand * 10.0f));
        pose.scale(0.75f, 0.75f, 0.75f);
        muzzle(sink, pose, shot(state, 0), 75, 10.0, 1.0f);
        pose.popPose();
    }

    /**
     * Equip pivots about (0, -1, -2) and lift about (0, 0, -2). The STAB bus moves everything, and
     * then recoil moves it along Z.
     */
    private static void carbine(WeaponPose state, PoseStack pose, SubmitSink sink, int light, int overlay) {
        pose.scale(0.5f, 0.5f, 0.5f);
        equip(pose, state, 0, -1, -2, 2);
        lift(pose, state, 0, 0, -2, 2);
        bus(pose, state, "STAB");
        pose.translate(0, 0, state.bus("RECOIL")[2]);
        pose.pushPose();
        pose.translate(0.0f, 1.0f, 8.0f);
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        smoke(state, pose, sink, 0, 0.25);
        pose.popPose();
        pose.pushPose();
        pose.translate(0.0f, 1.0f, 8.0f);
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        pose.mulPose(Axis.XP.rotationDegrees(state.shotRand * 90.0f));
        pose.scale(0.5f, 0.5f, 0.5f);
        muzzle(sink, pose, shot(state, 0), 75, 7.5, 1.0f);
        pose.popPose();
    }

    /**
     * Recoil moves the gun along a vector with X doubled and tilts it by ten times RECOIL[2]
     * degrees. The flash is drawn 1.5 times larger.
     */
    private static void liberator(WeaponPose state, PoseStack pose, SubmitSink sink, int light, int overlay) {
        pose.scale(0.375f, 0.375f, 0.375f);
        equip(pose, state, 0, -1, -3, 3);
        lift(pose, state, 0, -3, -3, 3);
        pose.translate(state.bus("RECOIL")[0] * 2, state.bus("RECOIL")[1], state.bus("RECOIL")[2]);
        pose.mulPose(Axis.XP.rotationDegrees((float) state.bus("RECOIL")[2] * 10.0f));
        pose.pushPose();
        pose.translate(0.0, 0.25, 7.25);
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        pose.scale(0.375f, 0.375f, 0.375f);
        // Four smoke ribbons start at the corners of a square. In the 0.375 frame the offsets (Y,
        // Z) are (0, 2/3), (0, -2/3), (4/3, -2/3) and (4/3, 2/3), which is ±0.25 and 0.5 before
        // that scale.
        pose.translate(0.0, 0.0, 0.6666666666666666);
        smoke(state, pose, sink, 0, 1.0);
        pose.translate(0.0, 0.0, -1.3333333333333333);
        smoke(state, pose, sink, 0, 1.0);
        pose.translate(0.0, 1.3333333333333333, 0.0);
        smoke(state, pose, sink, 0, 1.0);
        pose.translate(0.0, 0.0, 1.3333333333333333);
        smoke(state, pose, sink, 0, 1.0);
        pose.popPose();
        pose.pushPose();
        pose.translate(0.0, 0.5, 8.0);
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        pose.mulPose(Axis.XP.rotationDegrees(state.shotRand * 90.0f));
        pose.scale(1.5f, 1.5f, 1.5f);
        muzzle(sink, pose, shot(state, 0), 75, 5.0, 1.0f);
        pose.popPose();
    }

    /**
     * The full Gun bus moves the launcher. The flash lasts 150, twice the common 75.
     */
    private static void congoLake(WeaponPose state, PoseStack pose, SubmitSink sink, int light, int overlay) {
        pose.scale(0.5f, 0.5f, 0.5f);
        bus(pose, state, "Gun");
        pose.pushPose();
        pose.translate(0.0, 1.75, 4.25);
        // The smoke turns back the Gun bus rotations in Z, Y, X order (indices 5, 4, 3), so the
        // ribbon does not follow the launcher's tilt.
        pose.mulPose(Axis.ZN.rotationDegrees((float) state.bus("Gun")[5]));
        pose.mulPose(Axis.YN.rotationDegrees((float) state.bus("Gun")[4]));
        pose.mulPose(Axis.XN.rotationDegrees((float) state.bus("Gun")[3]));
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        pose.scale(0.25f, 0.25f, 0.25f);
        smoke(state, pose, sink, 0, 1.0);
        pose.popPose();
        pose.pushPose();
        pose.translate(0.0, 1.75, 4.25);
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        pose.mulPose(Axis.XP.rotationDegrees(state.shotRand * 90.0f));
        pose.scale(0.5f, 0.5f, 0.5f);
        muzzle(sink, pose, shot(state, 0), 150, 7.5, 1.0f);
        pose.popPose();
    }

    /**
     * The model is turned 180 degrees about Y, so the barrel tip is at -11 on Z and the effects
     * turn -90 degrees instead of the usual +90.
     */
    private static void spas12(WeaponPose state, PoseStack pose, SubmitSink sink, int light, int overlay) {
        pose.scale(0.5f, 0.5f, 0.5f);
        pose.mulPose(Axis.YP.rotationDegrees(180.0f));
        pose.mulPose(Axis.XP.rotationDegrees((float) state.bus("EQUIP")[0]));
        pose.pushPose();
        pose.translate(0, 1.5, -11.0);
        pose.mulPose(Axis.YP.rotationDegrees(-90.0f));
        pose.scale(0.25f, 0.25f, 0.25f);
        smoke(state, pose, sink, 0, 0.75);
        pose.popPose();
        pose.pushPose();
        pose.translate(0, 1.5, -11.0);
        pose.mulPose(Axis.YP.rotationDegrees(-90.0f));
        pose.mulPose(Axis.XP.rotationDegrees(state.shotRand * 90.0f));
        muzzle(sink, pose, shot(state, 0), 75, 7.5, 1.0f);
        pose.popPose();
    }

    /**
     * The flash is a gap() at 0.25 scale, tilted -5 degrees plus ten times shotRand. Smoke starts
     * slightly further out, at depth 8.
     */
    private static void stg77(WeaponPose state, PoseStack pose, SubmitSink sink, int light, int overlay) {
        pose.scale(0.5f, 0.5f, 0.5f);
        equip(pose, state, 0, -1, -4, 4);
        lift(pose, state, 0, 0, -4, 4);
        pose.translate(0, 0, state.bus("RECOIL")[2]);
        pose.pushPose();
        pose.translate(0.0f, 0.0f, 8.0f);
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        pose.scale(0.75f, 0.75f, 0.75f);
        smoke(state, pose, sink, 0, 0.5);
        pose.popPose();
        pose.pushPose();
        pose.translate(0.0, 0.0, 7.5);
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        pose.scale(0.25f, 0.25f, 0.25f);
        pose.mulPose(Axis.XP.rotationDegrees(-5.0f + state.shotRand * 10.0f));
        gap(sink, pose, shot(state, 0));
        pose.popPose();
    }

    /**
     * Lacunae draws two lasers at the barrel instead of smoke and a flash. Every other variant
     * gets a smoke ribbon at (-2, 1.25, -3.5), turned 45 degrees, and a flash that lasts only 50.
     */
    private static void minigun(WeaponPose state, PoseStack pose, SubmitSink sink, int light, int overlay) {
        pose.scale(0.375f, 0.375f, 0.375f);
        equip(pose, state, 0, 3, -6, 6);
        pose.translate(0, 0, state.bus("RECOIL")[2]);
        if (itemPath(state.stack).equals("gun_minigun_lacunae")) {
            pose.pushPose();
            pose.translate(0.0f, 0.0f, 12.0f);
            pose.mulPose(Axis.YP.rotationDegrees(90.0f));
            laser(sink, pose, shot(state, 0), 50, 1.0, 0xff00ff);
            pose.translate(0.0f, 0.0f, -0.25f);
            laser(sink, pose, shot(state, 0), 50, 0.5, 0xff0080);
            pose.popPose();
        } else {
            pose.pushPose();
            pose.translate(-2.0, 1.25, -3.5);
            pose.mulPose(Axis.YP.rotationDegrees(45.0f));
            pose.scale(0.5f, 0.5f, 0.5f);
            smoke(state, pose, sink, 0, 0.5);
            pose.popPose();
            pose.pushPose();
            pose.translate(0.0f, 0.0f, 12.0f);
            pose.mulPose(Axis.YP.rotationDegrees(90.0f));
            pose.translate(0.0, 0.5, 0.0);
            pose.mulPose(Axis.XP.rotationDegrees(state.shotRand * 90.0f));
            pose.scale(1.5f, 1.5f, 1.5f);
            muzzle(sink, pose, shot(state, 0), 50, 7.5, 1.0f);
            pose.popPose();
        }
    }

    /**
     * One minigun per side, placed at ±2.2 X, each with its own equip rail, recoil and shot time.
     * No smoke is drawn.
     */
    private static void minigunDual(WeaponPose state, PoseStack pose, SubmitSink sink, int light, int overlay) {
        for (int i = -1; i <= 1; i += 2) {
            int side = i < 0 ? 0 : 1;
            pose.pushPose();
            pose.translate(-2.2f * i, -1.4f, 2.0f);
            pose.scale(0.375f, 0.375f, 0.375f);
            equipRail(pose, state, side, 0, 3, -6);
            pose.translate(0, 0, state.bus("RECOIL", side)[2]);
            pose.translate(0.0f, 0.0f, 12.0f);
            pose.mulPose(Axis.YP.rotationDegrees(90.0f));
            pose.mulPose(Axis.XP.rotationDegrees(state.shotRand * 90.0f));
            pose.scale(1.5f, 1.5f, 1.5f);
            muzzle(sink, pose, shot(state, side), 50, 7.5, 1.0f);
            pose.popPose();
        }
    }

    /**
     * Like carbine, with different pivots and sizes. The smoke source sits 0.125 above the flash.
     */
    private static void mas36(WeaponPose state, PoseStack pose, SubmitSink sink, int light, int overlay) {
        pose.scale(0.375f, 0.375f, 0.375f);
        equip(pose, state, 0, -3, -3, 3);
        // A pivot of (0, 0, 0) makes this a plain turn by LIFT[0] about the local origin.
        lift(pose, state, 0, 0, 0, 0);
        bus(pose, state, "STAB");
        pose.translate(0, 0, state.bus("RECOIL")[2]);
        pose.pushPose();
        pose.translate(0.0, 1.125, 8.0);
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        pose.scale(0.25f, 0.25f, 0.25f);
        smoke(state, pose, sink, 0, 1.0);
        pose.popPose();
        pose.pushPose();
        pose.translate(0.0f, 1.0f, 8.0f);
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        pose.mulPose(Axis.XP.rotationDegrees(state.shotRand * 90.0f));
        pose.scale(0.5f, 0.5f, 0.5f);
        muzzle(sink, pose, shot(state, 0), 75, 7.5, 1.0f);
        pose.popPose();
    }

    /**
     * Equip turns about (0, 1, -2.25). Both smoke and flash use half scale at depth 5.
     */
    private static void m2(WeaponPose state, PoseStack pose, SubmitSink sink, int light, int overlay) {
        pose.scale(0.75f, 0.75f, 0.75f);
        equip(pose, state, 0, 1, -2.25, 2.25);
        pose.translate(0, 0, state.bus("RECOIL")[2]);
        pose.pushPose();
        pose.translate(0.0, 1.625, 5.0);
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        pose.scale(0.5f, 0.5f, 0.5f);
        smoke(state, pose, sink, 0, 0.375);
        pose.popPose();
        pose.pushPose();
        pose.translate(0.0, 1.625, 5.0);
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        pose.mulPose(Axis.XP.rotationDegrees(state.shotRand * 90.0f));
        pose.scale(0.5f, 0.5f, 0.5f);
        muzzle(sink, pose, shot(state, 0), 75, 7.5, 1.0f);
        pose.popPose();
    }

    /**
     * While fully aimed, a flickering green label floats above the gun before the smoke and flash
     * are drawn.
     */
    private static void shredder(WeaponPose state, PoseStack pose, SubmitSink sink, int light, int overlay) {
        pose.scale(0.25f, 0.25f, 0.25f);
        equip(pose, state, 0, -2, -6, 6);
        lift(pose, state, 0, 0, -4, 4);
        pose.translate(0, 0, state.bus("RECOIL")[2]);
        if (WeaponRenderer.fullyAimed()) {
            pose.pushPose();
            // The turn of 180 degrees about Y mirrors X, so shifting by +half the scaled text
            // width centres the label. The negative Y scale turns the font's downward Y axis
            // upward.
            pose.translate(labelWidth(SHREDDER_LABEL) / 2.0f * 0.04f, 3.25, -1.75);
            pose.scale(0.04f, -0.04f, 0.04f);
            pose.mulPose(Axis.YP.rotationDegrees(180.0f));
            // A minimum brightness of 0.90 keeps the flicker subtle; green varies between about
            // 230 and 255.
            label(sink, pose, SHREDDER_LABEL, flicker(0.90f, 0.0f, 1.0f, 0.0f));
            pose.popPose();
        }
        pose.pushPose();
        pose.translate(0.0, 1.0, 7.5);
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        pose.scale(0.75f, 0.75f, 0.75f);
        smoke(state, pose, sink, 0, 0.5);
        pose.popPose();
        pose.pushPose();
        pose.translate(0.0, 1.0, 7.5);
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        pose.mulPose(Axis.XP.rotationDegrees(state.shotRand * 90.0f));
        pose.scale(0.75f, 0.75f, 0.75f);
        muzzle(sink, pose, shot(state, 0), 75, 7.5, 1.0f);
        pose.popPose();
    }

    /**
     * LOWER turns about (0, 0, -6). There is no smoke, and the flash lasts 150.
     */
    private static void sexy(WeaponPose state, PoseStack pose, SubmitSink sink, int light, int overlay) {
        pose.scale(0.375f, 0.375f, 0.375f);
        equip(pose, state, 0, -1, -8, 8);
        pose.translate(0.0f, 0.0f, -6.0f);
        pose.mulPose(Axis.XP.rotationDegrees((float) state.bus("LOWER")[0]));
        pose.translate(0.0f, 0.0f, 6.0f);
        pose.translate(0, 0, state.bus("RECOIL")[2]);
        pose.pushPose();
        pose.translate(0.0f, 0.0f, 8.0f);
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        pose.mulPose(Axis.XP.rotationDegrees(state.shotRand * 90.0f));
        muzzle(sink, pose, shot(state, 0), 150, 7.5, 1.0f);
        pose.popPose();
    }

    /**
     * Penance, and any amat with upgrade 201, draw nothing. Here recoil is applied before lift and
     * equip, the reverse of most routines, so the recoil offset also moves the pivots.
     */
    private static void amat(WeaponPose state, PoseStack pose, SubmitSink sink, int light, int overlay) {
        boolean penance = itemPath(state.stack).equals("gun_amat_penance");
        if (penance || SpecialWeaponRenderers.hasUpgrade(state.stack, 0, 201)) {
            return;
        }
        pose.scale(0.375f, 0.375f, 0.375f);
        pose.translate(0, 0, state.bus("RECOIL")[2]);
        lift(pose, state, 0, -3, -8, 8);
        equip(pose, state, 0, -3, -8, 8);
        pose.pushPose();
        pose.translate(0.0f, 0.625f, 12.0f);
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        pose.scale(0.5f, 0.5f, 0.5f);
        smoke(state, pose, sink, 0, 1.0);
        pose.popPose();
        pose.pushPose();
        pose.translate(0.0f, 0.5f, 11.0f);
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        pose.scale(0.75f, 0.75f, 0.75f);
        gap(sink, pose, shot(state, 0));
        pose.popPose();
    }

    /**
     * RISE lifts the gun, recoil pitches it about (0, -1, -4), and ROLL turns it about (0, 1, 0).
     * Smoke turns back RECOIL and ROLL in reverse order. The fireball sits behind the origin at
     * -1.5 depth.
     */
    private static void aberrator(WeaponPose state, PoseStack pose, SubmitSink sink, int light, int overlay) {
        pose.scale(0.25f, 0.25f, 0.25f);
        pose.translate(0.0, state.bus("RISE")[1], 0.0);
        equip(pose, state, 0, 1, -2.25, 2.25);
        pose.translate(0.0f, -1.0f, -4.0f);
        pose.mulPose(Axis.XP.rotationDegrees((float) state.bus("RECOIL")[0]));
        pose.translate(0.0f, 1.0f, 4.0f);
        pose.translate(0.0f, 1.0f, 0.0f);
        pose.mulPose(Axis.ZP.rotationDegrees((float) state.bus("ROLL")[2]));
        pose.translate(0.0f, -1.0f, 0.0f);
        pose.pushPose();
        pose.translate(0.0f, 2.0f, 4.0f);
        pose.mulPose(Axis.XN.rotationDegrees((float) state.bus("RECOIL")[0]));
        pose.mulPose(Axis.ZN.rotationDegrees((float) state.bus("ROLL")[2]));
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        pose.scale(0.5f, 0.5f, 0.5f);
        smoke(state, pose, sink, 0, 0.5);
        pose.popPose();
        pose.pushPose();
        pose.translate(0.0f, 2.0f, 4.0f);
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        pose.mulPose(Axis.XP.rotationDegrees(state.shotRand * 90.0f));
        pose.scale(0.75f, 0.75f, 0.75f);
        muzzle(sink, pose, shot(state, 0), 75, 7.5, 1.0f);
        pose.popPose();
        pose.pushPose();
        pose.translate(0.0, 2.0, -1.5);
        pose.scale(0.5f, 0.5f, 0.5f);
        fireball(sink, pose, shot(state, 0));
        pose.popPose();
    }

    /**
     * Two aberrators at ±0.8 X, each with its own rail, shot time and fireball. ROLL is multiplied
     * by i so the guns mirror each other.
     */
    private static void eott(WeaponPose state, PoseStack pose, SubmitSink sink, int light, int overlay) {
        for (int i = -1; i <= 1; i += 2) {
            int side = i < 0 ? 0 : 1;
            pose.pushPose();
            pose.translate(-0.8f * i, -1.0f, 1.0f);
            pose.scale(0.25f, 0.25f, 0.25f);
            pose.translate(0.0, state.bus("RISE", side)[1], 0.0);
            equipRail(pose, state, side, 0, 1, -2.25);
            pose.translate(0.0f, -1.0f, -4.0f);
            pose.mulPose(Axis.XP.rotationDegrees((float) state.bus("RECOIL", side)[0]));
            pose.translate(0.0f, 1.0f, 4.0f);
            pose.translate(0.0f, 1.0f, 0.0f);
            pose.mulPose(Axis.ZP.rotationDegrees((float) state.bus("ROLL", side)[2] * i));
            pose.translate(0.0f, -1.0f, 0.0f);
            pose.pushPose();
            pose.translate(0.0f, 2.0f, 4.0f);
            pose.mulPose(Axis.XN.rotationDegrees((float) state.bus("RECOIL", side)[0]));
            pose.mulPose(Axis.ZN.rotationDegrees((float) state.bus("ROLL", side)[2] * i));
            pose.mulPose(Axis.YP.rotationDegrees(90.0f));
            pose.scale(0.5f, 0.5f, 0.5f);
            smoke(state, pose, sink, side, 0.5);
            pose.popPose();
            pose.pushPose();
            pose.translate(0.0f, 2.0f, 4.0f);
            pose.mulPose(Axis.YP.rotationDegrees(90.0f));
            pose.mulPose(Axis.XP.rotationDegrees(state.shotRand * 90.0f));
            pose.scale(0.75f, 0.75f, 0.75f);
            muzzle(sink, pose, shot(state, side), 75, 7.5, 1.0f);
            pose.popPose();
            pose.pushPose();
            pose.translate(0.0, 2.0, -1.5);
            pose.scale(0.5f, 0.5f, 0.5f);
            fireball(sink, pose, shot(state, side));
            pose.popPose();
            pose.popPose();
        }
    }

    /**
     * The same pair of red and orange lasers as the static lasrifle, placed after the equip swing
     * and recoil.
     */
    private static void lasrifle(WeaponPose state, PoseStack pose, SubmitSink sink, int light, int overlay) {
        pose.scale(0.3125f, 0.3125f, 0.3125f);
        equip(pose, state, 0, -1, -6, 6);
        pose.translate(0, 0, state.bus("RECOIL")[2]);
        pose.pushPose();
        pose.translate(0.0, 1.5, 12.0);
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        laser(sink, pose, shot(state, 0), 150, 1.5, 0xff0000);
        pose.translate(0.0f, 0.0f, -0.25f);
        laser(sink, pose, shot(state, 0), 150, 0.75, 0xff8000);
        pose.popPose();
    }

    /**
     * JOLT moves the pistol after recoil. The morning glory variant swaps the red and orange
     * lasers for dark and light green.
     */
    private static void laserPistol(WeaponPose state, PoseStack pose, SubmitSink sink, int light, int overlay) {
        pose.scale(0.375f, 0.375f, 0.375f);
        equip(pose, state, 0, -1, -6, 6);
        lift(pose, state, 0, 2, -2, 2);
        pose.translate(0, 0, state.bus("RECOIL")[2]);
        pose.translate(state.bus("JOLT")[0], state.bus("JOLT")[1], state.bus("JOLT")[2]);
        pose.pushPose();
        pose.translate(0.0, 2.0, 4.75);
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        boolean morning = itemPath(state.stack).equals("gun_laser_pistol_morning_glory");
        laser(sink, pose, shot(state, 0), 150, 1.5, morning ? 0x8000 : 0xff0000);
        pose.translate(0.0f, 0.0f, -0.25f);
        laser(sink, pose, shot(state, 0), 150, 0.75, morning ? 0x80ff00 : 0xff8000);
        pose.popPose();
    }

    /**
     * A single white laser at 0.125 scale with uniform 7.5, so at the end of its duration it
     * reaches half-size 4 × 7.5 × 0.125 = 3.75 in the pre-scale frame.
     */
    private static void ni4ni(WeaponPose state, PoseStack pose, SubmitSink sink, int light, int overlay) {
        pose.scale(0.3125f, 0.3125f, 0.3125f);
        equip(pose, state, 0, 0, -2.25, 2.25);
        pose.translate(0.0f, -1.0f, -6.0f);
        pose.mulPose(Axis.XP.rotationDegrees((float) state.bus("RECOIL")[0]));
        pose.translate(0.0f, 1.0f, 6.0f);
        pose.pushPose();
        pose.translate(0.0, 0.75, 4.0);
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        pose.mulPose(Axis.XP.rotationDegrees(state.shotRand * 90.0f));
        pose.scale(0.125f, 0.125f, 0.125f);
        laser(sink, pose, shot(state, 0), 75, 7.5, 0xffffff);
        pose.popPose();
    }

    /**
     * Only a flash, lasting 50. Equip turns about (0, -1, -8) and lift about (0, 1, -4).
     */
    private static void mk108(WeaponPose state, PoseStack pose, SubmitSink sink, int light, int overlay) {
        pose.scale(0.375f, 0.375f, 0.375f);
        equip(pose, state, 0, -1, -8, 8);
        lift(pose, state, 0, 1, -4, 4);
        pose.translate(0, 0, state.bus("RECOIL")[2]);
        pose.pushPose();
        pose.translate(0.0, 0.0, 8.125);
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        pose.mulPose(Axis.XP.rotationDegrees(state.shotRand * 90.0f));
        muzzle(sink, pose, shot(state, 0), 50, 5.0, 1.0f);
        pose.popPose();
    }

    /**
     * While fully aimed, an AUTO label flickering red, with minimum brightness 0.70, is drawn on
     * the side of the launcher.
     */
    private static void missileLauncher(WeaponPose state, PoseStack pose, SubmitSink sink, int light, int overlay) {
        pose.scale(0.5f, 0.5f, 0.5f);
        equip(pose, state, 0, -2, -2, 2);
        if (WeaponRenderer.fullyAimed()) {
            pose.pushPose();
            // After the 90-degree turn the text runs along Z, so half the scaled width is added to
            // Z to centre the label.
            pose.translate(0.9375, 2.25, -0.5625 + labelWidth(MISSILE_LABEL) / 2.0f * 0.04f);
            pose.scale(0.04f, -0.04f, 0.04f);
            pose.mulPose(Axis.YP.rotationDegrees(90.0f));
            label(sink, pose, MISSILE_LABEL, flicker(0.70f, 1.0f, 0.0f, 0.0f));
            pose.popPose();
        }
        pose.pushPose();
        pose.translate(0.0, 1.0, 6.75);
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        pose.mulPose(Axis.XP.rotationDegrees(state.shotRand * 90.0f));
        pose.scale(0.75f, 0.75f, 0.75f);
        muzzle(sink, pose, shot(state, 0), 75, 7.5, 1.0f);
        pose.popPose();
    }

    /**
     * A large model scale of 1.25 is partly offset by the 0.75 flash scale. The flash lasts 150.
     */
    private static void panzerschreck(WeaponPose state, PoseStack pose, SubmitSink sink, int light, int overlay) {
        pose.scale(1.25f, 1.25f, 1.25f);
        equip(pose, state, 0, -1, -1, 1);
        pose.pushPose();
        pose.translate(0.0f, 0.0f, 6.5f);
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        pose.mulPose(Axis.XP.rotationDegrees(state.shotRand * 90.0f));
        pose.scale(0.75f, 0.75f, 0.75f);
        muzzle(sink, pose, shot(state, 0), 150, 7.5, 1.0f);
        pose.popPose();
    }

    /**
     * RELOAD_ROTATE turns the launcher about (0, -1, -1). While fully aimed, a cyan label spins
     * above it.
     */
    private static void quadro(WeaponPose state, PoseStack pose, SubmitSink sink, int light, int overlay) {
        pose.scale(1.75f, 1.75f, 1.75f);
        equip(pose, state, 0, -1, -1, 1);
        pose.translate(0, 0, state.bus("RECOIL")[2]);
        pose.translate(0.0f, -1.0f, -1.0f);
        pose.mulPose(Axis.XP.rotationDegrees((float) state.bus("RELOAD_ROTATE")[2]));
        pose.translate(0.0f, 1.0f, 1.0f);
        if (WeaponRenderer.fullyAimed()) {
            pose.pushPose();
            pose.translate(-0.375, 2.25, 0.875);
            // millis / 2 is taken modulo 360, so the label turns one degree every two
            // milliseconds, a full turn every 720 ms. Example: at 1000 ms the angle is 180 + 140 =
            // 320.
            pose.mulPose(Axis.YN.rotationDegrees(180.0f + System.currentTimeMillis() / 2L % 360L));
            // The centring shift comes after the spin, so the text turns about its own middle.
            pose.translate(-labelWidth(QUADRO_LABEL) / 2.0f * 0.04f, 0.0f, 0.0f);
            pose.scale(0.04f, -0.04f, 0.04f);
            label(sink, pose, QUADRO_LABEL, 0xff00ffff);
            pose.popPose();
        }
        pose.pushPose();
        pose.translate(-1.0, 0.75, 6.5);
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        pose.mulPose(Axis.XP.rotationDegrees(state.shotRand * 90.0f));
        pose.scale(0.75f, 0.75f, 0.75f);
        muzzle(sink, pose, shot(state, 0), 150, 7.5, 1.0f);
        pose.popPose();
    }

    /**
     * The same layout as panzerschreck with a larger model scale and a longer flash length of 10.
     */
    private static void stinger(WeaponPose state, PoseStack pose, SubmitSink sink, int light, int overlay) {
        pose.scale(1.5f, 1.5f, 1.5f);
        equip(pose, state, 0, -1, -1, 1);
        pose.pushPose();
        pose.translate(0.0f, 0.0f, 6.5f);
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        pose.mulPose(Axis.XP.rotationDegrees(state.shotRand * 90.0f));
        pose.scale(0.75f, 0.75f, 0.75f);
        muzzle(sink, pose, shot(state, 0), 150, 10.0, 1.0f);
        pose.popPose();
    }

    /**
     * No flash or smoke: the bolter shows its loaded round count as a red label on the model,
     * centred and tilted 45 degrees. RECOIL[0] both pitches and pushes the gun, and TILT pivots it
     * about Z 3.
     */
    private static void bolter(WeaponPose state, PoseStack pose, SubmitSink sink, int light, int overlay) {
        pose.scale(0.5f, 0.5f, 0.5f);
        pose.mulPose(Axis.YP.rotationDegrees(180.0f));
        pose.mulPose(Axis.XP.rotationDegrees((float) state.bus("RECOIL")[0] * 5));
        pose.translate(0, 0, state.bus("RECOIL")[0]);
        pose.translate(0.0, state.bus("TILT")[0], 3.0);
        pose.mulPose(Axis.XP.rotationDegrees((float) state.bus("TILT")[0] * 35f));
        pose.translate(0.0f, 0.0f, -3.0f);
        ItemGunBaseNT gun = (ItemGunBaseNT) state.stack.getItem();
        // Reads the magazine of receiver 0 in config slot 0, so it requires at least one receiver.
        // The count is converted to text on every frame.
        String ammo = String.valueOf(gun.getConfig(state.stack, 0).getReceivers(state.stack)[0]
                .getMagazine(state.stack).getAmount(state.stack, null));
        pose.translate(0.025 - labelWidth(ammo) / 2.0f * 0.04f, 2.11, 2.91);
        pose.scale(0.04f, -0.04f, 0.04f);
        pose.mulPose(Axis.XP.rotationDegrees(45.0f));
        label(sink, pose, ammo, 0xffff0000);
    }

    /**
     * No flash: the flare gun draws only two smoke ribbons from the same nodes, the second
     * narrower (2.0 against 2.5) and shifted 0.1 along Z.
     */
    private static void flaregun(WeaponPose state, PoseStack pose, SubmitSink sink, int light, int overlay) {
        pose.scale(0.125f, 0.125f, 0.125f);
        pose.translate(state.bus("RECOIL")[0], state.bus("RECOIL")[1], state.bus("RECOIL")[2]);
        pose.mulPose(Axis.XP.rotationDegrees((float) state.bus("RECOIL")[2] * 10.0f));
        pose.mulPose(Axis.XP.rotationDegrees((float) state.bus("FLIP")[0]));
        equipNeg(pose, state, 0, 0, -8, 8);
        pose.pushPose();
        pose.translate(0.0f, 4.0f, 9.0f);
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        pose.scale(0.5f, 0.5f, 0.5f);
        smoke(state, pose, sink, 0, 2.5);
        pose.translate(0.0, 0.0, 0.1);
        smoke(state, pose, sink, 0, 2.0);
        pose.popPose();
    }

    /**
     * Only a flash at depth 8, doubled in size. Unlike the other routines it applies no scale or
     * bus first.
     */
    private static void doubleBarrel(WeaponPose state, PoseStack pose, SubmitSink sink, int light, int overlay) {
        pose.pushPose();
        pose.translate(0.0f, 0.0f, 8.0f);
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        pose.mulPose(Axis.XP.rotationDegrees(state.shotRand * 90.0f));
        pose.scale(2.0f, 2.0f, 2.0f);
        muzzle(sink, pose, shot(state, 0), 75, 5.0, 1.0f);
        pose.popPose();
    }

    /**
     * Uses the heavy revolver's layout without its spin, recoil or reload buses, and draws smoke
     * plus a gap flash.
     */
    private static void debug(WeaponPose state, PoseStack pose, SubmitSink sink, int light, int overlay) {
        pose.scale(0.125f, 0.125f, 0.125f);
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        pose.mulPose(Axis.ZP.rotationDegrees((float) state.bus("ROTATE")[0]));
        pose.pushPose();
        pose.translate(-9.0, 2.5, 0.0);
        pose.mulPose(Axis.ZP.rotationDegrees((float) -state.bus("RECOIL")[2] * 10.0f));
        smoke(state, pose, sink, 0, 0.5);
        pose.popPose();
        pose.pushPose();
        pose.translate(0.125, 2.5, 0.0);
        gap(sink, pose, shot(state, 0));
        pose.popPose();
    }

    /**
     * Shifts by the RECOIL vector, then pitches by RECOIL[2] × degrees. Example: RECOIL[2] = -0.5
     * with degrees 10 pitches -5 degrees.
     */
    private static void recoil(PoseStack pose, WeaponPose state, double degrees) {
        pose.translate(state.bus("RECOIL")[0], state.bus("RECOIL")[1], state.bus("RECOIL")[2]);
        pose.mulPose(Axis.XP.rotationDegrees((float) state.bus("RECOIL")[2] * (float) degrees));
    }

    /**
     * Turns by EQUIP[0] degrees about X around the point (x, y, z): translate to the pivot, turn,
     * translate back.
     */
    private static void equip(PoseStack pose, WeaponPose state, double x, double y, double z, double distance) {
        pose.translate(x, y, z);
        pose.mulPose(Axis.XP.rotationDegrees((float) state.bus("EQUIP")[0]));
        pose.translate(-x, -y, -z);
    }

    /**
     * The same as equip with the angle negated, for models whose equip swing runs the other way.
     */
    private static void equipNeg(PoseStack pose, WeaponPose state, double x, double y, double z, double distance) {
        pose.translate(x, y, z);
        pose.mulPose(Axis.XP.rotationDegrees((float) -state.bus("EQUIP")[0]));
        pose.translate(-x, -y, -z);
    }

    /**
     * A LIFT[0] turn about X around the point (x, y, z), built like equip.
     */
    private static void lift(PoseStack pose, WeaponPose state, double x, double y, double z, double distance) {
        pose.translate(x, y, z);
        pose.mulPose(Axis.XP.rotationDegrees((float) state.bus("LIFT")[0]));
        pose.translate(-x, -y, -z);
    }

    /**
     * Callers that give only a pivot use this overload. The result is the same as the full form.
     */
    private static void lift(PoseStack pose, WeaponPose state, double x, double y, double z) {
        lift(pose, state, x, y, z, 0.0);
    }

    /**
     * An equip swing that reads the EQUIP bus of one akimbo rail instead of the default bus.
     */
    private static void equipRail(PoseStack pose, WeaponPose state, int rail, double x, double y, double z) {
        pose.translate(x, y, z);
        pose.mulPose(Axis.XP.rotationDegrees((float) state.bus("EQUIP", rail)[0]));
        pose.translate(-x, -y, -z);
    }

    /**
     * A LIFT swing that reads the bus of one akimbo rail.
     */
    private static void liftRail(PoseStack pose, WeaponPose state, int rail, double x, double y, double z, double distance) {
        pose.translate(x, y, z);
        pose.mulPose(Axis.XP.rotationDegrees((float) state.bus("LIFT", rail)[0]));
        pose.translate(-x, -y, -z);
    }

    /**
     * Blends a hip value towards a sighted value by the current aiming progress at this frame's
     * partial tick. Progress 0 returns hip and 1 returns sighted.
     */
    private static double aimLerp(WeaponPose state, double hip, double sighted) {
        float aiming = ItemGunBaseNT.aimingProgress(Frames.partialTick());
        return hip + aiming * (sighted - hip);
    }

    /**
     * Applies RELOAD_ROT in X, Z, Y order. dani uses the same order by hand with mirrored Z and Y.
     */
    private static void rotateReload(PoseStack pose, WeaponPose s) {
        pose.mulPose(Axis.XP.rotationDegrees((float) s.bus("RELOAD_ROT")[0]));
        pose.mulPose(Axis.ZP.rotationDegrees((float) s.bus("RELOAD_ROT")[2]));
        pose.mulPose(Axis.YP.rotationDegrees((float) s.bus("RELOAD_ROT")[1]));
    }
}
