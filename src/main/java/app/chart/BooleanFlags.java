/*
 * Holds a set of independent boolean switches, each a public field with an is-getter and, for
 * most, a matching setter, plus an inherited flag with its own getter and setter. No method reads
 * or changes more than one field, so flags never affect each other. Because the fields are public,
 * callers can skip the accessors entirely with the same effect. Every flag starts false, the Java
 * default for an unset boolean field, and nothing here resets them.
 */
package app.chart;

public class BooleanFlags {
    /**
     * Names ending in 2 (A2, B2, C2, D2) are separate fields from A, B, C and D; the two never
     * share storage or accessors.
     */
    public boolean flagD2;
    public boolean flagA2;
    public boolean flagC2;
    public boolean flagN;
    public boolean flagA;
    public boolean flagB;
    public boolean flagC;
    public boolean flagD;
    public boolean flagE;
    public boolean flagF;
    public boolean flagG;
    public boolean flagH;
    public boolean flagI;
    public boolean flagL;
    public boolean flagJ;
    public boolean flagQ;
    public boolean flagK;
    public boolean flagO;
    public boolean flagP;
    public boolean flagZ;
    public boolean flagM;
    public boolean flagS;
    public boolean flagB2;
    public boolean flagT;
    public boolean flagR;
    public boolean flagW;
    public boolean flagV;
    public boolean flagY;
    public boolean flagX;
    public boolean flagU;

    /**
     * Accessors are not grouped by flag or kept in name order, so find a flag's getter and setter
     * by name; each is a single read or write with no checks or side effects.
     */
    public boolean isFlagU() {
        return this.flagU;
    }

    /**
     * Flags C, D, N and B2 have getters only, so they change solely through their public fields.
     */
    public boolean isFlagE() {
        return this.flagE;
    }

    public boolean isFlagR() {
        return this.flagR;
    }

    public boolean isFlagY() {
        return this.flagY;
    }

    /**
     * Setters take the new value as z and store it as given; writing the value a flag already
     * holds is harmless, and nothing is notified of the change.
     */
    public void setFlagA(boolean z) {
        this.flagA = z;
    }

    public boolean isFlagB2() {
        return this.flagB2;
    }

    public void setFlagB(boolean z) {
        this.flagB = z;
    }

    public boolean isFlagA() {
        return this.flagA;
    }

    public void setFlagD2(boolean z) {
        this.flagD2 = z;
    }

    public boolean isFlagB() {
        return this.flagB;
    }

    public void setFlagI(boolean z) {
        this.flagI = z;
    }

    public boolean isFlagF() {
        return this.flagF;
    }

    public void setFlagK(boolean z) {
        this.flagK = z;
    }

    public boolean isFlagD2() {
        return this.flagD2;
    }

    public void setFlagQ(boolean z) {
        this.flagQ = z;
    }

    public boolean isFlagG() {
        return this.flagG;
    }

    public void setFlagO(boolean z) {
        this.flagO = z;
    }

    public boolean isFlagH() {
        return this.flagH;
    }

    public void setFlagJ(boolean z) {
        this.flagJ = z;
    }

    public boolean isFlagI() {
        return this.flagI;
    }

    public void setFlagM(boolean z) {
        this.flagM = z;
    }

    public boolean isFlagK() {
        return this.flagK;
    }

    public void setFlagL(boolean z) {
        this.flagL = z;
    }

    public boolean isFlagQ() {
        return this.flagQ;
    }

    public void setFlagZ(boolean z) {
        this.flagZ = z;
    }

    public boolean isFlagO() {
        return this.flagO;
    }

    public void setFlagP(boolean z) {
        this.flagP = z;
    }

    public boolean isFlagJ() {
        return this.flagJ;
    }

    public void setFlagC2(boolean z) {
        this.flagC2 = z;
    }

    public boolean isFlagM() {
        return this.flagM;
    }

    public void setFlagT(boolean z) {
        this.flagT = z;
    }

    public boolean isFlagL() {
        return this.flagL;
    }

    public void setFlagW(boolean z) {
        this.flagW = z;
    }

    public boolean isFlagZ() {
        return this.flagZ;
    }

    public void setFlagA2(boolean z) {
        this.flagA2 = z;
    }

    public boolean isFlagP() {
        return this.flagP;
    }

    public void setFlagS(boolean z) {
        this.flagS = z;
    }

    public boolean isFlagC2() {
        return this.flagC2;
    }

    public void setFlagV(boolean z) {
        this.flagV = z;
    }

    public boolean isFlagT() {
        return this.flagT;
    }

    public void setFlagX(boolean z) {
        this.flagX = z;
    }

    public boolean isFlagW() {
        return this.flagW;
    }

    public void setFlagU(boolean z) {
        this.flagU = z;
    }

    public boolean isFlagC() {
        return this.flagC;
    }

    public void setFlagR(boolean z) {
        this.flagR = z;
    }

    public boolean isFlagA2() {
        return this.flagA2;
    }

    public void setFlagY(boolean z) {
        this.flagY = z;
    }

    public boolean isFlagS() {
        return this.flagS;
    }

    public boolean isFlagN() {
        return this.flagN;
    }

    public boolean isFlagD() {
        return this.flagD;
    }

    public boolean isFlagV() {
        return this.flagV;
    }

    public boolean isFlagX() {
        return this.flagX;
    }

    public void setFlagE(boolean z) {
        this.flagE = z;
    }

    public void setFlagF(boolean z) {
        this.flagF = z;
    }

    public void setFlagG(boolean z) {
        this.flagG = z;
    }

    public void setFlagH(boolean z) {
        this.flagH = z;
    }

    /** Set when a text run takes its colour from the run before it. */
    public boolean inherited;

    /**
     * setInherited and isInherited work like the lettered accessors and touch only inherited, so
     * it can be toggled without disturbing any lettered flag.
     */
    public void setInherited(boolean z) {
        this.inherited = z;
    }

    public boolean isInherited() {
        return this.inherited;
    }
}
