package example;

import static org.junit.jupiter.api.Assertions.*;

import grill24.fishtastic.client.CompanionScreen;
import grill24.fishtastic.client.FishtasticClientConfig;
import grill24.fishtastic.client.TutorialHelpScreen;
import grill24.fishtastic.client.ambient.ClientAmbientFish;
import grill24.fishtastic.network.AmbientContextResponsePacket;
import grill24.fishtastic.network.FishtasticTransport;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** Jobs 3 to 6: the help menu and its replays, the encyclopedia, the quest log, ambient fish. */
class HelpAndAmbientTest {
    final ExampleHost h = new ExampleHost();

    String run(String... lines) throws Exception {
        String shown = "";
        for (String line : lines) shown = h.run(line);
        return shown;
    }

    @Test
    void helpMenuReplaysAndDismissesTutorials() throws Exception {
        run("cast", "press h", "tick", "release h");
        assertInstanceOf(TutorialHelpScreen.class, h.mc.screen);
        AbstractWidget fishing = h.mc.screen.children().get(0);
        assertFalse(fishing.active);
        assertEquals("Finish your catch first", fishing.getTooltip().message().getString());
        run("reel cod", "close", "press h", "tick", "release h", "click Replay fishing tutorial");
        assertNull(h.mc.screen);
        assertTrue(run("chat").endsWith("Tutorial: cast your rod into water and wait for a bite, then reel in."));
        run("press h", "tick", "release h", "click Companions");
        assertInstanceOf(CompanionScreen.class, h.mc.screen);
        assertTrue(run("chat").startsWith("Tutorial: hold the bond key"));
        run("close", "click Dismiss all tutorials", "give cod 3");
        assertNull(h.mc.screen);
        grill24.fishtastic.companion.Companions.bond(h.server, ExampleHost.stack("cod", 1));
        assertEquals("", run("chat"), "no hints after dismissing");
        run("press h", "tick", "release h", "click Encyclopedia");
        assertTrue(run("chat").startsWith("Tutorial: every catch"), "a replay resumes hints");
    }

    @Test
    void encyclopediaAndQuestLogShowTheServersAnswers() throws Exception {
        run("reel cod", "reel cod", "reel salmon", "press h", "tick", "release h", "click Encyclopedia");
        assertTrue(run("screen").contains("Cod: 2 caught, 1 of 5 sections unlocked"), run("screen"));
        assertTrue(run("screen").contains("Salmon: 1 caught, 0 of 5"));
        run("click Done", "click Quest log");
        assertTrue(run("screen").contains("Salmon: bond unlocked\nTropical Fish: catch one to unlock its bond"), run("screen"));
        run("click Done");
        assertInstanceOf(TutorialHelpScreen.class, h.mc.screen);
    }

    Set<Identifier> ambientSpecies() {
        return Set.copyOf(h.frame().stream().map(i -> BuiltInRegistries.ITEM.getKey(i.stack().getItem())).toList());
    }

    @Test
    void ambientFishLiveWhereThePlayerIs() throws Exception {
        run("biome ocean", "tick 3");
        assertEquals(12, h.frame().size());
        assertTrue(Set.of(id("cod"), id("tropical_fish"), id("pufferfish")).containsAll(ambientSpecies()), ambientSpecies().toString());
        run("biome river", "move 10 0 0", "tick 2");
        assertNotEquals(Set.of(id("salmon")), ambientSpecies(), "a short move keeps the population");
        run("move 80 0 0", "tick 2");
        assertEquals(Set.of(id("salmon")), ambientSpecies(), "a move past 64 blocks re-seeds");
        Path config = Files.createTempFile("fishtastic", ".properties");
        Files.writeString(config, "ambientFishDensity=1");
        FishtasticClientConfig.load(config);
        run("tick");
        assertEquals(4, h.frame().size(), "a density change resizes without re-seeding");
        Files.writeString(config, "ambientFish=false");
        FishtasticClientConfig.load(config);
        run("tick");
        assertTrue(h.frame().isEmpty() && !ClientAmbientFish.naturalArmed());
        FishtasticClientConfig.load(Path.of("absent"));
        assertFalse(ClientAmbientFish.startNatural() || ClientAmbientFish.useDevelopmentView(null), "development calls need a development environment");
    }

    @Test
    void anAnswerForAnOlderSessionIsDropped() throws Exception {
        List<Record> asked = new java.util.ArrayList<>();
        FishtasticTransport.install(new FishtasticTransport.Channel() {
            public void toServer(Record packet) {
                asked.add(packet);
            }

            public void toPlayer(ServerPlayer player, Record packet) {}
        });
        run("biome ocean", "tick", "move 100 0 0", "tick", "tick");
        assertEquals(2, asked.size(), "the re-seed starts a new session");
        List<AmbientContextResponsePacket.Candidate> cod = List.of(new AmbientContextResponsePacket.Candidate(id("cod"), 1));
        FishtasticTransport.receiveOnClient(new AmbientContextResponsePacket(sessionOf(asked.get(0)), cod));
        run("tick");
        assertTrue(h.frame().isEmpty());
        FishtasticTransport.receiveOnClient(new AmbientContextResponsePacket(sessionOf(asked.get(1)), cod));
        run("tick");
        assertEquals(12, h.frame().size());
    }

    static int sessionOf(Record request) {
        return ((grill24.fishtastic.network.RequestAmbientContextPacket) request).session();
    }

    static Identifier id(String path) {
        return Identifier.withDefaultNamespace(path);
    }
}
