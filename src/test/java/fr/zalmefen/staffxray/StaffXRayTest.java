/*
 * Runs the plugin end to end through a Server built in a fresh temp folder, feeding it
 * console-style lines: joins, block placements, slash commands, menu clicks, ticks and game-mode
 * changes. Each test then checks the senders' message lists, the menu's items or the glowing
 * displays a player can see. Before every test, start builds the server and joins alice, who holds
 * the xray permission, and bob, who holds none, so each test begins with a freshly enabled plugin.
 * Tests that need other settings overwrite config.yml and reload it before acting.
 */
package fr.zalmefen.staffxray;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Drives the plugin through the stand-in server with its console's lines.
class StaffXRayTest {

    /**
     * Expected start of the plugin's prefixed messages under the default English language; the
     * refusals sent by XRayCommand carry no prefix.
     */
    private static final String PREFIX = "§8[§3StaffXRay§8] ";
    private Server server;
    private Player alice, bob;

    @BeforeEach
    void start() throws Exception {
        // Each test gets its own folder under target, so files saved in one test don't carry into
        // the next; the constructor also sets Bukkit.server, so the static Bukkit calls in the
        // tests reach this server.
        server = new Server(Files.createTempDirectory(Files.createDirectories(Path.of("target")), "server").toFile());
        // The words after a name are that player's permissions, so alice holds xray and bob holds
        // nothing.
        run("join alice xray", "join bob");
        alice = server.players.get("alice");
        bob = server.players.get("bob");
    }

    private void run(String... lines) throws Exception {
        // Server.run ends every action except tick and stop with one scheduler tick, so tests that
        // count ticks must allow for these extra ones.
        for (String line : lines) server.run(line);
    }

    private void config(String yaml) throws Exception {
        // Replaces the whole saved config.yml and then has the plugin reread it, so later reads of
        // the settings see only these keys.
        Files.writeString(new File(server.plugin.getDataFolder(), "config.yml").toPath(), yaml);
        server.plugin.reloadConfig();
    }

    private String last(CommandSender player) {
        // Throws if the sender has received no message yet.
        return player.messages.get(player.messages.size() - 1);
    }

    private String look(Player player) {
        // One "x y z MATERIAL #colour scale" line per glowing display the player can see, in spawn
        // order; an empty string means none are visible.
        return String.join("\n", server.look(player));
    }

    // The displays stay for delay ticks, then the next run replaces each of them.
    private void assertRescannedAfter(int delay) throws Exception {
        // Copied so that later spawns and removals leave the snapshot unchanged.
        List<Entity> first = List.copyOf(server.world.entities);
        // A bare tick line runs exactly its count with no extra tick, so with delay 5 four ticks
        // pass and nothing may have changed yet.
        run("tick " + (delay - 1));
        assertEquals(first, server.world.entities);
        run("tick");
        assertEquals(first.size(), server.world.entities.size());
        // Equal size plus no shared entity shows that every display was removed and spawned anew
        // on the fifth tick rather than kept.
        assertTrue(Collections.disjoint(first, server.world.entities));
    }

    @Test
    void startSavesTheFilesAndLoadsTheLanguage() {
        for (String file : List.of("config.yml", "lang/en_US.yml", "lang/fr_FR.yml")) {
            assertTrue(new File(server.plugin.getDataFolder(), file).isFile(), file);
        }
        // Matching the English prefix shows the language file was loaded during enable.
        assertEquals(PREFIX, ((Main) server.plugin).prefix);
    }

