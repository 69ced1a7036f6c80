/*
 * Serializes a Message into a byte array of exactly computed length: a 16-byte bounds rectangle at
 * offset 0, then the name, the address only for type 2, the subject and the body.
 */
package app.chart;

public class MessageEncoder extends RecordWriter4
{
    public MessageEncoder(){ rowIndex = 494;
    }

    public void encodeMessage(Message message) throws Exception{
        // 32 bytes cover the 16-byte rectangle and 16 further bytes; each character then adds 2
        // bytes, so a 5-character name adds 10.
        int len = 32;
        if(message.name != null){
            len += message.name.length() * 2;
        }
        String body = message.content.getBody();
        if(body != null){
            len += body.length() * 2;
        }
        if(message.content.getSubject() != null){
            len += message.content.getSubject().length() * 2;
        }

        if(message.type == 2){
            len += message.content.getAddress().length() * 2;
        }

        this.data = new byte[len];

        BinaryRecords.writeRect(message.content.getBounds(), this.data, 0);

        int i = BinaryRecords.writeString(this.data, 16, message.name);
        if(message.type == 2){
            i = BinaryRecords.writeString(this.data, i, message.content.getAddress());
        } else{
            // Without an address, four bytes are skipped so the subject and body land at the same
            // place they would after an address slot.
            i += 4;
        }

        i = BinaryRecords.writeString(this.data, i, message.content.getSubject());
        i = BinaryRecords.writeString(this.data, i, body);
    }
}
