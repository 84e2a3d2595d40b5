package stone.utils;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

import javax.activation.CommandMap;
import javax.activation.MailcapCommandMap;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import stone.application.enums.TransactionStatusEnum;
import stone.application.enums.TypeOfTransactionEnum;
import stone.application.xml.enums.InstalmentTypeEnum;
import stone.database.transaction.TransactionDAO;
import stone.database.transaction.TransactionObject;
import stone.user.UserModel;

/**
 *  This class defines an object to send e-mail messages.
 */
public class EmailClient extends Authenticator {

    private String smtpHost;
    /**
     * Both ports are kept as strings because they go straight into the mail Properties.
     */
    private String smtpPport = "587";
    private String sport = "587";
    private String user;
    private String password;
    private String from;
    private String sendTo;
    private String subject;
    private String messageToSent;
    /**
     * On by default, as the five-argument constructor sets it.
     */
    private boolean auth = true;
    /**
     * On by default, which adds mail.debug to every session's properties.
     */
    private boolean debuggable = true;
    private Multipart multipart;

    /**
     * Constructor.
     */
    public EmailClient() {
        super();
    }

    /**
     * Constructor.
     * @param smtpHost SMTP host
     * @param yourUser Login user
     * @param yourPassword Login password
     * @param sendTo Recipient e-mail
     * @param subject Subject
     */

    public EmailClient(String smtpHost, String yourUser, String yourPassword, String sendTo, String subject) {
        super();
        this.smtpHost = smtpHost;
        this.user = yourUser;
        this.password = yourPassword;
        // The sender address is always the login user.
        this.from = yourUser;
        this.sendTo = sendTo;
        this.subject = subject;
        this.auth = true;
        this.multipart = new MimeMultipart();

        // Registers handlers on the process-wide default command map so that msg.setContent(...,
        // "text/html") can find a handler. The cast assumes the default map is a
        // MailcapCommandMap. Every instance built here re-registers them, while the no-arg
        // constructor skips this and leaves the fields to the setters.
        MailcapCommandMap mc = (MailcapCommandMap) CommandMap.getDefaultCommandMap();
        mc.addMailcap("text/html;; x-java-content-handler=com.sun.mail.handlers.text_html");
        mc.addMailcap("text/xml;; x-java-content-handler=com.sun.mail.handlers.text_xml");
        mc.addMailcap("text/plain;; x-java-content-handler=com.sun.mail.handlers.text_plain");
        mc.addMailcap("multipart/*;; x-java-content-handler=com.sun.mail.handlers.multipart_mixed");
        mc.addMailcap("message/rfc822;; x-java-content-handler=com.sun.mail.handlers.message_rfc822");

        CommandMap.setDefaultCommandMap(mc);
    }

    /**
     * SMTP host.
     * @return SMTP
     */
    public String getSmtpHost() {
        return smtpHost;
    }

    /**
     * SMTP host.
     * @param smtpHost SMTP host
     */
    public void setSmtpHost(String smtpHost) {
        this.smtpHost = smtpHost;
    }

    /**
     * SMTP port.
     * @return SMTP port
     */
    public String getSmtpPport() {
        return smtpPport;
    }

    /**
     * SMTP port.
     * @param smtpPport SMTP port to set.
     */
    public void setSmtpPport(String smtpPport) {
        this.smtpPport = smtpPport;
    }

    /**
     * Socket factory port.
     * @return port
     */
    public String getSport() {
        return sport;
    }

    /**
     * Socket factory port.
     * @param sport Socket factory port to set
     */
    public void setSport(String sport) {
        this.sport = sport;
    }

    /**
     * Login user.
     * @return user
     */
    public String getUser() {
        return user;
    }

    /**
     * Login user, which is also the sender address.
     * @param user Login user
     */
    public void setUser(String user) {
        this.user = user;
        this.from = user;
    }

    /**
     * Login password.
     * @return user password
     */
    public String getPassword() {
        return password;
    }

    /**
     * Login password.
     * @param password Login password
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Destination e-mail.
     * @return destination e-mail
     */
    public String getSendTo() {
        return sendTo;
    }

    /**
     * Destination e-mail
     * @param sendTo destination e-mail
     */
    public void setSendTo(String sendTo) {
        this.sendTo = sendTo;
    }

    /**
     * Message subject.
     * @return subject
     */
    public String getSubject() {
        return subject;
    }

    /**
     * Message subject.
     * @param subject Message subject
     */
    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Message sender.
     * @return from
     */
    public String getFrom() {
        return from;
    }

    /**
     * Whether mail debugging is enabled.
     * @return is debuggable
     */
    public boolean isDebuggable() {
        return debuggable;
    }

    /**
     * Enables or disables mail debugging.
     * @param debuggable true or false
     */
    public void setDebuggable(boolean debuggable) {
        this.debuggable = debuggable;
    }

