package com.selnera.sound;

/** A looping machine sound kept alive by its owner each tick, as made by {@link AudioSystem}. */
public interface AudioWrapper extends SoundHandle {

	default void startSound() {
		start();
	}

	default void stopSound() {
		stop();
	}

	default void updateVolume(float volume) {
		setVolume(volume);
	}

	default void updatePitch(float pitch) {
		setPitch(pitch);
	}

	/** The owner still wants the sound; it ends once this stops being called. */
	default void keepAlive() {
		refresh();
	}
}
