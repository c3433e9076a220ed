// Stand-in for Minecraft: net.minecraft.world.inventory.PlayerEnderChestContainer, which no registry serves. Only what the mod calls.
package net.minecraft.world.inventory;

import com.mojang.serialization.Codec;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** A player's ender chest: 27 slots that go with the player. */
public class PlayerEnderChestContainer extends SimpleContainer {
    private static final Codec<Map<String, ItemStack>> SAVE_CODEC = Codec.unboundedMap(Codec.STRING, ItemStack.CODEC);

    public PlayerEnderChestContainer() { super(27); }

    public void storeAsSlots(ValueOutput output, String key) {
        Map<String, ItemStack> saved = new HashMap<>();
        for (int i = 0; i < getContainerSize(); i++) if (!getItem(i).isEmpty()) saved.put(Integer.toString(i), getItem(i));
        output.store(key, SAVE_CODEC, saved);
    }

    public void fromSlots(ValueInput input, String key) {
        clearContent();
        input.read(key, SAVE_CODEC).ifPresent(saved -> saved.forEach((slot, stack) -> setItem(Integer.parseInt(slot), stack)));
    }
}
