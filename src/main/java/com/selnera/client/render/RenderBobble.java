/*
 * Draws bobblehead figures, both for placed trinket blocks and for in-hand or standalone use. For
 * a placed block, extract copies the block's rotation, the figure ordinal, the wall-clock time and
 * the held item into a State. submitUndeclared then centers and scales block space and passes that
 * state to renderBobble. renderBobble draws the socket, picks a body renderer from
 * BobbleFigure.body, adds per-name hardware in renderPost and finishes with the name label. The
 * static renderItem and renderFigure skip extract and reuse one lazily created instance and its
 * reusable State. Every mesh piece goes out as a custom-geometry submission through part or all,
 * with push/pop pairs where later pieces must not inherit a transform.
 */
package com.selnera.client.render;

import com.selnera.blocks.generic.BlockBobble;
import com.selnera.blocks.generic.BlockTrinket;
import com.selnera.blocks.generic.BobbleFigure;
import com.selnera.client.jetpack.JetpackClientVisuals;
import com.selnera.client.model.WavefrontObj;
import com.selnera.client.render.skinlayer.BobbleSkinModel;
import com.selnera.items.ModConsumableTailItems;
import com.selnera.items.ModWeaponModItems;
import com.selnera.items.weapon.sedna.factory.GunFactory;
import com.selnera.tileentity.deco.TileEntityBobble;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.client.DynamicTextures;
import dev.golem.core.client.ProfileSkins;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatItemRenderState;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public final class RenderBobble extends GemBER<TileEntityBobble, RenderBobble.State> {
    /**
     * Packed light value passed instead of the world light for emissive pieces: the pellet, the
     * MELLOW and ABEL glow passes and the MELLOW lamp and glow parts.
     */
    private static final int FULLBRIGHT = 0xF000F0;

    /** Render state for {@link RenderBobble}. */
    public static final class State extends CompatRenderState {
        /**
         * Yaw in degrees applied about the Y axis in submitUndeclared; it is derived from the
         * block's ROTATION property in extract.
         */
        public float yaw;
        /**
         * Figure ordinal, used directly as an index into BobbleFigure.NAMES and as the key for
         * BobbleFigure and BobbleType lookups, so it must be within their range.
         */
        public int type;
        /** {@link System#currentTimeMillis()} sampled by the renderer, drives the head wag. */
        public long time;
        /**
         * Filled or cleared by extractHeld on every extract, so the same instance serves each
         * frame.
         */
        public final CompatItemRenderState item = new CompatItemRenderState();
    }

    /**
     * Resolves a path in the "hbm" namespace via Ids.of; all textures and models below go through
     * it.
     */
    private static Identifier tex(String path) {
        return Ids.of("hbm", path);
    }

    /**
     * Textures shared by every bobble or used by the per-figure extras in renderPost and
     * renderSilentYeti.
     */
    static final Identifier SOCKET = tex("textures/models/trinkets/socket.png");
    static final Identifier GLOW = tex("textures/models/trinkets/glow.png");
    static final Identifier LAMP = tex("textures/blocks/fluorescent_lamp.png");
    static final Identifier MELLOW_GLOW = tex("textures/models/trinkets/mellowrpg8_glow.png");
    static final Identifier ABEL_GLOW = tex("textures/models/trinkets/abel_glow.png");
    static final Identifier HEV_HELMET = tex("textures/armor/hev_helmet.png");
    static final Identifier HAT = tex("textures/armor/hat.png");
    static final Identifier NI4NI = tex("textures/models/weapons/n_i_4_n_i.png");
    static final Identifier SHIMMER_AXE = tex("textures/models/shimmer_axe.png");
    static final Identifier MININUKE = tex("textures/models/weapons/fatman_mininuke.png");
    static final Identifier SACRED_DRAGON = tex("textures/models/weapons/double_barrel_sacred_dragon.png");
    static final Identifier LASER_PISTOL = tex("textures/models/weapons/laser_pistol.png");
    static final Identifier EGON_HOSE = tex("textures/models/weapons/egon_hose.png");
    static final Identifier EGON_DISPLAY = tex("textures/models/weapons/egon_display.png");

    /**
     * Meshes are loaded when the renderer is constructed, so each RenderBobble instance, including
     * the static itemRenderer, holds its own copies.
     */
    private final WavefrontObj bobble = WavefrontObj.load(tex("models/trinkets/bobble.obj"));
    private final WavefrontObj hev = WavefrontObj.load(tex("models/armor/hev.obj"));
    private final WavefrontObj hat = WavefrontObj.load(tex("models/armor/hat.obj"));
    private final WavefrontObj ni4ni = WavefrontObj.load(tex("models/weapons/n_i_4_n_i.obj"));
    private final WavefrontObj shimmerAxe = WavefrontObj.load(tex("models/shimmer_axe.obj"));
    private final WavefrontObj fatman = WavefrontObj.load(tex("models/weapons/fatman.obj"));
    private final WavefrontObj doubleBarrel = WavefrontObj.load(tex("models/weapons/sacred_dragon.obj"));
    private final WavefrontObj leafia = WavefrontObj.load(tex("models/trinkets/leafia.obj"));
    private final WavefrontObj laserPistol = WavefrontObj.load(tex("models/weapons/laser_pistol.obj"));
    private final WavefrontObj egon = WavefrontObj.load(tex("models/weapons/egon_hose.obj"));
    private final WavefrontObj egonPack = WavefrontObj.load(tex("models/weapons/egon.obj"));
    static final Identifier EGON_PACK = tex("textures/models/weapons/egon.png");

    /**
     * Skin-derived player models, cached per {@link BlockBobble.BobbleType#skinUuid}. Populated from
     * {@link ProfileSkins} once a skin is resolved.
     */
    private static final Map<UUID, BobbleSkinModel> SKIN_MODELS = new HashMap<>();

    /** Neutral gray while a profile skin loads. Registered once as a dynamic texture. */
    private static final Identifier GRAY_SKIN = tex("bobble_gray_skin");
    /**
     * Set after the gray texture is registered with DynamicTextures, so registration happens at
     * most once per run even though the gray path runs every frame until a skin arrives.
     */
    private static boolean grayRegistered;

    /**
     * Warms the {@link ProfileSkins} cache for every skin-derived bobble so their figures don't pop in as gray on
     * first view.
     */
    public static void preloadSkins() {
        // Figures without a skinUuid are skipped; a malformed UUID string would make
        // UUID.fromString throw here.
        for (BlockBobble.BobbleType type : BlockBobble.BobbleType.VALUES) {
            if (type.skinUuid != null) ProfileSkins.preload(UUID.fromString(type.skinUuid));
        }
    }

    /**
     * Captured once at construction; label uses it to measure and submit the name text.
     */
    private final Font font;

    /**
     * Lazily created singleton shared by the static renderItem and renderFigure paths, which have
     * no block entity renderer instance of their own.
     */
    @Nullable private static RenderBobble itemRenderer;

    public RenderBobble() {
        font = Minecraft.getInstance().font;
    }

    /**
     * Nothing is declared on the model; every part of the bobble is submitted directly in
     * submitUndeclared.
     */
    protected void setup(Gem.Model<State> declaration) {}

    @Override public State createRenderState() {
        return new State();
    }

    /**
     * partialTicks and cameraPosition are unused. The wag is driven by System.currentTimeMillis
     * instead of tick time, so it keeps moving at a steady rate regardless of tick interpolation.
     */
    @Override public void extract(TileEntityBobble te, State state, float partialTicks, Vec3 cameraPosition) {
        // Each rotation step is 22.5 degrees, offset by 90 and negated. For example, ROTATION 4
        // gives -(4 × 22.5 + 90) = -180 degrees.
        state.yaw = -(te.getBlockState().getValue(BlockTrinket.ROTATION) * 22.5F + 90);
        state.type = te.typeOrdinal();
        state.time = System.currentTimeMillis();
        extractHeld(state, te.getLevel());
    }

    /**
     * Extracts the figure's held stack for the bobble {@code state.type} — the cigarette for VAER, the doubloons
     * weapon mod for FRIZZLE, the redbomb can for ADAM29. Clears the held item for other figures.
     */
    private static void extractHeld(State state, @Nullable Level level) {
        // The figure name chooses the stack; any name not listed yields ItemStack.EMPTY, and the
        // check below then clears the item state.
        ItemStack held = switch (BobbleFigure.NAMES[state.type]) {
            // Looked up by registry id on each extract, not held as a field.
            case "VAER" -> new ItemStack(BuiltInRegistries.ITEM.getValue(Ids.of("hbm", "cigarette")));
            case "FRIZZLE" -> ModWeaponModItems.weapon_mod_special.stack(GunFactory.EnumModSpecial.DOUBLOONS);
            case "ADAM29" -> new ItemStack(ModConsumableTailItems.can_redbomb.get());
            default -> ItemStack.EMPTY;
        };
        // Clearing matters because State objects are reused: without it, a figure would keep the
        // previous figure's item.
        if (held.isEmpty()) state.item.clear();
        else state.item.extract(level, held, ItemDisplayContext.NONE);
    }

    /** Reusable state for the first-person held render, so {@link #renderItem} doesn't allocate per frame. */
    private final State itemState = new State();

    /**
     * First-person (in-hand) bobble path. {@code bobbleType} is wrapped into the range of known figures, and the
     * figure is drawn through the same {@link #renderBobble} as the placed block.
     */
    public static void renderItem(PoseStack pose, SubmitSink sink, int bobbleType, int light) {
        // The first call constructs the shared instance, which loads all meshes and reads the
        // font.
        if (itemRenderer == null) itemRenderer = new RenderBobble();
        State state = itemRenderer.itemState;
        // floorMod keeps the index non-negative. With N names, -1 becomes N-1 and N becomes 0, so
        // out-of-range item values still map to a figure.
        state.type = Math.floorMod(bobbleType, BobbleFigure.NAMES.length);
        state.time = System.currentTimeMillis();
        extractHeld(state, Minecraft.getInstance().level);
        itemRenderer.renderBobble(pose, sink, state, light);
    }

    /**
     * Moves to the block's horizontal center and shrinks model units by four (4 units = 1 block)
     * before applying the yaw. The pop afterwards also discards the transforms that renderBobble
     * leaves on the stack.
     */
    @Override protected void submitUndeclared(State state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        pose.pushPose();

        pose.translate(0.5, 0, 0.5);
        float f = 0.25F;
        pose.scale(f, f, f);
        pose.mulPose(Axis.YP.rotationDegrees(state.yaw));
        renderBobble(pose, sink, state, state.lightCoords);

        pose.popPose();
    }

    /**
     * The whole bobble: the socket, the type's figure body, its extra hardware and the name label.
     */
    private void renderBobble(PoseStack pose, SubmitSink sink, State state, int light) {
        int type = state.type;

        // The socket is drawn first and for every body type.
        part(pose, sink, bobble, CompatRenderTypes.entityCutoutCull(SOCKET), "Socket", light);

        // The texture path comes from BobbleFigure.texture. SKIN bodies ignore it and use the
        // profile skin or the gray texture instead.
        Identifier figure = tex("textures/models/" + BobbleFigure.texture(type) + ".png");
        switch (BobbleFigure.body(type)) {
            case PELLET -> renderPellet(pose, sink, figure, state);
            case FUMO -> renderFumo(pose, sink, figure, state, light);
            case DRILLGON -> part(pose, sink, bobble, CompatRenderTypes.entityCutoutCull(figure), "Drillgon", light);
            case LEAFIA -> part(pose, sink, leafia, CompatRenderTypes.entityCutoutCull(figure), "thislooksbad", light);
            case SKIN -> renderSkinGuy(pose, sink, state, light);
            case GUY -> renderGuy(pose, sink, figure, state, light);
        }

        // renderPost moves the pose without restoring it in several cases, so this push/pop keeps
        // those offsets away from the label.
        pose.pushPose();
        renderPost(pose, sink, state, light);
        pose.popPose();

        // Runs last; label translates and scales the pose in place.
        renderSocket(pose, sink, state, light);
    }

    /**
     * Adapter from a State to guy: looks up the pose, name and part suffix for the ordinal and
     * passes the state, so held items can be drawn.
     */
    private void renderGuy(PoseStack pose, SubmitSink sink, Identifier figure, State state, int light) {
        int type = state.type;
        guy(pose, sink, figure, BobbleFigure.pose(type), BobbleFigure.NAMES[type], BobbleFigure.suffix(type),
                state.time, light, state);
    }

    /**
     * The articulated humanoid. Each limb rotates about its pivot (X, then Y, then Z) and is drawn double-sided.
     * The head wags with a sine of {@code time} and then takes the pose's own head rotation.
     */
    private void guy(PoseStack pose, SubmitSink sink, Identifier figure, BobbleFigure.Pose p,
                String name, String suffix, long time, int light, @Nullable State state) {
        // The culled type is only used for the PEEP tail; limbs, body and head use the no-cull
        // type so their back faces stay visible.
        RenderType solid = CompatRenderTypes.entityCutoutCull(figure);
        RenderType nocull = CompatRenderTypes.entityCutoutNoCull(figure);
        pose.pushPose();
        pose.mulPose(Axis.YP.rotationDegrees((float) p.body()));

        if (name.equals("PEEP")) part(pose, sink, bobble, solid, "PeepTail", light);

        // Order matches BobbleFigure.PIVOTS and BobbleFigure.LIMBS: index 0..3 is left leg, right
        // leg, left arm, right arm.
        double[][] limbs = {p.leftLeg(), p.rightLeg(), p.leftArm(), p.rightArm()};
        for (int i = 0; i < 4; i++) {
            double[] pivot = BobbleFigure.PIVOTS[i];
            pose.pushPose();
            // Translating to the pivot, rotating, then translating back makes the limb rotate
            // about its joint instead of the model origin.
            pose.translate(pivot[0], pivot[1], pivot[2]);
            pose.mulPose(Axis.XP.rotationDegrees((float) limbs[i][0]));
            pose.mulPose(Axis.YP.rotationDegrees((float) limbs[i][1]));
            pose.mulPose(Axis.ZP.rotationDegrees((float) limbs[i][2]));
            pose.translate(-pivot[0], -pivot[1], -pivot[2]);
            // The suffix picks a part variant; renderFigure passes "17" when layers are off.
            part(pose, sink, bobble, nocull, BobbleFigure.LIMBS[i] + suffix, light);
            pose.popPose();
        }

        part(pose, sink, bobble, nocull, "Body" + suffix, light);

        // Together these give a wag of at most 1 degree with a period of 2π / 0.005 ≈ 1257 ms.
        final double speed = 0.005D;
        final double amplitude = 1.0D;

        final double[] head = p.head();
        pose.pushPose();
        // 1.75 is the head's pivot height in model units; the matching translate below undoes it
        // after rotating.
        pose.translate(0, 1.75, 0);
        // keep idle wagging, add the per-figure head pose.
        pose.mulPose(Axis.XP.rotationDegrees((float) (Math.sin(time * speed) * amplitude)));
        // The phase shift of π/2 makes the Z tilt a cosine of the X tilt, so the head traces a
        // small circle instead of nodding along one axis. At time = 0 the X tilt is 0 and the Z
        // tilt is 1 degree.
        pose.mulPose(Axis.ZP.rotationDegrees((float) (Math.sin(time * speed + Math.PI / 2) * amplitude)));
        pose.mulPose(Axis.XP.rotationDegrees((float) head[0]));
        pose.mulPose(Axis.YP.rotationDegrees((float) head[1]));
        pose.mulPose(Axis.ZP.rotationDegrees((float) head[2]));
        pose.translate(0, -1.75, 0);
        part(pose, sink, bobble, nocull, "Head" + suffix, light);
        if (name.equals("VT")) part(pose, sink, bobble, nocull, "Horn", light);
        if (name.equals("PEEP")) part(pose, sink, bobble, nocull, "PeepHat", light);

        // VAER holds the cigarette at the mouth, moving with the head.
        if (name.equals("VAER") && state != null) {
            pose.translate(0.25, 1.90, 0.075);
            pose.mulPose(Axis.ZP.rotationDegrees(-60));
            pose.scale(0.5F, 0.5F, 0.5F);
            renderItem(pose, sink, state, light);
        }

        // NOS wears the hat.
        if (name.equals("NOS")) {
            // Also stays inside the head transform, so the hat follows the wag.
            pose.translate(0, 1.75, 0);
            pose.mulPose(Axis.XP.rotationDegrees(180));
            float s = 0.095F;
            pose.scale(s, s, s);
            all(pose, sink, hat, CompatRenderTypes.entityCutoutNoCull(HAT), light);
        }

        // Two pops: one for the head push and one for the body-yaw push at the start.
        pose.popPose();
        pose.popPose();
    }

    /**
     * The "skin" body — a {@link BobbleSkinModel} skinned with a profile texture rather than a fixed PNG
     * (identified by {@link BlockBobble.BobbleType#skinUuid}). Until the skin is loaded from
     * {@link ProfileSkins}, a neutral gray figure renders instead. SILENTYETI additionally gets the glider
     * and a laser pistol.
     */
    private void renderSkinGuy(PoseStack pose, SubmitSink sink, State state, int light) {
        // Only reached for SKIN bodies, so the type is expected to have a skinUuid; a null or
        // malformed value makes UUID.fromString throw.
        UUID uuid = UUID.fromString(BlockBobble.BobbleType.of(state.type).skinUuid);
        ProfileSkins.Skin skin = ProfileSkins.get(uuid);
        BobbleSkinModel model;
        Identifier figure;
        if (skin != null) {
            // One model per UUID, built from the skin's pixels the first time the skin is
            // available; later frames reuse it even if the skin changes.
            model = SKIN_MODELS.computeIfAbsent(uuid, k -> new BobbleSkinModel(skin.argb()));
            figure = skin.texture();
        } else {
            // Requested again on every frame that still has no skin, until ProfileSkins returns
            // one.
            ProfileSkins.preload(uuid);
            if (!grayRegistered) {
                // A 64×64 texture filled from BobbleSkinModel.GRAY_SKIN, paired with the gray
                // model so the figure keeps its shape while loading.
                DynamicTextures.register(GRAY_SKIN, 64, 64, BobbleSkinModel.GRAY_SKIN);
                grayRegistered = true;
            }
            model = BobbleSkinModel.gray();
            figure = GRAY_SKIN;
        }

        if (BobbleFigure.NAMES[state.type].equals("SILENTYETI")) {
            renderSilentYeti(pose, sink, model, figure, state, light);
        } else {
            model.render(pose, sink, figure, state.time, BobbleFigure.pose(state.type), light);
        }
    }

    /**
     * SILENTYETI: the skin figure tilted slightly, with the open glider on its back and a laser pistol in hand.
     */
    private void renderSilentYeti(PoseStack pose, SubmitSink sink, BobbleSkinModel model, Identifier figure,
                State state, int light) {
        pose.pushPose();
        // The lift and the -10 degree Z tilt are applied before the model and stay active for the
        // glider and pistol, so both follow the tilted body.
        pose.translate(0, 0.1, 0);
        pose.mulPose(Axis.ZP.rotationDegrees(-10));
        model.render(pose, sink, figure, state.time, BobbleFigure.pose(state.type), light);

        pose.pushPose();
        // Starts from the head pivot height used by guy, then rotates and offsets to the figure's
        // back. The later 180-degree turns reorient the glider mesh, and the scale shrinks it to a
        // quarter.
        pose.translate(0, 1.75, 0);
        pose.mulPose(Axis.YP.rotationDegrees(-90));
        pose.mulPose(Axis.ZP.rotationDegrees(180));
        pose.translate(0.0F, 0.9F, 1.25F);
        pose.mulPose(Axis.YP.rotationDegrees(180));
        pose.mulPose(Axis.ZP.rotationDegrees(180));
        pose.scale(0.25F, 0.25F, 0.25F);
        JetpackClientVisuals.submitGliderOpen(pose, sink, light);
        pose.popPose();

        pose.pushPose();
        // Hand position and angles for the pistol. The final Y turn of 90 degrees aligns the gun
        // mesh, and 0.053 scales it to figure size.
        pose.translate(0.591, 1.601, 0.578);
        pose.mulPose(Axis.YP.rotationDegrees(-18.4F));
        pose.mulPose(Axis.ZP.rotationDegrees(-11.4F));
        pose.mulPose(Axis.YP.rotationDegrees(90));
        pose.scale(0.053F, 0.053F, 0.053F);
        RenderType gun = CompatRenderTypes.entityCutoutCull(LASER_PISTOL);
        part(pose, sink, laserPistol, gun, "Gun", light);
        part(pose, sink, laserPistol, gun, "Latch", light);
        pose.popPose();
        pose.popPose();
    }

    /**
     * The pellet body at full brightness, with a pulsing translucent yellow shine.
     */
    private void renderPellet(PoseStack pose, SubmitSink sink, Identifier figure, State state) {
        // Drawn at FULLBRIGHT, so the pellet ignores the world light passed to renderBobble.
        part(pose, sink, bobble, CompatRenderTypes.entityCutoutCull(figure), "Pellet", FULLBRIGHT);

        // Alpha varies between 0.05 and 0.15 with a period of about 6.3 seconds. At sin = 0 it is
        // 0.1, which becomes (int) 25.5 = 25 = 0x19, giving 0x19FFFF00.
        float alpha = 0.1F + (float) Math.sin(state.time * 0.001) * 0.05F;
        // The & 0xFF masks the alpha byte before it is shifted into the top 8 bits over
        // opaque-free yellow RGB.
        int color = (((int) (alpha * 255) & 0xFF) << 24) | 0xFFFF00;
        // PelletShine is a separate mesh part, drawn translucent in the given colour.
        sink.submitCustomGeometry(pose, CompatRenderTypes.weaponSmoke(), (p, buf) ->
                bobble.renderPartColor("PelletShine", p, buf, color));
    }

    /**
     * The fumo body and its head, which wags like the guy's head.
     */
    private void renderFumo(PoseStack pose, SubmitSink sink, Identifier figure, State state, int light) {
        // The body uses back-face culling, while the head below does not.
        part(pose, sink, bobble, CompatRenderTypes.entityCutoutCull(figure), "Fumo", light);
        final double speed = 0.005D;
        final double amplitude = 1.0D;
        pose.pushPose();
        // Same wag formula as guy's head, but about a pivot 0.75 units up, which suits the shorter
        // fumo.
        pose.translate(0, 0.75, 0);
        pose.mulPose(Axis.XP.rotationDegrees((float) (Math.sin(state.time * speed) * amplitude)));
        pose.mulPose(Axis.ZP.rotationDegrees((float) (Math.sin(state.time * speed + Math.PI / 2) * amplitude)));
        pose.translate(0, -0.75, 0);
        part(pose, sink, bobble, CompatRenderTypes.entityCutoutNoCull(figure), "FumoHead", light);
        pose.popPose();
    }

    /**
     * Per-figure extra hardware: BLUEHAT the HEV helmet; FRIZZLE the revolver and the held item; ADAM29 the
     * redbomb can; PHEO the shimmer axe; BOB the mini nukes and the double barrel; MELLOW and ABEL their glow
     * layers; GOLEM the egon pack and hose.
     */
    private void renderPost(PoseStack pose, SubmitSink sink, State state, int light) {
        // Cases that do not push their own pose rely on the push/pop around this call in
        // renderBobble.
        switch (BobbleFigure.NAMES[state.type]) {
            case "BLUEHAT" -> {
                float s = 0.0625F;
                pose.translate(0.0, 0.875, -0.5);
                pose.mulPose(Axis.YP.rotationDegrees(-90));
                pose.mulPose(Axis.ZP.rotationDegrees(-160));
                pose.scale(s, s, s);
                // Only the "Head" part of the HEV armor mesh is drawn, scaled to 1/16.
                part(pose, sink, hev, CompatRenderTypes.entityCutoutCull(HEV_HELMET), "Head", light);
            }
            case "FRIZZLE" -> {
                // The revolver is drawn inside its own push/pop, so the held-item transform that
                // follows starts from the un-moved pose.
                pose.pushPose();
                pose.translate(0.8, 1.6, 0.4);
                pose.scale(0.125F, 0.125F, 0.125F);
                pose.mulPose(Axis.YP.rotationDegrees(90));
                pose.mulPose(Axis.XP.rotationDegrees(10));
                RenderType ni4 = CompatRenderTypes.entityCutoutCull(NI4NI);
                for (String part : new String[]{"FrameDark", "Grip", "FrameLight", "Cylinder", "Barrel"}) {
                    part(pose, sink, ni4ni, ni4, part, light);
                }
                pose.popPose();
                pose.translate(0.3, 1.4, -0.2);
                pose.mulPose(Axis.XP.rotationDegrees(-100));
                pose.scale(0.5F, 0.5F, 0.5F);
                // The doubloons stack set up by extractHeld; renderItem draws nothing if the state
                // holds no item.
                renderItem(pose, sink, state, light);
            }
            case "ADAM29" -> {
                pose.translate(0.4, 1.15, 0.4);
                pose.scale(0.5F, 0.5F, 0.5F);
                renderItem(pose, sink, state, light);
            }
            case "PHEO" -> {
                float s = 2.0F;
                pose.translate(0.5, 1.15, 0.45);
                pose.mulPose(Axis.XP.rotationDegrees(-60));
                pose.scale(s, s, s);
                all(pose, sink, shimmerAxe, CompatRenderTypes.entityCutoutCull(SHIMMER_AXE), light);
            }
            case "BOB" -> {
                pose.pushPose();
                pose.translate(0F, 0.6875F, 0.625F);
                pose.mulPose(Axis.XP.rotationDegrees(-90));
                pose.scale(0.125F, 0.125F, 0.125F);
                // Pre-shifting by -6 units and then stepping +3 per iteration places the three
                // nukes at x = -3, 0 and 3 in the scaled space.
                pose.translate(-3F * 2F, 0F, 0F);
                for (int i = -1; i <= 1; i++) {
                    pose.translate(3F, 0F, 0F);
                    part(pose, sink, fatman, CompatRenderTypes.entityCutoutCull(MININUKE), "MiniNuke", light);
                }
                pose.popPose();

                pose.pushPose();
                pose.translate(0.25F, 0.3125F, -0.5F);
                pose.mulPose(Axis.XP.rotationDegrees(-90));
                pose.mulPose(Axis.YP.rotationDegrees(90));
                pose.scale(0.1F, 0.1F, 0.1F);
                RenderType gun = CompatRenderTypes.entityCutoutCull(SACRED_DRAGON);
                for (String part : new String[]{"Stock", "BarrelShort", "Buckle", "Lever"}) {
                    part(pose, sink, doubleBarrel, gun, part, light);
                }
                pose.popPose();
            }
            case "MELLOW" -> {
                // Draws the articulated figure a second time with the glow texture at full
                // brightness over the regular pass.
                renderGuy(pose, sink, MELLOW_GLOW, state, FULLBRIGHT);
                part(pose, sink, bobble, CompatRenderTypes.plasmaGlow(LAMP), "Fluoro", FULLBRIGHT);
                part(pose, sink, bobble, CompatRenderTypes.plasmaGlow(GLOW), "Glow", FULLBRIGHT);
            }
            // Same full-bright second pass as MELLOW, without the lamp and glow parts.
            case "ABEL" -> renderGuy(pose, sink, ABEL_GLOW, state, FULLBRIGHT);
            case "GOLEM" -> {
                pose.pushPose();
                pose.translate(0, 1.75, 0);
                pose.mulPose(Axis.YP.rotationDegrees(-90));
                pose.mulPose(Axis.ZP.rotationDegrees(180));
                pose.translate(0, 0.75, 0);
                pose.scale(0.0625F, 0.0625F, 0.0625F);
                pose.mulPose(Axis.ZP.rotationDegrees(180));
                pose.mulPose(Axis.YP.rotationDegrees(90));
                // The pack is inside its own push/pop, so the hose transform below starts from the
                // pose renderPost received.
                all(pose, sink, egonPack, CompatRenderTypes.entityCutoutNoCull(EGON_PACK), light);
                pose.popPose();
                pose.translate(0.335, 1.315, 0.197);
                pose.mulPose(Axis.YP.rotationDegrees(23.4F));
                pose.mulPose(Axis.ZP.rotationDegrees(-22.7F));
                pose.mulPose(Axis.YP.rotationDegrees(90));
                pose.scale(0.13F, 0.13F, 0.13F);
                // Main and Lever use the hose texture, while Screen is the same mesh's display
                // part with its own texture.
                part(pose, sink, egon, CompatRenderTypes.entityCutoutCull(EGON_HOSE), "Main", light);
                part(pose, sink, egon, CompatRenderTypes.entityCutoutCull(EGON_HOSE), "Lever", light);
                part(pose, sink, egon, CompatRenderTypes.entityCutoutCull(EGON_DISPLAY), "Screen", light);
            }
        }
    }

    /**
     * The held item at the current pose. Nothing is drawn for an empty stack.
     */
    private void renderItem(PoseStack pose, SubmitSink sink, State state, int light) {
        // The early return also skips the push, so the stack stays balanced.
        if (state.item.isEmpty()) return;
        pose.pushPose();
        // The 0.5 offsets on X and Y and the -1/32 offset on Z are applied inside this push only,
        // so callers keep their own transform.
        pose.translate(0.5, 0.5, -0.5 / 16.0);
        sink.submitItem(pose, state.item, light, OverlayTexture.NO_OVERLAY, 0);
        pose.popPose();
    }

    /**
     * The name label on the socket; VT's is red, all others white.
     */
    private void renderSocket(PoseStack pose, SubmitSink sink, State state, int light) {
        BlockBobble.BobbleType type = BlockBobble.BobbleType.of(state.type);
        // Colors are opaque ARGB.
        label(pose, sink, type.label, type == BlockBobble.BobbleType.VT ? 0xFFFF0000 : 0xFFFFFFFF, light);
    }

    private void label(PoseStack pose, SubmitSink sink, String text, int color, int light) {
        // text plane on the socket's front, centered on the label's width
        float f3 = 0.01F;
        // Moves to the socket's front face and scales to 0.01 units per font pixel. The negative Y
        // flips the text, because font Y grows downward.
        pose.translate(0.63D, 0.175F, 0);
        pose.scale(f3, -f3, f3);
        // After the 90-degree Y turn, text +X runs along -Z. Starting half the text width along +Z
        // centers the label: a 40-pixel name spans from +20 to -20.
        pose.translate(0F, 0F, (float) font.width(text) * 0.5F);

        pose.mulPose(Axis.YP.rotationDegrees(90));
        pose.translate(0.0F, 1.0F, 0.0F);

        // POLYGON_OFFSET draws the text just in front of the socket face it lies on. This method
        // leaves the pose modified, so callers must wrap it.
        sink.submitText(pose, font, 0.0F, 0.0F, Component.literal(text).getVisualOrderText(), false, Font.DisplayMode.POLYGON_OFFSET, light, color, 0);
    }

    /**
     * Draws the socket, optionally the posed {@code guy} figure with the given skin (the "17" part variants when
     * {@code layers} is off), and a white {@code label} at the current {@code pose} origin.
     */
    public static void renderFigure(PoseStack pose, SubmitSink sink, Identifier figure, boolean layers,
                boolean guy, String label, long time, int light) {
        // Shares the lazily created instance with renderItem.
        if (itemRenderer == null) itemRenderer = new RenderBobble();
        RenderBobble r = itemRenderer;
        part(pose, sink, r.bobble, CompatRenderTypes.entityCutoutCull(SOCKET), "Socket", light);
        if (guy) {
            // Pose 0 and an empty name are used, so no per-name extras are drawn. The null state
            // also means no held item is drawn.
            r.guy(pose, sink, figure, BobbleFigure.pose(0), "", layers ? "" : "17", time, light, null);
        }
        pose.pushPose();
        r.label(pose, sink, label, 0xFFFFFFFF, light);
        pose.popPose();
    }

    /** Emits one named part of {@code model} in the given {@code type}. */
    private static void part(PoseStack pose, SubmitSink sink, WavefrontObj model, RenderType type,
                String partName, int light) {
        // Geometry is emitted in a callback, which captures the part name and light for when the
        // sink renders it.
        sink.submitCustomGeometry(pose, type, (p, buf) ->
                model.renderPart(partName, p, buf, light, OverlayTexture.NO_OVERLAY));
    }

    /** Emits the whole {@code model} in the given {@code type}. */
    private static void all(PoseStack pose, SubmitSink sink, WavefrontObj model, RenderType type, int light) {
        // Same as part, but it emits every group of the mesh instead of one named part.
        sink.submitCustomGeometry(pose, type, (p, buf) ->
                model.renderAll(p, buf, light, OverlayTexture.NO_OVERLAY));
    }
}
