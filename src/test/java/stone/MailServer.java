package stone;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import org.subethamail.smtp.auth.EasyAuthenticationHandlerFactory;
import org.subethamail.smtp.auth.LoginFailedException;
import org.subethamail.smtp.server.SMTPServer;

import stubs.ServerStandIn;

/**
 * A real SMTP server (SubEthaSMTP) on 127.0.0.1 on a free port, for the tests and the example. It
 * logs in one user and keeps the messages it receives. With STARTTLS it offers the upgrade, with
 * the key in stubs/standin.p12, and requires it before the login; without, it never offers it.
 */
public final class MailServer {

    private final SMTPServer server;
    private final List<byte[]> received = Collections.synchronizedList(new ArrayList<byte[]>());

    public MailServer(final String user, final String password, boolean startTls) throws Exception {
        server = SMTPServer.port(0)
                .bindAddress(InetAddress.getByName("127.0.0.1"))
                .enableTLS(startTls)
                .requireTLS(startTls)
                .startTlsSocketFactory(ServerStandIn.tlsContext(System.getProperty("stubs.dir", "stubs")))
                .authenticationHandlerFactory(new EasyAuthenticationHandlerFactory((login, secret, context) -> {
                    if (!user.equals(login) || !password.equals(secret)) {
                        throw new LoginFailedException();
                    }
                }))
                .requireAuth()
                .messageHandler((context, from, to, data) -> received.add(data))
                .build();
        server.start();
    }

    public int getPort() {
        return server.getPortAllocated();
    }

    public List<MimeMessage> getReceivedMessages() throws MessagingException {
        List<MimeMessage> messages = new ArrayList<>();
        for (byte[] data : received) {
            messages.add(new MimeMessage(Session.getInstance(new Properties()), new ByteArrayInputStream(data)));
        }
        return messages;
    }

    public void stop() {
        server.stop();
    }
}
