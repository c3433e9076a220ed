package com.selnera.config;

/** Values that may change while the game runs; holders read them through their wrapper each time. */
public final class RunningConfig {
	private RunningConfig() {
	}

	public static class ConfigWrapper<T> {

		private T value;

		public ConfigWrapper(T value) {
			this.value = value;
		}

		public T get() {
			return value;
		}

		public void set(T value) {
			this.value = value;
		}
	}
}
