package grill24.fishtastic.network;

/** Client to server: a tutorial action the player chose in the help menu. */
public record TutorialActionPacket(Action action) {
    /**
     * DISMISS_ALL silences hints until the next replay; steps still advance meanwhile.
     */
    public enum Action { REPLAY_FISHING, REPLAY_ENCYCLOPEDIA, REPLAY_COMPANIONS, DISMISS_ALL }
}
