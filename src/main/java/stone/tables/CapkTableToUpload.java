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
        data.append(String.format("%02d", TABACQ == null ? 0 : Integer.parseInt(TABACQ)));
        data.append(String.format("%02d", TABRECIDX));
        data.append(padRight(T2RID, 10));
        data.append(padRight(T2CAPKIDX, 2));
        data.append(padRight(T2RUF1, 2));
        data.append(String.format("%01d", exponent.length() / 2));
        data.append(padRight(exponent, 6));
        data.append(String.format("%03d", modulus.length() / 2));
        data.append(padRight(modulus, 496));
        data.append(T2CHKSTAT ? "1" : "0");
        data.append(padRight(T2CHECKSUM, 40));
        data.append(padRight(T2RUF2, 42));
        return String.format("%03d", data.length() + 3) + data;
    }

    /**
     * Cuts or pads value (null as empty) on the right with zeros to length.
     */
    private static String padRight(String value, int length) {
        StringBuilder text = new StringBuilder(value == null ? "" : value);
        if (text.length() > length) {
            return text.substring(0, length);
        }
        while (text.length() < length) {
            text.append('0');
        }
        return text.toString();
    }
}
