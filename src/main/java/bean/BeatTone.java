/*
 * Holds a beat tone's name, which AdapterBeatTone shows without its extension, and a numeric type.
 */
package bean;

public class BeatTone {

    private String name;

    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }
}
