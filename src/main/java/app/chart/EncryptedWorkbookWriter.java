/*
 * Writes the workbook package, and when a password is available, wraps it in an encrypted compound
 * document; otherwise it writes the package unchanged. Extra binary parts are copied through as
 * they are.
 */
package app.chart;

import app.biff.util.IdentifierCheck;
import app.biff.util.io.ByteStream;
import app.biff.util.io.SeekableInput;
import com.aspose.cells.Workbook;

public class EncryptedWorkbookWriter extends BaseWorkbookWriter {
    public EncryptedWorkbookWriter(Workbook wb, boolean isXlsm, PrintOptions opts) {
        super(wb, opts);
        this.options = opts;
        this.encrypted = isXlsm;
        this.blockSize = 16;
        // False when there are no save options.
        this.saveOptionsEnabled = this.workbook.h0().saveOptions == null ? false : this.workbook.h0().saveOptions.isEnabled();
    }

    @Override
    public void writeEncrypted(SeekableInput os) throws Exception {
        RenderSettings opts = this.workbook.h0();
        String pwd = opts.getSourcePath();
        // The password comes from getSourcePath(). If that is empty but the workbook is protected
        // with a nonzero protection value, a fixed fallback password is used instead.
        if (IdentifierCheck.isNullOrEmpty(pwd) && this.workbook.i0().isProtected() && (this.workbook.i0().getProtection().getValue() & 65535) != 0) {
            pwd = "VelvetSweatshop";
        }
        if (IdentifierCheck.isNullOrEmpty(pwd)) {
            writeWorkbook(os);
            return;
        }
        // The whole package is first written to memory and rewound, so the encryptor reads it from
        // the first byte.
        ByteStream input = new ByteStream();
        writeWorkbook(input);
        input.seek(0L, 0);
        EncryptionBuilder enc = new EncryptionBuilder(pwd, opts.getDpiValue());
        ByteStream keyInfo = enc.createInfo();
        ByteStream encryptedPackage = enc.encrypt(input);
        // The key information and the encrypted bytes become the two root streams of the compound
        // document written to os.
        CompoundDocument storage = new CompoundDocument(OleGuids.guidThirteen);
        storage.getRoot().putNode("EncryptionInfo", keyInfo);
        storage.getRoot().putNode("EncryptedPackage", encryptedPackage);
        storage.writeTo(os);
    }

    @Override
    public void finish() throws Exception {
        super.finish();
        this.output.setLevel(6);
    }

    @Override
    public void writeExtraParts() throws Exception {
        // Nothing is copied unless b is set. The customUI folders are copied only when g0() is
        // non-empty.
        if (this.workbook.b != null) {
            if (this.workbook.g0() != null && this.workbook.g0().length() > 0) {
                copyFolder("customUI/_rels/");
                copyFolder("customUI/images/");
            }
            copyFolder("xl/model/");
            copyEntry("xl/attachedToolbars.bin", "xl/attachedToolbars.bin");
        }
    }
}
