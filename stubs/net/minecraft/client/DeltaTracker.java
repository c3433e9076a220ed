// Stand-in for Minecraft: net.minecraft.client.DeltaTracker, which no registry serves. Only what the mod calls.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ZERO = new Fixed(0.0F);
    DeltaTracker ONE = new Fixed(1.0F);

    float getGameTimeDeltaTicks();

    float getGameTimeDeltaPartialTick(boolean runsNormally);

    float getRealtimeDeltaTicks();

    record Fixed(float value) implements DeltaTracker {
        @Override
        public float getGameTimeDeltaTicks() {
            return this.value;
        }

        @Override
        public float getGameTimeDeltaPartialTick(boolean runsNormally) {
            return this.value;
        }

        @Override
        public float getRealtimeDeltaTicks() {
            return this.value;
        }
    }
}
