package app.chart.drawing;

/** A link target attached to drawn content, with the tip shown over it. */
public class Hyperlink {
    public String address;
    public String screenTip;

    public Hyperlink(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public String getScreenTip() {
        return screenTip;
    }

    public void setScreenTip(String screenTip) {
        this.screenTip = screenTip;
    }
}
