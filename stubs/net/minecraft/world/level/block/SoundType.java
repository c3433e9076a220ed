// Stand-in for Minecraft: net.minecraft.world.level.block.SoundType, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
    public static final SoundType WOOD = vanilla("wood", 1.0F, 1.0F);
    public static final SoundType GRAVEL = vanilla("gravel", 1.0F, 1.0F);
    public static final SoundType GRASS = vanilla("grass", 1.0F, 1.0F);
    public static final SoundType STONE = vanilla("stone", 1.0F, 1.0F);
    public static final SoundType METAL = vanilla("metal", 1.0F, 1.5F);
    public static final SoundType GLASS = vanilla("glass", 1.0F, 1.0F);
    public static final SoundType WOOL = vanilla("wool", 1.0F, 1.0F);
    public static final SoundType SAND = vanilla("sand", 1.0F, 1.0F);
    public static final SoundType SNOW = vanilla("snow", 1.0F, 1.0F);
    public static final SoundType LADDER = vanilla("ladder", 1.0F, 1.0F);
    public static final SoundType ANVIL = vanilla("anvil", 0.3F, 1.0F);
    public static final SoundType DEEPSLATE = vanilla("deepslate", 1.0F, 1.0F);
    public static final SoundType SLIME_BLOCK = vanilla("slime_block", 1.0F, 1.0F);

    public final float volume;
    public final float pitch;
    private final SoundEvent breakSound;
    private final SoundEvent stepSound;
    private final SoundEvent placeSound;
    private final SoundEvent hitSound;
    private final SoundEvent fallSound;

    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent stepSound, SoundEvent placeSound,
            SoundEvent hitSound, SoundEvent fallSound) {
        this.volume = volume;
        this.pitch = pitch;
        this.breakSound = breakSound;
        this.stepSound = stepSound;
        this.placeSound = placeSound;
        this.hitSound = hitSound;
        this.fallSound = fallSound;
    }

    private static SoundType vanilla(String name, float volume, float pitch) {
        return new SoundType(volume, pitch, event(name, "break"), event(name, "step"), event(name, "place"), event(name, "hit"), event(name, "fall"));
    }

    private static SoundEvent event(String name, String kind) {
        // This builds the event from its id here, unlike Minecraft, where each sound type holds
        // the shared SoundEvents constant.
        return SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace("block." + name + "." + kind));
    }

    public float getVolume() { return volume; }

    public float getPitch() { return pitch; }

    public SoundEvent getBreakSound() { return breakSound; }

    public SoundEvent getStepSound() { return stepSound; }

    public SoundEvent getPlaceSound() { return placeSound; }

    public SoundEvent getHitSound() { return hitSound; }

    public SoundEvent getFallSound() { return fallSound; }
}