    @Test
    void xrayOpensTheMenuForHoldersOnly() throws Exception {
        // The bare /xray is sent by the console, which is refused because it is not a Player.
        run("alice /xray", "bob /xray", "/xray");
        Inventory menu = alice.view.getTopInventory();
        assertEquals("§3Ore selector", menu.title());
        // Eighteen slots: nine ores in 0 to 8, panes in 9 to 12 and 14 to 16, the lime validate
        // button in 13 and the barrier disable button in 17.
        assertEquals("DIAMOND_ORE EMERALD_ORE GOLD_ORE IRON_ORE COPPER_ORE LAPIS_ORE REDSTONE_ORE COAL_ORE ANCIENT_DEBRIS "
                + "GRAY_STAINED_GLASS_PANE ".repeat(4) + "LIME_CONCRETE " + "GRAY_STAINED_GLASS_PANE ".repeat(3) + "BARRIER",
                Arrays.stream(menu.items()).map(item -> item.getType().name()).collect(Collectors.joining(" ")));
        assertEquals("§aValidate", menu.items()[13].getItemMeta().getDisplayName());
        assertEquals("§cDisable x-ray", menu.items()[17].getItemMeta().getDisplayName());
        assertNull(bob.view);
        assertEquals(List.of("§cYou don't have the permission to use this plugin."), bob.messages);
        assertEquals(List.of("§cThis command can only be used by players."), server.console.messages);
    }

    @Test
    void clickOnAnOreTogglesItAndEveryClickInTheMenuIsCancelled() throws Exception {
        // Diamond ore starts selected, so the first click disables it and the second enables it;
        // the pane in slot 9 must send nothing, as the two-message list shows.
        run("alice /xray", "alice click 0", "alice click 0", "alice click 9");
        assertEquals(List.of(PREFIX + "§bDiamond Ore §cdisabled", PREFIX + "§bDiamond Ore §aenabled"), alice.messages);
        // Fired by hand because run gives no access to the event, and the cancellation has to be
        // checked.
        InventoryClickEvent pane = new InventoryClickEvent(alice, 9);
        Bukkit.getPluginManager().callEvent(pane);
        assertTrue(pane.cancelled);
        alice.inventory.setItem(0, new ItemStack(Material.DIAMOND_ORE));
        // With an 18-slot menu, raw slot 18 is the player's own slot 0 holding a diamond ore, and
        // 31 and 35 are the player's slots 13 and 17, the numbers of validate and disable in the
        // menu; none of these clicks may act, so the plugin must tell the inventories apart, not
        // just the slot numbers.
        run("alice click 18", "alice click 31", "alice click 35");

        // Same title and an ore in slot 0, yet the click must stay uncancelled and silent, so the
        // menu has to be recognised by more than its title.
        Inventory other = Bukkit.createInventory(null, 18, "§3Ore selector");
        other.setItem(0, new ItemStack(Material.DIAMOND_ORE));
        alice.openInventory(other);
        InventoryClickEvent click = new InventoryClickEvent(alice, 0);
        Bukkit.getPluginManager().callEvent(click);
        assertFalse(click.cancelled);
        assertEquals(2, alice.messages.size());
    }

    @Test
    void validateStartsReplacesAndStopsXray() throws Exception {
        // Both ores lie near alice's spawn at 0.5, 64, 0.5; validating closes the menu, and with
        // every ore selected by default both ores show.
        run("block 3 60 0 DIAMOND_ORE", "block 4 60 0 GOLD_ORE", "alice /xray", "alice click 13");
        assertNull(alice.view);
        assertEquals(PREFIX + "§aX-ray enabled.", last(alice));
        assertEquals(2, server.look(alice).size());

        // Validating again while x-ray is on sends the update message; the 40 ticks cover one
        // default rescan period, after which only gold shows.
        run("alice /xray", "alice click 0", "alice click 13", "tick 40");
        assertEquals(PREFIX + "§bX-ray updated.", last(alice));
        assertEquals("4 60 0 GOLD_ORE #ffd700 1.01", look(alice));

        // Disable clears the selection, so validating afterwards reports x-ray as off.
        run("alice /xray", "alice click 17", "alice click 13");
        assertEquals(PREFIX + "§cX-ray disabled.", last(alice));
    }

