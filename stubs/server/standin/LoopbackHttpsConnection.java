package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * What {@link LoopbackRedirect} hands back for an https URL: an HttpsURLConnection, as the code that opens
 * one may expect, that does everything through the plain loopback HTTP connection to the stand-in.
 * The TLS settings the code makes are kept and not used; there is no certificate.
 */
final class LoopbackHttpsConnection extends HttpsURLConnection {

    private final HttpURLConnection plain;

    LoopbackHttpsConnection(URL url, HttpURLConnection plain) {
        super(url);
        this.plain = plain;
    }

    @Override
    public String getCipherSuite() {
        return "";
    }

    @Override
    public Certificate[] getLocalCertificates() {
        return null;
    }

    @Override
    public Certificate[] getServerCertificates() {
        return new Certificate[0];
    }

    @Override
    public void connect() throws IOException {
        plain.connect();
    }

    @Override
    public void disconnect() {
        plain.disconnect();
    }

    @Override
    public boolean usingProxy() {
        return plain.usingProxy();
    }

    @Override
    public void setRequestMethod(String method) throws java.net.ProtocolException {
        plain.setRequestMethod(method);
    }

    @Override
    public String getRequestMethod() {
        return plain.getRequestMethod();
    }

    @Override
    public void setRequestProperty(String key, String value) {
        plain.setRequestProperty(key, value);
    }

    @Override
    public void addRequestProperty(String key, String value) {
        plain.addRequestProperty(key, value);
    }

    @Override
    public String getRequestProperty(String key) {
        return plain.getRequestProperty(key);
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        return plain.getRequestProperties();
    }

    @Override
    public void setConnectTimeout(int timeout) {
        plain.setConnectTimeout(timeout);
    }

    @Override
    public int getConnectTimeout() {
        return plain.getConnectTimeout();
    }

    @Override
    public void setReadTimeout(int timeout) {
        plain.setReadTimeout(timeout);
    }

    @Override
    public int getReadTimeout() {
        return plain.getReadTimeout();
    }

    @Override
    public void setUseCaches(boolean useCaches) {
        plain.setUseCaches(useCaches);
    }

    @Override
    public boolean getUseCaches() {
        return plain.getUseCaches();
    }

    @Override
    public void setDoInput(boolean doInput) {
        plain.setDoInput(doInput);
    }

    @Override
    public boolean getDoInput() {
        return plain.getDoInput();
    }

    @Override
    public void setDoOutput(boolean doOutput) {
        plain.setDoOutput(doOutput);
    }

    @Override
    public boolean getDoOutput() {
        return plain.getDoOutput();
    }

    @Override
    public void setInstanceFollowRedirects(boolean followRedirects) {
        plain.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public boolean getInstanceFollowRedirects() {
        return plain.getInstanceFollowRedirects();
    }

    @Override
    public void setFixedLengthStreamingMode(int contentLength) {
        plain.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setFixedLengthStreamingMode(long contentLength) {
        plain.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setChunkedStreamingMode(int chunkLength) {
        plain.setChunkedStreamingMode(chunkLength);
    }

    @Override
    public int getResponseCode() throws IOException {
        return plain.getResponseCode();
    }

    @Override
    public String getResponseMessage() throws IOException {
        return plain.getResponseMessage();
    }

    @Override
    public String getHeaderField(String name) {
        return plain.getHeaderField(name);
    }

    @Override
    public String getHeaderField(int n) {
        return plain.getHeaderField(n);
    }

    @Override
    public String getHeaderFieldKey(int n) {
        return plain.getHeaderFieldKey(n);
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        return plain.getHeaderFields();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return plain.getInputStream();
    }

    @Override
    public InputStream getErrorStream() {
        return plain.getErrorStream();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return plain.getOutputStream();
    }
}
