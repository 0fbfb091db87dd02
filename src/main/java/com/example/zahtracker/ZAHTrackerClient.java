/*
 * Client entry point that loads options, history and uploader state, registers client commands and
 * two key bindings, then wires a per-tick handler and a tooltip callback. At each end of a client
 * tick it resets RealmContext when client.field_1687 changes identity. When field_1724 is present,
 * it then advances realm detection, the auction watcher while a screen is open, the uploader, CSV
 * export and the graph screen. The three shared objects are public static fields, so both
 * callbacks use the same instances.
 */
package com.example.zahtracker;

import java.lang.reflect.Constructor;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3675;
import net.minecraft.class_465;
import net.minecraft.class_638;

import org.lwjgl.glfw.GLFW;

public class ZAHTrackerClient implements ClientModInitializer {
	public static final HistoryStore STORE = new HistoryStore();
	public static final CommunityUploader UPLOADER = new CommunityUploader();
	public static final ClientOptions OPTIONS = new ClientOptions();
	public static class_304 EXPORT_KEY;
	public static class_304 GRAPH_KEY;
	/**
	 * Created on first use and shared by both key bindings.
	 */
	private static Object keyBindingCategory;
	/**
	 * Whether H was down at the previous tick, used to detect a fresh press.
	 */
	private static boolean graphKeyWasDown;
	
	@Override
	public void onInitializeClient() {
		System.out.println("[Mystic Price Tracker] Mod initialized");
		OPTIONS.load();
		STORE.load();
		UPLOADER.load();
		MysticClientCommands.register(OPTIONS);

		EXPORT_KEY = KeyBindingHelper.registerKeyBinding(
				createKeyBinding("key.zahtracker.export_csv", GLFW.GLFW_KEY_O)
		);
		GRAPH_KEY = KeyBindingHelper.registerKeyBinding(
				createKeyBinding("key.zahtracker.open_graph", GLFW.GLFW_KEY_H)
		);

		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// Reference comparison catches any world swap, including a change to null, and runs
			// before the field_1724 check so a reset happens even with no player.
			if (client.field_1687 != lastWorld) {
				lastWorld = client.field_1687;
				RealmContext.reset();
			}
			if (client.field_1724 == null) {
				return;
			}

			RealmContext.tick(client);

			if (client.field_1755 != null) {
				AuctionScreenWatcher.tick(client, STORE, UPLOADER);
			}
			UPLOADER.tick();

			// Loops while method_1436 reports a press, so every buffered press is consumed in this
			// tick.
			while (EXPORT_KEY.method_1436()) {
				CsvExporter.exportAll(client, STORE);
			}

			boolean canOpenGraph = client.field_1755 instanceof class_465<?>;

			// Presses are drained even when the graph can't open, so they don't fire later once a
			// class_465 screen opens.
			while (GRAPH_KEY.method_1436()) {
				if (!canOpenGraph) {
					continue;
				}
				ItemHistoryScreen.tryOpen(client, STORE);
			}

			// Polled directly so the graph opens even while a container screen has focus.
			boolean graphKeyDown = GLFW.glfwGetKey(client.method_22683().method_4490(), GLFW.GLFW_KEY_H) == GLFW.GLFW_PRESS;
			// Opens only on the press edge, so holding H triggers once.
			if (canOpenGraph && graphKeyDown && !graphKeyWasDown) {
				ItemHistoryScreen.tryOpen(client, STORE);
			}
			graphKeyWasDown = graphKeyDown;
		});

		ItemTooltipCallback.EVENT.register((stack, context, type, lines) -> {
			TooltipInjector.appendTooltip(stack, lines, STORE, OPTIONS);
		});
	}

	private static class_304 createKeyBinding(String translationKey, int defaultKey) {
		try {
			Constructor<class_304> constructor = findModernKeyBindingConstructor();
			if (constructor != null) {
				// The fourth parameter's type tells which category class to build.
				Class<?> categoryClass = constructor.getParameterTypes()[3];
				return constructor.newInstance(
						translationKey,
						class_3675.class_307.field_1668,
						defaultKey,
						keyBindingCategory(categoryClass)
				);
			}
		} catch (ReflectiveOperationException e) {
			// A matching constructor that fails is fatal; only its absence falls back to the
			// String-category form.
			throw new IllegalStateException("Unable to create MysticMC key binding", e);
		}

		return createLegacyKeyBinding(translationKey, defaultKey);
	}

	// Finds a constructor whose category parameter is an object rather than a String.
	@SuppressWarnings("unchecked")
	private static Constructor<class_304> findModernKeyBindingConstructor() {
		// Returns the first public constructor shaped (String, class_3675.class_307, int,
		// non-String); null means only the legacy form exists.
		for (Constructor<?> constructor : class_304.class.getConstructors()) {
			Class<?>[] types = constructor.getParameterTypes();
			if (types.length == 4
					&& types[0] == String.class
					&& types[1] == class_3675.class_307.class
					&& types[2] == int.class
					&& types[3] != String.class) {
				return (Constructor<class_304>) constructor;
			}
		}
		return null;
	}

	/**
	 * Builds the category from class_2960.method_60655("zahtracker", "category") through its
	 * class_2960 constructor and caches it for later calls.
	 */
	private static Object keyBindingCategory(Class<?> categoryClass) throws ReflectiveOperationException {
		if (keyBindingCategory == null) {
			Constructor<?> constructor = categoryClass.getConstructor(class_2960.class);
			keyBindingCategory = constructor.newInstance(class_2960.method_60655("zahtracker", "category"));
		}
		return keyBindingCategory;
	}

	/**
	 * Fallback for a class_304 whose category is a plain String key.
	 */
	private static class_304 createLegacyKeyBinding(String translationKey, int defaultKey) {
		try {
			Constructor<class_304> constructor = class_304.class.getConstructor(
					String.class,
					class_3675.class_307.class,
					int.class,
					String.class
			);
			return constructor.newInstance(
					translationKey,
					class_3675.class_307.field_1668,
					defaultKey,
					"category.zahtracker"
			);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Unable to create legacy MysticMC key binding", e);
		}
	}

	/**
	 * World seen at the previous tick; it starts null, so joining the first world triggers a
	 * reset.
	 */
	private static class_638 lastWorld;
}
