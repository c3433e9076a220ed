// Stand-in for Minecraft: net.minecraft.world.item.crafting.CraftingBookCategory, which no registry serves. Only what the mod calls.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import java.util.Locale;
import net.minecraft.util.StringRepresentable;

public enum CraftingBookCategory implements StringRepresentable {
    BUILDING, REDSTONE, EQUIPMENT, MISC;

    public static final Codec<CraftingBookCategory> CODEC = Codec.STRING.xmap(name -> valueOf(name.toUpperCase(Locale.ROOT)), CraftingBookCategory::getSerializedName);

    @Override
    public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }
}
