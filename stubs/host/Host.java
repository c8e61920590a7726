// The host: a stand-in for the loader and for a single-player game (client and server in one), not
// the real ones. It loads the mod as the loader does, then plays the game's part from commands read
// on standard input, one a line.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

public class Host {
    /** The level's random seed, so that runs can be repeated. */
    public static final long SEED = 1L;

    public final ServerLevel overworld = new ServerLevel(Level.OVERWORLD, SEED);
    public final MinecraftServer server = new MinecraftServer(List.of(overworld));
    /** Each player's data as saved when they left, read back when they join again. */
    public final Map<String, CompoundTag> playerData = new HashMap<>();
    private final List<String> results = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        Host host = start();
        System.out.println("Ready. Commands: join, leave, time, tick, sleep, wake, kill, mine, hurt, inventory");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            host.command(line);
        }
    }

    /**
     * Does the loader's part: sets the dist, builds the mod bus, creates the @Mod class named in
     * neoforge.mods.toml and posts the registry event. Then makes a server with one overworld.
     */
    public static Host start() throws Exception {
        FMLEnvironment.dist = Dist.CLIENT;
        IEventBus modBus = BusBuilder.builder().build();
        findModClass().getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, new ModContainer());
        modBus.post(new RegisterEvent(NeoForgeRegistries.ATTACHMENT_TYPES));
        Host host = new Host();
        Minecraft.getInstance().level = host.overworld;
        return host;
    }

    private static Class<?> findModClass() throws Exception {
        ClassLoader loader = Host.class.getClassLoader();
        URL toml = loader.getResource("META-INF/neoforge.mods.toml");
        if (toml == null) {
            throw new IllegalStateException("META-INF/neoforge.mods.toml not found");
        }
        String text;
        try (InputStream stream = toml.openStream()) {
            text = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher modId = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(text);
        if (!modId.find()) {
            throw new IllegalStateException("No modId in neoforge.mods.toml");
        }
        Path root = Path.of(toml.toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            Iterator<Path> classFiles = files.filter(f -> f.toString().endsWith(".class")).iterator();
            while (classFiles.hasNext()) {
                String name = root.relativize(classFiles.next()).toString()
                    .replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                Mod mod = Class.forName(name, false, loader).getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId.group(1))) {
                    return Class.forName(name, false, loader);
                }
            }
        }
        throw new IllegalStateException("No @Mod class for " + modId.group(1));
    }

    /** Runs one command and returns the lines that it printed, chat lines aside. */
    public List<String> command(String line) {
        results.clear();
        String[] args = line.trim().split("\\s+");
        try {
            switch (args[0]) {
                case "" -> { }
                case "join" -> join(args[1]);
                case "leave" -> leave(args[1]);
                case "time" -> {
                    overworld.setDayTime(Long.parseLong(args[1]));
                    print("Day time set to " + overworld.getDayTime());
                }
                case "tick" -> {
                    for (int i = Integer.parseInt(args[1]); i > 0; i--) {
                        server.tickServer();
                    }
                    print("Day time " + overworld.getDayTime() + ", game time " + overworld.getGameTime());
                }
                case "sleep" -> {
                    player(args[1]).startSleeping();
                    print(args[1] + " is in bed");
                }
                case "wake" -> {
                    player(args[1]).stopSleepInBed(true, true);
                    print(args[1] + " got up");
                }
                case "kill" -> kill(player(args[1]), args[2], Integer.parseInt(args[3]),
                    args.length > 4 ? player(args[4]) : new LivingEntity(overworld));
                case "mine" -> mine(player(args[1]), args[2], args.length > 3 ? args[3] : null);
                case "hurt" -> hurt(player(args[1]), Float.parseFloat(args[2]));
                case "inventory" -> inventory(args.length > 2 ? Integer.parseInt(args[1]) : 0,
                    args.length > 2 ? Integer.parseInt(args[2]) : 0);
                default -> print("Error: unknown command " + args[0]);
            }
        } catch (NumberFormatException e) {
            print("Error: bad number (" + e.getMessage() + ")");
        } catch (ArrayIndexOutOfBoundsException e) {
            print("Error: missing argument for " + args[0]);
        } catch (IllegalArgumentException e) {
            print("Error: " + e.getMessage());
        }
        return List.copyOf(results);
    }

    private void print(String line) {
        results.add(line);
        System.out.println(line);
    }

    /** The player of that name in the overworld, or null. */
    public ServerPlayer findPlayer(String name) {
        return overworld.players.stream().filter(p -> p.getName().getString().equals(name))
            .findFirst().orElse(null);
    }

    private ServerPlayer player(String name) {
        ServerPlayer player = findPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("unknown player " + name);
        }
        return player;
    }

    private void join(String name) {
        if (findPlayer(name) != null) {
            throw new IllegalArgumentException(name + " is already in the game");
        }
        ServerPlayer player = new ServerPlayer(overworld, name);
        if (playerData.containsKey(name)) {
            player.load(playerData.get(name));
        }
        overworld.players.add(player);
        // The first player to join is the one at this machine's client.
        if (Minecraft.getInstance().player == null) {
            Minecraft.getInstance().player = player;
        }
        print(name + " joined the game");
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    private void leave(String name) {
        ServerPlayer player = player(name);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        playerData.put(name, player.saveWithoutId(new CompoundTag()));
        overworld.players.remove(player);
        if (Minecraft.getInstance().player == player) {
            Minecraft.getInstance().player = null;
        }
        print(name + " left the game");
    }

    private void kill(ServerPlayer player, String item, int count, LivingEntity victim) {
        List<ItemEntity> drops = new ArrayList<>();
        // No entity dies here: only the drops event is posted, with one stack at a fixed position,
        // whereas the game posts it after a real death with the victim's own loot.
        drops.add(new ItemEntity(overworld, 0.5, 64.0, 0.5, new ItemStack(new Item(item), count)));
        NeoForge.EVENT_BUS.post(new LivingDropsEvent(victim, new DamageSource(player), drops));
        for (ItemEntity drop : drops) {
            print("Dropped " + drop.getItem());
        }
    }

    private void mine(ServerPlayer player, String block, String item) {
        player.setMainHandItem(item == null ? ItemStack.EMPTY : new ItemStack(new Item(item)));
        int before = overworld.entities.size();
        // Posting the break event neither removes the block nor drops its normal loot, unlike the
        // game; only entities that listeners add are reported.
        NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(new BlockPos(0, 64, 0), new BlockState(new Block(block)), player));
        List<Entity> spawned = overworld.entities.subList(before, overworld.entities.size());
        if (spawned.isEmpty()) {
            print("No extra item");
        }
        for (Entity entity : spawned) {
            print("Spawned " + entity);
        }
    }

    private void hurt(ServerPlayer player, float amount) {
        // Damage is taken straight off health, with none of the game's armour, resistance or hurt
        // handling.
        player.setHealth(player.getHealth() - amount);
        if (player.getHealth() <= 0.0f
            && !NeoForge.EVENT_BUS.post(new LivingDeathEvent(player, new DamageSource(null))).isCanceled()) {
            print(player.getName().getString() + " died");
            // The same player object is put back at full health, whereas in the game a dead player
            // respawns as a new entity.
            player.setHealth(LivingEntity.MAX_HEALTH);
        }
        print(player.getName().getString() + " health " + player.getHealth());
    }

    private void inventory(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics();
        // Only the post-render event fires and the screen itself draws nothing, so every line
        // printed comes from listeners.
        NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(new InventoryScreen(), graphics, mouseX, mouseY));
        if (graphics.drawn.isEmpty()) {
            print("Nothing drawn");
        }
        graphics.drawn.forEach(this::print);
    }
}
