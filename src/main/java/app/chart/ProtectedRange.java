package app.chart;

import java.util.ArrayList;

/** A range of a protected sheet that users may edit: its name, its cell ranges and its password hash. */
public class ProtectedRange {
    public ArrayList owner;
    public String name;
    public ArrayList ranges = new ArrayList();
    public int passwordHash;

    public ProtectedRange(ArrayList owner) {
        this.owner = owner;
    }

    public void setName(String name) { this.name = name; }
    public void setPasswordHash(int passwordHash) { this.passwordHash = passwordHash; }
}
