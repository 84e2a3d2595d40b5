/*
 * Holds the fields of one AID record, set one at a time through setters, and turns them into
 * fixed-width text with getRecord. Each int field is written with number and each String field
 * with pad, so a field that was never set still takes its full width. CapkTableToUpload also uses
 * the static helpers number and pad to build its own record.
 */
package stone.tables;

/**
 * One AID table record (type 1) for TLR. getRecord() gives, in order: record length(3, counting
 * itself), type "1", TABACQ(2), TABRECIDX(2), AID length in bytes(2), AID(32), APPTYPE(2),
 * DEFLABEL(16), ICCSTD(2), APPVER1(4), APPVER2(4), APPVER3(4), TRMCNTRY(3), TRMCURR(3),
 * TRMCRREXP(1), MERCHID(15), MCC(4), TRMID(8), TRMCAPAB(6), ADDTRMCP(10), TRMTYP(2), TACDEF(10),
 * TACDEN(10), TACONL(10), FLRLIMIT(8), TCC(1), CTLSZEROAM(1), CTLSMODE(1), CTLSTRNLIM(8),
 * CTLSFLRLIM(8), CTLSCVMLIM(8), CTLSAPPVER(4), RUF1(1), TDOLDEF(40), DDOLDEF(40), ARCOFFLN(8).
 * Numbers are zero-padded on the left, texts space-padded on the right, and the AID and the DOLs
 * zero-padded on the right.
 */
public class AidTableToUpload {

    /**
     * Written first in the data, right after the length prefix.
     */
    private static final String TABLE_TYPE = "1";

    /**
     * int fields default to 0, so an int field that was never set is written as zeros.
     */
    private int TABACQ;
    private int TABRECIDX;
    /**
     * Hex text: getRecord writes its length as half its character count, which is the number of
     * bytes it encodes.
     */
    private String T1AID;
    private int T1APPTYPE;
    private String T1DEFLABEL;
    private String T1ICCSTD;
    private String T1APPVER1;
    private String T1APPVER2;
    private String T1APPVER3;
    private int T1TRMCNTRY;
    private int T1TRMCURR;
    private int T1TRMCRREXP;
    private String T1MERCHID;
    private String T1MCC;
    private String T1TRMID;
    private String T1TRMCAPAB;
    private String T1ADDTRMCP;
    private int T1TRMTYP;
    private String T1TACDEF;
    private String T1TACDEN;
    private String T1TACONL;
    private String T1FLRLIMIT;
    private String T1TCC;
    private int T1CTLSZEROAM;
    private int T1CTLSMODE;
    private String T1CTLSTRNLIM;
    private String T1CTLSFLRLIM;
    private String T1CTLSCVMLIM;
    private String T1CTLSAPPVER;
    private String T1RUF1;
    private String T1TDOLDEF;
    private String T1DDOLDEF;
    private String T1ARCOFFLN;

    public void setTABACQ(int TABACQ) {
        this.TABACQ = TABACQ;
    }

    public void setTABRECIDX(int TABRECIDX) {
        this.TABRECIDX = TABRECIDX;
    }

    public void setT1AID(String t1AID) {
        T1AID = t1AID;
    }

    public void setT1APPTYPE(int t1APPTYPE) {
        T1APPTYPE = t1APPTYPE;
    }

    public void setT1DEFLABEL(String t1DEFLABEL) {
        T1DEFLABEL = t1DEFLABEL;
    }

    public void setT1ICCSTD(String t1ICCSTD) {
        T1ICCSTD = t1ICCSTD;
    }

    public void setT1APPVER1(String t1APPVER1) {
        T1APPVER1 = t1APPVER1;
    }

    public void setT1APPVER2(String t1APPVER2) {
        T1APPVER2 = t1APPVER2;
    }

    public void setT1APPVER3(String t1APPVER3) {
        T1APPVER3 = t1APPVER3;
    }

    public void setT1TRMCNTRY(int t1TRMCNTRY) {
        T1TRMCNTRY = t1TRMCNTRY;
    }

    public void setT1TRMCURR(int t1TRMCURR) {
        T1TRMCURR = t1TRMCURR;
    }

    public void setT1TRMCRREXP(int t1TRMCRREXP) {
        T1TRMCRREXP = t1TRMCRREXP;
    }

    public void setT1MERCHID(String t1MERCHID) {
        T1MERCHID = t1MERCHID;
    }

    public void setT1MCC(String t1MCC) {
        T1MCC = t1MCC;
    }

    public void setT1TRMID(String t1TRMID) {
        T1TRMID = t1TRMID;
    }

    public void setT1TRMCAPAB(String t1TRMCAPAB) {
        T1TRMCAPAB = t1TRMCAPAB;
    }

    public void setT1ADDTRMCP(String t1ADDTRMCP) {
        T1ADDTRMCP = t1ADDTRMCP;
    }

    public void setT1TRMTYP(int t1TRMTYP) {
        T1TRMTYP = t1TRMTYP;
    }

    public void setT1TACDEF(String t1TACDEF) {
        T1TACDEF = t1TACDEF;
    }

    public void setT1TACDEN(String t1TACDEN) {
        T1TACDEN = t1TACDEN;
    }

    public void setT1TACONL(String t1TACONL) {
        T1TACONL = t1TACONL;
    }

    public void setT1FLRLIMIT(String t1FLRLIMIT) {
        T1FLRLIMIT = t1FLRLIMIT;
    }

