/*
 * Holds a name and a type string, plus a settable owner and a shared flag, each exposed through
 * plain getters and setters.
 */
package app.chart.drawing;

public class NamedEntry {
    public String name;
    public String type;
    public ObjectOwner owner;
    public boolean shared;

    public NamedEntry(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return this.name;
    }

    public void setOwner(ObjectOwner owner) {
        this.owner = owner;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public String getType() {
        return this.type;
    }

    public ObjectOwner getOwner() {
        return this.owner;
    }

    public boolean isShared() {
        return this.shared;
    }
}
