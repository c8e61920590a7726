package com.brivezo.daralfornights;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import host.Host;
import net.minecraft.server.level.ServerPlayer;

/** The mod booted once for the JVM through the host's start-up path, as the game bus is static. */
final class Game {
    static final Host HOST = boot();
    static final Path CONFIG_FILE = Path.of("config/nightbutdifferent.cfg");

    private static Host boot() {
        try {
            return Host.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Everyone leaves for good, and day comes, which ends any countdown. */
    static void reset() {
        for (ServerPlayer player : List.copyOf(HOST.overworld.players)) {
            HOST.command("leave " + player.getName().getString());
        }
        HOST.playerData.clear();
        run("time 1000", "tick 1");
    }

    static List<String> run(String... commands) {
        List<String> out = List.of();
        for (String command : commands) {
            out = HOST.command(command);
        }
        return out;
    }

    /** Runs the scenario with the countdown setting at the value read from the file, then puts 10 back. */
    static void withSetting(String seconds, Runnable scenario) throws IOException {
        Files.writeString(CONFIG_FILE, "secondsPerNonSleepingPlayer=" + seconds + "\n");
        try {
            DaRalforNights.CONFIG.load();
            scenario.run();
        } finally {
            Files.writeString(CONFIG_FILE, "secondsPerNonSleepingPlayer=10\n");
            DaRalforNights.CONFIG.load();
        }
    }

    /** How many chat lines that the player got contain the text. */
    static long count(ServerPlayer player, String text) {
        return player.chat.stream().filter(line -> line.contains(text)).count();
    }

    static ServerPlayer join(String name) {
        HOST.command("join " + name);
        return HOST.findPlayer(name);
    }
}
