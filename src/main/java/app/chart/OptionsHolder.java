/*
 * Holds status flags, a name and an EncryptionData2 payload that getPayload and appendValue create
 * on first use. getLength reports 0 when there is no payload, when it is empty, or when its bytes
 * array is exactly 20 long; getRawLength applies only the no-payload rule.
 */
package app.chart;

public class OptionsHolder {
    public boolean isNew;
    public boolean isModified;
    public boolean isDeleted;
    public boolean isReadOnly;

    public String name;
    public EncryptionData2 payload;

    public EncryptionData2 getPayload() {
        if (this.payload == null) {
            this.payload = new EncryptionData2();
        }

        return this.payload;
    }

    public void appendValue(int v){
        if (this.payload == null) {
            this.payload = new EncryptionData2();
        }

        this.payload.append(v);
    }

    public int getLength() {
        if (this.payload == null)
            return 0;

        int len = this.payload.length();

        if (len == 0 || this.payload.bytes.length == 20)
            return 0;

        return len;
    }

    public int getRawLength() {
        if (this.payload == null) {
            return 0;
        }
        return this.payload.length();
    }

}
