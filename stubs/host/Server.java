// Stand-in for a Forge 1.20.1 dedicated server: it loads the mods, keeps one overworld with its players and
// entities, and runs the console lines of ../shared/HOST.md. Loaded by MixinHost's game class loader.
package host;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import cursedfate.init.CursedfateModMobEffects;
import cursedfate.procedures.AbilityCooldownSetProcedure;
import cursedfate.procedures.GoToInnateProcedure;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public class Server implements Function<String, String> {
	private static final Map<String, Item> ITEMS = Map.of("apple", new Item(true), "potion", Items.f_42589_, "milk_bucket", Items.f_42455_, "stick", new Item(false));
	private final Path world;
	private final ServerLevel level;
	private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
	private final StringBuilder out = new StringBuilder();

	public Server(Path world) {
		this.world = world;
		level = new MinecraftServer(world).m_129783_();
		MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
	}

	/** As Forge does, once: constructs each @Mod class and registers each @Mod.EventBusSubscriber class beside mods.toml. */
	public static void loadMods(URL modsToml) throws Exception {
		Path root = Path.of(modsToml.toURI()).getParent().getParent();
		List<String> missing = new ArrayList<>();
		Matcher modId = Pattern.compile("modId=\"(\\w+)\"").matcher(Files.readString(Path.of(modsToml.toURI())));
		missing.add(modId.find() ? modId.group(1) : "a modId in mods.toml");
		try (Stream<Path> files = Files.walk(root)) {
			for (Path file : files.filter(path -> path.toString().endsWith(".class")).sorted().toList()) {
				ClassNode node = new ClassNode();
				new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
				String name = Type.getObjectType(node.name).getClassName();
				for (AnnotationNode annotation : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
					if (annotation.desc.equals(Type.getDescriptor(Mod.EventBusSubscriber.class)))
						MinecraftForge.EVENT_BUS.register(Class.forName(name));
					else if (annotation.desc.equals(Type.getDescriptor(Mod.class))) {
						missing.remove(annotation.values.get(1));
						Class.forName(name).getConstructor().newInstance();
					}
				}
			}
		}
		if (!missing.isEmpty())
			throw new IllegalStateException("No @Mod class for " + missing);
	}

	@Override
	public String apply(String line) {
		out.setLength(0);
		String[] words = line.trim().split(" +");
		try {
			run(line.trim(), words);
		} catch (IllegalArgumentException | IndexOutOfBoundsException e) {
			print("Can't do that: " + e.getMessage());
		}
		return out.toString().strip();
	}

	private void print(String text) {
		out.append(text).append('\n');
	}

	private void run(String line, String[] words) {
		if (line.startsWith("/")) {
			command(line.substring(1), 4);
			return;
		}
		switch (words[0]) {
			case "as" -> {
				player(words[1]);
				command(line.substring(line.indexOf('/') + 1), 0);
			}
			case "join" -> join(words[1]);
			case "tick" -> {
				// Each tick only raises game time and posts START and then END player tick events
				// for each player, whereas a Forge server also posts server and level tick events
				// and ticks the world, none of which happens here.
				for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
					level.gameTime++;
					for (Player player : List.copyOf(level.players)) {
						MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
						MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
					}
				}
				print("Game time " + level.gameTime);
			}
			case "set" -> {
				ICapabilitySerializable<CompoundTag> variables = serializable(player(words[1]), new ResourceLocation("cursedfate", "player_variables"));
				CompoundTag tag = variables.serializeNBT();
				if (!tag.map.containsKey(words[2]))
					throw new IllegalArgumentException("the base mod has no player variable " + words[2]);
				put(tag, words[2], words[3]);
				variables.deserializeNBT(tag);
				print(words[1] + ": " + words[2] + " = " + variables.serializeNBT().map.get(words[2]));
			}
			case "tag" -> {
				put(player(words[1]).getPersistentData(), words[2], words[3]);
				print(words[1] + ": " + words[2] + " = " + player(words[1]).getPersistentData().map.get(words[2]));
			}
			case "effect" -> {
				player(words[1]).effects.add(CursedfateModMobEffects.STOP_CURSED_ENERGY_REGEN.get());
				print(words[1] + " has the stop-cursed-energy-regen effect");
			}
			case "spawn" -> {
				String[] id = words[1].split(":");
				EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(id[0], id[1]));
				if (type == null)
					throw new IllegalArgumentException("no entity type " + words[1]);
				Entity entity = new Entity(type, level, words[1], UUID.randomUUID());
				level.entities.add(entity);
				moveTo(entity, words);
			}
			case "tp" -> moveTo(player(words[1]), words);
			case "use" -> use(player(words[1]), words[2]);
			case "innate" -> {
				GoToInnateProcedure.execute(level, player(words[1]));
				print("GoToInnateProcedure ran for " + words[1]);
			}
			case "cooldown" -> {
				Player player = player(words[1]);
				AbilityCooldownSetProcedure.execute(level, player, Double.parseDouble(words[2]));
				print(words[1] + ": the base mod set a cooldown of " + player.getPersistentData().m_128459_("AbilityCooldown"));
			}
			case "show" -> {
				Player player = player(words[1]);
				capabilities(player).map.forEach((key, tag) -> print(key + " " + tag));
				print("persistent data " + player.getPersistentData());
			}
			case "stop" -> {
				for (Player player : level.players)
					MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
				level.m_8895_().save();
				for (Player player : level.players)
					capabilities(player).write(playerFile(player.m_7755_().getString()));
				print("Saved the world in " + world);
			}
			case "" -> {
			}
			default -> print("Unknown line: " + line);
		}
	}

	private void command(String command, int permission) {
		try {
			dispatcher.execute(command, new CommandSourceStack(level, permission, this::print));
		} catch (CommandSyntaxException e) {
			print(e.getMessage());
		}
	}

	private void join(String name) {
		// Joining posts no PlayerLoggedInEvent, unlike Forge, though stop does post the logged-out
		// event, and capabilities are attached here at join rather than when the entity is built.
		ServerPlayer player = new ServerPlayer(level, name);
		AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(player);
		MinecraftForge.EVENT_BUS.post(event);
		player.capabilities.putAll(event.getCapabilities());
		CompoundTag saved = CompoundTag.read(playerFile(name));
		if (saved != null)
			player.capabilities.keySet().forEach(key -> {
				if (saved.map.get(key.toString()) instanceof CompoundTag tag)
					serializable(player, key).deserializeNBT(tag);
			});
		level.players.add(player);
		print(name + " joined" + (saved != null ? ", saved capabilities restored" : ""));
	}

	/** Right-click, start of use and one use tick, each posted and reported. */
	private void use(Player player, String itemName) {
		Item item = ITEMS.get(itemName);
		if (item == null)
			throw new IllegalArgumentException("no item " + itemName + "; items: " + ITEMS.keySet());
		ItemStack stack = new ItemStack(item);
		List<String> blocked = new ArrayList<>();
		// All three events are posted even when an earlier one was cancelled, unlike Minecraft,
		// where a cancelled right-click stops the use before it starts; the report names each
		// stage that was blocked.
		if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, stack)))
			blocked.add("right-click");
		player.useItem = stack;
		if (MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Start(player, stack)))
			blocked.add("start of use");
		if (MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Tick(player, stack)))
			blocked.add("use tick");
		String name = player.m_7755_().getString();
		print(blocked.isEmpty() ? name + " used " + itemName : name + "'s " + itemName + " was blocked at: " + String.join(", ", blocked) + (player.useItem == null ? "; use stopped" : ""));
	}

	private ServerPlayer player(String name) {
		for (Player player : level.players)
			if (player.m_7755_().getString().equals(name))
				return (ServerPlayer) player;
		throw new IllegalArgumentException("no player " + name);
	}

	@SuppressWarnings("unchecked")
	private static ICapabilitySerializable<CompoundTag> serializable(Entity entity, ResourceLocation key) {
		return (ICapabilitySerializable<CompoundTag>) entity.capabilities.get(key);
	}

	/** The player's saved capabilities, a tag each under its key, as they are saved with the player. */
	private static CompoundTag capabilities(Player player) {
		CompoundTag saved = new CompoundTag();
		player.capabilities.forEach((key, provider) -> {
			if (provider instanceof ICapabilitySerializable<?> serializable)
				saved.map.put(key.toString(), serializable.serializeNBT());
		});
		return saved;
	}

	/** Text where the tag holds text, true or false as a flag, anything else as a number. */
	private static void put(CompoundTag tag, String key, String value) {
		if (tag.map.get(key) instanceof String)
			tag.m_128359_(key, value);
		else if (value.equals("true") || value.equals("false"))
			tag.m_128379_(key, Boolean.parseBoolean(value));
		else
			tag.m_128347_(key, Double.parseDouble(value));
	}

	private void moveTo(Entity entity, String[] words) {
		entity.x = Double.parseDouble(words[2]);
		entity.y = Double.parseDouble(words[3]);
		entity.z = Double.parseDouble(words[4]);
		print(words[1] + " is at " + entity.x + " " + entity.y + " " + entity.z);
	}

	private Path playerFile(String name) {
		return world.resolve("playerdata").resolve(name + ".json");
	}
}
