// Stand-in for Minecraft: net.minecraft.world.level.storage.LevelStorageSource, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.storage;

import java.nio.file.Path;

/** The folder that holds the saves; each save is a folder below it. */
public class LevelStorageSource {
    private final Path baseDir;

    public LevelStorageSource(Path baseDir) { this.baseDir = baseDir; }

    public Path getBaseDir() { return baseDir; }

    public LevelStorageAccess createAccess(String levelId) { return new LevelStorageAccess(baseDir.resolve(levelId), levelId); }

    public static class LevelStorageAccess implements AutoCloseable {
        private final Path levelDirectory;
        private final String levelId;

        LevelStorageAccess(Path levelDirectory, String levelId) {
            this.levelDirectory = levelDirectory;
            this.levelId = levelId;
        }

        public String getLevelId() { return levelId; }

        public Path getLevelPath(LevelResource resource) { return levelDirectory.resolve(resource.id()); }

        @Override
        public void close() {}
    }
}
