package stone.tables;

/**
 * One CAPK table record (type 2) for TLR. getRecord() gives, in order: record length(3, counting
 * itself, 611), type "2", TABACQ(2), TABRECIDX(2), RID(10), CAPKIDX(2), RUF1(2), exponent length
 * in bytes(1), EXP(6), modulus length in bytes(3), MOD(496), CHKSTAT(1, "1" when a checksum was
 * given), CHECKSUM(40), RUF2(42). Numbers are zero-padded on the left, hex fields zero-padded on
 * the right.
 */
public class CapkTableToUpload {

    private static final String TABLE_TYPE = "2";

    private String TABACQ;
    private int TABRECIDX;
    private String T2RID;
    private String T2CAPKIDX;
    private String T2RUF1;
    private String T2EXP;
    private String T2MOD;
    private boolean T2CHKSTAT;
    private String T2CHECKSUM;
    private String T2RUF2;

    public void setTABACQ(String TABACQ) {
        this.TABACQ = TABACQ;
    }

    public void setTABRECIDX(int TABRECIDX) {
        this.TABRECIDX = TABRECIDX;
    }

    public void setT2RID(String t2RID) {
        T2RID = t2RID;
    }

    public void setT2CAPKIDX(String t2CAPKIDX) {
        T2CAPKIDX = t2CAPKIDX;
    }

    public void setT2RUF1(String t2RUF1) {
        T2RUF1 = t2RUF1;
    }

    public void setT2EXP(String t2EXP) {
        T2EXP = t2EXP;
    }

    public void setT2MOD(String t2MOD) {
        T2MOD = t2MOD;
    }

    public void setT2CHKSTAT(boolean t2CHKSTAT) {
        T2CHKSTAT = t2CHKSTAT;
    }

    public void setT2CHECKSUM(String t2CHECKSUM) {
        T2CHECKSUM = t2CHECKSUM;
    }

    public void setT2RUF2(String t2RUF2) {
        T2RUF2 = t2RUF2;
    }

    public String getRecord() {
        String exponent = T2EXP == null ? "" : T2EXP;
        String modulus = T2MOD == null ? "" : T2MOD;
        StringBuilder data = new StringBuilder();
        data.append(TABLE_TYPE);
        data.append(AidTableToUpload.number(TABACQ == null ? 0 : Integer.parseInt(TABACQ), 2));
        data.append(AidTableToUpload.number(TABRECIDX, 2));
        data.append(AidTableToUpload.pad(T2RID, '0', 10, false));
        data.append(AidTableToUpload.pad(T2CAPKIDX, '0', 2, false));
        data.append(AidTableToUpload.pad(T2RUF1, '0', 2, false));
        data.append(AidTableToUpload.number(exponent.length() / 2, 1));
        data.append(AidTableToUpload.pad(exponent, '0', 6, false));
        data.append(AidTableToUpload.number(modulus.length() / 2, 3));
        data.append(AidTableToUpload.pad(modulus, '0', 496, false));
        data.append(T2CHKSTAT ? "1" : "0");
        data.append(AidTableToUpload.pad(T2CHECKSUM, '0', 40, false));
        data.append(AidTableToUpload.pad(T2RUF2, '0', 42, false));
        return AidTableToUpload.number(data.length() + 3, 3) + data;
    }
}