    @Test
    void scanCoversSelectedOresAndVariantsInTheirColoursForTheirPlayerOnly() throws Exception {
        // A short delay keeps the rescan check quick; radius 8 decides which of the two ancient
        // debris blocks below is in range.
        config("delay: 5\nradius: 8\n");
        String[] ores = {"DIAMOND", "EMERALD", "GOLD", "IRON", "COPPER", "LAPIS", "REDSTONE", "COAL"};
        for (int x = 0; x < ores.length; x++) {
            run("block " + x + " 60 0 " + ores[x] + "_ORE", "block " + x + " 59 0 DEEPSLATE_" + ores[x] + "_ORE");
        }
        // Debris at z 8 is within radius 8 of alice's block and at z 9 beyond it, so only the
        // first is expected; the copper block shows in copper's colour and stone never shows.
        run("block 4 58 0 COPPER_BLOCK", "block 0 64 8 ANCIENT_DEBRIS", "block 0 64 9 ANCIENT_DEBRIS", "block 1 64 0 STONE");
        run("alice /xray", "alice click 13");
        assertEquals("""
                0 59 0 DEEPSLATE_DIAMOND_ORE #00ffff 1.01
                0 60 0 DIAMOND_ORE #00ffff 1.01
                0 64 8 ANCIENT_DEBRIS #ff3c3c 1.01
                1 59 0 DEEPSLATE_EMERALD_ORE #00ff00 1.01
                1 60 0 EMERALD_ORE #00ff00 1.01
                2 59 0 DEEPSLATE_GOLD_ORE #ffd700 1.01
                2 60 0 GOLD_ORE #ffd700 1.01
                3 59 0 DEEPSLATE_IRON_ORE #828282 1.01
                3 60 0 IRON_ORE #828282 1.01
                4 58 0 COPPER_BLOCK #ff8c3c 1.01
                4 59 0 DEEPSLATE_COPPER_ORE #ff8c3c 1.01
                4 60 0 COPPER_ORE #ff8c3c 1.01
                5 59 0 DEEPSLATE_LAPIS_ORE #3c64ff 1.01
                5 60 0 LAPIS_ORE #3c64ff 1.01
                6 59 0 DEEPSLATE_REDSTONE_ORE #ff0000 1.01
                6 60 0 REDSTONE_ORE #ff0000 1.01
                7 59 0 DEEPSLATE_COAL_ORE #000000 1.01
                7 60 0 COAL_ORE #000000 1.01""", look(alice));
        // bob has not turned x-ray on, so none of alice's displays may be visible to him.
        assertEquals("", look(bob));

        assertRescannedAfter(5);

        // After alice leaves, the next rescan must remove her displays instead of spawning new
        // ones.
        run("quit alice", "tick 5");
        assertEquals(List.of(), server.world.entities);
    }

    @Test
    void delayAndRadiusFallBackWhenNotPositive() throws Exception {
        // A zero delay and a negative radius must fall back: coal 25 blocks away on z shows while
        // coal 26 away does not, and the rescan comes after 40 ticks.
        config("delay: 0\nradius: -1\n");
        run("block 0 64 -25 COAL_ORE", "block 0 64 -26 COAL_ORE", "alice /xray", "alice click 13");
        assertEquals("0 64 -25 COAL_ORE #000000 1.01", look(alice));
        assertRescannedAfter(40);
        // stop calls onDisable, which must leave no display behind.
        run("stop");
        assertEquals(List.of(), server.world.entities);
    }

    @Test
    void disableClearsTheSelectionAndDisplaysAndKeepsTheMenuOpen() throws Exception {
        // Disabling from the menu takes effect at once and keeps the menu open, and a 40-tick
        // rescan period later there is still no display.
        run("block 3 60 0 GOLD_ORE", "alice /xray", "alice click 13", "alice /xray", "alice click 17", "tick 40");
        assertEquals(PREFIX + "§cX-ray disabled.", last(alice));
        assertNotNull(alice.view);
        assertEquals(List.of(), server.world.entities);
        run("alice click 13");
        assertEquals(PREFIX + "§cX-ray disabled.", last(alice));
    }

