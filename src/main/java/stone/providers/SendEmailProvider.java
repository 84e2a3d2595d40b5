/*
 * Sends one message through an EmailClient on a background task. Success takes the boolean
 * returned by sendEmail.
 */
package stone.providers;

import android.content.Context;

import stone.utils.EmailClient;
import stone.utils.RequestAsyncTaskAbstract;

public class SendEmailProvider extends RequestAsyncTaskAbstract {

    EmailClient emailClient;
    String content;

    public SendEmailProvider(Context context, EmailClient emailClient, String messageToSend){
        super(context);
        this.emailClient = emailClient;
        content = messageToSend;
    }

    @Override
    protected Object doInBackground(Object[] params) {

        // The client holds the message, so it must be set before sendEmail is called.
        emailClient.setMessageToSent(content);
        success = emailClient.sendEmail();

        return success;
    }
}
