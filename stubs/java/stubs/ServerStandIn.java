/*
 * A single shared instance is created lazily by the synchronized start and dropped by stop. Its
 * constructor loads the merchant rows and the AID and CAPK tables once, before the HTTPS server
 * starts listening. Each request goes through answer, which reads the body as UTF-8 and passes it
 * to the handler for that path. It then sends the returned XML with status 200, the HttpError
 * status, or 400 for a method other than POST or a RuntimeException, with no body in those error
 * cases. report turns each data set in the request into a reply data set: a merchant looked up by
 * its stone code, or the AIDS or CAPKS table it requires. It fails with 404 for an unknown code
 * and with 400 when nothing matched. cancellation adds only approved transaction ids to a set kept
 * for the life of the instance, so a repeated id is declined.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import stone.application.tms.AcceptorConfigurationUpdate;
import stone.application.tms.subclass.AcceptorConfiguration;
import stone.application.tms.subclass.AcceptorConfigurationUpdateData;
import stone.application.tms.subclass.Content;
import stone.application.tms.subclass.DataSet;
import stone.application.tms.subclass.PoiComponent;
import stone.application.xml.classes.AcceptorCancellationAdvice;
import stone.application.xml.classes.AcceptorCancellationAdviceResponse;
import stone.application.xml.classes.AcceptorCancellationAdviceResponseData;
import stone.application.xml.classes.CancellationAdviceData;
import stone.application.xml.classes.CancellationAdviceResponseData;
import stone.application.xml.classes.DataSetIdentification;
import stone.application.xml.classes.Header;
import stone.application.xml.classes.MerchantAddress;
import stone.application.xml.classes.MerchantParameters;
import stone.application.xml.classes.TerminalParameters;
import stone.application.xml.classes.TransactionData;
import stone.application.xml.enums.DataSetCategoryCodeEnum;
import stone.application.xml.enums.MessageFunctionCodeEnum;
import stone.application.xml.enums.ResponseCodeEnum;
import stone.providers.XmlBuilder;

/**
 * A stand-in for the terminal-management server (POST /Report) and the authorizer
 * (POST /CancellationAdvice), for the tests and the example: an HTTPS server on 127.0.0.1:443 with
 * the key in stubs/standin.p12, answering from stubs/merchants.csv and stubs/tables.xml. The SDK's
 * XmlBuilder needs a session (StoneStart.init) to write the replies.
 */
public class ServerStandIn {

    private static final char[] PASSWORD = "standin".toCharArray();
    private static ServerStandIn running;

    private final HttpsServer server;
    private final XmlBuilder xmlBuilder = new XmlBuilder(null);
    /** Rows of merchants.csv by stone code: code, sale affiliation key, name, document, street, neighborhood, district. */
    private final Map<String, String[]> merchants = new HashMap<>();
    private final TerminalParameters tables;
    private final Set<String> cancelled = new HashSet<>();

    /**
     * Starts the stand-in on 127.0.0.1:443, or returns the one already running. Its files are read
     * from the directory that -Dstubs.dir names, by default stubs/ of the working directory.
     */
    public static synchronized ServerStandIn start() throws Exception {
        if (running == null) {
            running = new ServerStandIn(System.getProperty("stubs.dir", "stubs"));
        }
        return running;
    }