    @Test
    void spectatorStartsXrayWithTheSelectionOrEveryOre() throws Exception {
        // With the setting absent, switching to spectator and back sends nothing.
        run("block 3 60 0 EMERALD_ORE", "block 4 60 0 DIAMOND_ORE", "alice gamemode spectator", "alice gamemode survival");
        assertEquals(List.of(), alice.messages);

        config("enableWhenSpectator: true\n");
        // bob lacks the xray permission, so becoming a spectator gives him nothing; alice's click
        // on slot 1 deselects emerald before she switches.
        run("bob gamemode spectator", "alice /xray", "alice click 1", "alice gamemode spectator");
        assertEquals(List.of(), bob.messages);
        assertEquals(PREFIX + "§aX-ray enabled.", last(alice));
        assertEquals("4 60 0 DIAMOND_ORE #00ffff 1.01", look(alice));

        // Leaving spectator mode turns x-ray off and removes the displays.
        run("alice gamemode creative");
        assertEquals(PREFIX + "§cX-ray disabled.", last(alice));
        assertEquals(List.of(), server.world.entities);

        // Once disable has cleared the selection, turning spectator selects every ore, so both
        // placed ores show.
        run("alice click 17", "alice gamemode spectator");
        assertEquals(2, server.look(alice).size());
    }

    @Test
    void infoShowsTheVersionToAnyone() throws Exception {
        run("bob /staffxray info");
        // The version follows the prefix directly, and bob needs no permission to see it.
        assertTrue(last(bob).startsWith(PREFIX + "1.0.0§bDeveloped by"));
    }

    @Test
    void helpTellsHoldersHowToUseXray() throws Exception {
        // alice holds xray and gets the hint; bob's refusal carries the prefix, unlike the refusal
        // from /xray.
        run("alice /staffxray help", "bob /staffxray help");
        assertEquals(PREFIX + "§bUse §3/xray §bto enable xray!", last(alice));
        assertEquals(PREFIX + "§cYou don't have the permission to use this plugin.", last(bob));
    }

    @Test
    void reloadNeedsPermissionAndAppliesTheLanguageOnTheNextTick() throws Exception {
        // alice holds only xray, so reload is refused.
        run("alice /staffxray reload");
        assertEquals(PREFIX + "§cYou don't have the permission to reload this plugin's config.", last(alice));

        Files.writeString(new File(server.plugin.getDataFolder(), "config.yml").toPath(), "language: fr_FR\n");
        // The console holds every permission, and dispatch is called directly so that no tick
        // follows; before any tick only the reloading notice may have arrived.
        server.dispatch(server.console, "/staffxray reload");
        assertEquals(List.of(PREFIX + "§3§oReloading..."), server.console.messages);
        // One tick completes the reload, and the menu opened afterwards has the French title.
        run("tick", "alice /xray");
        assertEquals(PREFIX + "§bDone reloading!", last(server.console));
        assertEquals("§3Sélecteur de minerais", alice.view.getTitle());
    }

    @Test
    void staffxrayWithoutArgumentShowsUsageAndIgnoresUnknownWords() throws Exception {
        // Only one line arrives for two commands: the bare command gets the usage and the unknown
        // word gets no reply.
        run("/staffxray", "/staffxray foo");
        assertEquals(List.of("/staffxray <info|help|reload>"), server.console.messages);
    }

    @Test
    void everyLanguageHasEveryKeyAndAMissingKeyIsMarked() throws Exception {
        for (String language : List.of("en_US", "fr_FR")) {
            config("language: " + language + "\n");
            // The extra tick that run adds lets the reload finish before the keys are read.
            run("/staffxray reload");
            for (String key : List.of("prefix", "gui.ore_selector.title", "gui.ore_selector.validate", "gui.ore_selector.disable_all",
                    "messages.ore_selector.ore_enabled", "messages.ore_selector.ore_disabled", "messages.xray.enabled",
                    "messages.xray.updated", "messages.xray.disabled")) {
                // Each listed key must resolve in each language without the missing-key marker.
                assertFalse(((Main) server.plugin).getLang().get(key).contains("Missing"), language + " " + key);
            }
        }
        // An unknown key gives a marked text instead of null or an exception.
        assertEquals("§cMissing lang key: nope", ((Main) server.plugin).getLang().get("nope"));
    }
}
