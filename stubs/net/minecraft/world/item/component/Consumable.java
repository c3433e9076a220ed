// Stand-in for Minecraft: net.minecraft.world.item.component.Consumable, which no registry serves. Only what the mod calls.
package net.minecraft.world.item.component;

public record Consumable(float consumeSeconds) {
    public static Builder builder() { return new Builder(); }

    public static class Builder {
        private float consumeSeconds = 1.6F;

        public Builder consumeSeconds(float consumeSeconds) {
            this.consumeSeconds = consumeSeconds;
            return this;
        }

        public Consumable build() { return new Consumable(consumeSeconds); }
    }
}
