// Stand-in for Fabric Loader's launch: boots the real Mixin library through a Mixin service of
// its own, adds the mixin configs that each fabric.mod.json on the class path names, and starts
// the stand-in game's main through a class loader that passes each class through Mixin's
// transformer. Run: launch.Launch --gameDir DIR
package launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.LoggerAdapterConsole;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;

public final class Launch {
	static final ClassLoader PARENT = Launch.class.getClassLoader();
	static final ClassLoader GAME = new GameClassLoader();
	static IMixinTransformerFactory transformerFactory;
	static IMixinTransformer transformer;

	private Launch() {}

	public static void main(String[] args) throws Throwable {
		MixinBootstrap.init();
		for (JsonObject mod : mods()) {
			if (!mod.has("mixins")) continue;
			for (JsonElement config : mod.getAsJsonArray("mixins")) Mixins.addConfiguration(config.getAsString());
		}
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
		Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
		gotoPhase.setAccessible(true);
		gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
		transformer = transformerFactory.createTransformer();
		Class.forName("net.minecraft.client.main.Main", true, GAME).getMethod("main", String[].class).invoke(null, (Object) args);
	}

	/** Every fabric.mod.json on the class path. */
	public static List<JsonObject> mods() {
		List<JsonObject> mods = new ArrayList<>();
		try {
			for (URL url : Collections.list(PARENT.getResources("fabric.mod.json"))) {
				try (InputStream in = url.openStream()) {
					mods.add(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("reading fabric.mod.json: " + e, e);
		}
		return mods;
	}

	static byte[] classBytes(String name) throws ClassNotFoundException {
		try (InputStream in = PARENT.getResourceAsStream(name.replace('.', '/') + ".class")) {
			if (in == null) throw new ClassNotFoundException(name);
			return in.readAllBytes();
		} catch (IOException e) {
			throw new ClassNotFoundException(name, e);
		}
	}

	/** Child-first: defines the game's and the mods' classes itself, after Mixin's transformer. */
	static final class GameClassLoader extends ClassLoader {
		private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "org.spongepowered.", "org.objectweb.", "com.google.", "launch."};

		GameClassLoader() {
			super(PARENT);
		}

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			for (String prefix : PARENT_FIRST) {
				if (name.startsWith(prefix)) return super.loadClass(name, resolve);
			}
			synchronized (this.getClassLoadingLock(name)) {
				Class<?> c = this.findLoadedClass(name);
				if (c == null) {
					byte[] bytes = transformer.transformClassBytes(name, name, classBytes(name));
					c = this.defineClass(name, bytes, 0, bytes.length);
				}
				if (resolve) this.resolveClass(c);
				return c;
			}
		}
	}

	/** Mixin's view of this launch: classes come from the game loader, bytes and resources from the parent. */
	public static final class Service extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
		@Override public String getName() { return "stand-in launch"; }
		@Override public boolean isValid() { return true; }
		@Override public IClassProvider getClassProvider() { return this; }
		@Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
		@Override public ITransformerProvider getTransformerProvider() { return null; }
		@Override public IClassTracker getClassTracker() { return null; }
		@Override public IMixinAuditTrail getAuditTrail() { return null; }
		@Override public Collection<String> getPlatformAgents() { return List.of(); }
		@Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(this.getName()); }
		@Override public InputStream getResourceAsStream(String name) { return PARENT.getResourceAsStream(name); }
		@Override protected ILogger createLogger(String name) { return new LoggerAdapterConsole(name); }

		@Override
		public void offer(IMixinInternal internal) {
			if (internal instanceof IMixinTransformerFactory factory) transformerFactory = factory;
			super.offer(internal);
		}

		@Override public URL[] getClassPath() { return new URL[0]; }
		@Override public Class<?> findClass(String name) throws ClassNotFoundException { return GAME.loadClass(name); }
		@Override public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException { return Class.forName(name, initialize, GAME); }
		@Override public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException { return Class.forName(name, initialize, PARENT); }

		@Override public ClassNode getClassNode(String name) throws ClassNotFoundException { return this.getClassNode(name, true); }
		@Override public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException { return this.getClassNode(name, runTransformers, 0); }

		/**
		 * runTransformers is ignored: the node is always parsed from the unmodified class-path
		 * bytes, though Mixin's bytecode-provider interface lets a caller ask for transformed
		 * ones.
		 */
		@Override
		public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException {
			ClassNode node = new ClassNode();
			new ClassReader(classBytes(name.replace('/', '.'))).accept(node, readerFlags);
			return node;
		}
	}

	/** Mixin's global properties, in a map. */
	public static final class Properties implements IGlobalPropertyService {
		private record Key(String name) implements IPropertyKey {}

		private final Map<IPropertyKey, Object> values = new HashMap<>();

		@Override public IPropertyKey resolveKey(String name) { return new Key(name); }
		@Override public void setProperty(IPropertyKey key, Object value) { this.values.put(key, value); }

		@Override
		@SuppressWarnings("unchecked")
		public <T> T getProperty(IPropertyKey key) {
			return (T) this.values.get(key);
		}

		@Override
		@SuppressWarnings("unchecked")
		public <T> T getProperty(IPropertyKey key, T defaultValue) {
			return (T) this.values.getOrDefault(key, defaultValue);
		}

		@Override
		public String getPropertyString(IPropertyKey key, String defaultValue) {
			Object value = this.values.get(key);
			return value == null ? defaultValue : value.toString();
		}
	}
}
