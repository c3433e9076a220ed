// Stand-in for Minecraft: net.minecraft.world.level.saveddata.SavedDataType, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.saveddata;

import java.util.function.Supplier;

import org.jspecify.annotations.Nullable;

import com.mojang.serialization.Codec;

import net.minecraft.resources.Identifier;
import net.minecraft.util.datafix.DataFixTypes;

public record SavedDataType<T extends SavedData>(Identifier id, Supplier<T> constructor, Codec<T> codec, @Nullable DataFixTypes dataFixType) {}
