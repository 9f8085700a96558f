// Stand-in for Fabric Loader's API: the config folder under the game directory, and the
// entrypoints that each fabric.mod.json on the class path lists.
package net.fabricmc.loader.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import launch.Launch;

public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();

	private Path gameDir = Path.of("");

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	/** Set by the start, from its --gameDir argument. */
	public void setGameDir(Path gameDir) {
		this.gameDir = gameDir;
	}

	public Path getConfigDir() {
		return this.gameDir.resolve("config");
	}

	public <T> List<T> getEntrypoints(String key, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (JsonObject mod : Launch.mods()) {
			JsonArray names = mod.getAsJsonObject("entrypoints").getAsJsonArray(key);
			if (names == null) continue;
			for (JsonElement name : names) {
				try {
					Class<?> c = Class.forName(name.getAsString(), true, FabricLoader.class.getClassLoader());
					found.add(type.cast(c.getDeclaredConstructor().newInstance()));
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException("entrypoint " + name + ": " + e, e);
				}
			}
		}
		return found;
	}
}
