/*
 * Pairs a beat position with the name of the sound for it.
 */
package k1;

public class BeatSoundEvent {

    private final int position;

    private final String sound;

    public BeatSoundEvent(int position, String sound) {
        this.position = position;
        this.sound = sound;
    }

    public String getSound() {
        return sound;
    }
}