    /** Stops the running stand-in, if any. */
    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    private ServerStandIn(String dir) throws Exception {
        for (String line : Files.readAllLines(Paths.get(dir, "merchants.csv"), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                String[] row = line.split(";");
                merchants.put(row[0], row);
            }
        }
        String tablesXml = new String(Files.readAllBytes(Paths.get(dir, "tables.xml")), StandardCharsets.UTF_8);
        tables = (TerminalParameters) xmlBuilder.deserializeXml(new Class[]{TerminalParameters.class}, tablesXml);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tlsContext(dir)));
        server.createContext("/Report", exchange -> answer(exchange, this::report));
        server.createContext("/CancellationAdvice", exchange -> answer(exchange, this::cancellation));
        server.start();
    }

    /** A server's TLS context with the key and certificate in standin.p12, which the test JVM trusts. */
    public static SSLContext tlsContext(String dir) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(Paths.get(dir, "standin.p12").toFile())) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        // The default provider: under Robolectric that is Conscrypt, beside which the JDK's own TLS
        // engine fails to start (its EC groups are then set up through Conscrypt).
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private interface Handler {
        /** Returns the reply body, or throws HttpError for another HTTP status. */
        String handle(String body) throws HttpError;
    }

    private static class HttpError extends Exception {
        final int status;

        HttpError(int status) {
            this.status = status;
        }
    }

    private void answer(HttpExchange exchange, Handler handler) throws IOException {
        int status = 200;
        byte[] reply = new byte[0];
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                throw new HttpError(400);
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            reply = handler.handle(body).getBytes(StandardCharsets.UTF_8);
        } catch (HttpError e) {
            status = e.status;
        } catch (RuntimeException e) {
            // an unreadable request
            status = 400;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** A status report: the merchant it names (activation), or the tables its data sets require. */
    private String report(String body) throws HttpError {
        AcceptorConfigurationUpdate request = (AcceptorConfigurationUpdate) xmlBuilder.deserializeXml(new Class[]{AcceptorConfigurationUpdate.class}, body);
        List<DataSet> reply = new ArrayList<>();
        for (DataSet dataSet : request.getStatusReportData().statusReport.dataSet) {
            // XStream leaves null a list that the XML does not hold.
            List<PoiComponent> components = dataSet.getContent().getPoiComponent();
            for (int i = 0; components != null && i < components.size(); i++) {
                if ("STONECODE".equals(components.get(i).Identification.ProviderIdentification)) {
                    String[] merchant = merchants.get(components.get(i).Identification.Identification);
                    if (merchant == null) {
                        throw new HttpError(404);
                    }
                    reply.add(merchantDataSet(merchant));
                }
            }
            if (dataSet.getContent().getDataSetRequired() != null) {
                String name = dataSet.getContent().getDataSetRequired().Identification.name;
                if ("AIDS".equals(name) || "CAPKS".equals(name)) {
                    TerminalParameters parameters = new TerminalParameters();
                    parameters.aidTable = "AIDS".equals(name) ? tables.aidTable : null;
                    parameters.capkTable = "CAPKS".equals(name) ? tables.capkTable : null;
                    DataSet table = newDataSet(name, DataSetCategoryCodeEnum.TerminalParameters);
                    table.getContent().setTerminalParameters(parameters);
                    reply.add(table);
                }
            }
        }
        if (reply.isEmpty()) {
            throw new HttpError(400);
        }
        AcceptorConfigurationUpdate update = new AcceptorConfigurationUpdate();
        update.getData().header = new Header();
        update.getData().header.FormatVersion = "2.0";
        update.getData().acceptorConfiguration = new AcceptorConfiguration();
        update.getData().acceptorConfiguration.dataSet = reply;
        return xmlBuilder.serializeObject(new Class[]{AcceptorConfigurationUpdate.class}, update);
    }

    private static DataSet merchantDataSet(String[] merchant) {
        MerchantParameters parameters = new MerchantParameters();
        parameters.saleAffiliationKey = merchant[1];
        parameters.companyName = merchant[2];
        parameters.identificationCode = merchant[3];
        parameters.address = new MerchantAddress();
        parameters.address.Street = merchant[4];
        parameters.address.Neighborhood = merchant[5];
        parameters.address.District = merchant[6];
        DataSet dataSet = newDataSet("MERCHANT", DataSetCategoryCodeEnum.MerchantParameters);
        dataSet.getContent().setMerchantParameters(parameters);
        return dataSet;
    }

    private static DataSet newDataSet(String name, DataSetCategoryCodeEnum type) {
        DataSet dataSet = new DataSet();
        dataSet.Identification = new DataSetIdentification();
        dataSet.Identification.name = name;
        dataSet.Identification.Type = type;
        dataSet.Identification.Version = "1";
        dataSet.content = new Content();
        return dataSet;
    }

    /**
     * Approved when the merchant id is a known sale affiliation key, the amount a positive whole
     * number and the recipient transaction id not cancelled before; Declined otherwise.
     */
    private synchronized String cancellation(String body) {
        AcceptorCancellationAdvice request = (AcceptorCancellationAdvice) xmlBuilder.deserializeXml(new Class[]{AcceptorCancellationAdvice.class}, body);
        CancellationAdviceData advice = request.getData().getAcceptorCancellationAdvice();
        String merchantId = advice.getEnvironment().Merchant.Identification.Identification;
        String amount = advice.getTransaction().getTransactionDetails().TotalAmount;
        String transactionId = advice.getTransaction().getOriginalTransaction().RecipientTransactionIdentification;

        boolean knownMerchant = false;
        for (String[] merchant : merchants.values()) {
            knownMerchant |= merchant[1].equals(merchantId);
        }
        boolean approved = knownMerchant && amount != null && amount.matches("0*[1-9][0-9]*")
                && transactionId != null && cancelled.add(transactionId);

        AcceptorCancellationAdviceResponse response = new AcceptorCancellationAdviceResponse();
        response.setData(new AcceptorCancellationAdviceResponseData());
        response.getData().setHeader(new Header());
        response.getData().getHeader().setMessageFunction(MessageFunctionCodeEnum.CancellationAdvice);
        response.getData().getHeader().setProtocolVersion("2.0");
        response.getData().setCancellationAdviceResponse(new CancellationAdviceResponseData());
        response.getData().getCancellationAdviceResponse().setTransaction(new TransactionData());
        response.getData().getCancellationAdviceResponse().getTransaction().setRecipientTransactionIdentification(transactionId);
        response.getData().getCancellationAdviceResponse().getTransaction().setResponseCode(approved ? ResponseCodeEnum.Approved : ResponseCodeEnum.Declined);
        return xmlBuilder.serializeObject(new Class[]{AcceptorCancellationAdviceResponse.class}, response);
    }
}