    /**
     * Whether SMTP authentication is enabled.
     * @return is authentication enabled
     */
    public boolean isAuth() {
        return auth;
    }

    /**
     * Message to be sent.
     * @return message to be sent
     */
    public String getMessageToSent() {
        return messageToSent;
    }

    /**
     * Message to be sent.
     * @param messageToSent message to be set
     */
    public void setMessageToSent(String messageToSent) {
        this.messageToSent = messageToSent;
    }

    /**
     * Enables or disables SMTP authentication.
     * @param auth use authentication?
     */
    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    /**
     * Validate an e-mail client.
     * @return true or false
     */
    public boolean validateEmailClient() {
        // All five fields must be non-null, or this throws NullPointerException. smtpHost is not
        // checked.
        if (!this.user.equals("") && !this.password.equals("") && this.sendTo.length() > 0 && !this.from.equals("") && !this.subject.equals("")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return "EmailClient{" +
                "smtpHost='" + smtpHost + '\'' +
                ", smtpPport='" + smtpPport + '\'' +
                ", sport='" + sport + '\'' +
                ", user='" + user + '\'' +
                ", password='" + (password == null ? null : "***") + '\'' +
                ", from='" + from + '\'' +
                ", sendTo='" + sendTo + '\'' +
                ", subject='" + subject + '\'' +
                '}';
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PasswordAuthentication getPasswordAuthentication() {
        // JavaMail calls this when the session needs credentials. It reads user and password at
        // that moment.
        return new PasswordAuthentication(user, password);
    }

    /**
     * Set e-mail client configurations.
     * @return configurations
     */
    public Properties getProperties() {
        Properties props = new Properties();
        props.put("mail.smtp.host", smtpHost);

        if (debuggable) {
            props.put("mail.debug", "true");
        }

        if (auth) {
            props.put("mail.smtp.auth", "true");
        }

        props.put("mail.smtp.port", smtpPport);
        props.put("mail.smtp.socketFactory.port", sport);
        // Uses the plain socket factory with fallback disabled, so the connection starts
        // unencrypted. The starttls settings below upgrade it, and a server that does not offer
        // the upgrade is refused before the login or the message is sent.
        props.put("mail.smtp.socketFactory.class",
                "javax.net.SocketFactory");
        props.put("mail.smtp.socketFactory.fallback", "false");
        props.put("mail.transport.protocol", "smtp");
        props.put("mail.smtp.starttls.enable", "true");
        props.put("mail.smtp.starttls.required", "true");
        props.put("mail.smtp.auth", String.valueOf(auth));

        return props;
    }

    /**
     * Send the e-mail.
     * @return notification that the message was sent
     */
    public boolean sendEmail() {
        try {
            // A new session is built on every send, with this object as the Authenticator.
            Session session = Session.getInstance(this.getProperties(), this);
            MimeMessage msg = new MimeMessage(session);

            msg.setFrom(new InternetAddress(this.from));
            // This overload parses the string as a comma-separated address list.
            msg.setRecipients(Message.RecipientType.TO, this.getSendTo());


            msg.setSubject(this.subject);
            msg.setSentDate(new Date());
            msg.setContent(this.getMessageToSent(), "text/html");

            // Performs blocking network I/O, so on Android it must run off the main thread.
            Transport.send(msg);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Receipt as html.
     * @param activity Context
     * @param idTransaction ID transaction
     * @param userModel User model
     * @return transaction as html
     */
    public String receiptAsHtml(Context activity, int idTransaction, UserModel userModel) {
        // Returns null when the transaction is missing or its status is not APPROVED, CANCELLED or
        // PARTIAL_APPROVED.
        String emailReceipt = null;
        TransactionDAO transactionDAO = new TransactionDAO(activity);
        TransactionObject transaction = transactionDAO.findTransactionWithId(idTransaction);
        if (transaction != null && (transaction.getTransactionStatus().equals(TransactionStatusEnum.APPROVED)
                || transaction.getTransactionStatus().equals(TransactionStatusEnum.CANCELLED)
                || transaction.getTransactionStatus().equals(TransactionStatusEnum.PARTIAL_APPROVED))) {

            String initial = "<html><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"> <tr> <td align=\"center\"><div style=\"width:350px; padding:20px 0;\"><img style=\"height:43px; margin:20px 0;\" alt=\"\" src="
                    + GlobalInformations.URL_STONE_LOGO
                    + " /><br><br></div><table width=\"350\" cellpadding=\"15\" style=\"background:#f5f4dd; border-right: 3px solid #d1d1d1; border-bottom: 3px solid #d1d1d1; font-family:Arial; padding:0 20px;\"><tr><td style=\"font-weight:bold; font-size: 14px; text-transform:uppercase;\" colspan=\"2\"><br><p style=\"text-align:center; font-size:14px; margin:0; padding:0;\"> VIA CLIENTE <br>";
            String typeOfTransaction = null;
            String transaOrNull;

            String typeEndSign;
            // Only cancelled receipts get the cancellation banner and the disclaimer footer. Other
            // statuses get an empty paragraph.
            if (transaction.getTransactionStatus().equals(TransactionStatusEnum.CANCELLED)) {
                transaOrNull = "<p style=\"text-align:center; font-size:14px; margin:0; padding:0;\">TRANSAÇÃO CANCELADA<br>";
                typeEndSign = "<tr><td colspan=\"2\"><p style=\"margin:0;padding:0;font-size:10px;font-weight:normal;text-align:center\">Cancelamento em analise, sujeito a disponibilidade de saldo e aprovacao do departamento financeiro.Favor acompanhar o solicitacao no Portal Stone</p></td></tr></table> ";
            } else {
                transaOrNull = "";
                typeEndSign = "<tr><td colspan=\"2\"><p style=\"margin:0;padding:0;font-size:10px;font-weight:normal;text-align:center\"></p></td></tr></table> ";
            }

            // Any type other than DEBIT is labelled as credit.
            if (transaction.getTypeOfTransaction().equals(TypeOfTransactionEnum.DEBIT)) {
                typeOfTransaction = "DÉBITO";
            } else {
                typeOfTransaction = "CRÉDITO";
            }
            // Joins the address parts in the order district, neighborhood, street. A null part
            // prints as "null".
            String address = String.format("%s, %s, %s", userModel.getMerchantAddress().getDistric(),userModel.getMerchantAddress().getNeighborhood(),userModel.getMerchantAddress().getStreet());
            String defaultValues = "<span style=\"font-weight:normal;font-size:14px;\">" + transaction.getCardBrand() + " - " + typeOfTransaction + "</span></p><br><span style=\"font-weight:normal; text-align:left; text-align:left;\">- - - - - - - - - - - - - - - - - - - - - - - - - - - - - -</span><br><p style=\"margin:0; padding:0; font-size:18px; font-weight:bold; text-align:left;\">"
                    + userModel.getMerchantName() + "</p><p style=\"margin:0; padding:0; font-size:14px; font-weight:normal; text-align:left;\">"
                    + address + "</p><p style=\"margin:0; padding:0; font-size:14px; font-weight:normal; text-align:left;\">CNPJ:" + userModel.getMerchantDocumentNumber() + "</p><br>";

            // Expects three '-'-separated fields, year-month-day, and reorders them to
            // day/month/year. Fewer fields throw ArrayIndexOutOfBoundsException.
            String[] date = transaction.getDate().split("-");

            String datePtBr =String.format("%s/%s/%s",date[2], date[1], date[0]);
            // Drops the last three characters, so "hh:mm:ss" becomes "hh:mm".
            String time = transaction.getTime().substring(0, transaction.getTime().length() - 3);
            // Amount is read as an integer in cents, as in parseValueToString.
            String value = "R$ " + parseValueToString(transaction.getAmount());

            String dinamic;
            // The CA line appears only when an authorization code exists. Both branches otherwise
            // emit the same fields.
            if(transaction.getAuthorizationCode() != null){
                dinamic = "<p style=\"margin:0; padding:0; font-size:10px; font-weight:normal; text-align:left;\">CA: " +transaction.getAuthorizationCode()+" / "+"ARN: " +
                        transaction.getRecipientTransactionIdentification()+"</p><span style=\"font-weight:normal; text-align:left;\">- - - - - - - - - - - - - - - - - - - - - - - - - - - - - -</span></td></tr><tr><td valign=\"top\" colspan=\"2\"><p style=\"margin:0; padding:0; font-size:14px; font-weight:bold; text-align:left;\">"
                        + userModel.getMerchantName()
                        + "</p><p style=\"margin:0; padding:0; font-size:14px; font-weight:bold; text-align:left;\">**** **** **** "
                        + transaction.getCardHolderNumber().substring(transaction.getCardHolderNumber().length() - 4, transaction.getCardHolderNumber().length()) +
                        "</p></td></tr><tr >" +
                        "<td valign=\"top\" style=\"width:50%;\"><p style=\"margin:0; padding:0; font-size:18px; font-weight:bold; text-align:left;\">"
                        + datePtBr + "</p><p style=\"margin:0; padding:0; font-size:18px; font-weight:bold; text-align:left;\">" + time +
                        "</p></td><td valign=\"top\" style=\"width:50%;\"><p style=\"color:#000000; font-size:12px; margin:0; padding:0; text-align:left;\"> Valor </p><p style=\"margin:0; padding:0; font-size:24px; font-weight:bold; text-align:left;\"> "
                        + value + " </p><br></td></tr>";

            }else{
                dinamic = "<p style=\"margin:0; padding:0; font-size:10px; font-weight:normal; text-align:left;\"> ARN: " + transaction.getRecipientTransactionIdentification() + "</p>" +
                        "<span style=\"font-weight:normal; text-align:left;\">- - - - - - - - - - - - - - - - - - - - - - - - - - - - - -</span></td></tr><tr><td valign=\"top\" colspan=\"2\"><p style=\"margin:0; padding:0; font-size:14px; font-weight:bold; text-align:left;\">"
                        + userModel.getMerchantName() + "</p><p style=\"margin:0; padding:0; font-size:14px; font-weight:bold; text-align:left;\">**** **** **** "
                        + transaction.getCardHolderNumber().substring(transaction.getCardHolderNumber().length() - 4, transaction.getCardHolderNumber().length()) +
                        "</p></td></tr>" +"<tr >"
                        + "<td valign=\"top\" style=\"width:50%;\">" +
                        "<p style=\"margin:0; padding:0; font-size:18px; font-weight:bold; text-align:left;\">"
                        + datePtBr + "</p>" +
                        "<p style=\"margin:0; padding:0; font-size:18px; font-weight:bold; text-align:left;\">" + time +
                        "</p></td><td valign=\"top\" style=\"width:50%;\"><p style=\"color:#000000; font-size:12px; margin:0; padding:0; text-align:left;\"> Valor </p><p style=\"margin:0; padding:0; font-size:24px; font-weight:bold; text-align:left;\">"
                        + value + "</p><br></td></tr>";
            }

            String instalments = "";
            String end = "<table><p style=\"font-family:Arial;font-size:10px;width:350px;text-align:center\">Este recibo foi gerado porque você comprou em uma maquininha STONE. Caso nÃ£o reconheÃ§a a compra, entre em contato.</p>";

            if (!transaction.getTypeOfTransaction().equals(TypeOfTransactionEnum.DEBIT)) {
                if (!transaction.getInstalmentType().equals(InstalmentTypeEnum.None)) {
                    double iAmount = Double.parseDouble(transaction.getAmount());
                    int numOfIntallments = transaction.getInstalmentTransaction().ordinal();

                    double iNumber = 0;
                    if (numOfIntallments >= 1 && numOfIntallments <= 11) {
                        iNumber = numOfIntallments + 1;
                    } else {
                        iNumber = numOfIntallments - 10;
                    }

                    // Each instalment is the amount in cents over the count, shown in reais.
                    BigDecimal iValueFinalToUseInNumberFormat = new BigDecimal(iAmount / 100 / iNumber).setScale(2, RoundingMode.HALF_EVEN);
                    // Without grouping, the replace below turns only the decimal point into a comma.
                    NumberFormat resultNumberFormat = NumberFormat.getNumberInstance(Locale.US);
                    resultNumberFormat.setGroupingUsed(false);
                    resultNumberFormat.setMinimumFractionDigits(2);
                    resultNumberFormat.setMaximumFractionDigits(2);
                    String numberResultFormatted = "R$ " + resultNumberFormat.format(iValueFinalToUseInNumberFormat).replace(".", ",");

                    instalments = "<tr><td valign=\"top\" style=\"width:30%;\"><p style=\"color:#000000; font-size:12px; margin:0; padding:0; " +
                            "text-align:left;\">Parcelas</p><p style=\"margin:0; padding:0; font-size:18px; font-weight:bold; text-align:left;\">"
                            + (int) iNumber +
                            "</p><br></td><td valign=\"top\" style=\"width:30%;\">" +
                            "<p style=\"color:#000000; font-size:12px; margin:0; padding:0; text-align:left;\">Valor das parcelas</p>" +
                            "<p style=\"margin:0; padding:0; font-size:18px; font-weight:bold; text-align:left;\">"
                            + numberResultFormatted + "</p><br></td></tr>";

                }
            }
            // The order of parts matters because each one opens or closes table rows that the next
            // part continues.
            emailReceipt = initial + transaOrNull + defaultValues + dinamic + instalments + typeEndSign + end;
            emailReceipt = Utilities.STRINGS.normalizeString(emailReceipt);
        }


        return emailReceipt;
    }

    /**
     * Convert amount value to string.
     * @param amount amount value
     * @return string value converted string
     */
    private String parseValueToString(String amount) {
        // amount is an integer count of cents, and non-numeric input throws NumberFormatException.
        // Formatting uses US grouping and two fraction digits: "123456" gives "1,234.56", "150"
        // gives "1.50", and "100" gives "1.00".
        long value = Long.parseLong(amount);
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMaximumFractionDigits(2);
        return numberFormat.format(value / 100.0);
    }

}