    public void setT1TCC(String t1TCC) {
        T1TCC = t1TCC;
    }

    public void setT1CTLSZEROAM(int t1CTLSZEROAM) {
        T1CTLSZEROAM = t1CTLSZEROAM;
    }

    public void setT1CTLSMODE(int t1CTLSMODE) {
        T1CTLSMODE = t1CTLSMODE;
    }

    public void setT1CTLSTRNLIM(String t1CTLSTRNLIM) {
        T1CTLSTRNLIM = t1CTLSTRNLIM;
    }

    public void setT1CTLSFLRLIM(String t1CTLSFLRLIM) {
        T1CTLSFLRLIM = t1CTLSFLRLIM;
    }

    public void setT1CTLSCVMLIM(String t1CTLSCVMLIM) {
        T1CTLSCVMLIM = t1CTLSCVMLIM;
    }

    public void setT1CTLSAPPVER(String t1CTLSAPPVER) {
        T1CTLSAPPVER = t1CTLSAPPVER;
    }

    public void setT1RUF1(String t1RUF1) {
        T1RUF1 = t1RUF1;
    }

    public void setT1TDOLDEF(String t1TDOLDEF) {
        T1TDOLDEF = t1TDOLDEF;
    }

    public void setT1DDOLDEF(String t1DDOLDEF) {
        T1DDOLDEF = t1DDOLDEF;
    }

    public void setT1ARCOFFLN(String t1ARCOFFLN) {
        T1ARCOFFLN = t1ARCOFFLN;
    }

    public String getRecord() {
        // A null AID counts as empty, which gives an AID length of 00 followed by 32 zeros.
        String aid = T1AID == null ? "" : T1AID;
        StringBuilder data = new StringBuilder();
        data.append(TABLE_TYPE);
        data.append(number(TABACQ, 2));
        data.append(number(TABRECIDX, 2));
        // A 14-character AID writes 07 here, and the next field pads it with 18 zeros on the right
        // to 32 characters.
        data.append(number(aid.length() / 2, 2));
        data.append(pad(aid, '0', 32, false));
        data.append(number(T1APPTYPE, 2));
        // Text fields such as the label are cut, or padded with spaces on the right; e.g. a
        // 10-character label gets 6 trailing spaces.
        data.append(pad(T1DEFLABEL, ' ', 16, false));
        data.append(pad(T1ICCSTD, '0', 2, true));
        data.append(pad(T1APPVER1, '0', 4, true));
        data.append(pad(T1APPVER2, '0', 4, true));
        data.append(pad(T1APPVER3, '0', 4, true));
        data.append(number(T1TRMCNTRY, 3));
        data.append(number(T1TRMCURR, 3));
        data.append(number(T1TRMCRREXP, 1));
        data.append(pad(T1MERCHID, ' ', 15, false));
        data.append(pad(T1MCC, '0', 4, true));
        data.append(pad(T1TRMID, ' ', 8, false));
        data.append(pad(T1TRMCAPAB, '0', 6, true));
        data.append(pad(T1ADDTRMCP, '0', 10, true));
        data.append(number(T1TRMTYP, 2));
        data.append(pad(T1TACDEF, '0', 10, true));
        data.append(pad(T1TACDEN, '0', 10, true));
        data.append(pad(T1TACONL, '0', 10, true));
        data.append(pad(T1FLRLIMIT, '0', 8, true));
        data.append(pad(T1TCC, ' ', 1, false));
        data.append(number(T1CTLSZEROAM, 1));
        data.append(number(T1CTLSMODE, 1));
        data.append(pad(T1CTLSTRNLIM, '0', 8, true));
        data.append(pad(T1CTLSFLRLIM, '0', 8, true));
        data.append(pad(T1CTLSCVMLIM, '0', 8, true));
        data.append(pad(T1CTLSAPPVER, '0', 4, true));
        data.append(pad(T1RUF1, '0', 1, true));
        // The DOL fields take zeros on the right, while the numeric fields above take zeros on the
        // left.
        data.append(pad(T1TDOLDEF, '0', 40, false));
        data.append(pad(T1DDOLDEF, '0', 40, false));
        data.append(pad(T1ARCOFFLN, ' ', 8, false));
        // The prefix counts its own 3 characters. When every value fits its width the data is 281
        // characters, so the prefix is "284" and the whole record is 284 characters.
        return number(data.length() + 3, 3) + data;
    }

    /**
     * Zero-pads on the left to at least length digits, e.g. number(7, 2) gives "07". Unlike pad,
     * it does not cut a value that has more digits.
     */
    static String number(int value, int length) {
        return String.format("%0" + length + "d", value);
    }

    /**
     * Cuts or pads value (null as empty) to length with padding, on the left or on the right.
     */
    static String pad(String value, char padding, int length, boolean left) {
        // null counts as empty, so a field that was never set comes out as padding only.
        String text = value == null ? "" : value;
        // Longer text keeps only its first length characters, e.g. "ABCDE" with length 3 gives
        // "ABC".
        if (text.length() >= length) {
            return text.substring(0, length);
        }
        StringBuilder fill = new StringBuilder();
        // Adds exactly length minus the text's length padding characters.
        while (fill.length() + text.length() < length) {
            fill.append(padding);
        }
        // Left padding suits numbers, e.g. "12" padded with '0' to 4 gives "0012"; right padding
        // suits text and hex.
        return left ? fill + text : text + fill;
    }
}
