/*
 * Sends an XML body by HTTP POST and returns the response body as a string, or an empty string
 * when the status is not 200. execute requires an HTTPS URL because it casts the connection to
 * HttpsURLConnection, while executeTest accepts any HTTP connection. Apart from that, both run the
 * same steps: set the headers, write the body, read the reply line by line, disconnect, then log
 * the result when the Utilities check allows it.
 */
package stone.application;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import stone.utils.Utilities;

public class ConnectionPost {

	/**
	 * Application context taken from the Activity in the constructor; it can be replaced through
	 * setContext.
	 */
	private Context context;
	private final String TAG = getClass().getName();
	/**
	 * Built from the Activity; the result of its checkIfdeveloperIsASuperUser(0) call decides
	 * whether both request methods log the final response.
	 */
	Utilities utilities;
	
	public ConnectionPost(final Activity activity) {
		context = activity.getApplicationContext();
		utilities = new Utilities(activity);
	}

	/**
	 * Throws ClassCastException for a URL that does not open an HTTPS connection, and passes on
	 * any IOException from connecting, writing or reading.
	 */
	public String execute(String urlToPost, String messageToPost) throws Exception {

		String requestResult = "";
		URL url = new URL(urlToPost);
		HttpsURLConnection httpURLConnection = (HttpsURLConnection) url.openConnection();
		httpURLConnection.setRequestMethod("POST");
		httpURLConnection.setDoOutput(true);
		httpURLConnection.setDoInput(true);
		httpURLConnection.setUseCaches(false);
		httpURLConnection.setAllowUserInteraction(false);
		httpURLConnection.setRequestProperty("Content-Type", "application/xml");
		// Content-Length counts bytes in the platform default charset, the same charset the
		// OutputStreamWriter below uses, so the header matches the body written; for example the
		// body <a/> gives 4.
		httpURLConnection.setRequestProperty("Content-Length",
				String.valueOf(messageToPost.getBytes().length));
		httpURLConnection.addRequestProperty("Accept", "application/xml");
		// Read timeout in milliseconds, so 60000 is one minute of waiting for response data.
		httpURLConnection.setReadTimeout(60000); //1 minuto

		// The body is sent when the writer is flushed and closed, and getResponseCode below then
		// waits for the reply.
		OutputStreamWriter osw = new OutputStreamWriter(httpURLConnection.getOutputStream());
		osw.write(messageToPost);
		osw.flush();
		osw.close();

		int HttpResult =httpURLConnection.getResponseCode();
		// Any other status, including other 2xx codes, leaves requestResult empty, so the caller
		// gets an empty string instead of an exception.
		if(HttpResult ==HttpURLConnection.HTTP_OK){
			BufferedReader br = new BufferedReader(
					new InputStreamReader(httpURLConnection.getInputStream()));
			String line;
			// readLine drops line terminators and each line gets a newline added, so a body a CRLF
			// b comes back as a, newline, b, newline.
			while((line = br.readLine()) != null){
				requestResult += line + "\n";
				// Logs the whole result accumulated so far after each line, not only the new line.
				Log.i("stone_response", requestResult);
			}
			br.close();
        }
		httpURLConnection.disconnect();
		
		if(utilities.checkIfdeveloperIsASuperUser(0)) {
			Log.i(TAG, "HTTP OK. Response:\n" + requestResult);
		}
		return requestResult;
	}
	
	/**
	 * Same steps as execute, but it casts to HttpURLConnection, so both http and https URLs work,
	 * and it skips the per-line log.
	 */
	public String executeTest(String urlToPost, String messageToPost) throws Exception {

		String requestResult = "";
		URL url = new URL(urlToPost);
		HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
		httpURLConnection.setRequestMethod("POST");
		httpURLConnection.setDoOutput(true);
		httpURLConnection.setDoInput(true);
		httpURLConnection.setUseCaches(false);
		httpURLConnection.setAllowUserInteraction(false);
		httpURLConnection.setRequestProperty("Content-Type", "application/xml");
		httpURLConnection.setRequestProperty("Content-Length",
				String.valueOf(messageToPost.getBytes().length));
		httpURLConnection.addRequestProperty("Accept", "application/xml");
		httpURLConnection.setReadTimeout(60000); //1 minuto

		OutputStreamWriter osw = new OutputStreamWriter(httpURLConnection.getOutputStream());
		osw.write(messageToPost);
		osw.flush();
		osw.close();

		int HttpResult =httpURLConnection.getResponseCode();
		if(HttpResult ==HttpURLConnection.HTTP_OK){
			BufferedReader br = new BufferedReader(
					new InputStreamReader(httpURLConnection.getInputStream()));
			String line;
			while((line = br.readLine()) != null){
				requestResult += line + "\n";
			}
			br.close();
		}
		httpURLConnection.disconnect();
		
		if(utilities.checkIfdeveloperIsASuperUser(0)) {
			Log.i(TAG, "HTTP OK. Response:\n" + requestResult);
		}
		return requestResult;
	}
	
	// ------------------------------------------------------------------
	// GETTERS/SETTERS

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	
}
