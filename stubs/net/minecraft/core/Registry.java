// Stand-in for Minecraft's registries: values by id and ids by value, in registration order.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;

public final class Registry<T> {
	private final Map<Identifier, T> byId = new LinkedHashMap<>();
	private final Map<T, Identifier> byValue = new IdentityHashMap<>();

	/**
	 * A repeated id overwrites here; Minecraft's registry throws on duplicates instead.
	 */
	public <V extends T> V register(Identifier id, V value) {
		this.byId.put(id, value);
		this.byValue.put(value, id);
		return value;
	}

	public Set<Identifier> keySet() {
		return this.byId.keySet();
	}

	public T getValue(Identifier id) {
		return this.byId.get(id);
	}

	public Identifier getKey(T value) {
		return this.byValue.get(value);
	}
}
