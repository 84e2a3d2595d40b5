/*
 * Parses a GCR response, which carries the data read from a card, into typed fields. The
 * constructor reads fixed-width fields in order through the inherited readInt, readString and
 * readDateTime. It then reads an optional block whose layout depends on credentialNetworkSize. A
 * parse failure is swallowed, so the fields after the failing one keep Java defaults (0 or null)
 * and callers get a partly filled object. The getters only expose these parsed values.
 */
package stone.providers;

import android.util.Log;

import java.util.Date;

import stone.providers.commands.CommandResponseAbstract;
import stone.utils.GlobalInformations;

class GcrResponseCommand extends CommandResponseAbstract {


    private int cardType;
    private int statusChip;
    private int appType;
    private int acqidx;
    private int recidx;
    /**
     * Track size fields are stored as read; the matching track strings are read at full width and
     * are not cut to these sizes.
     */
    private int firstTrackSize;
    private String firstTrack;
    private int secondTrackSize;
    private String secondTrack;
    private int thirdTrackSize;
    private String thirdTrack;
    private int panSize;
    private String panCard;
    private int panSequenceNumber; // 2 numericos
    private String applicationLabel;
    private int serviceCode;
    private String cardHolderName;// dados do cartão, o nome //26
    private Date expirationDate;
    private String ruf;
    private int issuerCountryCode;
    private int credentialNetworkSize;
    private int networkApplicationIdentifierSize;
    private String applicationIdentifier;// este campo só será preechido se for aidentificado uma aplicação CREDENCIAL
    private String applicationLabelCredential;
    private String applicationPreferredName;
    private String applicationUsageControl;
    private final int MAGNETIC = 0;
    private final int ICC_EMV = 3;
    private final int CTLS_EMV = 6;
    private final int CTLS_AS_TARGE = 5;

    public GcrResponseCommand(String response) {
        super(response);
        try{

            // campos de tamanho fixo, lidos na ordem da resposta GCR
            commandLength = readInt(3);
            cardType = readInt(2); // Tipo de cartão
            statusChip = readInt(1);
            appType = readInt(2);
            acqidx = readInt(2);
            recidx = readInt(2);
            firstTrackSize = readInt(2);
            // All 76 characters are kept, so any characters past firstTrackSize stay in the
            // string.
            firstTrack = readString(76);
            secondTrackSize = readInt(2);
            secondTrack = readString(37);
            thirdTrackSize = readInt(3);
            thirdTrack = readString(104);
            panSize = readInt(2);
            panCard = readString(19);
            panSequenceNumber = readInt(2);
            applicationLabel = readString(16);
            serviceCode = readInt(3);
            cardHolderName = readString(26); // 26
            // Six digits, two each for year, month and day, in the order of the pattern.
            expirationDate = readDateTime(6, "yyMMdd");
            ruf = readString(29);
            issuerCountryCode= readInt(3);
            credentialNetworkSize = readInt(3);
            // A value of 1 adds 66 more characters (2 + 32 + 16 + 16), a value of 2 adds 10, and
            // any other value ends parsing, leaving these optional fields null or 0.
            if(credentialNetworkSize == 1){
                networkApplicationIdentifierSize = readInt(2);
                applicationIdentifier = readString(32);
                applicationLabelCredential = readString(16);
                applicationPreferredName = readString(16);
            }else if(credentialNetworkSize == 2){
                applicationUsageControl = readString(10);
            }
        }catch (Exception e){
            if(GlobalInformations.getUserModel(0) != null && GlobalInformations.getUserModel(0).getUserCode() == 1908){
                Log.e("Erro", "Error in GcrResponse constructor");
                e.printStackTrace();
            }
        }

    }


    public int getCardType() {
        return cardType;
    }

    public int getStatusChip() {
        return statusChip;
    }

    public int getAppType() {
        return appType;
    }

    public int getAcqidx() {
        return acqidx;
    }

    public int getRecidx() {
        return recidx;
    }

    public String getFirstTrack() {
        return firstTrack;
    }

    public String getSecondTrack() {
        return secondTrack;
    }

    public String getThirdTrack() {
        return thirdTrack;
    }

    public int getPanSize() {
        return panSize;
    }

    public String getPanCard() {
        return panCard;
    }

    public int getPanSequenceNumber() {
        return panSequenceNumber;
    }

    public String getApplicationLabel() {
        return applicationLabel;
    }

    public int getServiceCode() {
        return serviceCode;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public String getRuf() {
        return ruf;
    }

    public int getIssuerCountryCode() {
        return issuerCountryCode;
    }

    public int getCredentialNetworkSize() {
        return credentialNetworkSize;
    }

    public int getNetworkApplicationIdentifierSize() {
        return networkApplicationIdentifierSize;
    }

    public String getApplicationIdentifier() {
        return applicationIdentifier;
    }

    public String getApplicationLabelCredential() {
        return applicationLabelCredential;
    }

    public String getApplicationPreferredName() {
        return applicationPreferredName;
    }

    public String getApplicationUsageControl() {
        return applicationUsageControl;
    }


    /**
     * Lists every parsed field in parsing order, PAN and full tracks included, with each size next
     * to its string.
     */
    @Override
    public String toString() {
        return "GcrResponseCommand{" +
                "cardType=" + cardType +
                ", statusChip=" + statusChip +
                ", appType=" + appType +
                ", acqidx=" + acqidx +
                ", recidx=" + recidx +
                ", firstTrackSize=" + firstTrackSize +
                ", firstTrack='" + firstTrack + '\'' +
                ", secondTrackSize=" + secondTrackSize +
                ", secondTrack='" + secondTrack + '\'' +
                ", thirdTrackSize=" + thirdTrackSize +
                ", thirdTrack='" + thirdTrack + '\'' +
                ", panSize=" + panSize +
                ", panCard='" + panCard + '\'' +
                ", panSequenceNumber=" + panSequenceNumber +
                ", applicationLabel='" + applicationLabel + '\'' +
                ", serviceCode=" + serviceCode +
                ", cardHolderName='" + cardHolderName + '\'' +
                ", expirationDate=" + expirationDate +
                ", ruf=" + ruf +
                ", issuerCountryCode=" + issuerCountryCode +
                ", credentialNetworkSize=" + credentialNetworkSize +
                ", networkApplicationIdentifierSize=" + networkApplicationIdentifierSize +
                ", applicationIdentifier='" + applicationIdentifier + '\'' +
                ", applicationLabelCredential='" + applicationLabelCredential + '\'' +
                ", applicationPreferredName='" + applicationPreferredName + '\'' +
                ", applicationUsageControl='" + applicationUsageControl + '\'' +
                '}';
    }

}
