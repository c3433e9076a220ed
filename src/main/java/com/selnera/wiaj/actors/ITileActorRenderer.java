/*
 * Contract for actors whose state lives in a compound tag: one call advances that state each tick,
 * and the other draws it.
 */
package com.selnera.wiaj.actors;

import com.selnera.wiaj.WorldInAJar;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.SubmitSink;

import net.minecraft.nbt.CompoundTag;

public interface ITileActorRenderer {

	void renderActor(WorldInAJar world, PoseStack pose, SubmitSink sink, CameraInfo camera, int ticks, float interp, CompoundTag customData);

	void updateActor(int ticks, CompoundTag customData);
}
