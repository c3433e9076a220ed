/*
 * Builds and renders a gun item model. An Unbaked record is decoded from a "base" model identifier
 * and a "weapon" name, then baked into a GunItemModel that holds a WeaponRenderer and the base
 * model's render properties. On each update(), the stack, renderer, owner and hand flags are
 * packed into an Argument and attached to a new layer. The shared Body special renderer later
 * reads that Argument and picks either the first-person or the static drawing path.
 */
package com.selnera.client.render.weapon;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.VanillaSubmitSink;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.item.ModelRenderProperties;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ResolvableModel;
import net.minecraft.client.resources.model.ResolvedModel;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4fc;
import org.joml.Vector3fc;
import org.jspecify.annotations.Nullable;

/**
 * A held-weapon item model: the body delegates wholly to a {@link WeaponRenderer}.
 *
 * <p>In first person, the model is flagged as being in the other arm when the
 * rendered hand does not match the local player's main arm.
 */
public class GunItemModel implements ItemModel {
    private final WeaponRenderer renderer;
    private final ModelRenderProperties properties;
    /**
     * One Body instance serves every stack; all per-stack data reaches it through the Argument set
     * on each layer.
     */
    private final Body body = new Body();

    private GunItemModel(WeaponRenderer renderer, ModelRenderProperties properties) {
        this.renderer = renderer;
        this.properties = properties;
    }

    @Override
    public void update(ItemStackRenderState output, ItemStack item, ItemModelResolver resolver,
                       ItemDisplayContext displayContext, @Nullable ClientLevel level, @Nullable ItemOwner owner, int seed) {
        output.appendModelIdentityElement(this);
        // Adding the component patch to the identity gives stacks whose components differ separate
        // render identities.
        output.appendModelIdentityElement(item.getComponentsPatch());
        ItemStackRenderState.LayerRenderState layer = output.newLayer();
        boolean firstPerson = displayContext == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND
            || displayContext == ItemDisplayContext.FIRST_PERSON_LEFT_HAND;
        boolean otherArm = false;
        if (firstPerson) {
            Minecraft minecraft = Minecraft.getInstance();
            // The local player's main side is compared with the rendered hand. For example, with a
            // left main arm and FIRST_PERSON_LEFT_HAND, both sides are false, so mainHand is true
            // and otherArm is false. If there is no local player, mainHand is false and otherArm
            // becomes true.
            boolean mainHand = minecraft.player != null
                && (minecraft.player.getMainArm() == HumanoidArm.RIGHT)
                    == (displayContext == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND);
            otherArm = !mainHand;
        }
        // Extents come lazily from the renderer through this supplier, because Body.getExtents
        // reports nothing.
        layer.setExtents(() -> renderer.staticExtents(item, displayContext));
        layer.setupSpecialModel(body, new Argument(item, renderer, firstPerson, otherArm, displayContext, owner));
        // First-person views are always marked animated; other contexts are marked only when the
        // renderer asks for it.
        if (firstPerson || renderer.animated(displayContext)) {
            output.setAnimated();
        }
        // Applies the render properties taken from the base model at bake time to this layer.
        properties.applyToLayer(layer, displayContext);
    }

    /**
     * A snapshot of everything Body needs to draw one stack, built afresh on every update.
     */
    public record Argument(
        ItemStack stack, WeaponRenderer renderer, boolean firstPerson, boolean otherArm,
        ItemDisplayContext context, @Nullable ItemOwner owner
    ) {
    }

    private static class Body implements SpecialModelRenderer<Argument> {
        @Override
        public void submit(@Nullable Argument argument,
                           PoseStack pose,
                           SubmitNodeCollector collector,
                           int lightCoords,
                           int overlayCoords,
                           boolean hasFoil,
                           int outlineColor) {
            // extractArgument always returns null, so Body only draws when update() has supplied
            // an argument.
            if (argument == null) {
                return;
            }
            // Wraps the vanilla collector so the renderer can submit through the SubmitSink
            // interface.
            SubmitSink sink = new VanillaSubmitSink(collector);
            if (argument.firstPerson()) {
                argument.renderer().submitFirstPerson(argument.stack(), pose, sink, lightCoords, overlayCoords, argument.otherArm());
            } else {
                // Pushing and popping the pose keeps the transforms from setupStatic inside this
                // draw, so they do not leak into the caller's pose.
                pose.pushPose();
                argument.renderer().setupStatic(pose, argument.stack(), argument.context());
                // With no owner, the renderer receives null instead of a living entity.
                argument.renderer().renderStatic(argument.stack(), pose, sink, lightCoords, overlayCoords,
                    argument.owner() == null ? null : argument.owner().asLivingEntity());
                pose.popPose();
            }
        }

        @Override
        public void getExtents(Consumer<Vector3fc> output) {
            // Extents are supplied per layer in update().
        }

        @Override
        public @Nullable Argument extractArgument(ItemStack stack) {
            return null;
        }
    }

    /**
     * Decoded from the "base" and "weapon" fields by MAP_CODEC, which type() returns so the model
     * type can be identified.
     */
    public record Unbaked(Identifier base, String weapon) implements ItemModel.Unbaked {
        public static final MapCodec<GunItemModel.Unbaked> MAP_CODEC = RecordCodecBuilder.mapCodec(
            instance -> instance.group(
                    Identifier.CODEC.fieldOf("base").forGetter(GunItemModel.Unbaked::base),
                    Codec.STRING.fieldOf("weapon").forGetter(GunItemModel.Unbaked::weapon)
                )
                .apply(instance, GunItemModel.Unbaked::new)
        );

        @Override
        public MapCodec<? extends ItemModel.Unbaked> type() {
            return MAP_CODEC;
        }

        @Override
        public void resolveDependencies(ResolvableModel.Resolver resolver) {
            // Declaring base as a dependency lets bake() fetch it through getModel.
            resolver.markDependency(base);
        }

        @Override
        public ItemModel bake(ItemModel.BakingContext context, Matrix4fc transformation) {
            ModelBaker baker = context.blockModelBaker();
            ResolvedModel model = baker.getModel(base);
            // Render properties are derived from the resolved base model using its top texture
            // slots.
            ModelRenderProperties properties = ModelRenderProperties.fromResolvedModel(baker, model, model.getTopTextureSlots());
            // The weapon renderer is looked up by its name each time the model is baked.
            return new GunItemModel(WeaponRenderers.byName(weapon), properties);
        }
    }
}
